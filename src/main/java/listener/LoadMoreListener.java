/*
 * Pull-to-refresh listener that reloads a list fragment, using the fragment's refreshing flag to
 * ignore pulls while a reload is already under way.
 */
package listener;

import androidx.annotation.NonNull;

import com.dalreria.android.ui.fragment.BaseAsyncLoadListFragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class LoadMoreListener implements OnRefreshListener {

  private final BaseAsyncLoadListFragment fragment;

  public LoadMoreListener(BaseAsyncLoadListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    // The flag is set before reload() and never cleared here, so further pulls do nothing until
    // the fragment resets it.
    if (!fragment.refreshing) {
      fragment.refreshing = true;
      fragment.reload();
    }
  }
}
