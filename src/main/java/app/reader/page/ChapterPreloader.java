package app.reader.page;

import com.dalreria.reader.lib.page.PageStatus;
import com.dalreria.reader.lib.page.PageView;
import com.dalreria.reader.lib.page.ReadingBook;
import com.dalreria.reader.lib.page.TxtChapter;
import com.dalreria.reader.ui.reader.ReaderActivity;

import app.core.CacheDirs;
import app.reader.ui.ReaderUnlockChecker;

import java.io.File;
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
    var bookId = String.valueOf(book.getId());
    var chapterId = String.valueOf(chapter.chapterId);
    var cacheFile = new File(
       CacheDirs.cacheDir + bookId + File.separator + chapterId + ""
    );
    return !cacheFile.exists();
  }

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
      var viewModel = ReaderActivity.viewModelOf(((ReaderUnlockChecker) statusHandler).activity);
      viewModel.loadChapters(((ReaderUnlockChecker) statusHandler).activity.getReadingBook().getBookId(), chapterList);
    }
  }

  @Override
  public boolean ensureChapterLoaded() {
    var isPreload = super.ensureChapterLoaded();
    if (pageStatus == PageStatus.STATUS_LOADING) {
      preloadAroundCurrent();
    }
    return isPreload;
  }

  @Override
  public boolean nextPage() {
    var isPage = super.nextPage();
    if (pageStatus == PageStatus.STATUS_FINISH
            && callback != null) {
      var nextChapterIndex = chapterIndex + 1;
      var preloadNext = nextChapterIndex + 1;
      if (nextChapterIndex < chapters.size()) {
        var endIndex = (preloadNext > chapters.size())
                ? (chapters.size() - 1) : preloadNext;
        preloadChapters(nextChapterIndex, endIndex);
      }
    } else if (pageStatus == PageStatus.STATUS_LOADING) {
        preloadAroundCurrent();
    }
    return isPage;
  }

  @Override
  public boolean prevPage() {
    var isPage = super.prevPage();
    if (pageStatus == PageStatus.STATUS_FINISH
            && callback != null) {
      var startIndex = chapterIndex - 2;
      var endIndex = chapterIndex;
      if (startIndex < 0) {
        startIndex = 0;
      }
      preloadChapters(startIndex, endIndex);
    } else if (pageStatus == PageStatus.STATUS_LOADING) {
        preloadAroundCurrent();
    }

    return isPage;
  }

  public final void preloadAroundCurrent() {
    if (callback != null) {
      var startIndex = chapterIndex;
      var endIndex = chapterIndex;
      if (chapterIndex < chapters.size()) {
        endIndex = chapterIndex + 1;
        if (endIndex >= chapters.size()) {
          endIndex = chapters.size() - 1;
        }
      }
      if (chapterIndex != 0) {
        startIndex = chapterIndex - 1;
        if (startIndex < 0) {
          startIndex = 0;
        }
      }
      preloadChapters(startIndex, endIndex);
    }
  }
  
}
