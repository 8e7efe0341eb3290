/*
 * Click handler for the retry button; it reads the view's listener at click time, so one set later
 * still applies, and does nothing while none is set.
 */
package widget;

import android.view.View;

public class TryAgainClickListener implements View.OnClickListener {

  private final NetErrorView netErrorView;

  public TryAgainClickListener(NetErrorView netErrorView) {
    this.netErrorView = netErrorView;
  }

  @Override
  public void onClick(View view) {
    if (null != netErrorView.listener) {
      netErrorView.listener.onRetry();
    }
  }
}
