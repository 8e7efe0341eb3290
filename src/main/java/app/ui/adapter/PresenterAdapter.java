/*
 * Adapter that renders each model through a presenter kept in the row view's tags. When a recycled
 * row's stored type matches, the row and its presenter are reused; otherwise a new city list row
 * is inflated with a fresh presenter.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dalreria.android.R;
import com.dalreria.android.core.selectcity.adapter.mvp.CityListItemView;
import com.dalreria.android.ui.mvp.BaseModel;

import ui.selectcity.presenter.CityListItemPresenter;
import common.mvp.BasePresenter;
import common.mvp.ViewProvider;

public abstract class PresenterAdapter<M extends BaseModel> extends BaseListAdapter<M> {

    public static final int presenterTagId = R.id.ui_framework__card_presenter;
    public static final int typeTagId = R.id.ui_framework__card_type;

    public PresenterAdapter() {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Past the end, the base class type is used, which BaseAdapter reports as 0.
        int type = getCount() <= position ? super.getItemViewType(position) : getItemViewType(position);

        // -1 marks a row with no recorded type, so it never matches and forces a new row.
        int oldType = (convertView == null || convertView.getTag(typeTagId) == null) ? -1 : (Integer) convertView.getTag(typeTagId);
        BasePresenter presenter = null;

        View view;
        if (convertView instanceof ViewProvider && type == oldType) {
            view = ((ViewProvider) convertView).getView();
            presenter = (BasePresenter) view.getTag(presenterTagId);
        } else {
            view = CityListItemView.inflate(parent).getView();
            presenter = new CityListItemPresenter((CityListItemView)view);
            view.setTag(presenterTagId, presenter);
            view.setTag(typeTagId, type);
        }

        M model = getItem(position);
        if (presenter != null) {
            // getItem returns null past the end, so the presenter may be bound to null.
            presenter.bindModel(model);
        }

        return view;
    }
}
