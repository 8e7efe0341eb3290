/*
 * Base for paged data sources: load() starts one background LoadTask per distinct request,
 * subclasses supply the blocking fetchPage, and each finished task removes itself from the two
 * shared sets. Both sets are guarded by the loader's own monitor, held by load() and by LoadTask's
 * cleanup.
 */
package pager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalreria.android.ui.fetcher.ThreadPool;
import com.dalreria.android.ui.fetcher.page.PageModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class PageLoader<T> {
  public final Set<Runnable> runningTasks;
  public final Set<String> loadingKeys;

  public PageLoader() {
    loadingKeys = new HashSet<>();
    runningTasks = new HashSet<>();
  }

  public synchronized void load(PageModel model, LoadCallback<T> callback) {
    // 防止重复加载重复分页
    String key = buildKey(model, callback);
    // A request whose key is still in flight is dropped silently, with no callback.
    if (loadingKeys.contains(key)) {
      return;
    }
    LoadTask<T> task = new LoadTask<>(this, model, callback, key);
    loadingKeys.add(key);
    runningTasks.add(task);
    ThreadPool.execute(task);
  }

  public abstract @Nullable List<T> fetchPage(@NonNull PageModel model);

  /**
   * The key joins mode, then the cursor in CURSOR mode or the page number otherwise, then page
   * size and the callback's string form, with dots; page 2 of size 20 gives
   * "<mode>.2.20.<callback>".
   */
  public static String buildKey(PageModel model, Object callback) {
    return model.getPageMode() + "."
      + (model.getPageMode() == PageModel.PageMode.CURSOR ? model.getCursor() : model.getPage())
      + "." + model.getPageSize() + "." + callback;
  }

  public interface LoadCallback<T> {
    void onSuccess(PageModel model, List<T> result);
    void onFailure(PageModel model);
  }
}
