/*
 * Lays out a book's cached chapter text as pages and tracks which chapter, page and load status
 * the reader is showing. Each chapter's text comes from its own .swr cache file and is split into
 * lines by measuring it against the painter's paints and content rectangle, with new pages started
 * when the height budget runs out. Page lists for the current, previous and next chapter are kept
 * so that chapter turns can reuse them, and the next chapter is read ahead through an RxJava
 * Single. Status changes go through setPageStatus to statusHandler, and chapter and page events go
 * to onPageChangeListener cast to ChapterChangeListener. setViewSize must give the painter its
 * rectangles before any layout, and openBook does nothing until the view reports that its size is
 * ready.
 */
package app.reader.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import app.core.CacheDirs;
import app.core.PrefsEditor;
import app.core.util.CoreUtils;
import app.util.CommonUtils;
import com.dalreria.reader.lib.page.PageStatus;
import com.dalreria.reader.lib.page.PageView;
import com.dalreria.reader.lib.page.ReadingBook;
import com.dalreria.reader.lib.page.TxtChapter;
import app.shared.reader.config.ReaderConfig;
import app.reader.menu.ChapterChangeListener;
import app.reader.ui.ReaderPageFactory;
import app.reader.ui.ReaderPageListener;
import app.reader.ui.ReaderUnlockChecker;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 责任：
 * 加载书籍（打开书籍）
 * 加载章节（上一章、下一章）
 * 更新页面状态(e.g. 显示下一页，上一页)
 * 显示下一章、上一章
 */
public abstract class PageLoader {
    // 画笔
    public PagePainter pageDrawer;

    // PageView
    public PageView pageView;

    // 书籍
    public ReadingBook book;

    // 当前章节
    public int currentChapterIndex = 0;

    // 章节
    public List<TxtChapter> chapters;

    // 页面渲染
    public PageFactory pageFactory;

    // 页面状态
    public PageStatus currentPageStatus = PageStatus.STATUS_LOADING;

    // 章节切换listener
    public OnPageChangeListener onPageChangeListener;

    // 上一次的章节
    public int lastChapterIndex = currentChapterIndex;

    // 页面加载监听
    public OnLoadListener onLoadListener;
    // 当前页数的Page
    public PageItem currentPage;

    // 上下页
    public List<PageItem> currentPages;
    /**
     * Pages of the chapter before the current one, cached by nextChapter; prevChapter reuses them,
     * and slideUpDown checks them to decide the status. Null means not cached.
     */
    public List<PageItem> prevPages;
    /**
     * Pages of the chapter after the current one, filled by preloadNextChapter or by prevChapter;
     * nextChapter consumes them and sets them back to null.
     */
    public List<PageItem> nextPages;

    // 已经加载的章节
    public Set<Integer> loadedChapters = new HashSet<>();

    // 文件是否存在
    public boolean fileExists = false;

    // 打开书籍时恢复的页面
    public PageItem savedPage;
    // 书籍是否已打开
    public boolean isPageOpen;

    /**
     * Context taken from the page view in the constructor; it is used to build the painter and to
     * convert chapter titles.
     */
    public Context mContext;
    // 预加载订阅
    public Disposable disposable;

    /**
     * When set, it is cast to ReaderUnlockChecker in slideUpDown so that its activity's
     * slide-unlock setting can block a forward turn on a locked chapter.
     */
    public UnlockChecker lockPage;

    /**
     * Stays true until openBook runs once; setViewSize only calls openBook after that, so an open
     * that was deferred for lack of a view size is retried.
     */
    public boolean isFirstOpen = true;

    /**
     * Receives every status change and decides whether a locked chapter can be unlocked;
     * setPageStatus and isChapterPurchaseRequired dereference it, so it must be assigned before
     * either is used.
     */
    public UnlockChecker statusHandler;

    /**
     * Set once openBook has restored the saved reading position; after that, openBook starts at
     * page 0 and setViewSize repaginates instead of reopening.
     */
    public boolean positionRestored;
    /**
     * Status saved by updateLockStatus when it switches to STATUS_LOCKED, so that it can be
     * restored once the chapter is no longer locked; null when nothing is saved.
     */
    public PageStatus nextStatus = null;

    // 保存阅读进度
    public ProgressCallback progressCallback;

