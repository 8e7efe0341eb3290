/*
 * Fetches an advert space from the backend on a worker thread, then on the main thread takes the
 * first advert and, when its content names the TOUTIAO source, loads a splash or reward video ad
 * through TTAdSdk and relays its events to the caller's listener. loadSplashAd and
 * loadRewardVideoAd only queue a task through AppConfig.execute. Each task calls
 * api.getAdvertSpace, posts to ToastUtils.mainHandler, and starts the SDK lazily through
 * initTtSdk. DebugConfig.debugEnabled is the shared flag that records whether TTAdSdk.init has
 * already run, so init happens once per process and each load checks it before creating an ad
 * native. Tracking goes to OortBridgeUtils events and to a TrackHelper built for each advert.
 */
package com.dalreria.android.advert.sdk

import android.app.Application
import android.view.View
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.TTSplashAd
import advert.api.AdvertApi
import advert.model.AdCallbacks
import advert.model.AdConfig
import advert.track.TrackHelper
import com.dalreria.android.advert.sdk.track.AdTrackType
import com.dalreria.android.core.api.exception.ApiException
import com.dalreria.android.core.config.AppConfig
import com.dalreria.android.core.stat.oort.bridge.OortBridgeUtils
import app.util.ToastUtils
import com.dalreria.android.core.account.AccountManager
import app.log.LogUtils
import net.okhttp.DebugConfig
import net.okhttp.OkHttpStack
import com.dalreria.toutiao_sdk.R

/**
 * As a singleton object, one AdvertApi instance and the init flag check are shared by every task
 * this object queues.
 */
object AdManager : AdCallbacks {

    fun init(context: Application) {
        // 穿山甲SDK在拉取广告时按需初始化
    }

    /**
     * Created on first access, which happens inside a task's run on whatever thread
     * AppConfig.execute uses; later tasks reuse the same instance.
     */
    val api by lazy { AdvertApi() }

    /**
     * 初始化穿山甲SDK
     *
     * @param sourceName 广告来源名称
     * @param appId 穿山甲平台上申请的appId（字符串类型，不是应用名称）
     *
     * @return Boolean 是否为穿山甲广告来源（是则SDK已初始化）
     */
    fun initTtSdk(sourceName: String, appId: String): Boolean {
        // Only the TOUTIAO source counts; any other source name returns false without touching the
        // SDK, and both callers then give up on the advert.
        val csj = ThirdPartyAdSource.fromSourceName(sourceName) == ThirdPartyAdSource.TOUTIAO
        if (csj) {
            val context = AppConfig.getContext()
            val debug = AppConfig.debugBuild
            // Acts as a once-only guard: the first TOUTIAO call initialises the SDK and sets the
            // flag, and later calls skip straight to returning true. The appId from that first
            // call is the one passed to TTAdSdk.init; a different appId given later is not
            // applied.
            if (!DebugConfig.debugEnabled) {
                // 初始化穿山甲推广SDK
                val config = TTAdConfig.Builder()
                    .appId(appId)
                    .useTextureView(false)//使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                    .appName(context.getString(R.string.app_name))
                    .titleBarTheme(1)
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                    .debug(debug) //测试阶段打开，可以通过日志排查问题
                    .directDownloadNetworkType(4, 3, 5) //允许直接下载的网络状态集合
                    .supportMultiProcess(false)//是否支持多进程，true支持
                    .httpStack(OkHttpStack())//自定义网络库，穿山甲sdk的网络请求将通过该网络库实现
                    .build()

                //初始化sdk
                TTAdSdk.init(context, config)
                // Set only after TTAdSdk.init returns; if init throws, the flag stays false and
                // the exception goes up to the caller's try block.
                DebugConfig.debugEnabled = true
            }
        }
        // True for TOUTIAO even when init was skipped because it had already run.
        return csj
    }

    /**
     * Returns at once; the listener is called later on the main thread. imageTolerateTime becomes
     * the timeout passed to the SDK's loadSplashAd.
     */
    override fun loadSplashAd(
        config: AdConfig,
        listener: SplashAdListener?,
        imageTolerateTime: Int,
    ) {
        AppConfig.execute(SplashTask(config, listener, imageTolerateTime))
    }

    override fun loadRewardVideoAd(config: AdConfig, listener: RewardVideoListener?) {
        // Queued the same way as the splash path, but no timeout is taken or passed for reward
        // video.
        AppConfig.execute(RewardVideoTask(config, listener))
    }

