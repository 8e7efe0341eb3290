package listener;

import androidx.annotation.NonNull;

import com.dalreria.android.ui.fragment.BaseAsyncLoadListFragment;

import e.k.a.a.a.i;
import e.k.a.a.g.d;

public class LoadMoreListener implements d {

  private final BaseAsyncLoadListFragment fragment;

  public LoadMoreListener(BaseAsyncLoadListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void a(@NonNull i refreshLayout) {
    // Skipped while refreshing is set; the flag is raised before reload starts.
    if (!fragment.refreshing) {
      fragment.refreshing = true;
      fragment.reload();
    }
  }
}
