/*
 * On a click, opens the hot word's click URL through the shared route helper, then reports an
 * analytics event with a one-entry map that holds the word's name under the key "hotWord".
 */
package app.bookstore.search.item;

import android.view.View;

import app.util.CommonUtils;

import com.dalreria.reader.ui.bookstore.search.mvp.HotSearchItemModel;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class HotWordClickListener implements View.OnClickListener {
  public final HotSearchItemModel model;

  @Override
  public void onClick(View view) {
    CommonUtils.openRoute(this.model.getClickUrl());
    CommonUtils.reportEventMap("搜索-点击热词", MapsKt.mapOf(new Pair("hotWord", this.model.getName())));
  }

  public HotWordClickListener(HotSearchItemModel hotSearchItemModel) {
    this.model = hotSearchItemModel;
  }
}
