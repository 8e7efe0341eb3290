/*
 * Reader screen that wires listener, status, lock-page, page-factory and progress objects into the
 * page loader, then runs the unlock flow for paid chapters. ViewModel LiveData drives that flow:
 * unlockInfo results go to the current or the next chapter, goodInfo applies a server unlock or
 * restores the lock page, and rechargeResult unlocks with coins either at once or after payment.
 * Most paths end in refreshViews, which sets the visible unlock controls and requests unlock info
 * or an automatic coin unlock. Progress goes into collBook and a local read record, and is
 * uploaded only when exit is set.
 */
package com.dalreria.reader.ui.reader

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.Observer
import advert.model.AdConfig
import app.common.core.base.config.RemoteConfig
import app.pay.PayCallback
import app.pay.PayManager
import app.reader.page.PageLoader
import app.reader.ui.PayAndUnlockListener
import app.reader.ui.ReaderInitRunnable
import app.reader.ui.ReaderPageFactory
import app.reader.ui.ReaderPageListener
import app.reader.ui.ReaderUnlockChecker
import app.reader.ui.UnlockViewListener
import app.util.CommonUtils
import app.util.ToastUtils
import com.alibaba.fastjson.JSON
import com.dalreria.android.advert.sdk.AdManager
import com.dalreria.android.advert.sdk.RewardVideoListener
import com.dalreria.android.core.config.AppConfig
import com.dalreria.pay.PayRequest
import com.dalreria.reader.bean.BookRecordBean
import com.dalreria.reader.bean.CollBookBean
import com.dalreria.reader.bean.UnlockChapterInfoBean
import com.dalreria.reader.lib.page.PageStatus
import com.dalreria.reader.lib.page.PayType
import com.dalreria.reader.lib.page.ReadingBook
import com.dalreria.reader.lib.ui.reader.BaseReaderActivity
import com.dalreria.reader.ui.my.feedback.FeedbackActivity
import com.dortadex.android.pocket.R
import com.dortadex.android.pocket.Repository.BookRepository
import reader.page.overlay.BitmapPage
import reader.page.overlay.StatusPage
import unnamed.ReaderActivityTask
import unnamed.ReaderPayClickListener

/**
 * 阅读页：给页加载器接上监听、状态页和锁定页，管理付费章节的解锁（书币、充值、看视频）和阅读进度。
 * 付费章节只在服务器解锁后（goodInfo 返回的解锁位）才打开，正文也只有解锁后服务器才给。
 */
class ReaderActivity : BaseReaderActivity<ReaderViewModel>(), PageLoader.ProgressCallback {
    /**
     * Parsed from the intent's JSON extra in onCreate; while it is null, onSaveProgress saves
     * nothing and checkBookOnShelf reports false.
     */
    @JvmField var collBook: CollBookBean? = null
    @JvmField var errorPageBitmap: Bitmap? = null
    @JvmField var lockPageBitmap: Bitmap? = null
    @JvmField val errorPageHolder = StatusPage()
    @JvmField val lockPageHolder = BitmapPage()
    /**
     * unlockInfo belongs to the chapter at pageLoader.chapterOffset; info for any other chapter
     * goes to nextUnlockInfo, which refreshViews promotes when the reader turns into that chapter.
     */
    @JvmField var unlockInfo: UnlockChapterInfoBean? = null
    @JvmField var nextUnlockInfo: UnlockChapterInfoBean? = null
    @JvmField var readBaseTime = 0L
    // 已请求过解锁信息的章节，解锁结果回来后清空
    private val requestedInfo = HashSet<Long>()
    /**
     * Chapter that last got an automatic coin unlock, -1 for none; it is never reset, so each
     * chapter gets one automatic attempt until another chapter replaces it.
     */
    private var autoUnlockChapterId = -1L

    // 解锁方式（PayType 的名字），服务器配置
    val userMode: String by lazy { RemoteConfig.getInstance().getString("reader.app.unlock.method", PayType.ADVERT.name) }
    val errorView: View get() = findCachedView(R.id.errorView)
    val lockPage: View get() = findCachedView(R.id.lockView)