    /**
     * Holds one request. run fetches off the main thread, and every listener call happens from the
     * posted block or from SDK callbacks.
     */
    private class SplashTask constructor(
        private val config: AdConfig,
        private val listener: SplashAdListener?,
        private val timeout: Int
    ) : Runnable {

        override fun run() {
            try {
                // Synchronous call whose result is used directly; if it throws, the post below
                // never happens and control lands in the outer catch.
                val space = api.getAdvertSpace(config.spaceId, config.params)
                // Logged only after the fetch has returned, so a failed fetch records 广告-拉取失败
                // without a preceding 广告-开始拉取.
                OortBridgeUtils.onEvent("advert", "广告-开始拉取", mapOf("spaceId" to config.spaceId), 0L)
                // 这里使用消息机制切换到主线程调用回调方法
                ToastUtils.mainHandler.post {
                    // A null space and an empty list are reported differently: null gives
                    // 未获取到广告内容, while an empty list goes to the else branch with 未获取到广告 and a
                    // warning log.
                    if (space == null) {
                        listener?.onError(-1, "未获取到广告内容")
                        return@post
                    }
                    if (space.list != null && space.list.isNotEmpty()) {
                        // Covers everything up to the SDK load call, including initTtSdk and the
                        // init check; exceptions thrown inside SDK callbacks happen later and are
                        // not caught here.
                        try {
                            OortBridgeUtils.onEvent(
                                "advert",
                                "广告-拉取成功",
                                mapOf("spaceId" to config.spaceId),
                                0L
                            )
                            LogUtils.info("AdManager", config.toString())
                            space.list?.let {
                                // Only the first advert is considered and the rest are ignored;
                                // indexing is safe because the list was checked as non-empty
                                // above.
                                val advertBean = it[0]
                                // 不是开屏广告直接返回
                                if (advertBean.type != AdType.PROXY_SCREEN.name) {
                                    LogUtils.warn("AdManager", "This ad is not splash ad.")
                                    listener?.onError(-1, "未获取到广告")
                                    return@post
                                }
                                // 这里对接穿山甲SDK
                                val mediation = advertBean.content
                                mediation?.let {
                                    // For a source other than TOUTIAO, the listener gets onError
                                    // and the block returns. The reward path below calls onAdLoad
                                    // in the same case.
                                    if (!initTtSdk(it.key, it.appId)) {
                                        listener?.onError(-1, "未获取到广告")
                                        return@post
                                    }
                                    // Built once per advert from its outsideStatistics and shared
                                    // by the load callback and the interaction listener, so
                                    // request, view and click tracks use the same data.
                                    val advertTrackHelper = TrackHelper(advertBean.outsideStatistics)

                                    // Without config.size the requested image size falls back to
                                    // 1080 by 1920; a size of 720 by 1280, for example, is passed
                                    // through unchanged.
                                    val adSlot = AdSlot.Builder()
                                        .setCodeId(it.slotId)
                                        .setImageAcceptedSize(config.size?.x ?: 1080, config.size?.y ?: 1920)
                                        .setSupportDeepLink(true) // 是否支持DeepLink跳转
                                        .build()
                                    // This only holds if initTtSdk reached TTAdSdk.init earlier.
                                    // The exception is caught by the catch below, which prints
                                    // it and reports onError to the splash listener.
                                    if (!DebugConfig.debugEnabled) {
                                        throw RuntimeException("TTAdSdk is not init, please check.")
                                    }
                                    // A new ad native is created for each request from the
                                    // application context.
                                    TTAdSdk.getAdManager().createAdNative(AppConfig.getContext())
                                        .also { adNative ->
                                            advertTrackHelper.sendTracks(AdTrackType.PROXY_REQUEST_START)
                                            // The request-start track is sent just before the
                                            // load; the timeout given to the SDK is the
                                            // imageTolerateTime from loadSplashAd.
                                            adNative.loadSplashAd(
                                                adSlot,
                                                object : TTAdNative.SplashAdListener {
                                                    override fun onError(
                                                        errorCode: Int,
                                                        msg: String?
                                                    ) {
                                                        // SDK error codes and messages pass through to the
                                                        // caller unchanged.
                                                        listener?.onError(errorCode, msg)
                                                    }

                                                    override fun onSplashAdLoad(mediationAd: TTSplashAd?) {
                                                        if (mediationAd == null) {
                                                            listener?.onError(-1, "未获取到广告")
                                                            return
                                                        }

                                                        // The caller receives the splash view to display,
                                                        // and the successful request is tracked right after.
                                                        listener?.onAdViewReady(mediationAd.splashView)
                                                        advertTrackHelper.trackProxyRequestSuccess()
                                                        // Attached to each loaded ad: clicks are forwarded
                                                        // and tracked, shows are only tracked, and skips are
                                                        // forwarded and also logged as a 广告-跳过 event
                                                        // carrying the advert id.
                                                        mediationAd.setSplashInteractionListener(object :
                                                            TTSplashAd.AdInteractionListener {
                                                            override fun onAdClicked(
                                                                view: View?,
                                                                type: Int
                                                            ) {
                                                                listener?.onAdClick()
                                                                advertTrackHelper.trackClick()
                                                            }

                                                            override fun onAdShow(
                                                                view: View?,
                                                                type: Int
                                                            ) {
                                                                // Tracked as a view but not forwarded to the splash
                                                                // listener.
                                                                advertTrackHelper.trackView()
                                                            }

                                                            override fun onAdSkip() {
                                                                listener?.onAdSkip()
                                                                OortBridgeUtils.onEvent(
                                                                    "advert",
                                                                    "广告-跳过",
                                                                    mapOf(
                                                                        "spaceId" to config.spaceId,
                                                                        "advertId" to advertBean.advertId
                                                                    ),
                                                                    0L
                                                                )
                                                            }

                                                            override fun onAdTimeOver() {
                                                                listener?.onAdTimeOver()
                                                            }
                                                        })
                                                    }

                                                    // Reported through its own callback rather than
                                                    // onError, so the caller can tell a timeout from a
                                                    // load failure.
                                                    override fun onTimeout() {
                                                        listener?.onTimeout()
                                                    }
                                                }, timeout
                                            )
                                        }
                                }
                                // Reached after the let above; when content is null the let is
                                // skipped and this reports 未获取到广告内容 instead.
                                if (mediation == null) {
                                    listener?.onError(-1, "未获取到广告内容")
                                }
                            } ?: throw NullPointerException()
                        } catch (ignore: Exception) {
                            // Any exception from the block, including the RuntimeException for an
                            // uninitialised SDK, is printed and turned into a generic -1 error.
                            ignore.printStackTrace()
                            listener?.onError(-1, "未获取到广告")
                        }
                    } else {
                        listener?.onError(-1, "未获取到广告")
                        LogUtils.warn(
                            "AdManager",
                            "Sorry,the ${config.spaceId} has no ad."
                        )
                    }
                }
            } catch (e: Exception) {
                // An ApiException keeps its own code and message; every other failure becomes -1
                // with 网络错误.
                if (e is ApiException) {
                    listener?.onError(e.errorCode, e.message)
                } else {
                    listener?.onError(-1, "网络错误")
                }
                // Logged for both kinds of failure, after the listener has been told.
                OortBridgeUtils.onEvent("advert", "广告-拉取失败", mapOf("spaceId" to config.spaceId), 0L)
            }
        }
    }

