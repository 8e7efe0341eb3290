/*
 * Screen listing purchase and spending records. A static launcher starts it, and onCreate places a
 * RechargeRecordTabFragment inside the title activity's content.
 */
package com.dalreria.reader.ui.my.recharge.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalreria.android.ui.activity.BaseTitleActivity;

import app.util.CommonUtils;

public final class RechargeRecordActivity extends BaseTitleActivity {

  public static final class RechargeRecordLauncher {
    private RechargeRecordLauncher() {
    }

    /**
     * Returns quietly on a null context. Otherwise it builds an explicit intent for this activity
     * and passes it to CommonUtils.startActivitySafely.
     */
    public final void start(Context context) {
      if (context == null) {
        return;
      }
      Intent intent = new Intent(context, RechargeRecordActivity.class);
      CommonUtils.startActivitySafely(context, intent);
    }
  }

  /**
   * The private constructor leaves this shared instance as the way in, as in
   * RechargeRecordActivity.launcher.start(context).
   */
  public static final RechargeRecordLauncher launcher = new RechargeRecordLauncher();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    showFragment(new RechargeRecordTabFragment());
  }

  @Override
  public String getTitleText() {
    return "购买消费记录";
  }
}