    /**
     * The chapter list starts empty, so openBook reports STATUS_CATEGORY_EMPTY until chapters are
     * filled in.
     */
    public PageLoader(PageView pageView, ReadingBook book) {
        this.pageView = pageView;
        this.mContext = pageView.getContext();
        this.book = book;
        chapters = new ArrayList<>(1);
        pageDrawer = new PagePainter(mContext, pageView);
    }

    /**
     * 读取指定章节的缓存文件并进行分页
     * @param catalogId
     * @return
     * @throws FileNotFoundException
     */
    @Nullable
    public final List<PageItem> readSWRChapter(int catalogId)
            throws FileNotFoundException {
        // Throws IndexOutOfBoundsException for an index outside chapters; loadChapterAt catches
        // that and turns it into STATUS_ERROR.
        TxtChapter txtChapter = chapters.get(catalogId);
        if (shouldSkipChapter(txtChapter) && catalogId == currentChapterIndex)
            setPageStatus(PageStatus.STATUS_LOADING);

        // A missing file is not an error: reader stays null and only the title is laid out, and
        // fileExists later reports false.
        File file = chapterCacheFile(txtChapter);
        BufferedReader reader = null;
        if (file.exists()) {
            reader = new BufferedReader(new FileReader(file));
        }

        List<PageItem> pages = new ArrayList<>();

        // add cover
        if (catalogId == 0) {
            // Chapter 0 always gets a cover entry at index 0, which is null when no factory is
            // set; drawPage subtracts this entry from the page counter.
            pages.add(pageFactory == null ? null : ((ReaderPageFactory) pageFactory).createDefaultRenderer());
        }

        // 页面布局
        List<String> lines = new ArrayList<>();
        // rHeight is the vertical space left on the page being built; each line subtracts its text
        // size plus line spacing, and the page is flushed when the space reaches 0.
        float rHeight = pageDrawer.getContentHeight();
        int titleLinesCount = 0;
        boolean isTitle = true;
        String paragraph = txtChapter.getTitle();
        // Character offset of the first line on the next flushed page; it starts at 1 and grows by
        // the character count of each flushed page.
        long offset = 1L;

        // 当前章节是vip章节并未订阅
        boolean isLockChapt = isChapterPurchaseRequired(catalogId);

        // Any IOException ends the layout early and keeps the pages built so far; the finally
        // block closes the reader on every path.
        try {
            // The title is processed first without reading from the file, because isTitle
            // short-circuits the condition; readLine is only called once isTitle is false and a
            // reader exists.
            while (isTitle || (reader != null && (paragraph = reader.readLine()) != null)) {
                if (!isTitle) {
                    // Blank file lines add nothing, not even paragraph spacing.
                    if (paragraph.equals("")) {
                        continue;
                    } else {
                        // readLine strips the line break, so one is appended to mark the paragraph
                        // end; a piece that is only that newline is later skipped instead of
                        // becoming a line.
                        paragraph = CommonUtils.toFullWidth("  ") + paragraph + "\n";
                    }
                }

                while (paragraph.length() > 0) {
                    rHeight -= isTitle ? pageDrawer.titlePaint.getTextSize() : pageDrawer.textPaint.getTextSize();
                    if (rHeight <= 0) {
                        PageDrawer page = new PageDrawer();
                        page.index = pages.size();
                        page.title = CommonUtils.convertChinese(txtChapter.getTitle(), mContext);
                        page.lines = new ArrayList<>(lines);
                        // charCount holds the number of title lines on this page, not its
                        // character count; it is 0 on every page after the one that starts the
                        // chapter.
                        page.charCount = titleLinesCount;
                        page.offset = offset;
                        pages.add(page);
                        // The offset advances only after the page has stored its start value, so
                        // each page records where its own text begins.
                        offset += countChars(lines);
                        lines.clear();

                        rHeight = pageDrawer.getContentHeight();
                        titleLinesCount = 0;
                        // 未订阅的vip章节只保留第一页
                        if (isLockChapt && pages.size() > 0) {
                            // The overflowing text has not been placed yet; continue retries it on
                            // the fresh page, unless a locked chapter stops here after its first
                            // page.
                            break;
                        }
                        continue;
                    }

                    int measuredSize;
                    if (isTitle) {
                        // breakText returns how many leading characters fit in the content width;
                        // for example, a 25-character paragraph with 10 fitting per line is cut
                        // into pieces of 10, 10 and 5.
                        measuredSize = pageDrawer.titlePaint.breakText(paragraph, true, pageDrawer.contentRect.width(), null);
                    } else {
                        measuredSize = pageDrawer.textPaint.breakText(paragraph, true, pageDrawer.contentRect.width(), null);
                    }
                    String subStr = paragraph.substring(0, measuredSize);
                    if (!subStr.equals("\n")) {
                        lines.add(subStr);

                        // 设置行间距
                        if (isTitle) {
                            titleLinesCount += 1;
                            // Title lines subtract getTextLineHeight and body lines subtract
                            // getTitleLineHeight as spacing, as written.
                            rHeight -= pageDrawer.getTextLineHeight();
                        } else {
                            rHeight -= pageDrawer.getTitleLineHeight();
                        }
                    }

                    // Removing the measured prefix shortens paragraph on each pass, so the inner
                    // loop ends when the paragraph is used up.
                    paragraph = paragraph.substring(measuredSize);

                }

                // 当前章节是vip章节并未订阅
                if (isLockChapt && pages.size() > 0) {
                    // pages already holds the cover on chapter 0, so for a locked first chapter
                    // this stops right after the title paragraph.
                    break;
                }

                // 段落间距
                if (!isTitle && lines.size() != 0) {
                    // Adds paragraph spacing and gives back the line spacing of the last line, so
                    // the gap after a paragraph is titleParagraphSpacing rather than line spacing
                    // plus spacing.
                    rHeight -= pageDrawer.titleParagraphSpacing;
                    rHeight += pageDrawer.getTitleLineHeight();
                }

                // 标题结束，开始读取正文
                if (isTitle) {
                    // Swaps the title's trailing line spacing for textParagraphSpacing and then
                    // switches to reading body paragraphs.
                    rHeight -= pageDrawer.textParagraphSpacing;
                    rHeight += pageDrawer.getTextLineHeight();
                    isTitle = false;
                }
            }

            // Lines left over after the loop become the final, partly filled page.
            if (lines.size() != 0) {
                PageDrawer page = new PageDrawer();
                page.index = pages.size();
                page.title = CommonUtils.convertChinese(txtChapter.getTitle(), mContext);
                page.lines = new ArrayList<>(lines);
                page.charCount = titleLinesCount;
                // Unlike the pages flushed inside the loop, this last page stores the offset after
                // its own lines.
                page.offset = offset + countChars(lines);
                pages.add(page);
                lines.clear();
            }

            // Shared flag that also records the result for chapters read by preloadNextChapter, so
            // it always describes the most recent read.
            fileExists = reader != null;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CoreUtils.closeStream(reader);
        }
        return pages;
    }

