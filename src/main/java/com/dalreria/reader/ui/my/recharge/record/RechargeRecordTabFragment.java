/*
 * Tab host with two tabs, recharge records and spending records, each backed by its own
 * RechargeRecordFragment. Each tab gets a separate Bundle whose "extra|deal_type" value, RECHARGE
 * or SPEND, is the only thing that tells the two fragment instances apart.
 */
package com.dalreria.reader.ui.my.recharge.record;

import android.os.Bundle;

import com.dalreria.android.ui.fragment.viewpager.tabhost.TabHostFragment;
import com.dalreria.android.ui.widget.tab.PagerSlidingTabStrip;
import com.dortadex.android.pocket.R;

import tab.TabFragmentInfo;

import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class RechargeRecordTabFragment extends TabHostFragment {
  public HashMap cachedViews;

  @Override
  public int getLayoutId() {
    return R.layout.f_tab_categroy;
  }

  @Override
  public List<TabFragmentInfo> getFragmentList() {
    // Two Bundles are built because each fragment keeps its own arguments; one shared Bundle would
    // hand both tabs the same deal type.
    Bundle rechargeData = new Bundle();
    rechargeData.putString("extra|deal_type", "RECHARGE");
    Bundle spendData = new Bundle();
    spendData.putString("extra|deal_type", "SPEND");
    return CollectionsKt.listOf(new TabFragmentInfo[] {
       new TabFragmentInfo(new PagerSlidingTabStrip.TabItem("充值记录", "充值记录"), RechargeRecordFragment.class,
              rechargeData),
       new TabFragmentInfo(new PagerSlidingTabStrip.TabItem("消费记录", "消费记录"), RechargeRecordFragment.class,
              spendData)});
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Runs after the base class tears the view down, so cached view references from the old
    // hierarchy are dropped before a new view is created.
    clearCachedViews();
  }

  public void clearCachedViews() {
    HashMap views = this.cachedViews;
    if (views != null) {
      views.clear();
    }
  }
}
