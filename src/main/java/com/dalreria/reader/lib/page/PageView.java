/*
 * Custom View that renders book pages through a swappable PageAnimation and routes touch input to
 * it. setPageMode builds the animation from the measured size and does nothing before
 * onSizeChanged, while onDraw and computeScroll call pageAnimation directly, so it must exist
 * before the view draws. initPageManager creates the ChapterPreloader, whose drawPage renders into
 * the animation's next bitmap, and SCROLL mode reads that loader, so the loader must come first.
 * The animation reports turns through animationListener, which moves the loader's current page
 * within a chapter or across chapters, swaps the draw buffers, and rolls the move back in
 * onCancel.
 */
package com.dalreria.reader.lib.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dalreria.reader.lib.animation.PageAnimation;
import com.dalreria.reader.ui.reader.ReaderActivity;

import app.util.CommonUtils;
import app.main.reader.lib.animation.CoverAnimation;
import app.main.reader.lib.animation.CurlAnimation;
import app.main.reader.lib.animation.DoubleBufferAnimation;
import app.main.reader.lib.animation.NoneAnimation;
import app.main.reader.lib.animation.ScrollAnimation;
import app.main.reader.lib.animation.SlideAnimation;
import app.reader.page.ChapterPreloader;
import app.reader.page.PageItem;
import app.reader.page.PageLoader;
import app.reader.menu.ChapterChangeListener;
import app.reader.menu.PageViewListener;
import app.log.LogUtils;
import app.reader.ui.ReaderPageListener;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public class PageView extends View {
    // 是否发生了滑动
    public boolean isMove = false;

    /**
     * Filled across the whole canvas at the start of onDraw, before the animation paints on top;
     * setBgColor replaces it.
     */
    public int bgColor = 0xFFCEC29C;

    // 初始化参数
    public int mViewWidth = 0; // 当前view的宽
    /**
     * Width and height stay 0 until onSizeChanged, and setPageMode ignores calls while either is
     * 0.
     */
    public int mViewHeight = 0; // 当前view的高
    /**
     * True once onSizeChanged has run; swapBuffersAndUpdate and updatePage return early until
     * then, so nothing is drawn into bitmaps of unknown size.
     */
    public boolean isSizeReady() {
        return sizeReady;
    }

    public boolean sizeReady;
    /**
     * Defaults to true. MOVE, UP and CANCEL are handled only while this is true; each ACTION_DOWN
     * is always processed and sets it to false when the activity's hideMenuIfVisible returns true,
     * so a touch that closes the menu does not go on to turn the page.
     */
    public boolean isTouched = true; // 是否响应触摸
    /**
     * Middle half of the width over the full height, built on the first tap; for example, width
     * 1080 gives x from 270 to 810.
     */
    public RectF centerArea = null;
    // 动画类
    public PageAnimation pageAnimation;
    // 点击的坐标
    public int touchDownX;
    /**
     * Position of the last ACTION_DOWN, truncated to int; ACTION_MOVE measures the finger's travel
     * from here to detect a drag.
     */
    public int touchDownY;

    // 页面触摸监听
    public interface PageTouchListener {
    }
    /**
     * Cast to PageViewListener on every ACTION_DOWN without a null check, so it must be set
     * through setPageTouchListener before the first touch.
     */
    public PageTouchListener touchListener;
    /**
     * Created once by initPageManager and cleared on detach; the animation callbacks below read
     * and rewrite its page and chapter fields directly.
     */
    public PageLoader pageManager;

    /*****************************init params*******************************/
    public PageView(Context context) {
        this (context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        this (context, attrs, 0);
    }

    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super (context, attrs, defStyleAttr);
    }

    /**
     * False while no animation is set, otherwise the animation's own isRunning flag.
     */
    public boolean isAnimating() {
        return pageAnimation == null ? false : pageAnimation.isRunning;
    }



    /**
     * The framework calls this during drawing; it goes straight to the animation, so setPageMode
     * must have succeeded first.
     */
    @Override
    public void computeScroll() {
        pageAnimation.computeScroll ();
    }

    /**
     * Both bitmap getters return null before an animation exists; getNextBitmap is the target that
     * drawPage renders into.
     */
    public Bitmap getBgBitmap() {
        return pageAnimation == null ? null : pageAnimation.getBgBitmap ();
    }

    public Bitmap getNextBitmap() {
        return pageAnimation == null ? null : pageAnimation.getNextBitmap ();
    }

    /**
     * Aborts the animation and drops its listener before releasing the loader and the animation;
     * after reattaching, initPageManager and setPageMode must run again, and initPageManager then
     * builds a new loader because pageManager is null.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow ();
        if (pageAnimation != null) {
            pageAnimation.abortAnimation ();
            pageAnimation.listener = null;
        }
        pageManager = null;
        pageAnimation = null;
    }

    /**
     * Background first, then the animation paints the page bitmaps over it; pageAnimation must be
     * non-null here.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw (canvas);
        canvas.drawColor (bgColor);
        pageAnimation.draw (canvas);
    }

    /**
     * Records the size and passes it to the loader if one exists; initPageManager covers the other
     * order by passing an already known size when it creates the loader later.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged (w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        sizeReady = true;
        if (pageManager != null) {
            pageManager.setViewSize(w,h);
        }
        LogUtils.debug("PageView", "========onSizeChanged========");
    }

    /**
     * System touch slop in pixels, read at construction; movement beyond it on either axis marks
     * the gesture as a drag.
     */
    public int touchSlop = ViewConfiguration.get (getContext ()).getScaledTouchSlop ();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN always gets in, other actions only while isTouched is true; every path
        // returns true, so this view consumes the whole gesture either way.
        if (this.isTouched || event.getAction () == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX ();
            int y = (int) event.getY ();
            switch (event.getAction ()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = x;
                    touchDownY = y;
                    isMove = false;
                    // A down that closes a visible menu turns off the rest of the gesture, though
                    // the down itself still reaches the animation on the next line.
                    this.isTouched = !((PageViewListener) touchListener).activity.hideMenuIfVisible();
                    pageAnimation.onTouchEvent (event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The slop test runs only until the first drag is seen; after that isMove
                    // stays set for the rest of the gesture.
                    if (!isMove) {
                        isMove = Math.abs (touchDownX - event.getX ()) > touchSlop || Math
                                .abs (touchDownY - event.getY ()) > touchSlop;
                    }
                    // 是否进行了滑动
                    if (isMove) {
                        // On MOVE only drags reach the animation. Each drag move also refreshes
                        // the activity views when a load listener exists, and that listener must
                        // be a ReaderPageListener.
                        pageAnimation.onTouchEvent (event);
                        final PageLoader.OnLoadListener listener = pageManager.onLoadListener;
                        if ( listener!= null) {
                            ((ReaderPageListener)listener).activity.refreshViews();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // 是否改变了位置
                    if (!isMove) {
                        // Tap rule: a down and up with no drag inside the middle area toggles the
                        // menu and returns before the animation sees the UP, so no page turn
                        // starts; taps elsewhere fall through.
                        if (centerArea == null) {
                            centerArea = new RectF(mViewWidth / 4, 0, mViewWidth * 3 / 4, mViewHeight);
                        }
                        // 判断是否点击了中间
                        if (centerArea.contains (x, y)) {
                            if (touchListener != null) {
                                ((PageViewListener) touchListener).activity.toggleMenu(true);
                            }
                            return true;
                        }
                    }
                    // Drags, and taps outside the middle area, are passed on so the animation sees
                    // the gesture end.
                    pageAnimation.onTouchEvent (event);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel is always passed on, so the animation sees the gesture end even
                    // without an UP.
                    pageAnimation.onTouchEvent (event);
                    break;
            }
            return true;
        }
        return true;
    }


    /**
     * 设置翻页动画
     */
    public void setPageMode(PageFlipMode pageMode) {
        // Zero size means onSizeChanged has not run yet; the call is dropped rather than building
        // an animation with 0 dimensions, so callers must repeat it once the size is known.
        if (mViewWidth == 0 || mViewHeight == 0) {
            return;
        }
        // Every call replaces the animation with a fresh instance that shares this view's
        // animationListener; the old instance's state is discarded.
        switch (pageMode) {
            case SLIDE:
                pageAnimation = new SlideAnimation(mViewWidth, mViewHeight, this, animationListener);
                break;
            case CURL:
                pageAnimation = new CurlAnimation(mViewWidth, mViewHeight, this, animationListener);
                break;
            case NONE:
                pageAnimation = new NoneAnimation(mViewWidth, mViewHeight, this, animationListener);
                break;
            case COVER:
                pageAnimation = new CoverAnimation(mViewWidth, mViewHeight, this, animationListener);
                break;
            case SCROLL:
                // Scroll mode also takes the page drawer's top margin, so pageManager must already
                // exist when this mode is chosen.
                pageAnimation = new ScrollAnimation(mViewWidth, mViewHeight, 0, pageManager.pageDrawer.marginTop, this,
                        animationListener);
                break;
            default:
                pageAnimation = new CurlAnimation(mViewWidth, mViewHeight, this, animationListener);
                break;
        }
    }

    /**
     * Returns an existing loader as it is, ignoring the book argument; a null book throws
     * IllegalArgumentException. A new ChapterPreloader gets the current size only when at least
     * one dimension is already non-zero.
     */
    public PageLoader initPageManager(ReadingBook book) {
        if (pageManager != null) {
            return pageManager;
        }
        if (book != null) {
            pageManager = new ChapterPreloader(this, book);
        } else {
            throw new IllegalArgumentException("book bean can not be null");
        }

        if (mViewWidth != 0 || mViewHeight != 0) {
            pageManager.setViewSize(mViewWidth, mViewHeight);
        }
        return pageManager;
    }

    public void setBgColor(int color) {
        bgColor = color;
    }

    /**
     * 绘制，且将内存swap
     */
    public void swapBuffersAndUpdate() {
        // Skipped before the first size change. Only double-buffered animations swap: their
        // current and next bitmap references trade places before drawPage renders the current page
        // into getNextBitmap(); other animations draw straight into their next bitmap.
        if (!isSizeReady()) return;
        if (pageAnimation instanceof DoubleBufferAnimation) {
            DoubleBufferAnimation animation = (DoubleBufferAnimation) pageAnimation;
            Bitmap current = animation.currentBitmap;
            animation.currentBitmap = animation.nextBitmap;
            animation.nextBitmap = current;
        }
        // Always passes draw=false; updatePage is the variant that lets the caller choose.
        pageManager.drawPage(getNextBitmap(),false);
    }

    /**
     * 刷新页面
     */
    public void updatePage(boolean draw) {
        if (!isSizeReady()) return;
        // In scroll mode without draw, every active item moves to the recycled list and relayout
        // runs with shouldSwapQueue set; the flag is cleared right after so later layouts are
        // unaffected.
        if (!draw && pageAnimation instanceof ScrollAnimation) {
            ScrollAnimation scroll = (ScrollAnimation) pageAnimation;
            scroll.shouldSwapQueue = true;
            scroll.recycledViews.addAll(scroll.activeViews);
            scroll.activeViews.clear();
            scroll.relayout();
            scroll.shouldSwapQueue = false;
        }
        // The loader then renders into the next bitmap, passing draw through.
        pageManager.drawPage(getNextBitmap(), draw);
    }

    public void setPageTouchListener(PageTouchListener pageTouchListener) {
        this.touchListener = pageTouchListener;
    }

    /**
     * Callbacks from the animation: onNextPage and onPrevPage return whether a turn is possible
     * and move the loader's current page, and onCancel rolls that move back using savedPage and
     * the cached neighbouring page lists.
     */
    public PageAnimation.AnimationListener animationListener = new PageAnimation.AnimationListener() {
        @Override
        public boolean onNextPage() {
            PageItem nextPage = null;
            PageLoader pageManager = PageView.this.pageManager;
            // When slideUpDown(true) returns true, the load listener is told false and the turn is
            // refused.
            if (pageManager.slideUpDown (true)) {
                if (pageManager.onLoadListener != null) {
                    ((ReaderPageListener)pageManager.onLoadListener).onNextChapterRequested (false);
                }
                return false;
            } else {
                // The next page in the chapter is looked up only when loading finished; otherwise
                // nextPage stays null and the chapter step below runs. Example: position 4 in a
                // 5-page list gives index 5, which is out of range, so the turn moves on to the
                // next chapter.
                if (pageManager.currentPageStatus == PageStatus.STATUS_FINISH) {
                    int index = pageManager.currentPage.getPosition ();
                    index++;
                    if (index >= pageManager.currentPages.size ()) {
                        nextPage = null;
                    } else {
                        // The page-change listener hears the new index before currentPage actually
                        // changes.
                        if (pageManager.onPageChangeListener != null) {
                            ((ChapterChangeListener)pageManager.onPageChangeListener).onPageChange (index);
                        }
                        nextPage = pageManager.currentPages.get (index);
                    }
                }
                PageItem pageItem = nextPage;
                if (pageItem != null) {
                    // savedPage keeps the page shown before the turn so that onCancel can restore
                    // it.
                    pageManager.savedPage = pageManager.currentPage;
                    pageManager.currentPage = pageItem;
                    pageManager.pageView.swapBuffersAndUpdate ();
                    if (pageManager.onLoadListener != null) {
                        ((ReaderPageListener)pageManager.onLoadListener).onNextChapterRequested (true);
                    }
                    return true;
                }
                // On the last chapter there is nowhere to go: the listener gets false and the turn
                // is refused.
                if (pageManager.isLastChapter ()) {
                    if (pageManager.onLoadListener != null) {
                        ((ReaderPageListener)pageManager.onLoadListener).onNextChapterRequested (false);
                    }
                    return false;
                }
                pageManager.savedPage = pageManager.currentPage;

                // If nextChapter returns false, currentPage is left as it was, yet the buffers
                // still swap and the method still returns true.
                if (pageManager.nextChapter()) {
                    pageManager.currentPage = pageManager.currentPages.get(0);
                    pageManager.updateLockStatus();
                }
                pageManager.pageView.swapBuffersAndUpdate ();
                if (pageManager.onLoadListener != null) {
                    ((ReaderPageListener) pageManager.onLoadListener).onNextChapterRequested (true);
                }
                return true;
            }
        }

        @Override
        public boolean onPrevPage() {
            PageItem prev = null;
            PageLoader pageManager = PageView.this.pageManager;
            // Unlike onNextPage, a true slideUpDown(false) refuses the turn without telling the
            // load listener.
            if (pageManager.slideUpDown (false)) {
                return false;
            } else {
                if (pageManager.currentPageStatus == PageStatus.STATUS_FINISH) {
                    int index = pageManager.currentPage.getPosition();
                    index--;
                    // An index below 0 means the first page of the chapter, so prev stays null and
                    // the previous chapter is tried.
                    if (index < 0) {
                    } else {
                        if (pageManager.onPageChangeListener != null) {
                            ((ChapterChangeListener)pageManager.onPageChangeListener).onPageChange (index);
                        }
                        prev = pageManager.currentPages.get (index);
                    }
                }
                PageItem pageItem = prev;
                if (pageItem != null) {
                    pageManager.savedPage = pageManager.currentPage;
                    pageManager.currentPage = pageItem;
                    pageManager.pageView.swapBuffersAndUpdate ();
                } else {
                    // On the first chapter with no earlier page, the turn is refused.
                    if (pageManager.isFirstChapter ()) {
                        return false;
                    }
                    pageManager.savedPage = pageManager.currentPage;

                    if (pageManager.prevChapter()) {
                        // Stepping back into an earlier chapter normally lands on its last page; a
                        // chapter that requires purchase opens at its first page instead.
                        if (pageManager.isChapterPurchaseRequired(pageManager.currentChapterIndex)) {
                            //如果本页定义为充值页面需要特定处理
                            pageManager.currentPage = pageManager.currentPages.get(0);
                        } else {
                            pageManager.currentPage = pageManager.getLastPage();
                        }
                        pageManager.updateLockStatus();
                    }
                    pageManager.pageView.swapBuffersAndUpdate ();
                    if (pageManager.onLoadListener != null) {
                        // Only after a chapter change and only with a load listener: the lock and
                        // error overlays are hidden, a locked chapter is recorded through
                        // CommonUtils.reportEventMap with book id, name and unlock style, and
                        // progress is saved as chapter offset, page position and chapter index.
                        ReaderPageListener readerPageListener = ((ReaderPageListener)pageManager.onLoadListener);
                        readerPageListener.activity.getLockPage().setVisibility(View.INVISIBLE);
                        readerPageListener.activity.getErrorView().setVisibility(View.INVISIBLE);
                        ReaderActivity activity = readerPageListener.activity;
                        if (activity.getPageLoader().currentPageStatus == PageStatus.STATUS_LOCKED) {
                            CommonUtils.reportEventMap("解锁页-右滑上一章", MapsKt.mapOf (
                                    new Pair[]{
                                            new Pair<String, Object>("bookId", activity.getReadingBook().getBookId()),
                                            new Pair<String, Object>("bookName", activity.getReadingBook().getBookName()),
                                            new Pair<String, Object>("abtest", activity.getUnlockStyle())
                                    }
                            ));
                        }
                        activity.saveProgress(activity.getPageLoader().
                                        getChapterOffset(), activity.getPageLoader().getPagePosition(),
                                activity.getPageLoader().currentChapterIndex);
                    }

                }
                // Returns true for both the in-chapter and the cross-chapter case once the
                // first-chapter check has passed.
                return true;
            }
        }

        @Override
        public void onCancel() {
            PageLoader pageManager = PageView.this.pageManager;
            PageLoader pageLoader = PageView.this.pageManager;
            // Position 0 of a chapter numbered above lastChapterIndex is rolled back to the
            // earlier chapter. With prevPages cached, the chapter indices and the prev, current
            // and next lists rotate back and the last page is shown; without a cache, prevChapter
            // reloads it and takes its last page.
            if (pageLoader.currentPage.getPosition() == 0 && pageManager.currentChapterIndex > pageManager.lastChapterIndex) {
                if (pageManager.prevPages != null) {
                    List<PageItem> tpPages = pageManager.prevPages;
                    int chapterIndex = pageManager.currentChapterIndex;
                    // Indices are swapped, not copied: current 7 and last 6 become current 6 and
                    // last 7.
                    pageManager.currentChapterIndex = pageManager.lastChapterIndex;
                    pageManager.lastChapterIndex = chapterIndex;
                    // The abandoned chapter's pages move to nextPages, where the last branch of
                    // this method can rotate them back in; savedPage is cleared because it
                    // belonged to the other chapter.
                    pageManager.nextPages = pageManager.currentPages;
                    pageManager.currentPages = tpPages;
                    pageManager.prevPages = null;
                    pageManager.notifyPageChanged();
                    pageManager.currentPage = pageManager.getLastPage();
                    pageManager.savedPage = null;
                    pageManager.updateLockStatus();
                } else {
                    if (pageManager.prevChapter ()) {
                        pageManager.currentPage = pageManager.getLastPage ();
                    }
                }
            } else if (pageManager.currentPages != null && (pageManager.currentPage.getPosition() !=
                    pageManager.currentPages.size() - 1 || pageManager.currentChapterIndex >= pageManager.lastChapterIndex)) {
                pageManager.currentPage = pageManager.savedPage;
            } else {
                // Remaining case: the last page of a chapter numbered below lastChapterIndex, or
                // no current pages. The lists rotate forward to nextPages and its first page, or
                // else nextChapter loads the chapter.
                if (pageManager.nextPages != null) {
                    List<PageItem> tpPages = pageManager.nextPages;
                    // For example, current 5 and last 6 become current 6 and last 5.
                    int lastChapterIndex = pageManager.lastChapterIndex;
                    pageManager.lastChapterIndex = pageManager.currentChapterIndex;
                    pageManager.currentChapterIndex = lastChapterIndex;
                    pageManager.prevPages = pageManager.currentPages;
                    pageManager.currentPages = tpPages;
                    pageManager.nextPages = null;
                    pageManager.notifyPageChanged();
                    pageManager.currentPage = pageManager.getPageAt (0);
                    pageManager.savedPage = null;
                    pageManager.updateLockStatus();
                } else if (pageManager.nextChapter()) {
                    pageManager.currentPage = pageManager.currentPages.get(0);
                }
            }
        }

        @Override
        public void onAnimStart() {

        }
    };

}
