/*
 * A ConstraintLayout that acts as its own MVP view: getView returns the layout instance itself, so
 * a presenter can drive it directly. The two-argument constructor lets it be inflated from XML.
 */
package com.dalreria.reader.ui.bookstore.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import common.mvp.ViewProvider;

public final class EightBookView extends ConstraintLayout implements ViewProvider {

    public EightBookView(Context context) {
        super(context);
    }

    public EightBookView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    @Override
    public View getView() {
        return this;
    }
}
