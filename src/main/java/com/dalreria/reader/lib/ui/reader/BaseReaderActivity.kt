/*
 * Hosts the reading screen: it takes a ReadingBook from ReadingBookHolder or the saved bundle,
 * builds a PageLoader from the PageView, and moves that loader to the chapter stored in the book.
 * The menu controls are wired to separate listener classes, and battery and clock broadcasts
 * redraw the current page. mPageLoader and mReadingBook are the state every step shares. If no
 * book is found, onCreate finishes before mPageLoader exists, so onPause and onDestroy check that
 * it is initialized first. onPause writes progress back into the book and a callback, and
 * onDestroy disposes the loader's work and releases its lists.
 */
package com.dalreria.reader.lib.ui.reader

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalreria.android.core.config.AppConfig
import com.dalreria.reader.common.ui.base.BaseVMActivity
import com.dalreria.reader.common.ui.base.BaseViewModel
import com.dalreria.reader.common.ui.dialog.CommAlertDialog
import com.dalreria.reader.lib.R
import com.dalreria.reader.lib.page.PageStatus
import com.dalreria.reader.lib.page.PageView
import com.dalreria.reader.lib.page.ReadingBook
import com.dalreria.reader.lib.page.TxtChapter
import com.dalreria.reader.ui.bookdetail.ChapterListQuickAdapter
import app.main.common.base.util.ActivityStackManager
import app.util.CommonUtils.reportEvent
import app.util.CommonUtils.reportEventMap
import app.util.CommonUtils.setClickWithTrigger
import app.util.CommonUtils.setSystemUiFlags
import app.book.ReadingBookHolder
import app.book.BookPrefs
import app.shared.reader.config.ReaderConfig
import app.reader.page.PageLoader
import app.reader.menu.SortToggleListener
import app.reader.menu.PageViewListener
import app.reader.menu.ChapterSeekListener
import app.reader.menu.ChapterItemClickListener
import app.reader.menu.SettingsMenuListener
import app.reader.menu.ChapterChangeListener
import app.main.reader.lib.ui.reader.GuideClickListener
import unnamed.ReaderClickListener

/**
 * Subclasses must supply checkBookOnShelf and may override the empty on* hooks, which this class
 * calls or leaves to its listeners.
 */
abstract class BaseReaderActivity<VM : BaseViewModel> : BaseVMActivity<VM>() {
    /**
     * Assigned only in onCreate, after a book was found; an early finish leaves it unset.
     */
    lateinit var mPageLoader: PageLoader
    var mReadingBook: ReadingBook? = null
    /**
     * Throws when no book is held; code after onCreate's null check relies on it being present.
     */
    val readingBookOrThrow: ReadingBook get() = mReadingBook ?: throw NullPointerException()
    val readingBook: ReadingBook get() = readingBookOrThrow
    val pageLoader: PageLoader get() = mPageLoader

    // reader__a_reading 的控件
    val bookName: TextView get() = findViewById(R.id.bookName)
    /**
     * Each of these getters calls findViewById on every access; nothing is cached.
     */
    val pageView: PageView get() = findViewById(R.id.pageView)
    val topBar: View get() = findViewById(R.id.topBar)
    val bottomBar: LinearLayout get() = findViewById(R.id.bottomBar)
    val chapterListView: RecyclerView get() = findViewById(R.id.chapterListView)
    val sortType: TextView get() = findViewById(R.id.sortType)
    val addToShelf: TextView get() = findViewById(R.id.addToShelf)
    val nightMode: TextView get() = findViewById(R.id.nightMode)
    val back: ImageView get() = findViewById(R.id.back)
    val chapterSeekBar: SeekBar get() = findViewById(R.id.chapterSeekBar)
    val prevChapter: TextView get() = findViewById(R.id.prevChapter)
    val nextChapter: TextView get() = findViewById(R.id.nextChapter)
    val drawer: DrawerLayout get() = findViewById(R.id.drawer)
    val tvChapterList: TextView get() = findViewById(R.id.tvChapterList)
    val setting: TextView get() = findViewById(R.id.setting)
    val feedback: TextView get() = findViewById(R.id.feedback)
    val chapterLayout: View get() = findViewById(R.id.chapterLayout)
    val toolbarLayout: View get() = findViewById(R.id.toolbarLayout)
    val chapterTips: TextView get() = findViewById(R.id.chapterTips)

