/*
 * Hosts the about page. On creation it shows a new AboutFragment inside the base title activity,
 * and the screen title is a fixed string. The nested Companion's start method launches this
 * activity from any non-null context.
 */
package com.dalreria.reader.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalreria.android.ui.activity.BaseTitleActivity;

public final class AboutActivity extends BaseTitleActivity {
  public static final Companion Companion = new Companion();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    showFragment(new AboutFragment());
  }

  @Override
  public String getTitleText() {
    return "关于";
  }

  public static final class Companion {
    public Companion() {
    }

    /**
     * A null context is ignored, so callers need not check for it.
     */
    public final void start(Context context) {
      if (context != null) {
        context.startActivity(new Intent(context, AboutActivity.class));
      }
    }
  }
}
