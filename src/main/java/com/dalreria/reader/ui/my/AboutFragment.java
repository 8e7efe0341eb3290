/*
 * Builds the about page's views. It shows the app version, sends the two agreement labels to the
 * shared WebViewOpener handlers, and gives logo and conjureGod clicks to ClickAction, which reads
 * and writes this fragment's public counters. A long press on the logo sets easterEggArmed, and
 * ClickAction only counts conjureGod taps while that flag is set. Views are found through a
 * per-fragment cache that is emptied when the view is destroyed.
 */
package com.dalreria.reader.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalreria.android.ui.fragment.BaseFragment;
import com.dortadex.android.pocket.R;

import app.util.CommonUtils;

import java.util.HashMap;

public final class AboutFragment extends BaseFragment {
  /**
   * Set by a long press on the logo and cleared by ClickAction once the hidden entry opens.
   */
  public boolean easterEggArmed;
  /**
   * Logo taps counted by ClickAction kind 1; it can go negative after the toast.
   */
  public int clickCount;
  public HashMap viewCache;
  /**
   * tapCount starts at 1, and ClickAction opens the entry once it has reached this value. So the
   * first unlock takes 7 armed taps: taps one to six raise it from 1 to 7, and the seventh passes
   * the check.
   */
  public int tapsToUnlock = 7;
  public int tapCount = 1;

  @Override
  public void initViews(View view, Bundle bundle) {
    TextView appVersion = (TextView) findCachedView(R.id.appVersion);
    appVersion.setText(getString(R.string.text_app_version_name, CommonUtils.getVersionName()));
    ((TextView) findCachedView(R.id.protocol)).setOnClickListener(WebViewOpener.PRIVACY_POLICY);
    ((TextView) findCachedView(R.id.userProtocol)).setOnClickListener(WebViewOpener.USER_AGREEMENT);
    findCachedView(R.id.conjureBuddha).setOnClickListener(WebViewOpener.NO_OP);
    findCachedView(R.id.conjureGod).setOnClickListener(new ClickAction(0, this));
    // A long press on the logo arms the hidden entry behind conjureGod
    ((ImageView) findCachedView(R.id.logo)).setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public final boolean onLongClick(View it) {
        AboutFragment.this.easterEggArmed = true;
        return true;
      }
    });
    ((ImageView) findCachedView(R.id.logo)).setOnClickListener(new ClickAction(1, this));
  }

  /**
   * Returns null, without caching, while the fragment has no view. Otherwise the findViewById
   * result is stored by id, and a stored null is looked up again on the next call.
   */
  public View findCachedView(int i) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap<>();
    }
    View view = (View) this.viewCache.get(Integer.valueOf(i));
    if (view == null) {
      view = getView();
      if (view == null) {
        return null;
      }
      view = view.findViewById(i);
      this.viewCache.put(Integer.valueOf(i), view);
    }
    return view;
  }

  @Override
  public int getLayoutId() {
    return R.layout.f_about;
  }

  public void clearViewCache() {
    HashMap hashMap = this.viewCache;
    if (hashMap != null) {
      hashMap.clear();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cleared so a recreated view is never served views from the destroyed hierarchy.
    clearViewCache();
  }
}
