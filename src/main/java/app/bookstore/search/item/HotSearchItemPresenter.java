/*
 * Binds one hot-search row: it tints the rank badge by position, shows the rank number and the
 * word, and attaches a click listener for the word. The presenter is created with its view, and
 * bindModel may run again on the same view, so each call rewrites every piece of state it sets. A
 * null model leaves the view exactly as the last bind left it.
 */
package app.bookstore.search.item;

import android.content.res.ColorStateList;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.reader.ui.bookstore.search.mvp.HotSearchItemModel;
import com.dalreria.reader.ui.bookstore.search.mvp.HotSearchItemView;
import com.dortadex.android.pocket.R;

import common.mvp.BasePresenter;
import common.mvp.ViewProvider;

public final class HotSearchItemPresenter extends BasePresenter {
  @Override
  public void bindModel(BaseModel baseModel) {
    HotSearchItemModel hotSearchItemModel = (HotSearchItemModel) baseModel;
    if (hotSearchItemModel != null) {
      // Only orders 1, 2 and 3 get their own badge colours. Any other value, including 0,
      // negatives or ranks above 3, falls through to the default colour. For example, order 2
      // reaches the middle else branch and takes bg_color_rank_2.
      int order = hotSearchItemModel.getOrder();
      if (order != 1) {
        if (order != 2) {
          if (order != 3) {
            ViewProvider inflate = this.view;
            TextView textView = (TextView) ((HotSearchItemView) inflate).findViewById(R.id.rank);
            ViewProvider view = this.view;
            // The badge background is tinted with a single-colour ColorStateList, so the badge has
            // the same colour in every view state.
            ViewCompat.setBackgroundTintList(textView, ColorStateList.valueOf(ContextCompat.getColor(((HotSearchItemView) view).getContext(), R.color.bg_color_rank_default)));
          } else {
            ViewProvider inflate2 = this.view;
            TextView textView2 = (TextView) ((HotSearchItemView) inflate2).findViewById(R.id.rank);
            ViewProvider view2 = this.view;
            ViewCompat.setBackgroundTintList(textView2, ColorStateList.valueOf(ContextCompat.getColor(((HotSearchItemView) view2).getContext(), R.color.bg_color_rank_3)));
          }
        } else {
          ViewProvider inflate3 = this.view;
          TextView textView3 = (TextView) ((HotSearchItemView) inflate3).findViewById(R.id.rank);
          ViewProvider view3 = this.view;
          ViewCompat.setBackgroundTintList(textView3, ColorStateList.valueOf(ContextCompat.getColor(((HotSearchItemView) view3).getContext(), R.color.bg_color_rank_2)));
        }
      } else {
        ViewProvider inflate4 = this.view;
        TextView textView4 = (TextView) ((HotSearchItemView) inflate4).findViewById(R.id.rank);
        ViewProvider view4 = this.view;
        ViewCompat.setBackgroundTintList(textView4, ColorStateList.valueOf(ContextCompat.getColor(((HotSearchItemView) view4).getContext(), R.color.bg_color_rank_1)));
      }
      // The badge text is the order number itself, so order 2 shows "2" over the rank-2 tint.
      ViewProvider inflate5 = this.view;
      TextView textView5 = (TextView) ((HotSearchItemView) inflate5).findViewById(R.id.rank);
      textView5.setText(String.valueOf(hotSearchItemModel.getOrder()));
      ViewProvider view5 = this.view;
      // After the name is set, a new HotWordClickListener replaces the row's previous one, so a
      // reused row acts on the current model and not on an earlier one.
      TextView textView6 = (TextView) ((HotSearchItemView) view5).findViewById(R.id.name);
      textView6.setText(hotSearchItemModel.getName());
      ((HotSearchItemView) this.view).setOnClickListener(new HotWordClickListener(hotSearchItemModel));
    }
  }

  public HotSearchItemPresenter(HotSearchItemView view) {
    super(view);
  }
}