    // 章节是否加锁且未解锁
    public final boolean isChapterPurchaseRequired(int catalogId) {
        // A chapter needs purchase only if it is marked locked and statusHandler cannot unlock its
        // chapterId.
        return chapters.get(catalogId).locked && !statusHandler.canUnlockChapter(
                chapters.get(catalogId).chapterId);
    }

    public abstract boolean shouldSkipChapter(TxtChapter chapter);

    // 章节的缓存文件
    public final File chapterCacheFile(TxtChapter chapter) {
        // The cache directory and the book id text are joined directly, with no separator between
        // them; for example, book id 42 and chapter 7 give cacheDir + "42" + separator + "7.swr".
        return new File(CacheDirs.cacheDir + book.getBookIdText() + File.separator + chapter.chapterId + ".swr");
    }

    /**
     * 获取当前Page的章节id
     *
     * @return
     */
    public long getChapterOffset() {
        // Returns the chapterId of the chapter at currentChapterIndex.
        return chapters.get(currentChapterIndex).chapterId;
    }

    /**
     * 获取字数
     *
     * @return
     */
    public final int countChars(List<String> lines) {
        int sum = 0;
        for (String line : lines) {
            sum += line.length();
        }
        return sum;
    }

    // 获取当前章节的最后一页
    public final PageItem getLastPage() {
        // Requires a non-empty currentPages; an empty list gives -1 and get throws. The listener
        // is told the position before the page is returned.
        int pos = currentPages.size() - 1;
        if (onPageChangeListener != null) {
            ((ChapterChangeListener) onPageChangeListener).onPageChange(pos);
        }
        return currentPages.get(pos);
    }

