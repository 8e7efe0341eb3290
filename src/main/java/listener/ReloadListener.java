/*
 * Bridges the network error view's retry action to a recycler list fragment, so tapping retry
 * calls refreshList on it.
 */
package listener;

import com.dalreria.android.ui.fragment.AsyncLoadRecyclerListFragment;

import widget.NetErrorView;

public class ReloadListener implements NetErrorView.ErrorActionListener {

  private final AsyncLoadRecyclerListFragment fragment;

  public ReloadListener(AsyncLoadRecyclerListFragment fragment) {
    this.fragment = fragment;
  }
  @Override
  public void onRetry() {
    fragment.refreshList();
  }
}
