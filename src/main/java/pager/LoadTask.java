/*
 * Background job that fetches one page through its PageLoader, posts the outcome through
 * ToastUtils.mainHandler, and always releases its entries in the loader's two tracking sets
 * afterwards.
 */
package pager;

import app.util.ToastUtils;

import com.dalreria.android.ui.fetcher.page.PageModel;

import java.util.List;

class LoadTask<T> implements Runnable {

  final PageLoader<T> loader;
  final PageModel model;
  final PageLoader.LoadCallback<T> callback;
  final String key;

  LoadTask(PageLoader<T> loader, PageModel model, PageLoader.LoadCallback<T> callback, String key) {
    this.loader = loader;
    this.model = model;
    this.callback = callback;
    this.key = key;
  }

  @Override
  public void run() {
    try {
      // A null list counts as failure; any non-null list, even an empty one, counts as success.
      List<T> result = loader.fetchPage(model);
      if (result != null) {
        // With a null callback the fetch still runs; only the reporting is skipped.
        if (null != callback) {
          ToastUtils.mainHandler.post(new SuccessRunnable<>(this, result));
        }
      } else {
        if (null != callback) {
          ToastUtils.mainHandler.post(new FailureRunnable<>(this));
        }
      }
    } finally {
      // 从正在加载的列表中删除此页
      synchronized (loader) {
        // Locks the loader, the same monitor the synchronized load() holds, so the key check there
        // and this removal cannot interleave; being in finally, it also runs when fetchPage
        // throws, so the same page can be requested again.
        loader.loadingKeys.remove(key);
        loader.runningTasks.remove(this);
      }
    }
  }
}
