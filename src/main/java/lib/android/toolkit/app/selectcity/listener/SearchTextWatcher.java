package lib.android.toolkit.app.selectcity.listener;

import android.text.Editable;

import app.reader.book.text.SimpleTextWatcher;

import com.dalreria.android.core.selectcity.fragment.CityListFragment;

/**
 * Filters the fragment's city list again after each change of the search text.
 */
public class SearchTextWatcher extends SimpleTextWatcher {

    public final CityListFragment fragment;

    public SearchTextWatcher(CityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.filterTask.run();
    }
}
