/*
 * Runs the launch screen. It starts record sync, then waits for a splash ad or a 3-second fallback
 * before opening the main screen. The fallback is message 1 on a weak handler, and every ad
 * callback removes it. goToMain ignores any call after the first because isFinishing is then true.
 * If the activity was stopped and then resumes, it goes straight to the main screen.
 */
package com.dalreria.reader

import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import advert.model.AdConfig
import advert.model.SplashAdapter
import app.common.core.base.config.RemoteConfig
import app.util.CommonUtils
import com.dalreria.android.advert.sdk.AdManager
import com.dalreria.android.core.config.AppConfig
import com.dalreria.android.core.config.ShiwenActivity
import com.dalreria.reader.main.MainActivity
import app.page.WeakActivityHandler

class SplashActivity : ShiwenActivity(), WeakActivityHandler.MessageListener {

    /**
     * Runs at construction, before onCreate; its result is discarded.
     */
    init {
        CommonUtils.getVersionName()
    }

    private val handler = WeakActivityHandler(this)

    /**
     * Only message 1, the fallback, is handled.
     */
    override fun onMessage(msg: Message) {
        if (msg.what == 1) {
            goToMain()
        }
    }

    fun goToMain() {
        // Once gone on (fallback or ad callback, whichever came first), a later one does nothing
        if (isFinishing) return
        MainActivity.start(this, 0)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BookRecordSyncManager.syncRecords()
        // Fallback: if no ad callback arrives within 3000 ms, the main screen opens.
        handler.sendEmptyMessageDelayed(1, 3000)
        val adConfig = AdConfig()
        adConfig.spaceId = 1
        adConfig.params = null
        adConfig.size = null
        // The ad load is also given 3000 ms before onTimeout.
        AdManager.loadSplashAd(adConfig, object : SplashAdapter() {
            override fun onAdViewReady(view: View) {
                // Once the ad view is shown the fallback is cancelled, so leaving now depends on
                // the ad's time-over or skip callback. The view is added full screen over the
                // decor view.
                handler.removeCallbacksAndMessages(null)
                val decorView = window.decorView
                (decorView as FrameLayout).addView(
                    view,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                )
            }

            override fun onError(code: Int, message: String) {
                handler.removeCallbacksAndMessages(null)
                goToMain()
            }

            override fun onTimeout() {
                handler.removeCallbacksAndMessages(null)
                goToMain()
            }

            override fun onAdTimeOver() {
                handler.removeCallbacksAndMessages(null)
                goToMain()
            }

            override fun onAdSkip() {
                handler.removeCallbacksAndMessages(null)
                goToMain()
            }
        }, 3000)
        val remoteConfig = RemoteConfig.getInstance()
        remoteConfig.load()
        CommonUtils.reportEvent("启动")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        AppConfig.saveLastPauseTime()
    }

    /**
     * wasStopped becomes true only in onStop, so the first resume does nothing. Returning after
     * leaving the app goes to the main screen instead of back to the ad.
     */
    override fun onResume() {
        AppConfig.saveLastPauseTime()
        AppConfig.saveLastActiveTime()
        if (wasStopped) {
            handler.removeCallbacksAndMessages(null)
            goToMain()
        }
        super.onResume()
    }

    private var wasStopped = false

    override fun onBackPressed() {
        // 启屏页屏蔽返回键
    }

    override fun onStop() {
        super.onStop()
        wasStopped = true
    }

    override fun getPageName(): String = "启屏页"
}