    /**
     * 设置字体大小
     *
     * @param textSize
     */
    public void setFontSize(int textSize) {
        // updateTextSize sets the painter's textSize and titleTextSize, which are then copied to
        // both paints and stored under the reader text size preference.
        pageDrawer.updateTextSize(textSize);

        pageDrawer.textPaint.setTextSize(pageDrawer.textSize);
        pageDrawer.titlePaint.setTextSize(pageDrawer.titleTextSize);

        PrefsEditor prefs = ReaderConfig.getInstance().preferences;
        prefs.editor.putInt("sp|reader_text_size", pageDrawer.textSize);
        prefs.editor.apply();

        // text size 已经改变了，但是还是有上、下页面的缓存
        prevPages = null;
        nextPages = null;

        if (isPageOpen) {
            // 只在完成和锁定状态时才有可能更改缓存
            if (currentPageStatus == PageStatus.STATUS_FINISH
                    || currentPageStatus == PageStatus.STATUS_LOCKED) {
                // 改变字体大小后重新解析
                loadChapterAt(currentChapterIndex, false, true);

                // 如果当前页的位置大于那边的大小，就调整
                if (currentPage.getPosition() >= currentPages.size()) {
                    // Example: on page index 12 when the new size gives 10 pages, the position is
                    // clamped to 9, the last page.
                    currentPage.setPosition(currentPages.size() - 1);
                }

                // 为当前分页重新计算页面
                currentPage = currentPages.get(currentPage.getPosition());
            }
        }

        pageView.updatePage(false);
    }

    // 当前页面的位置
    public long getPagePosition() {
        // The current page's time value, or 0 when no page is selected yet.
        return currentPage != null ? currentPage.getTime() : 0;
    }

    /**
     * 设置显示的页面
     *
     * @param viewWidth
     * @param viewHeight
     */
    public void setViewSize(int viewWidth, int viewHeight) {
        RectF viewRect = pageDrawer.viewRect;
        if (viewRect == null) {
            // The rectangles are created on the first call and updated in place later, so
            // pageBounds, which holds the same objects, sees every resize.
            pageDrawer.viewRect = new RectF(0.0F, 0.0F, viewWidth, viewHeight);
        } else {
            viewRect.set(0.0F, 0.0F, viewWidth, viewHeight);
        }
        RectF contentRect = pageDrawer.contentRect;
        if (contentRect == null) {
            // Example: a 1080-wide view with marginWidth 40 gives a content rectangle from x 40 to
            // 1040; all line breaking uses this width.
            pageDrawer.contentRect = new RectF(pageDrawer.marginWidth, pageDrawer.marginTop,
                    viewWidth - pageDrawer.marginWidth, viewHeight - pageDrawer.marginBottom);
        } else {
            contentRect.set(pageDrawer.marginWidth, pageDrawer.marginTop,
                    viewWidth - pageDrawer.marginWidth, viewHeight - pageDrawer.marginBottom);
        }
        PageLayout bounds = pageDrawer.pageBounds;
        bounds.contentRect = pageDrawer.contentRect;
        bounds.marginRect = pageDrawer.viewRect;
        pageDrawer.pageView.setPageMode(pageDrawer.pageMode);

        // Before the saved position is restored, a resize only redraws, and it reopens the book
        // only if openBook has already been called once.
        if (!positionRestored) {
            pageView.updatePage(false);
            if (!isFirstOpen) {
                openBook();
            }
        } else {
            // After the position is restored, a finished chapter is repaginated for the new size
            // and the same page position is looked up again, clamped by getPageAt.
            if (currentPageStatus == PageStatus.STATUS_FINISH) {
                loadChapterAt(currentChapterIndex, false, true);
                currentPage = getPageAt(currentPage.getPosition());
            }
            pageView.updatePage(false);
        }
    }