    /**
     * 加载激励视频广告
     */
    private class RewardVideoTask constructor(
        private val config: AdConfig,
        private val listener: RewardVideoListener?,
    ) : Runnable {

        /**
         * Same fetch-then-post structure as SplashTask, but after a successful fetch almost every
         * failure calls onAdLoad rather than onError.
         */
        override fun run() {
            try {
                val space = api.getAdvertSpace(config.spaceId, config.params)
                OortBridgeUtils.onEvent("advert", "广告-开始拉取", mapOf("spaceId" to config.spaceId), 0L)
                // Logged before posting, whereas the splash path logs the config only inside its
                // success branch.
                LogUtils.info("AdManager", config.toString())
                // 这里使用消息机制切换到主线程调用回调方法
                ToastUtils.mainHandler.post {
                    if (space == null) {
                        listener?.onError(-1, "未获取到广告内容")
                        return@post
                    }
                    if (space.list != null && space.list.isNotEmpty()) {
                        try {
                            OortBridgeUtils.onEvent(
                                "advert",
                                "广告-拉取成功",
                                mapOf("spaceId" to config.spaceId),
                                0L
                            )
                            space.list?.let {
                                // Only the first advert is used; the non-empty check above makes
                                // this index valid.
                                val advertBean = it[0]
                                // 不是激励视频广告直接返回
                                if (advertBean.type != AdType.PROXY_ENCOURAGE_VIDEO.name) {
                                    // An advert of any other type ends with onAdLoad and no ad
                                    // shown.
                                    listener?.onAdLoad()
                                    LogUtils.warn("AdManager", "This ad is not splash ad.")
                                    return@post
                                }
                                val mediation = advertBean.content
                                // Checked up front here, so the let below always receives content.
                                if (mediation == null) {
                                    listener?.onAdLoad()
                                    return@post
                                }
                                mediation.let { mediationBean ->
                                    if (!initTtSdk(mediationBean.key, mediationBean.appId)) {
                                        listener?.onAdLoad()
                                        return@post
                                    }
                                    val advertTrackHelper = TrackHelper(advertBean.outsideStatistics)
                                    // The user id comes from the current account and is null when
                                    // nobody is signed in; the size falls back to 1080 by 1920 as
                                    // in the splash path.
                                    val adSlot = AdSlot.Builder()
                                        .setCodeId(mediationBean.slotId)
                                        .setSupportDeepLink(true) // 是否支持DeepLink跳转
                                        .setUserID(AccountManager.currentUser?.shiwenUserId)
                                        .setOrientation(1) // 期望视频的播放方向
                                        .setImageAcceptedSize(
                                            config.size?.x ?: 1080,
                                            config.size?.y ?: 1920
                                        )
                                        .build()
                                    // Same guard as the splash path; the throw is caught by the
                                    // inner catch, which prints it and calls onAdLoad.
                                    if (!DebugConfig.debugEnabled) {
                                        throw RuntimeException("TTAdSdk is not init, please check.")
                                    }
                                    TTAdSdk.getAdManager().createAdNative(AppConfig.getContext())
                                        .also { adNative ->
                                            advertTrackHelper.sendTracks(AdTrackType.PROXY_REQUEST_START)
                                            // No timeout is passed here; the SDK answers through
                                            // onError or onRewardVideoAdLoad.
                                            adNative.loadRewardVideoAd(
                                                adSlot,
                                                object : TTAdNative.RewardVideoAdListener {
                                                    // The SDK error code and message are dropped, so the
                                                    // caller only sees onAdLoad.
                                                    override fun onError(i: Int, s: String?) {
                                                        listener?.onAdLoad()
                                                    }

                                                    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                                                        if (ad == null) {
                                                            listener?.onAdLoad()
                                                            return
                                                        }
                                                        // Success is tracked as soon as the ad object
                                                        // arrives, before it is shown.
                                                        advertTrackHelper.trackProxyRequestSuccess()
                                                        // Set before showRewardVideoAd is called below, so
                                                        // show and click events during playback reach this
                                                        // listener.
                                                        ad.setRewardAdInteractionListener(object :
                                                            TTRewardVideoAd.RewardAdInteractionListener {
                                                            override fun onAdShow() {
                                                                listener?.onAdShow()
                                                                advertTrackHelper.trackView()
                                                            }

                                                            override fun onAdVideoBarClick() {
                                                                listener?.onAdClick()
                                                                advertTrackHelper.trackClick()
                                                            }

                                                            override fun onAdClose() {
                                                                listener?.onAdClose()
                                                            }

                                                            override fun onVideoComplete() {
                                                                listener?.onVideoComplete()
                                                            }

                                                            override fun onVideoError() {
                                                                listener?.onVideoError()
                                                            }

                                                            override fun onRewardVerify(
                                                                rewardVerify: Boolean,
                                                                rewardAmount: Int,
                                                                rewardName: String?
                                                            ) {
                                                            }

                                                            override fun onSkippedVideo() {
                                                            }

                                                        })

                                                        // Shown right away on whatever activity is current,
                                                        // without a separate show call from the caller.
                                                        ad.showRewardVideoAd(AppConfig.getCurrentActivity())
                                                    }

                                                    override fun onRewardVideoCached() {}
                                                })
                                        }
                                }

                            } ?: throw NullPointerException()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            listener?.onAdLoad()
                        }
                    } else {
                        listener?.onAdLoad()
                        LogUtils.warn(
                            "AdManager",
                            "Sorry,the ${config.spaceId} has no ad."
                        )
                    }
                }
            } catch (e: Exception) {
                // Unlike the splash path, an ApiException gives onAdLoad without its code, and
                // only other failures reach onError with 网络错误.
                if (e is ApiException) {
                    listener?.onAdLoad()
                } else {
                    listener?.onError(-1, "网络错误")
                }
                // Same failure event as the splash path, logged after the listener call.
                OortBridgeUtils.onEvent("advert", "广告-拉取失败", mapOf("spaceId" to config.spaceId), 0L)
            }
        }
    }
}
