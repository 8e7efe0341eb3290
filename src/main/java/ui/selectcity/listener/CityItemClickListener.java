/*
 * Item click handler for the city list fragment. It returns the tapped adapter item, serialized as
 * JSON, as the activity result and then closes the activity.
 */
package ui.selectcity.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.dalreria.android.core.selectcity.fragment.CityListFragment;

public class CityItemClickListener implements AdapterView.OnItemClickListener {
    public final CityListFragment fragment;

    public CityItemClickListener(CityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Clicks are ignored while the fragment is not attached, since it then has no activity to
        // return a result to.
        if (this.fragment.isAdded()) {
            Intent intent = new Intent();

            // fastjson turns the item into a JSON string stored under the key selected_city.
            intent.putExtra("selected_city", JSON.toJSON(this.fragment.adapter.getItem(position)).toString());
            // -1 is Activity.RESULT_OK.
            this.fragment.getActivity().setResult(-1, intent);
            this.fragment.getActivity().finish();
        }
    }
}
