/*
 * A LinearLayout item view that returns itself as its MVP view and keeps child views it has looked
 * up by id, so repeated lookups skip the view tree search.
 */
package com.dalreria.reader.ui.bookstore.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import common.mvp.ViewProvider;

import java.util.HashMap;

public final class ShuangwenItemView extends LinearLayout implements ViewProvider {
    /**
     * Maps view ids to child views; it stays null until the first lookup.
     */
    public HashMap viewCache;

    public ShuangwenItemView(Context context) {
        super(context);
    }

    public ShuangwenItemView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    // Looks up a child view once and keeps it for later calls.
    public View findCachedViewById(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(viewId);
        // A null result from findViewById is also stored, but the next call reads it back as null
        // and searches the tree again.
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    public View getView() {
        return this;
    }
}
