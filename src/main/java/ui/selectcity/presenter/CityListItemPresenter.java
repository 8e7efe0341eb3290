/*
 * Presenter that shows a CityInfo's name in the city-name text view of its CityListItemView.
 */
package ui.selectcity.presenter;

import common.mvp.BasePresenter;
import com.dalreria.android.core.selectcity.CityNameCodeMapping;
import com.dalreria.android.core.selectcity.adapter.mvp.CityListItemView;
import com.dalreria.android.ui.mvp.BaseModel;

public class CityListItemPresenter extends BasePresenter {
    public CityListItemPresenter(CityListItemView view) {
        super(view);
    }

    @Override
    public void bindModel(BaseModel baseModel) {
        // The cast assumes that any bound model is a CityInfo. A null model is skipped and leaves
        // the text unchanged.
        CityNameCodeMapping.CityInfo cityInfo = (CityNameCodeMapping.CityInfo) baseModel;
        if (cityInfo != null) {
            ((CityListItemView) this.view).getCityName().setText(cityInfo.name);
        }
    }
}
