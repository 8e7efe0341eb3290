/*
 * Connects the network error view's retry action to a list fragment, so a retry starts loadData on
 * that fragment.
 */
package listener;

import com.dalreria.android.ui.fragment.BaseAsyncLoadListFragment;

import widget.NetErrorView;

public class RetryListener implements NetErrorView.ErrorActionListener {

  private final BaseAsyncLoadListFragment fragment;

  public RetryListener(BaseAsyncLoadListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRetry() {
    fragment.loadData();
  }
}