    // 打开书籍
    public void openBook() {
        // Clears isFirstOpen before the size check, so a call that returns early is retried by the
        // next setViewSize.
        isFirstOpen = false;
        nextStatus = null;

        // Without a measured view there is no content rectangle to lay out against, so nothing is
        // done yet.
        if (!pageView.isSizeReady()) return;

        // While the book is not marked open, only the loading state is shown.
        if (!isPageOpen) {
            setPageStatus(PageStatus.STATUS_LOADING);
            pageView.updatePage(false);
            return;
        }

        // 如果章节列表获取失败
        if (chapters.isEmpty()) {
            setPageStatus(PageStatus.STATUS_CATEGORY_EMPTY);
            pageView.updatePage(false);
            return;
        }

        // 第一章且没有阅读进度时，先绘制封面
        boolean isAnimated = false;
        // A cover is drawn first only for chapter 0 with an update time of 0, which openBook takes
        // to mean no saved reading progress.
        if (currentChapterIndex == 0 && book.getUpdateTime() == 0 && pageFactory != null) {
            ((ReaderPageFactory) pageFactory).createDefaultRenderer();

            isAnimated = true;
        }

        if (isAnimated) {
            // 当前是第一章
            pageDrawer.draw(pageView.getNextBitmap(), ((ReaderPageFactory) pageFactory).createDefaultRenderer(), false, "", "", "");
        }

        // ensureChapterLoaded returns false when loading failed, and then the current page is left
        // unchanged.
        if (ensureChapterLoaded()) {
            if (!positionRestored) {
                // 查找上次阅读位置所在的页面
                long lastTime = book.getUpdateTime();
                // Walks back from the last page to the last one whose time is not greater than the
                // saved time; for example, page times 0, 100, 250, 400 and a saved time of 300
                // stop at index 2, and if no page qualifies the result is 0.
                int lastPosition = currentPages.size();
                do {
                    if (--lastPosition < 0) {
                        lastPosition = 0;
                        break;
                    }
                } while (lastTime < currentPages.get(lastPosition).getTime());

                // 查看阅读页面（接着阅读）
                if (lastPosition >= currentPages.size()) {
                    lastPosition = currentPages.size() - 1;
                }
                currentPage = getPageAt(lastPosition);
                // The restored page is kept in savedPage as well as currentPage.
                savedPage = currentPage;
                positionRestored = true;
            } else {
                // On later opens the reader starts at the first page of the current chapter.
                currentPage = getPageAt(0);
            }
        }
        updateLockStatus();
        // When the cover was drawn straight into the next bitmap, the usual refresh is skipped.
        if (!isAnimated) {
            pageView.updatePage(false);
        }

        if (onLoadListener != null) {
            ((ReaderPageListener) onLoadListener).activity.refreshViews();
        }
    }

    // 加载当前章节并预加载下一章
    public boolean ensureChapterLoaded() {
        loadChapterAt(currentChapterIndex, false, false);
        preloadNextChapter();
        // currentPages is null only after loadChapterAt caught an exception.
        return currentPages != null;
    }

    // 跳转到下一章
    public boolean nextChapter() {
        // The index moves before anything is loaded, and the old value is kept in
        // lastChapterIndex; there is no bounds check here, so isLastChapter is expected to be
        // false.
        lastChapterIndex = currentChapterIndex++;
        prevPages = currentPages;
        // A preloaded chapter is used directly and marked finished; otherwise it is read
        // synchronously through loadChapterAt, which sets the status itself.
        if (nextPages != null) {
            currentPages = nextPages;
            nextPages = null;
            setPageStatus(PageStatus.STATUS_FINISH);
            notifyPageChanged();
            if (onPageChangeListener != null) {
                ((ChapterChangeListener) onPageChangeListener).onNextChapter(currentChapterIndex);
                ((ChapterChangeListener) onPageChangeListener).onChapterChange(currentChapterIndex);
            }
        } else {
            // When nothing was preloaded, loadChapterAt reads the chapter and selects its first
            // page.
            loadChapterAt(currentChapterIndex, false, false);
        }
        preloadNextChapter();
        return currentPages != null;
    }

    // 下一章的章节id，不存在时返回-1
    public long getNextChapterOffset() {
        // Returns -1 when the current chapter is the last.
        return currentChapterIndex + 1 < chapters.size() ? chapters.get(currentChapterIndex + 1).chapterId : -1;
    }

    // 跳转到上一章
    public boolean prevChapter() {
        // This mirrors nextChapter, but a cache hit does not change currentPageStatus and nothing
        // before the new chapter is preloaded.
        lastChapterIndex = currentChapterIndex--;
        nextPages = currentPages;
        // Without cached previous pages, the chapter is loaded with isToLast true so that reading
        // continues from its last page.
        if (prevPages != null) {
            currentPages = prevPages;
            prevPages = null;
            notifyPageChanged();
            if (onPageChangeListener != null) {
                ((ChapterChangeListener) onPageChangeListener).onPrevChapter(currentChapterIndex);
                ((ChapterChangeListener) onPageChangeListener).onChapterChange(currentChapterIndex);
            }
        } else {
            loadChapterAt(currentChapterIndex, true, false);

        }
        return currentPages != null;
    }

    // 判断是不是第一章
    public final boolean isFirstChapter() {
        // True only when currentChapterIndex is 0 or below.
        return currentChapterIndex - 1 < 0;
    }

    public final boolean isLastChapter() {
        return currentChapterIndex + 1 >= chapters.size();
    }