    /**
     * Created in onCreate; item clicks go to ChapterItemClickListener.
     */
    lateinit var mChapterListAdapter: ChapterListQuickAdapter
    /**
     * The four animations are loaded together on the first toggleMenu, so a null topInAnimation
     * stands for all of them being unloaded.
     */
    var topInAnimation: Animation? = null
    var topOutAnimation: Animation? = null
    var bottomInAnimation: Animation? = null
    var bottomOutAnimation: Animation? = null

    /**
     * Read from ReaderConfig in onCreate; applyReaderTheme picks its branch from this flag.
     */
    var isNightMode: Boolean = false
    /**
     * Both shelf dialog buttons set this before calling onBackPressed again, so that second call
     * goes straight to super.
     */
    var skipShelfPrompt: Boolean = false
    /**
     * Registered in onCreate and unregistered in onDestroy; each accepted broadcast redraws the
     * current page so it picks up the new battery level or the new minute.
     */
    val readerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_BATTERY_CHANGED == intent.action) {
                //当前电量
                val level = intent.getIntExtra("level", 0)
                // 如果电量较上次下降不足10，则直接return，不进行UI绘制
                if (batteryLevel != 0 && batteryLevel - level < 10) {
                    // Example: last drawn 80, new 75 gives a drop of 5, so it returns; new 70
                    // gives 10, so it redraws. A rise such as 80 to 90 gives -10 and also returns.
                    // The first broadcast always draws, because batteryLevel starts at 0.
                    return
                }
                val pageDrawer = mPageLoader.pageDrawer
                pageDrawer.batteryLevel = level
                // A redraw is skipped while a page turn animates, but the level has already been
                // stored on the drawer, so the next redraw shows it.
                if (!pageDrawer.pageView.isAnimating) {
                    pageDrawer.pageView.updatePage(true)
                }
                // Updated only after passing the threshold, so small drops add up: 80, then 75,
                // then 72 stays at 80 until the level reaches 70.
                batteryLevel = level
            } else if (Intent.ACTION_TIME_TICK == intent.action) {  //监听分钟的变化
                val pageDrawer = mPageLoader.pageDrawer
                if (!pageDrawer.pageView.isAnimating) {
                    // A skipped tick is not retried; the clock redraws on the next minute or the
                    // next page update.
                    pageDrawer.pageView.updatePage(true)
                }
            }
        }
    }
    /**
     * Set when the activity object is created; onDestroy reports the elapsed milliseconds as the
     * reading duration.
     */
    var startTime = System.currentTimeMillis()
    /**
     * Last battery level drawn; 0 means none yet.
     */
    var batteryLevel = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.reader__a_reading)
        // A book handed over through ReadingBookHolder wins over one from saved state.
        mReadingBook = ReadingBookHolder.readingBook ?: savedInstanceState?.getParcelable("readingBook")
        // Finishing here leaves mPageLoader unset, which the isInitialized guards in onPause and
        // onDestroy depend on.
        if (mReadingBook == null) {
            finish()
            return
        }
        bookName.text = readingBookOrThrow.bookName
        // From here on, the loader's own book is the one read and written, not mReadingBook.
        mPageLoader = pageView.initPageManager(mReadingBook)
        // 加载章节目录
        val loader = mPageLoader
        loader.chapters = loader.book.chapters
        loader.isPageOpen = true
        // book.startTime holds the last chapter id, which onPause writes; the lookup depends on
        // TxtChapter equality, and a missing id gives -1, which falls back to the first chapter.
        loader.currentChapterIndex = loader.chapters.indexOf(TxtChapter(loader.book.startTime))
        if (loader.currentChapterIndex == -1) {
            loader.currentChapterIndex = 0
        }
        // Starts lastChapterIndex equal to currentChapterIndex, so no chapter change is seen yet.
        loader.lastChapterIndex = loader.currentChapterIndex
        (loader.onPageChangeListener as ChapterChangeListener?)?.onChaptersLoaded(loader.chapters)
        if (!loader.positionRestored) {
            // Opening is skipped when the loader reports a restored position, so that position is
            // not overwritten.
            loader.openBook()
        }
        isNightMode = ReaderConfig.getInstance().isNightMode()
        val resources = AppConfig.getContext().resources
        // Pads the top bar by the system status bar height, because hideSystemUi lays content out
        // fullscreen beneath the status bar.
        topBar.setPadding(0, resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android")), 0, 0)
        // 全屏适配
        if (ReaderConfig.getInstance().preferences.prefs.getBoolean("sp|reader_full_screen", false)) {
            //获取底部菜单栏的布局参数
            val params: ViewGroup.MarginLayoutParams = bottomBar.layoutParams as ViewGroup.MarginLayoutParams
            val navResources = AppConfig.getContext().resources
            val navBarHeightId = navResources.getIdentifier("navigation_bar_height", "dimen", "android")
            //Bottom边距设置为底部导航栏的高度
            params.bottomMargin = if (navBarHeightId > 0) {
                val configResources = AppConfig.getContext().resources
                val showNavBarId = configResources.getIdentifier("config_showNavigationBar", "bool", "android")
                // If the config resource is missing, the device counts as having no navigation bar
                // unless the system property below says otherwise.
                var hasNavigationBar = if (showNavBarId > 0) configResources.getBoolean(showNavBarId) else false
                try {
                    // 模拟器等设备通过系统属性覆盖导航栏配置
                    val systemProperties = Class.forName("android.os.SystemProperties")
                    // Read by reflection; a "1" or "0" value overrides the resource, and any other
                    // value or any exception keeps the resource result.
                    val mainKeys = systemProperties.getMethod("get", String::class.java).invoke(systemProperties, "qemu.hw.mainkeys") as String?
                    if ("1" == mainKeys) {
                        hasNavigationBar = false
                    } else if ("0" == mainKeys) {
                        hasNavigationBar = true
                    }
                } catch (e: Exception) {
                }
                if (hasNavigationBar) navResources.getDimensionPixelSize(navBarHeightId) else 0
            } else {
                0
            }
            // Assigning the params back makes the view apply the changed margin.
            bottomBar.layoutParams = params
        } else {
            //获取底部菜单栏的布局参数
            val params: ViewGroup.MarginLayoutParams = bottomBar.layoutParams as ViewGroup.MarginLayoutParams
            //Bottom边距还原
            params.bottomMargin = 0
            bottomBar.layoutParams = params
        }
        mChapterListAdapter = ChapterListQuickAdapter()
        chapterListView.layoutManager = LinearLayoutManager(this)
        chapterListView.adapter = mChapterListAdapter
        // The sort label's state lives in its tag; resetSortType sets it back to false.
        sortType.setOnClickListener(SortToggleListener(this))

//注册广播
        registerReceiver(readerReceiver, IntentFilter().apply {
            addAction(Intent.ACTION_BATTERY_CHANGED)
            addAction(Intent.ACTION_TIME_TICK)
        })

        // completed is treated as already on the shelf: it changes this label, the label colour in
        // applyReaderTheme, and lets back skip the shelf dialog.
        if (readingBookOrThrow.completed) {
            addToShelf.text = getString(R.string.reader_menu_already_add_shelf)
        }

        // 菜单按钮的点击处理，按编号区分
        nightMode.setOnClickListener(ReaderClickListener(2, this))
        back.setOnClickListener(ReaderClickListener(3, this))
        pageView.setPageTouchListener(PageViewListener(this))
        chapterSeekBar.setOnSeekBarChangeListener(ChapterSeekListener(this))
        // When prevChapter() returns true the view jumps to page 0 of the new chapter; the lock
        // status refresh, redraw and onChapterSwitched hook run either way, and the event is
        // reported even on the first chapter.
        prevChapter.setClickWithTrigger {
            val pageLoader = mPageLoader
            if (!pageLoader.isFirstChapter()) {
                if (pageLoader.prevChapter()) {
                    pageLoader.currentPage = pageLoader.getPageAt(0)
                }
                pageLoader.updateLockStatus()
                pageLoader.pageView.updatePage(false)
                onChapterSwitched()
            }
            reportEvent("阅读器-菜单-点击上一章")
        }
        // Mirrors the previous-chapter handler, guarded by isLastChapter instead.
        nextChapter.setClickWithTrigger {
            val pageLoader = mPageLoader
            if (!pageLoader.isLastChapter()) {
                if (pageLoader.nextChapter()) {
                    pageLoader.currentPage = pageLoader.getPageAt(0)
                }
                pageLoader.updateLockStatus()
                pageLoader.pageView.updatePage(false)
                onChapterSwitched()
            }
            reportEvent("阅读器-菜单-点击下一章")
        }
        // Swipes can no longer open or close the drawer; onBackPressed still closes it if code has
        // opened it.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        tvChapterList.setOnClickListener(ReaderClickListener(4, this))
        mChapterListAdapter.setOnItemClickListener(ChapterItemClickListener(this))
        setting.setOnClickListener(SettingsMenuListener(this))
        feedback.setOnClickListener(ReaderClickListener(0, this))
        addToShelf.setOnClickListener(ReaderClickListener(1, this))
        // Replaces the listener set up earlier; since isPageOpen was set true above, the new
        // listener is sent the chapter list right away.
        val changeListener = ChapterChangeListener(this)
        mPageLoader.onPageChangeListener = changeListener
        if (mPageLoader.isPageOpen) {
            changeListener.onChaptersLoaded(mPageLoader.chapters)
        }
        // Runs after isNightMode is read and the views are wired, so every menu view gets its
        // colours.
        applyReaderTheme()
        // 向导页
        if (!ReaderConfig.getInstance().preferences.prefs.getBoolean("sp|reader_guide_showed", false)) {
            // The guide is laid over the content at full width and height, with -1 being
            // MATCH_PARENT for both dimensions.
            val guideView = View.inflate(this, R.layout.reader__view_reader_guide, null)
            addContentView(guideView, ViewGroup.LayoutParams(-1, -1))
            // 点击手动隐藏向导页
            guideView.setOnClickListener(GuideClickListener(guideView))
            // 保存状态
            val preferences = ReaderConfig.getInstance().preferences
            // The shown flag is saved as soon as the guide appears, so it is shown only once even
            // if never tapped away.
            preferences.editor.putBoolean("sp|reader_guide_showed", true)
            preferences.editor.apply()
        }

        // The status bar uses the menu toolbar colour.
        setStatusBarColor(ContextCompat.getColor(this, R.color.reader_menu_tool_bg))
        ActivityStackManager.instance.addNeedFinishAllActivity(false, this)
    }

    override fun getPageName(): String {
        return "阅读器页面"
    }

    override fun onResume() {
        super.onResume()
        // System bars are hidden again on every resume, since they can come back while the
        // activity is in the background.
        hideSystemUi()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Books with 5000 or more chapters are not put in the bundle, which keeps the saved state
        // small. If the process is recreated without ReadingBookHolder.readingBook, onCreate finds no book and
        // finishes.
        if (readingBookOrThrow.chapters.size < 5000) {
            outState.putParcelable("readingBook", mReadingBook)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // This runs after onCreate, so it replaces mReadingBook, but mPageLoader keeps the book it
        // was built with.
        savedInstanceState.getParcelable<ReadingBook>("readingBook")?.apply {
            mReadingBook = this
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nothing was set up if onCreate finished early, so there is nothing to report or release.
        if (!::mPageLoader.isInitialized) return
        // serial is the current chapter index, isLock is whether the current page is locked,
        // chapterCount is the number of loaded chapters, and duration is milliseconds since
        // startTime.
        reportEventMap("阅读器-结束阅读", mapOf(
                "bookId" to readingBookOrThrow.bookId,
                "bookName" to readingBookOrThrow.bookName,
                "serial" to mPageLoader.currentChapterIndex,
                "isLock" to (mPageLoader.currentPageStatus == PageStatus.STATUS_LOCKED),
                "chapterCount" to mPageLoader.loadedChapters.size,
                "duration" to System.currentTimeMillis() - startTime
        ))
        // Unregistered before the loader is cleared, so no broadcast can reach a loader whose
        // pageView is null.
        unregisterReceiver(readerReceiver)
        // 关闭书籍，释放加载器持有的数据
        val pageLoader = mPageLoader
        // The preload is disposed before the lists are cleared and nulled. ReadingBookHolder.readingBook is
        // cleared last so a later launch does not pick up this book.
        pageLoader.isPageOpen = false
        pageLoader.disposable?.dispose()
        pageLoader.chapters?.clear()
        pageLoader.currentPages?.clear()
        pageLoader.nextPages?.clear()
        pageLoader.loadedChapters.clear()
        pageLoader.chapters = null
        pageLoader.currentPages = null
        pageLoader.nextPages = null
        pageLoader.pageView = null
        pageLoader.currentPage = null
        pageLoader.book = null
        pageLoader.loadedChapters = null
        ReadingBookHolder.readingBook = null
    }

    override fun onPause() {
        super.onPause()
        // Left the app from here (not back out of the reader): the main screen reopens the book on
        // the next start
        BookPrefs.instance.prefs.edit().putBoolean("sp|exit_from_reader", !isFinishing).apply()
        if (!::mPageLoader.isInitialized) return
        // 保存阅读进度
        val pageLoader = mPageLoader
        // With no chapters there is no position to save, so nothing is written.
        if (pageLoader.chapters.isNotEmpty()) {
            // Falls back to 0 when no page is current.
            val position = pageLoader.pagePosition
            if (pageLoader.progressCallback != null) {
                // startTime gets the chapter id that onCreate looks up next time, and updateTime
                // gets the page position within that chapter.
                val chapter = pageLoader.chapters[pageLoader.currentChapterIndex]
                pageLoader.book.startTime = chapter.chapterId
                pageLoader.book.updateTime = position
                // Progress is sent only when a callback is set; the book fields above are written
                // only in that case as well.
                pageLoader.progressCallback.onSaveProgress(pageLoader.book.bookId, chapter.chapterId, position, chapter.serial, true)
            }
        }
    }

    /**
     * 章节仍在加载时停止加载
     */
    fun cancelLoadingIfNeeded() {
        // Disposes the loader's work only while a chapter is loading; a finished load is left
        // untouched.
        if (mPageLoader.currentPageStatus == PageStatus.STATUS_LOADING) {
            mPageLoader.disposable?.dispose()
        }
    }

    fun hideSystemUi() {
        // IMMERSIVE_STICKY lets a swipe show the bars for a short time before they hide again, and
        // LAYOUT flags keep the content size stable when they do.
        setSystemUiFlags(this, View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        setSystemUiFlags(this, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    fun hideMenuIfVisible(): Boolean {
        hideSystemUi()
        // Returns true when the menu was open and has now been closed; the system bars are hidden
        // in both cases.
        return isMenuVisible().also { if (it) toggleMenu(true) }
    }

    fun resetSortType() {
        // false in the tag goes with the descending text and icon set here.
        sortType.tag = false
        sortType.text = getText(R.string.reader_text_sort_type_d)
        val d = ContextCompat.getDrawable(this, R.drawable.reader__ic_daoxu) // 不是正序
        sortType.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null)
    }

    /**
     * 对菜单内容作一些初始化，按照不同的模式显示不同的UI效果。
     */
    fun applyReaderTheme() {
        // Both branches set the same views; only the resources differ. A completed book's shelf
        // label gets a fixed grey instead of the theme colour.
        if (isNightMode) {
            nightMode.text = AppConfig.getContext().resources.getString(R.string.reader_mode_daytime)
            //设置图标
            val dayTime = ContextCompat.getDrawable(this, R.drawable.reader__ic_day_time_n)
            val chapter = ContextCompat.getDrawable(this, R.drawable.reader__ic_chapter_list_n)
            val feedback = ContextCompat.getDrawable(this, R.drawable.reader__ic_feedback_n)
            val setting = ContextCompat.getDrawable(this, R.drawable.reader__ic_more_setting_n)

            tvChapterList.setCompoundDrawablesWithIntrinsicBounds(null, chapter, null, null)
            nightMode.setCompoundDrawablesWithIntrinsicBounds(null, dayTime, null, null)
            this@BaseReaderActivity.feedback.setCompoundDrawablesWithIntrinsicBounds(null, feedback, null, null)
            this@BaseReaderActivity.setting.setCompoundDrawablesWithIntrinsicBounds(null, setting, null, null)

            val color = ContextCompat.getColor(this, R.color.reader_font_night)
            tvChapterList.setTextColor(color)
            this@BaseReaderActivity.feedback.setTextColor(color)
            this@BaseReaderActivity.setting.setTextColor(color)
            nightMode.setTextColor(color)
            this@BaseReaderActivity.prevChapter.setTextColor(color)
            this@BaseReaderActivity.nextChapter.setTextColor(color)
            if (readingBookOrThrow.completed) {
                addToShelf.setTextColor(Color.parseColor("#333333"))
            } else {
                addToShelf.setTextColor(color)
            }
            back.setImageResource(R.drawable.reader__ic_back_n)
            topBar.setBackgroundResource(R.color.reader_menu_bg_night)
            chapterLayout.setBackgroundResource(R.color.reader_menu_bg_night)
            toolbarLayout.setBackgroundResource(R.color.reader_menu_bg_night)
            chapterTips.setBackgroundResource(R.color.reader_chapter_tips_bg_color_night)
            chapterTips.setTextColor(ContextCompat.getColor(this, R.color.reader_chapter_tips_text_color_night))

            // SeekBar
            val thumb = ContextCompat.getDrawable(this, R.drawable.reader__seek_bar_thumb_n)
            chapterSeekBar.thumb = thumb
            val progressDrawable = chapterSeekBar.progressDrawable
            // The old progress drawable's bounds are copied to the new one, so it draws at the
            // same size without waiting for another layout.
            val bounds = progressDrawable.bounds
            //重新设置progressDrawable
            val seekBarSelectBg = ContextCompat.getDrawable(this, R.drawable.seekbar_bg_n)
            chapterSeekBar.progressDrawable = seekBarSelectBg
            seekBarSelectBg!!.bounds = bounds
        } else {
            nightMode.text = AppConfig.getContext().resources.getString(R.string.reader_mode_night)
            //设置图标
            val dayTime = ContextCompat.getDrawable(this, R.drawable.reader__ic_day_time_d)
            val chapter = ContextCompat.getDrawable(this, R.drawable.reader__ic_chapter_list_d)
            val feedback = ContextCompat.getDrawable(this, R.drawable.reader__ic_feedback_d)
            val setting = ContextCompat.getDrawable(this, R.drawable.reader__ic_more_setting_d)
            tvChapterList.setCompoundDrawablesWithIntrinsicBounds(null, chapter, null, null)
            nightMode.setCompoundDrawablesWithIntrinsicBounds(null, dayTime, null, null)
            this@BaseReaderActivity.feedback.setCompoundDrawablesWithIntrinsicBounds(null, feedback, null, null)
            this@BaseReaderActivity.setting.setCompoundDrawablesWithIntrinsicBounds(null, setting, null, null)
            val color = ContextCompat.getColor(this, R.color.reader_menu_text)
            tvChapterList.setTextColor(color)
            this@BaseReaderActivity.feedback.setTextColor(color)
            this@BaseReaderActivity.setting.setTextColor(color)
            nightMode.setTextColor(color)
            this@BaseReaderActivity.prevChapter.setTextColor(color)
            this@BaseReaderActivity.nextChapter.setTextColor(color)
            if (readingBookOrThrow.completed) {
                addToShelf.setTextColor(Color.parseColor("#666666"))
            } else {
                addToShelf.setTextColor(color)
            }
            back.setImageResource(R.drawable.reader__ic_back_d)
            topBar.setBackgroundResource(R.color.reader_menu_bg)
            chapterLayout.setBackgroundResource(R.color.reader_menu_bg)
            toolbarLayout.setBackgroundResource(R.color.reader_menu_tool_bg)
            chapterTips.setBackgroundResource(R.color.reader_menu_bg)
            chapterTips.setTextColor(color)

            // SeekBar
            val thumb = ContextCompat.getDrawable(this, R.drawable.reader__seek_bar_thumb_d)
            chapterSeekBar.thumb = thumb
            val progressDrawable = chapterSeekBar.progressDrawable
            // Same bounds handover as in the night branch.
            val bounds = progressDrawable.bounds
            //重新设置progressDrawable
            val seekBarSelectBg = ContextCompat.getDrawable(this, R.drawable.seekbar_bg)
            chapterSeekBar.progressDrawable = seekBarSelectBg
            seekBarSelectBg!!.bounds = bounds
        }
    }

    /**
     * 是否显示菜单页
     */
    fun isMenuVisible(): Boolean = topBar.visibility == View.VISIBLE


    /**
     * 菜单显示控制
     */
    fun toggleMenu(fromMenu: Boolean) {
        if (topInAnimation == null) {
            topInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_top_in)
            topOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_top_out)
            bottomInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in)
            bottomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out)
            // Only the hiding animations are shortened, to 200 ms; the showing animations keep the
            // duration from their resources.
            topOutAnimation?.duration = 200
            bottomOutAnimation?.duration = 200
        }
        if (isMenuVisible()) {
            //关闭
            topBar.startAnimation(topOutAnimation)
            bottomBar.startAnimation(bottomOutAnimation)
            topBar.visibility = View.GONE
            bottomBar.visibility = View.GONE
            // INVISIBLE keeps the tip's space in the layout while it is hidden.
            chapterTips.visibility = View.INVISIBLE
            // fromMenu asks to re-hide the system bars that were shown when the menu opened.
            if (fromMenu) {
                hideSystemUi()
            }
        } else {
            topBar.visibility = View.VISIBLE
            bottomBar.visibility = View.VISIBLE
            topBar.startAnimation(topInAnimation)
            bottomBar.startAnimation(bottomInAnimation)
            val sdkInt = Build.VERSION.SDK_INT
            // 状态栏，底部导航栏显示
            val decorView = window.decorView
            val systemUiVisibility = decorView.systemUiVisibility
            // Clears only the FULLSCREEN flag so the status bar appears with the menu; other flags
            // are kept.
            decorView.systemUiVisibility = systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN.inv()

            reportEvent("阅读器-点击唤起菜单")
        }
    }

    fun setBookName(bookName: String) {
        // Writes to the loader's book, which is the copy onPause saves from.
        mPageLoader.book.bookName = bookName
    }

    open fun onMenuVisibilityChanged(visible: Boolean) {

    }

    /**
     * Called from the shelf dialog's positive button; the Boolean it returns is not used there.
     */
    abstract fun checkBookOnShelf(book: ReadingBook): Boolean

    // 从菜单切换了章节
    open fun onChapterSwitched() {

    }

    open fun onChapterChanged(chapterId: Int) {

    }

    open fun onPageStyleChanged(style: Int) {

    }

    open fun onBrightnessChanged(style: Int) {

    }

    open fun onTextSizeChanged(style: Int) {

    }

    /**
     * Checks go in this order: the skip flag, an open drawer, an open menu, a book already on the
     * shelf, and only then the shelf dialog.
     */
    override fun onBackPressed() {
        if (skipShelfPrompt) {
            super.onBackPressed()
            return
        }
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START)
            return
        }
        if (isMenuVisible()) {
            toggleMenu(true)
            return
        }

        if (readingBookOrThrow.completed) {
            super.onBackPressed()
            return
        }
        showAddToShelfDialog()
    }

    fun showAddToShelfDialog() {
        // Two-button dialog; either button leaves the reader, and only the positive one calls
        // checkBookOnShelf first.
        val builder = CommAlertDialog.AlertParams()
        builder.buttonMode = CommAlertDialog.ButtonMode.DOUBLE_BUTTONS
        builder.message = "是否将本书加入书架？"
        builder.negativeText = "暂不加入"
        builder.positiveText = "加入书架"
        builder.negativeButtonListener = object : CommAlertDialog.ClickCallback {
            override fun onClick() {
                // Setting the flag makes the nested onBackPressed call go straight to super and
                // close the screen.
                skipShelfPrompt = true
                onBackPressed()
            }
        }
        builder.positiveButtonListener = object : CommAlertDialog.ClickCallback {
            override fun onClick() {
                checkBookOnShelf(readingBookOrThrow)
                skipShelfPrompt = true
                onBackPressed()
            }
        }
        val dialog = CommAlertDialog()
        dialog.params = builder
        dialog.showDialog()
    }
}
