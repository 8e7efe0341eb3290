/*
 * Hosts the four-page main screen: a pager of store, category, shelf and my fragments held in one
 * SparseArray, paired with a row of bottom tab views whose child index equals the page index.
 * TabClickListener and BottomTabPageListener keep tabs and pages in sync, and the latter also
 * writes currentPage and calls trackTabClick. onCreate builds pages and tabs, may show the
 * protocol dialog, checks permissions and registers accountListener, which onDestroy removes.
 * Account events go to the fragment in slot 3. onNewIntent switches pages using the index extra
 * written by start.
 */
package com.dalreria.reader.main

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Spanned
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.dalreria.android.core.account.AccountManager
import com.dalreria.android.core.account.User
import com.dalreria.android.core.config.AppConfig
import com.dalreria.android.core.config.ShiwenActivity
import com.dalreria.android.ui.widget.CommonViewPager
import com.dalreria.reader.BookRecordSyncManager
import com.dalreria.reader.common.ui.dialog.CommAlertDialog
import com.dalreria.reader.ui.bookcategory.CategoryFragment
import com.dalreria.reader.ui.bookshelf.BookShelfFragment
import com.dalreria.reader.ui.bookstore.BookStoreFragment
import com.dalreria.reader.ui.my.MyFragment

import com.dortadex.android.pocket.R

import com.dalreria.android.core.lifecycle.ActivityHelper
import app.clipboard.ClipboardCipherReader
import app.main.MainDismissListener
import app.main.MainView
import app.main.PrivacyPolicySpan
import app.main.ReaderOpenTask
import app.main.TabClickListener
import app.main.UserAgreementSpan
import app.main.UserProtocolConfirmListener
import app.user.callback.UserCallback
import app.util.CommonUtils
import app.util.ToastUtils
import app.book.BookPrefs
import app.permission.guide2.PermissionGuidePresenter

class MainActivity : ShiwenActivity() {
    companion object Launcher {
        /**
         * A null context still gets NEW_TASK, since null is not an Activity, but the safe call
         * then starts nothing. A non-Activity context needs the flag to launch an activity. The
         * index goes under the key that onNewIntent reads.
         */
        fun start(context: Context?, index: Int) {
            Intent(context, MainActivity::class.java).apply {
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("ex|main_index", index)
                context?.startActivity(this)
            }
        }
    }

    /**
     * Starting at zero means the first back press always falls outside the two-second window.
     */
    private var lastBackPressTime = 0L
    /**
     * Written by BottomTabPageListener while scrolling and read by getCurrentTabTitle.
     */
    var currentPage = 0
    /**
     * Lazy, so every getAdapter call returns the same adapter. onCreate fills it with fragments
     * before handing it to the pager.
     */
    private val adapterLazy = lazy { MainPagerAdapter(supportFragmentManager, 1) }
    /**
     * Slots 0 to 3 are fixed as store, category, shelf and my. The same array is given to the
     * adapter, and the account listener reaches slot 3 through it.
     */
    val fragments: SparseArray<Fragment> = SparseArray(4)

    private fun getFragmentAction(activity: MainActivity, pos: Int): MainView {
        // Throws ClassCastException if the fragment at pos does not implement MainView. The
        // account listener always passes 3, the slot holding MyFragment.
        return activity.fragments.get(pos) as MainView
    }

    private var firstResume = true

    /**
     * Every callback talks to the slot-3 fragment, so all of them rely on onCreate having filled
     * fragments before AccountManager.addListener runs.
     */
    private val accountListener = object : UserCallback {
        override fun onFailure(msg: String?) {
            // The fragment is told to hide before it shows the failure message.
            hideMainView()
            getFragmentAction(this@MainActivity, 3).showToast(msg)
        }

        // A login closes the "logging in" dialog, greets the user and syncs the read records
        override fun onLogin(user: User) {
            // Hide first, then pass the user, then show the sync dialog; when syncing finishes,
            // its listener broadcasts a shelf change.
            hideMainView()
            getFragmentAction(this@MainActivity, 3).onUserUpdate(user)
            // 同步被阅读过的本地图书
            BookRecordSyncManager.showSyncDialog(SyncFinishedShelfRefresh())
        }

        override fun onCancel() {
            hideMainView()
        }

        private fun hideMainView() {
            getFragmentAction(this@MainActivity, 3).onHide()
        }

        // A profile change redraws the header
        override fun onUpdate(user: User) {
            getFragmentAction(this@MainActivity, 3).onUserLogin(user)
        }

        override fun onLogout() {
            // The logout path also ends in a sync dialog whose finish triggers the same
            // shelf-change broadcast.
            getFragmentAction(this@MainActivity, 3).onLogout()
            // 同步被阅读过的本地图书
            BookRecordSyncManager.showSyncDialog(SyncFinishedShelfRefreshOnLogin())
        }

        override fun onStart() {
            getFragmentAction(this@MainActivity, 3).onRefresh()
        }
    }

