package lib.android.toolkit.app.selectcity.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalreria.android.core.selectcity.fragment.CityListFragment;

/**
 * Filters the fragment's city list again after each change of the search text.
 */
public class SearchTextWatcher implements TextWatcher {

    public final CityListFragment fragment;

    public SearchTextWatcher(CityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.filterTask.run();
    }
}
