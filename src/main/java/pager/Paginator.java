/*
 * Tracks the position in a paged list and drives a PageLoader: refresh reloads the current page,
 * loadNext requests the one after it, and the private ResultCallback records the page that
 * actually loaded before passing results on to the caller's callback. currentModel moves only on
 * success, so a failed or deduplicated request leaves the position unchanged.
 */
package pager;

import com.alibaba.fastjson.JSON;
import com.dalreria.android.ui.fetcher.page.PageModel;

import java.util.List;

public class Paginator<T> {

  public PageModel currentModel;
  public boolean hasMore;
  public final PageLoader<T> loader;
  public final PageLoader.LoadCallback<T> resultCallback;
  public final PageLoader.LoadCallback<T> callback;

  public Paginator(PageModel initial, PageLoader<T> loader, PageLoader.LoadCallback<T> callback) {
    this.loader = loader;
    this.callback = callback;
    this.currentModel = initial;
    this.resultCallback = new ResultCallback();
  }

  public static PageModel initialModel(PageModel.PageMode mode) {
    // Page size defaults to 20.
    return initialModel(mode, 20);
  }

  public static PageModel initialModel(PageModel.PageMode mode, int pageSize) {
    if (mode == PageModel.PageMode.CURSOR) {
      // Cursor mode starts with a null cursor; page mode starts at page 0.
      return new PageModel(null, pageSize, PageModel.PageMode.CURSOR);
    } else {
      return new PageModel(0, pageSize, PageModel.PageMode.PAGE);
    }
  }

  public void refresh() {
    loader.load(currentModel, resultCallback);
  }

  public void loadNext() {
    // Works on a copy made by a JSON round trip so currentModel stays untouched until the next
    // page loads; page 3 becomes 4 in the copy, while cursor mode takes the stored next-page
    // cursor.
    PageModel pageModel = currentModel == null ? null : JSON.parseObject(JSON.toJSONString(currentModel), PageModel.class);
    if (pageModel.getPageMode() == PageModel.PageMode.CURSOR) {
      pageModel.setCursor(pageModel.getNextPageCursor());
    } else {
      pageModel.setPage(pageModel.getPage() + 1);
    }
    loader.load(pageModel, resultCallback);
  }

  public void jumpToPage(int page) {
    // Only moves the position of page-mode models and starts no load; a later refresh fetches the
    // chosen page.
    if (currentModel.getPageMode() == PageModel.PageMode.PAGE) {
      currentModel.setPage(page);
    }
  }

  public void jumpToCursor(String cursor) {
    if (currentModel.getPageMode() == PageModel.PageMode.CURSOR) {
      currentModel.setCursor(cursor);
      // Clears the stored next cursor as well, so it cannot point past the old position.
      currentModel.setNextPageCursor(null);
    }
  }

  private class ResultCallback implements PageLoader.LoadCallback<T> {

    @Override
    public void onSuccess(PageModel model, List<T> result) {
      // An empty page means the end was reached; a null result counts as more.
      hasMore = result == null || !result.isEmpty();
      currentModel = model;
      callback.onSuccess(model, result);
    }

    @Override
    public void onFailure(PageModel model) {
      callback.onFailure(model);
    }
  }
}
