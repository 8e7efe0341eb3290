/*
 * A fragment shown when a book search finds nothing. Its layout comes from getLayoutId. When its
 * views are set up, it hands a TopicLoader to AppConfig.execute. It also keeps child views it has
 * looked up, and drops them when its view is destroyed.
 */
package com.dalreria.reader.ui.bookstore.search;

import android.os.Bundle;
import android.view.View;

import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.ui.fragment.BaseFragment;
import com.dortadex.android.pocket.R;

import app.bookstore.search.TopicLoader;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SearchNoResultFragment extends BaseFragment {
    public HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.f_book_search_no_result;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // The loader receives this fragment, so any results it produces are tied to this instance.
        AppConfig.execute(new TopicLoader(this));
    }

    public View findCachedViewById(int viewId) {
        if(viewCache == null){
            viewCache = new HashMap<>();
        }

        View vView = (View)viewCache.get(viewId);
        if(vView == null){
            // Before the view is created, or after it is destroyed, there is nothing to search, so
            // null is returned and nothing is cached.
            View view = getView();
            if(view == null){
                return null;
            }else{
                vView = view.findViewById(viewId);
                viewCache.put(viewId, vView);
            }
        }

        return vView;
    }

    public void clearCache() {
        if(viewCache != null){
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here stops views from a destroyed hierarchy being returned after the view is
        // created again.
        clearCache();
    }

    public static final class Factory{
        /**
         * The marker argument is ignored; the shared instance below passes null.
         */
        public Factory(DefaultConstructorMarker marker) {
        }

        public final SearchNoResultFragment create()
        {
            return new SearchNoResultFragment();
        }
    }

    public static final Factory factory = new Factory(null);
}