    override fun getViewModelClass(): Class<ReaderViewModel> = ReaderViewModel::class.java

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        collBook = JSON.parseObject(intent.getStringExtra(EXTRA_COLL_BOOK), CollBookBean::class.java)
        val checker = ReaderUnlockChecker(this)
        pageLoader.onLoadListener = ReaderPageListener(this)
        pageLoader.statusHandler = checker
        pageLoader.lockPage = checker
        pageLoader.pageFactory = ReaderPageFactory(this)
        pageLoader.progressCallback = this
        (findCachedView(R.id.unlockLayout) as UnlockView).setListener(UnlockViewListener(this))
        val payView = findCachedView(R.id.payLayout) as PayAndUnlockView
        payView.setListener(PayAndUnlockListener(this))
        // Only the COIN mode hides the video button; isAdUnlock is true for every other mode name.
        if (!isAdUnlock()) payView.hideAdButton()
        findCachedView(R.id.unlock).setOnClickListener(ReaderPayClickListener(0, this))
        errorView.setOnClickListener(ReaderPayClickListener(1, this))
        // 布局完成后把错误页和锁定页截成位图
        pageView.post(ReaderInitRunnable(this))
        pageView.post(ReaderActivityTask(0, this))
    }

    override fun observeErrors() {
        super.observeErrors()
        viewModel.chaptersSaved.observe(this, Observer { onChaptersDownloaded() })
        // 失败之后又开始了下载（如解锁后重新加载）时，这次失败不算数
        viewModel.chaptersFailed.observe(this, Observer { if (it == viewModel.latestDownload) onChaptersDownloaded() })
        viewModel.unlockInfo.observe(this, Observer { info ->
            if (info == null) return@Observer
            // Compared with the loader's current chapter when the info arrives, not when it was
            // requested, so after a page turn in between, info for the old chapter lands in
            // nextUnlockInfo.
            if (info.chapterId == pageLoader.chapterOffset) unlockInfo = info else nextUnlockInfo = info
        })
        viewModel.goodInfo.observe(this, Observer { good ->
            requestedInfo.clear()
            unlockInfo = null
            // A null result means the unlock failed: the prefetched next-chapter info is dropped
            // too, and the lock page is shown again if the current chapter is still locked.
            if (good == null) {
                ToastUtils.showToast("解锁失败，本章仍未解锁", false)
                nextUnlockInfo = null
                if (pageLoader.isCurrentChapterLocked) showLockPage()
                return@Observer
            }
            findCachedView(R.id.unlockLayout).visibility = View.INVISIBLE
            // Hands good.unlock to the loader before refreshViews reads the loader's chapter
            // state.
            pageLoader.depositLockStyle(good.unlock)
            refreshViews()
        })
        viewModel.rechargeResult.observe(this, Observer { result ->
            when {
                result == null -> ToastUtils.showToast("充值失败，请稍后再试", false)
                result.isPaid -> unlockWithCoins(pageLoader.chapterOffset)
                else -> {
                    val request = PayRequest()
                    request.content = result.payInfo
                    request.payChannel = (findCachedView(R.id.payLayout) as PayAndUnlockView).payChannel
                    // Captured before payment starts, so a page turn during payment still unlocks
                    // the chapter that was paid for.
                    val chapterId = pageLoader.chapterOffset
                    PayManager.INSTANCE.startPay(this, request, object : PayCallback {
                        override fun onSuccess() = unlockWithCoins(chapterId)
                        override fun onFailure() = ToastUtils.showToast("支付失败，本章仍未解锁", false)
                        override fun onCancel() = ToastUtils.showToast("支付取消，本章仍未解锁", false)
                    })
                }
            }
            // Runs right away in every branch, before any payment callback arrives.
            refreshViews()
        })
    }

    // 章节下载结束：当前章还在加载时，有了正文就重新加载，付费未解锁的章显示锁定页，否则显示错误页
    private fun onChaptersDownloaded() {
        val loader = pageLoader
        // Only a current page that is still loading waits on this download; any other status is
        // left alone.
        if (loader.currentPageStatus != PageStatus.STATUS_LOADING) return
        val chapter = loader.chapters[loader.currentChapterIndex]
        when {
            !loader.shouldSkipChapter(chapter) -> loader.reload()
            chapter.locked -> showLockPage()
            else -> loader.showError()
        }
    }

    private fun showLockPage() {
        pageLoader.setPageStatus(PageStatus.STATUS_FINISH)
        pageLoader.updateLockStatus()
        pageLoader.invalidate()
        refreshViews()
    }

    private fun unlockWithCoins(chapterId: Long) {
        // The last argument is true here and false in showAdUnlock after a watched video, which
        // marks the path that asked for the unlock.
        viewModel.loadGoodInfo(readingBook.bookId, chapterId, true)
    }

    private fun loadUnlockInfo(chapterId: Long) {
        // HashSet.add returns false for a chapter already in the set, so each chapter is requested
        // at most once until a goodInfo result clears the set.
        if (requestedInfo.add(chapterId)) viewModel.loadUnlockInfo(readingBook.bookId, chapterId)
    }

    /**
     * 按页面状态显示解锁按钮；当前章付费时取解锁信息（开了自动解锁且书币够时直接向服务器解锁），
     * 当前章可读而下一章付费时预先取下一章的解锁信息（两份同时取回时 LiveData 只送出后一份）
     */
    fun refreshViews() {
        val loader = pageLoader
        val chapter = loader.chapters?.getOrNull(loader.currentChapterIndex) ?: return
        val locked = loader.currentPageStatus == PageStatus.STATUS_LOCKED
        val unlockView = findCachedView(R.id.unlockLayout)
        val payView = findCachedView(R.id.payLayout)
        // Off the lock page both dialogs are hidden; on it they keep whatever visibility the user
        // left them with.
        if (!locked) {
            unlockView.visibility = View.INVISIBLE
            payView.visibility = View.INVISIBLE
        }
        val dialogShown = unlockView.visibility == View.VISIBLE || payView.visibility == View.VISIBLE
        // Example: a locked page with the pay dialog open gives INVISIBLE; a locked page with both
        // dialogs hidden gives VISIBLE.
        findCachedView(R.id.unlock).visibility = if (locked && !dialogShown) View.VISIBLE else View.INVISIBLE
        if (chapter.locked) {
            if (loader.statusHandler.canUnlockChapter(chapter.chapterId)) {
                // refreshViews runs on many events, so this guard keeps one chapter from sending
                // the same coin unlock again.
                if (autoUnlockChapterId != chapter.chapterId) {
                    autoUnlockChapterId = chapter.chapterId
                    unlockWithCoins(chapter.chapterId)
                }
            } else {
                // 翻页进入付费章时，它的解锁信息已作为下一章的信息取回
                if (nextUnlockInfo?.chapterId == chapter.chapterId) unlockInfo = nextUnlockInfo
                loadUnlockInfo(chapter.chapterId)
            }
        }
        val next = loader.chapters.getOrNull(loader.currentChapterIndex + 1)
        // Example: with the current chapter free and the next one paid, the next chapter's info is
        // requested once and later lands in nextUnlockInfo.
        if (!chapter.locked && next != null && next.locked) loadUnlockInfo(next.chapterId)
    }

    // 书币够时显示解锁视图，否则显示充值视图
    fun showUnlockInfo(info: UnlockChapterInfoBean) {
        findCachedView(R.id.unlock).visibility = View.INVISIBLE
        if (info.canUnlock()) {
            val view = findCachedView(R.id.unlockLayout) as UnlockView
            view.showChapterInfo(info)
            view.visibility = View.VISIBLE
        } else {
            val view = findCachedView(R.id.payLayout) as PayAndUnlockView
            view.showUnlockInfo(info)
            view.visibility = View.VISIBLE
        }
    }

    /**
     * 看激励视频解锁：看完后向服务器解锁本章。没有视频时提示；不是从充值视图来的，改为显示解锁信息（书币或充值）
     */
    fun showAdUnlock(fromPay: Boolean = false) {
        // Fixed before the ad loads, so a finished video unlocks this chapter even if the page
        // moved in the meantime.
        val chapterId = pageLoader.chapterOffset
        val config = AdConfig()
        config.spaceId = AD_SPACE_REWARD
        AdManager.loadRewardVideoAd(config, object : RewardVideoListener {
            override fun onAdLoad() = noAd()
            override fun onError(code: Int, message: String?) = noAd()
            override fun onVideoError() = noAd()
            override fun onVideoComplete() = viewModel.loadGoodInfo(readingBook.bookId, chapterId, false)
            override fun onAdShow() {}
            override fun onAdClick() {}
            override fun onAdClose() {}

            private fun noAd() {
                ToastUtils.showToast("暂时没有可看的视频，本章仍未解锁", false)
                val info = unlockInfo
                // When called from the pay view, or with no cached info, only the controls are
                // refreshed; otherwise the coin-or-recharge dialog for the cached info opens.
                if (!fromPay && info != null) showUnlockInfo(info) else refreshViews()
            }
        })
    }

    fun isAdUnlock(): Boolean = userMode != PayType.COIN.name

    // 只用视频解锁时，在锁定页上向后翻页就是要看视频
    fun isSlideUnlock(): Boolean = userMode == PayType.ADVERT.name

    fun getUnlockStyle(): Any = userMode

    fun showLoading() {
        findCachedView(R.id.readerLoading).visibility = View.VISIBLE
    }

    fun hideLoading() {
        findCachedView(R.id.readerLoading).visibility = View.GONE
    }

    fun captureLockPage() {
        lockPageBitmap = CommonUtils.captureView(lockPage, -1)
        if (pageLoader.currentPageStatus == PageStatus.STATUS_LOCKED) pageLoader.invalidate()
    }

    fun saveProgress(chapterId: Long, pagePosition: Long, chapterIndex: Int) {
        // Puts the chapter id in readingBook.startTime and the page position in
        // readingBook.updateTime, then persists with exit false, so nothing is uploaded from here.
        readingBook.startTime = chapterId
        readingBook.updateTime = pagePosition
        onSaveProgress(readingBook.bookId, chapterId, pagePosition, pageLoader.chapters[chapterIndex].serial, false)
        refreshViews()
    }

    /**
     * 进度存进本地书和阅读记录；离开阅读页时把记录交给服务器，交上后删掉本地记录
     */
    override fun onSaveProgress(bookId: Long, chapterId: Long, position: Long, serial: Int, exit: Boolean) {
        // Without collBook nothing is saved, not even the upload on exit.
        val book = collBook ?: return
        book.curChapterId = chapterId
        book.curChapterOffset = position
        book.curChapterSerial = serial
        book.recordUpdateTime = System.currentTimeMillis()
        book.onRecord = true
        val record = BookRecordBean(bookId, BookRecordBean.BookRecordType.ADD_RECORD.name, chapterId, position, serial, book.recordUpdateTime)
        // One task runs the steps in order: save the book, save the record, then upload.
        AppConfig.execute {
            BookRepository.saveBook(book)
            BookRepository.saveRecord(record)
            // The local record is deleted only when exit is set and addReadRecord returns true;
            // otherwise it stays stored.
            if (exit && viewModel.api.addReadRecord(bookId, chapterId, position, serial)) BookRepository.deleteRecord(record)
        }
    }

    override fun onChapterSwitched() {
        // Each chapter switch saves progress, and saveProgress ends in refreshViews, so the unlock
        // controls follow the new chapter.
        saveProgress(pageLoader.chapterOffset, pageLoader.pagePosition, pageLoader.currentChapterIndex)
    }

    // 纠错：带着书名和当前章节标题打开书籍纠错
    override fun onChapterChanged(chapterId: Int) {
        // chapterId is used as an index into pageLoader.chapters, so it must be in range.
        FeedbackActivity.companion.start(this, "${readingBook.bookName} ${pageLoader.chapters[chapterId].title}")
    }

    override fun checkBookOnShelf(book: ReadingBook): Boolean {
        // A null collBook counts as not added; the result is also written to book.completed.
        val added = collBook?.let { viewModel.addToShelf(it) } ?: false
        book.completed = added
        return added
    }

    companion object {
        const val EXTRA_COLL_BOOK = "ex|coll_book"
        // 激励视频（看视频解锁）的广告位
        const val AD_SPACE_REWARD = 2

        fun start(context: Context?, collBookJson: String?) {
            context ?: return
            val intent = Intent(context, ReaderActivity::class.java).putExtra(EXTRA_COLL_BOOK, collBookJson)
            CommonUtils.startActivitySafely(context, intent)
        }
    }
}