    /**
     * Swipes also end up here, because BottomTabPageListener.onPageSelected calls this method.
     * Positions follow the tab order in onCreate, and any other value reports nothing.
     */
    fun trackTabClick(position: Int) {
        if (position == 0) {
            CommonUtils.reportEvent("导航-点击书城")
        } else if (position == 1) {
            CommonUtils.reportEvent("导航-点击分类")
        } else if (position == 2) {
            CommonUtils.reportEvent("导航-点击书架")
        } else if (position == 3) {
            CommonUtils.reportEvent("导航-点击我的")
        }
    }

    /**
     * An out-of-range currentPage gives a null child and a failed cast; that and any other
     * exception are caught and the fallback is returned.
     */
    fun getCurrentTabTitle(): String? {
        return try {
            (findViewById<LinearLayout>(R.id.tabs).getChildAt(currentPage) as BottomTabView).tabText.text?.toString()
        } catch (e: Exception) {
            ""
        }
    }

    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Example: a press at t=10000 shows the toast and records the time. Another press at
        // t=11500 is 1500 ms later, so it exits; one at t=12500 would only toast again.
        if (currentTime - lastBackPressTime > 2 * 1000) {
            ToastUtils.showToast("再按一次退出程序", false)
            lastBackPressTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is restored before the layout is set, so restored data is ready before any
        // views exist.
        ActivityHelper(this, this).restore(savedInstanceState)
        setContentView(R.layout.f_main)

        // 设置透明状态栏
        val oldUiFlags = window.decorView.systemUiVisibility
        // OR keeps the existing flags and adds layout under the status bar.
        val newUiFlags = oldUiFlags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.decorView.systemUiVisibility = newUiFlags
        applyStatusBarColor(0)
        setStatusBarDarkMode(resources.getInteger(com.dalreria.pay.R.integer.core__status_bar_mode))

        // The adapter gets the fragments before the pager receives it, so the pager's first layout
        // sees all four pages.
        val mainAdapter: MainPagerAdapter = getAdapter()
        fragments.put(0, BookStoreFragment())
        fragments.put(1, CategoryFragment())
        fragments.put(2, BookShelfFragment())
        fragments.put(3, MyFragment())
        mainAdapter.fragments = fragments

        val viewPager: CommonViewPager = findViewById(R.id.viewPager)
        // A limit of 4 keeps the other three pages alive, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(4)
        viewPager.setAdapter(getAdapter())

        // Zero width with weight 1 splits the row evenly among the four tabs.
        val lp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        lp.weight = 1f
        lp.topMargin = CommonUtils.dpToPx(5f)
        lp.bottomMargin = CommonUtils.dpToPx(5f)

        findViewById<LinearLayout>(R.id.tabs).addView(
            BottomTabView.createTab(
                this,
                BottomTabView.Tab.STORE
            ), lp
        )
        // Order STORE, RANK, SHELF, MY matches fragment slots 0 to 3 and the trackTabClick labels.
        // Reordering these lines breaks that mapping.
        findViewById<LinearLayout>(R.id.tabs).addView(BottomTabView.createTab(this, BottomTabView.Tab.RANK), lp)
        findViewById<LinearLayout>(R.id.tabs).addView(BottomTabView.createTab(this, BottomTabView.Tab.SHELF), lp)
        findViewById<LinearLayout>(R.id.tabs).addView(BottomTabView.createTab(this, BottomTabView.Tab.MY), lp)
        // Marks the first tab as selected, matching the pager's starting page 0.
        findViewById<LinearLayout>(R.id.tabs).getChildAt(0).isSelected = true
        findViewById<LinearLayout>(R.id.tabs)
            .also { tabView ->
                for (i in 0 until tabView.childCount) {
                    // Each listener gets its child index, which doubles as the page index.
                    tabView.getChildAt(i).setOnClickListener(TabClickListener(i, this))
                }
            }
        findViewById<CommonViewPager>(R.id.viewPager)
            .addOnPageChangeListener(BottomTabPageListener(this))
        // The dialog appears only when this pref returns false. The two highlighted phrases are
        // paired by position with the two spans.
        if (!BookPrefs.instance.isShowUserProtocolDialog()) {
            // 显示tips内容，高亮字体处理
            val tips: Spanned = CommonUtils.highlightTexts(
                getString(R.string.text_first_in_protocol_dialog_content),
                arrayOf("《用户协议》", "《隐私协议》"),
                "#EB5D2A",
                16,
                arrayOf(
                        UserAgreementSpan(),
                        PrivacyPolicySpan()
                )
            )
            // 生成对话框参数
            val params = CommAlertDialog.AlertParams()
            params.buttonMode = CommAlertDialog.ButtonMode.DOUBLE_BUTTONS
            params.title = getString(R.string.text_first_in_protocol_dialog_title)
            params.message = tips
            params.negativeText = getString(R.string.text_first_in_protocol_dialog_think)
            params.positiveText = getString(R.string.text_first_in_protocol_dialog_agree)
            // Not cancelable, so only the two buttons close it. MainDismissListener and
            // UserProtocolConfirmListener handle what follows.
            params.cancelable = false
            params.dismissListener = MainDismissListener(this)
            params.positiveButtonListener = UserProtocolConfirmListener()
            // 创建对话框
            CommAlertDialog().apply {
                this.params = params
                this.showDialog()
            }
        }
        // Runtime permissions exist from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
            var isPermissionsOk = true
            // The loop stops at the first missing permission.
            for (permission in permissions) {
                if (!CommonUtils.checkPermission(permission)) {
                    isPermissionsOk = false
                    break
                }
            }
            if (isPermissionsOk) {
                CommonUtils.checkCommonPermissions()
            } else {
                // Requests all three permissions together, including any that are already granted.
                CommonUtils.requestPermissions(this, PermissionGuidePresenter(supportFragmentManager),
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
            }
        }
        CommonUtils.reportEvent("首页-书城")
        AccountManager.addListener(accountListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener here matches the add in onCreate, so account events stop reaching
        // this activity once it is destroyed.
        AccountManager.removeListener(accountListener)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A missing intent or extra gives page 0.
        val index = intent?.getIntExtra("ex|main_index", 0) ?: 0
        // Example: with 4 pages, an index of 4 or -1 returns here and nothing changes.
        if (index !in 0 until getAdapter().count) return
        findViewById<CommonViewPager>(R.id.viewPager)
            .also {
                it.currentItem = index
                val currentFragment: Fragment = getAdapter().getItem(index)
                // Reopening on the store or shelf page scrolls that fragment back to the top.
                if (currentFragment is BookStoreFragment) {
                    val storeFragment = currentFragment as BookStoreFragment
                    storeFragment.scrollToTop()
                } else if (currentFragment is BookShelfFragment) {
                    val bookShelfFragment = currentFragment as BookShelfFragment
                    bookShelfFragment.scrollToTop()
                }
            }
    }

    override fun onResume() {
        super.onResume()
        // Runs only on this instance's first resume, since the flag never resets.
        if (firstResume) {
            firstResume = false
            val sp = CommonUtils.getPrefs("sp_book")
            // Both prefs must be true and the clipboard must yield no cipher model before
            // ReaderOpenTask is run through AppConfig.execute.
            if (sp.getBoolean("sp|exit_from_reader", false)
                && BookPrefs.instance.isShowUserProtocolDialog()
            ) {
                val cipherManager = ClipboardCipherReader.SingletonHolder.instance
                if (cipherManager.readCipherModel() == null) {
                    AppConfig.execute(ReaderOpenTask.instance)
                }
            }
        }
    }

    override fun getPageName(): String {
        return "首页面"
    }

    private fun getAdapter(): MainPagerAdapter {
        return adapterLazy.value
    }
}
