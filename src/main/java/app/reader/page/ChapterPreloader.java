/*
 * Finds the chapters near the reading position that have no cache file and hands them, with the
 * book id, to the reading activity's view model for saving. Each load or chapter turn runs the
 * base behaviour first and then checks the resulting page status. A finished page preloads ahead
 * of or behind the current chapter, and a loading page preloads its neighbours.
 */
package app.reader.page;

import com.dalreria.reader.lib.page.PageStatus;
import com.dalreria.reader.lib.page.PageView;
import com.dalreria.reader.lib.page.ReadingBook;
import com.dalreria.reader.lib.page.TxtChapter;

import app.reader.ui.ReaderUnlockChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来接管章节预缓存
 * 每次加载或翻页时，判断附近章节是否已缓存，未缓存的章节交给阅读页加载
 */
public class ChapterPreloader extends PageLoader {

  public ChapterPreloader(PageView pageView, ReadingBook book) {
    super(pageView, book);
  }

  /**
   * 章节缓存文件不存在时返回 true
   */
  @Override
  public boolean shouldSkipChapter(TxtChapter chapter) {
    return !chapterCacheFile(chapter).exists();
  }

  /**
   * The range is clamped to the chapter list, so callers may pass indices past either end. An
   * empty or inverted range collects nothing, and no save call is made.
   */
  public final void preloadChapters(int startIndex, int endIndex) {
    if (startIndex < 0) {
      startIndex = 0;
    }
    if (endIndex >= chapters.size()) {
      endIndex = chapters.size() - 1;
    }
    var chapterList = new ArrayList<TxtChapter>();
    for (int i = startIndex; i <= endIndex; i++) {
      var chapter = chapters.get(i);
      if (shouldSkipChapter(chapter)) {
        chapterList.add(chapter);
      }
    }
    if (!chapterList.isEmpty()) {
      // The status handler is cast to ReaderUnlockChecker, and its activity supplies both the view
      // model and the book id.
      var viewModel = ((ReaderUnlockChecker) statusHandler).activity.getViewModel();
      viewModel.saveChapters(((ReaderUnlockChecker) statusHandler).activity.getReadingBook().getBookId(), chapterList);
    }
  }

  @Override
  public boolean ensureChapterLoaded() {
    var isPreload = super.ensureChapterLoaded();
    if (currentPageStatus == PageStatus.STATUS_LOADING) {
      preloadAroundCurrent();
    }
    return isPreload;
  }

  @Override
  public boolean nextChapter() {
    var isPage = super.nextChapter();
    if (currentPageStatus == PageStatus.STATUS_FINISH
            && onPageChangeListener != null) {
      // This covers the two chapters after the current one. With 10 chapters and current index 8,
      // endIndex is 10, and preloadChapters clamps it to 9.
      var nextChapterIndex = currentChapterIndex + 1;
      var preloadNext = nextChapterIndex + 1;
      if (nextChapterIndex < chapters.size()) {
        var endIndex = (preloadNext > chapters.size())
                ? (chapters.size() - 1) : preloadNext;
        preloadChapters(nextChapterIndex, endIndex);
      }
    } else if (currentPageStatus == PageStatus.STATUS_LOADING) {
        preloadAroundCurrent();
    }
    return isPage;
  }

  @Override
  public boolean prevChapter() {
    var isPage = super.prevChapter();
    if (currentPageStatus == PageStatus.STATUS_FINISH
            && onPageChangeListener != null) {
      // This covers the current chapter and the two before it; for example, current index 1 gives
      // the range 0 to 1.
      var startIndex = currentChapterIndex - 2;
      var endIndex = currentChapterIndex;
      if (startIndex < 0) {
        startIndex = 0;
      }
      preloadChapters(startIndex, endIndex);
    } else if (currentPageStatus == PageStatus.STATUS_LOADING) {
        preloadAroundCurrent();
    }

    return isPage;
  }

  /**
   * This covers one chapter on each side of the current one, clamped to the list. At index 0 the
   * range starts at 0.
   */
  public final void preloadAroundCurrent() {
    if (onPageChangeListener != null) {
      var startIndex = currentChapterIndex;
      var endIndex = currentChapterIndex;
      if (currentChapterIndex < chapters.size()) {
        endIndex = currentChapterIndex + 1;
        if (endIndex >= chapters.size()) {
          endIndex = chapters.size() - 1;
        }
      }
      if (currentChapterIndex != 0) {
        startIndex = currentChapterIndex - 1;
        if (startIndex < 0) {
          startIndex = 0;
        }
      }
      preloadChapters(startIndex, endIndex);
    }
  }
  
}
