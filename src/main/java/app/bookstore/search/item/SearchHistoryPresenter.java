/*
 * Binds one search-history row: it shows the entry's name and attaches two
 * SearchHistoryClickListener instances. Mode 0 goes on the whole row and mode 1 on its close icon.
 * Each listener gets this presenter and the model. The two callback functions are supplied at
 * construction and kept in public fields for those listeners to use. A null model leaves the row
 * unchanged.
 */
package app.bookstore.search.item;

import android.widget.ImageView;
import android.widget.TextView;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.reader.ui.bookstore.search.mvp.SearchHistoryItemModel;
import com.dalreria.reader.ui.bookstore.search.mvp.SearchHistoryItemView;
import com.dortadex.android.pocket.R;

import common.mvp.BasePresenter;
import common.mvp.ViewProvider;

import unnamed.SearchHistoryClickListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SearchHistoryPresenter extends BasePresenter {
  public final Function1<String, Unit> viewClick;
  public final Function1<String, Unit> closeClick;

  @Override
  public void bindModel(BaseModel baseModel) {
    SearchHistoryItemModel searchHistoryItemModel = (SearchHistoryItemModel) baseModel;
    if (searchHistoryItemModel != null) {
      ViewProvider inflate = this.view;
      TextView textView = (TextView) ((SearchHistoryItemView) inflate).findViewById(R.id.name);
      textView.setText(searchHistoryItemModel.getName());
      // mode 0 handles a click on the entry, mode 1 a click on its close button
      ((SearchHistoryItemView) this.view).setOnClickListener(new SearchHistoryClickListener(0, this, searchHistoryItemModel));
      ViewProvider inflate2 = this.view;
      ((ImageView) ((SearchHistoryItemView) inflate2).findViewById(R.id.close)).setOnClickListener(new SearchHistoryClickListener(1, this, searchHistoryItemModel));
    }
  }

  public SearchHistoryPresenter(SearchHistoryItemView view, Function1<? super String, Unit> function1, Function1<? super String, Unit> function12) {
    super(view);
    // This unchecked narrowing is sound, because a function that accepts any supertype of String
    // also accepts a String.
    this.viewClick = (Function1<String, Unit>) function1;
    this.closeClick = (Function1<String, Unit>) function12;
  }
}