    /**
     * 预加载下一章
     */
    public final void preloadNextChapter() {
        // Reading the chapter ahead lets nextChapter swap lists without touching the file.
        int nextChapter = currentChapterIndex + 1;

        // 要跳过的章节（锁）
        if (isLastChapter() || shouldSkipChapter(chapters.get(nextChapter))) {
            return;
        }

        // Disposing the previous subscription means only the latest preload can still deliver
        // pages.
        if (disposable != null) {
            disposable.dispose();
        }

        // The list is read inside the Single on the schedulers chosen by
        // CommonUtils.applySchedulers; a null list is reported as an error.
        Single.create((SingleOnSubscribe<List<PageItem>>) e -> {
            List<PageItem> list = readSWRChapter(nextChapter);
            if (list != null) {
                e.onSuccess(list);
            } else {
                e.onError(new Exception());
            }
        }).compose(CommonUtils::applySchedulers).subscribe(new SingleObserver<List<PageItem>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so that the next preload can dispose this one.
                disposable = d;
            }

            @Override
            public void onSuccess(List<PageItem> pages) {
                // Only a successful read fills the next-chapter cache; errors leave it as it was.
                nextPages = pages;
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * 刷新页面
     */
    public void invalidate() {
        pageView.updatePage(false);
    }

    // 当前章节是否加锁
    public boolean isCurrentChapterLocked() {
        return chapters.get(currentChapterIndex).locked;
    }

    // 重新加载
    public void reload() {
        setPageStatus(PageStatus.STATUS_LOADING);
        ensureChapterLoaded();
        pageView.updatePage(false);
    }

    /**
     * 更新页面lock状态
     */
    public final void updateLockStatus() {
        // The lock is only applied over a settled status, so error and loading screens are not
        // replaced by the locked view.
        if (isChapterPurchaseRequired(currentChapterIndex)
                && currentPageStatus != PageStatus.STATUS_ERROR
                && currentPageStatus != PageStatus.STATUS_LOADING) {

            // Remembers the status being replaced; for example, STATUS_FINISH is saved, and once
            // the chapter no longer needs purchase, the else branch restores it.
            nextStatus = currentPageStatus;
            setPageStatus(PageStatus.STATUS_LOCKED);

            // 设置成vip章节后，进行页数的裁剪
            if (currentPageStatus == PageStatus.STATUS_LOCKED && currentPages.size() > 1) {
                // Keeps only the first page as a sublist view of the chapter's pages.
                currentPages = currentPages.subList(0, 1);
            }
        } else if (nextStatus != null) {
            // Restores the status that was saved when the lock was applied, then clears it so it
            // is used only once.
            setPageStatus(nextStatus);
            nextStatus = null;
        }
    }

    /**
     * 加载指定的一章
     *
     * @param chapterIndex
     * @param isToLast
     * @param isSelectAfter 为true时不改变当前页
     */
    public final void loadChapterAt(int chapterIndex, boolean isToLast, boolean isSelectAfter) {
        // The index is recorded before reading, so it is kept even if the read fails.
        loadedChapters.add(chapterIndex);

        try {
            currentPages = readSWRChapter(chapterIndex);
            if (currentPages != null) {
                if (currentPages.isEmpty()) {
                    // An empty chapter gets a single blank page so that later code indexing
                    // currentPages still has an element.
                    setPageStatus(PageStatus.STATUS_EMPTY);

                    // 添加一个空数据
                    PageDrawer page = new PageDrawer();
                    // The blank page has an empty line list and default fields.
                    page.lines = new ArrayList<>(1);
                    currentPages.add(page);
                } else {
                    // With isSelectAfter true the caller keeps and repositions currentPage itself,
                    // as setFontSize and setViewSize do.
                    if (!isSelectAfter) {
                        if (isToLast) {
                            currentPage = getLastPage();
                        } else {
                            currentPage = currentPages.get(0);
                        }
                    }

                    // When the cache file was missing, the status is not set to finished and keeps
                    // the value set earlier, such as loading.
                    if (fileExists) {
                        setPageStatus(PageStatus.STATUS_FINISH);
                    }
                }

                // Chapter callbacks fire only for a real file and a fresh selection, and they
                // report currentChapterIndex rather than chapterIndex.
                if (onPageChangeListener != null && !isSelectAfter && fileExists) {
                    if (isToLast) {
                        ((ChapterChangeListener) onPageChangeListener).onPrevChapter(currentChapterIndex);
                    } else {
                        ((ChapterChangeListener) onPageChangeListener).onNextChapter(currentChapterIndex);
                    }
                    ((ChapterChangeListener) onPageChangeListener).onChapterChange(currentChapterIndex);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a bad index, leaves currentPages null, which
            // ensureChapterLoaded, nextChapter and prevChapter report as false.
            currentPages = null;
            setPageStatus(PageStatus.STATUS_ERROR);
        }
        // Runs on success and on failure, so listeners always get the chapter index and the new
        // page count.
        notifyPageChanged();
    }

    // 显示error页面
    public void showError() {
        setPageStatus(PageStatus.STATUS_ERROR);
        pageView.updatePage(false);
    }

    // 设置页面状态并通知
    public final void setPageStatus(PageStatus status) {
        // The field is updated before the handler is called, so the handler sees the new status
        // through this loader.
        currentPageStatus = status;
        statusHandler.onPageStatusChanged(status);
    }

    // 页面改变
    public final void notifyPageChanged() {
        // A missing page list is reported as a page count of 0.
        if (onPageChangeListener != null) {
            ((ChapterChangeListener) onPageChangeListener).onChapterSelected(currentChapterIndex);
            ((ChapterChangeListener) onPageChangeListener).onPageChanged(currentPages != null ? currentPages.size() : 0);
        }
    }

    /**
     * 将页面（PageItem）数据源转换成页面（bitmap）
     *
     * @param bitmap
     * @param isUpdate
     */
    public void drawPage(Bitmap bitmap, boolean isUpdate) {
        String bookTitle = book.getBookName();
        boolean noChapters = CoreUtils.isEmptyCollection(chapters);
        int coverOffset = 0;
        // Chapter progress is shown as the 1-based index over the count; for example, index 4 of
        // 20 chapters gives 5/20.
        int chapterCount = noChapters ? 0 : chapters.size();
        String currentPagesText;
        if (CoreUtils.isNotEmptyCollection(currentPages)) {
            // 第一章的封面页不计入页码
            if (currentChapterIndex == 0) {
                // Example: on chapter 0 at position 3 of 11 entries including the cover, the
                // counter reads 3/10.
                coverOffset = 1;
            }
            currentPagesText = currentPage.getPosition() + 1 - coverOffset + "/" + (currentPages.size() - coverOffset);

            // 不是章节第一页时显示章节标题
            if (currentPage.getPosition() != 0) {
                // The first page of a chapter shows the book name in the header, and later pages
                // show the chapter title.
                bookTitle = getCurrentChapterTitle();
            }
        } else {
            currentPagesText = "";
        }

        // 章节进度
        String chapterTitle = currentChapterIndex + 1 + "/" + chapterCount;

        // The cases use PageStatus ordinals, so they depend on the declaration order of that enum;
        // reordering it changes which branch runs. With isUpdate true, the current page is drawn
        // without being swapped for a renderer.
        if (!isUpdate) {
            // 按状态序号选择页面的渲染方式
            switch (currentPageStatus.ordinal()) {
                case 0:
                case 2:
                case 3:
                    if (currentPage instanceof PageDrawer) {
                        currentPage = ((ReaderPageFactory) pageFactory).getPageRenderer(currentPageStatus, (PageDrawer) currentPage);
                    } else if (currentPages != null && currentPages.size() > 1) {
                        // When the current page is not a PageDrawer, the entry at index 1 is used,
                        // which on chapter 0 is the page right after the cover.
                        currentPage = ((ReaderPageFactory) pageFactory).getPageRenderer(currentPageStatus, (PageDrawer) currentPages.get(1));
                    } else {
                        currentPage = new PageDrawer();
                    }
                    break;
                // This status swaps in the factory's content renderer, and other ordinals keep
                // currentPage as it is.
                case 5:
                    if (currentPage instanceof PageDrawer) {
                        currentPage = ((ReaderPageFactory) pageFactory).getContentRenderer((PageDrawer) currentPage);
                    } else if (currentPages != null && currentPages.size() > 1) {
                        currentPage = ((ReaderPageFactory) pageFactory).getContentRenderer((PageDrawer) currentPages.get(1));
                    }
                    break;
                default:
                    break;
            }

        }
        // The header text, the chapter progress and the page counter worked out above are passed
        // to the painter with the page.
        pageDrawer.draw(bitmap, currentPage, isUpdate, bookTitle, chapterTitle, currentPagesText);
    }

    // 翻页前根据页面状态调整状态，返回true时不翻页
    public final boolean slideUpDown(boolean isToLast) {
        // Returning true stops the turn; nothing turns until the book is open.
        if (!isPageOpen) return true;

        // With slide unlock enabled, a forward turn on a locked chapter is stopped.
        boolean hasResult = lockPage != null;
        if (hasResult && ((ReaderUnlockChecker) lockPage).activity.isSlideUnlock()
                && currentPageStatus == PageStatus.STATUS_LOCKED && isToLast) {
            return true;
        }

        // An error page turns into finished if the chapter in that direction is cached with pages,
        // and into loading otherwise.
        if (currentPageStatus == PageStatus.STATUS_ERROR) {
            if (isToLast) {
                if (CoreUtils.isNotEmptyCollection(nextPages)) {
                    setPageStatus(PageStatus.STATUS_FINISH);
                } else {
                    setPageStatus(PageStatus.STATUS_LOADING);
                }
            } else {
                if (CoreUtils.isNotEmptyCollection(prevPages)) {
                    setPageStatus(PageStatus.STATUS_FINISH);
                } else {
                    setPageStatus(PageStatus.STATUS_LOADING);
                }
            }
        }

        // A locked page turns into finished only if the neighbour is cached; otherwise it stays
        // locked.
        if (currentPageStatus == PageStatus.STATUS_LOCKED) {
            if (isToLast) {
                if (CoreUtils.isNotEmptyCollection(nextPages)) {
                    setPageStatus(PageStatus.STATUS_FINISH);
                } else {
                    setPageStatus(PageStatus.STATUS_LOCKED);
                }
            } else {
                if (CoreUtils.isNotEmptyCollection(prevPages)) {
                    setPageStatus(PageStatus.STATUS_FINISH);
                } else {
                    setPageStatus(PageStatus.STATUS_LOCKED);
                }
            }
        }

        // Apart from the two blocking cases, the turn goes ahead after the status has been
        // adjusted.
        return false;
    }

    /**
     * 在page的特定位置加载页面
     * （page：chapter页面的集合）
     *
     * @param pos
     * @return
     */
    public final PageItem getPageAt(int pos) {
        // 判断是否超出当前章节页面
        if (pos >= currentPages.size()) {
            // Only the upper end is clamped: with 8 pages, position 12 becomes 7, while a negative
            // position reaches get unchanged.
            pos = currentPages.size() - 1;
        }

        // The listener gets the clamped position before the page is returned.
        if (onPageChangeListener != null) {
            ((ChapterChangeListener) onPageChangeListener).onPageChange(pos);
        }
        return currentPages.get(pos);
    }

    // 当前章节标题
    public String getCurrentChapterTitle() {
        // Reads the title field of the current chapter.
        return chapters.get(currentChapterIndex).title;
    }

    public void depositLockStyle(@Nullable String lockStyle) {
        // Locks on this loader so that concurrent calls update the chapter flags one at a time.
        synchronized (this) {
            try {
                // Decodes the lock style into a bit set with one bit per chapter index; any
                // exception from here to the reload is printed and ignored.
                BitSet bitSet = CommonUtils.decodeBitSet(lockStyle);
                for (int i = currentChapterIndex; i < chapters.size(); i++) {
                    TxtChapter chapter = chapters.get(i);
                    // A set bit means unlocked, and only chapters from the current one onward
                    // change; for example, with bits 0 to 2 set, current index 1 and 5 chapters,
                    // chapters 1 and 2 unlock, 3 and 4 lock, and 0 is left as it was.
                    chapter.setLocked(!bitSet.get(i));
                }

                if (onPageChangeListener != null) {
                    ((ChapterChangeListener) onPageChangeListener).onChapterSelected(currentChapterIndex);
                }
                // 当前章节只有一页时重新加载
                if (currentPages.size() <= 1) {
                    // A chapter showing one page or fewer may have been cut down by the lock, so
                    // it is loaded again and redrawn.
                    ensureChapterLoaded();
                    pageView.updatePage(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds no methods; openBook casts it to ReaderPageListener to refresh its activity's views.
     */
    public interface OnLoadListener {
    }

    /**
     * Callback for storing the reading position.
     */
    public interface ProgressCallback {
        /**
         * exit is passed through for the implementer.
         */
        void onSaveProgress(long bookId, long chapterId, long position, int serial, boolean exit);
    }

    // 章节切换的监听器
    public interface OnPageChangeListener {
    }

}
