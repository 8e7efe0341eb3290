/*
 * Builds event objects with the builder from e.l.a.a.a.c.d.a(), filling its one-letter fields from
 * the arguments or from an ad item. The built object goes to `a$u`.b.a when the event is
 * real-time, or to `a$u`.b.b otherwise. The four methods that take realTime return early when
 * `a$u`.b is null. reportDownloadInfo works differently: it builds a parameter map, signs it with
 * signHmacSha1 over a from value and a timestamp, and hands it to e.l.a.d.e_2.b.a.a.
 */
package app.util

import android.text.TextUtils
import android.util.Base64
import e.l.a.d.`a$u`
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

/**
 * Ad and download event reports of the ByteDance download library, moved out of CommonUtils: they call that
 * library's internals, which no registry serves, and nothing calls them. Left out of the build (README).
 */
object AdEventReports {
    @JvmStatic
    fun signHmacSha1(url: String?, salt: String?): String {
        // A null url or salt becomes the text "null" in this concatenation, so there is always
        // input to sign; for example, url "a" and salt "1" sign "a1".
        val signParas = url + "" + salt
        var signResult = ""
        try {
            val hmacByte = e.l.a.d.f.e_2.a(
                signParas.toByteArray(),
                "".toByteArray(), "HmacSHA1"
            )
            signResult = Base64.encodeToString(hmacByte, Base64.NO_WRAP)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return signResult
    }

    @JvmStatic
    fun reportAdEvent(
        label: String?,
        tag: String?,
        value: Any?,
        realTime: Boolean,
        item: e.l.a.a.a.b.d
    ) {
        if (`a$u`.b == null) {
            return
        }
        val eventBuilder = e.l.a.a.a.c.d.a()
        eventBuilder.b = label
        eventBuilder.c = tag
        // Fields d through h take the item's n(), b(), o(), c() and s() results in that order, and
        // k is fixed at 1.
        eventBuilder.d = item.n()
        eventBuilder.e = item.b()
        eventBuilder.f = item.o()
        eventBuilder.g = item.c()
        eventBuilder.h = item.s()
        eventBuilder.k = 1
        eventBuilder.l = value
        eventBuilder.m = realTime
        val build = eventBuilder.a()
        // realTime selects `a$u`.b.a, and false selects `a$u`.b.b; the same flag is also stored in
        // field m.
        if (realTime) {
            `a$u`.b.a(build)
        } else {
            `a$u`.b.b(build)
        }
    }

    @JvmStatic
    fun reportDownloadEvent(
        label: String?,
        tag: String?,
        isAd: Boolean,
        adId: Long,
        creativeId: String?,
        groupId: Long,
        eventType: Int,
        realTime: Boolean
    ) {
        if (`a$u`.b == null) {
            return
        }
        val eventBuilder = e.l.a.a.a.c.d.a()
        eventBuilder.b = label
        eventBuilder.c = tag
        // Unlike reportAdEvent, these fields take the explicit arguments with no item, and k takes
        // eventType instead of 1.
        eventBuilder.d = isAd
        eventBuilder.e = adId
        eventBuilder.f = creativeId
        eventBuilder.g = groupId
        eventBuilder.k = eventType
        eventBuilder.m = realTime
        val build = eventBuilder.a()
        if (realTime) {
            `a$u`.b.a(build)
        } else {
            `a$u`.b.b(build)
        }
    }

    @JvmStatic
    fun reportDownloadEventWithExtra(
        label: String?,
        tag: String?,
        isAd: Boolean,
        adId: Long,
        creativeId: String?,
        groupId: Long,
        extra: JSONObject?,
        eventType: Int,
        realTime: Boolean
    ) {
        if (`a$u`.b == null) {
            return
        }
        val eventBuilder = e.l.a.a.a.c.d.a()
        eventBuilder.b = label
        eventBuilder.c = tag
        eventBuilder.d = isAd
        eventBuilder.e = adId
        eventBuilder.f = creativeId
        eventBuilder.g = groupId
        eventBuilder.h = extra
        eventBuilder.k = eventType
        eventBuilder.m = realTime
        val build = eventBuilder.a()
        if (realTime) {
            `a$u`.b.a(build)
        } else {
            `a$u`.b.b(build)
        }
    }

    @JvmStatic
    fun reportEventWithExtra(
        name: String?,
        label: String?,
        tag: String?,
        extra: JSONObject?,
        realTime: Boolean
    ) {
        if (`a$u`.b == null) {
            return
        }
        val eventBuilder = e.l.a.a.a.c.d.a()
        eventBuilder.a = name
        eventBuilder.b = label
        eventBuilder.c = tag
        // Only name, label, tag, extra and realTime are set, with g fixed at 0L; among these
        // methods, field a is set only here.
        eventBuilder.g = 0L
        eventBuilder.h = extra
        eventBuilder.m = realTime
        val build = eventBuilder.a()
        if (realTime) {
            `a$u`.b.a(build)
        } else {
            `a$u`.b.b(build)
        }
    }

    @JvmStatic
    fun reportDownloadInfo(
        info: com.ss.android.socialbase.downloader.f.c?,
        adId: Long,
        logExtra: String?,
        packageName: String?
    ) {
        // A null info or a null `a$u`.e_3 ends the call before any work; this method never checks
        // `a$u`.b.
        if (info == null) {
            return
        }
        if (`a$u`.e_3 == null) {
            return
        }
        try {
            val params = HashMap<String, String>()
            // `a$u`.h is created once, on first use, from e.l.a.a.a.c.a.a_2() and reused by later
            // calls.
            if (`a$u`.h == null) {
                val provider = e.l.a.a.a.c.a.a_2()
                `a$u`.h = e.l.a.a.a.c.a(provider)
            }
            val from = `a$u`.h.a
            params["from"] = from
            val timestamp = System.currentTimeMillis().toString()
            params["timestamp"] = timestamp
            // The signature covers from followed by the millisecond timestamp, so it differs on
            // each call; for example, from "x" at time 123 signs "x123".
            params["signature"] = signHmacSha1(from, timestamp)
            val json = JSONObject()
            json.put("", adId)
            json.put("log_extra", logExtra)
            json.put("download_url", info.t0())
            val requestInfo = JSONObject()
            requestInfo.put("app_name", info.s0())
            requestInfo.put("package_name", packageName)
            requestInfo.put("package_size", info.s())
            val headers = info.b()
            // Only the first header whose name exactly equals "User-Agent" (case-sensitive) is
            // copied; a null or empty header list adds none.
            if (headers != null && !headers.isEmpty()) {
                for (header in headers) {
                    if (TextUtils.equals(header.a(), "User-Agent")) {
                        requestInfo.put("User-Agent", header.b())
                        break
                    }
                }
            }
            // request_info is nested as a JSON string, not an object, and the outer json is then
            // turned into a string again for the info parameter.
            json.put("request_info", requestInfo.toString())
            params["info"] = json.toString()
            e.l.a.d.e_2.b.a.a(e.l.a.d.`a$m`.a(params))
        } catch (ex: Exception) {
            // 上报失败时忽略
        }
    }

    @JvmStatic
    fun reportClick(label: String?, clickType: Long, item: e.l.a.a.a.b.d, clickInfo: e.l.a.a.a.b.c) {
        // When item.s() is null, a fresh object receives click_type; otherwise s()'s string form
        // is parsed into a new JSONObject. If that parse throws, extra stays null.
        var extra: JSONObject? = null
        try {
            if (item.s() == null) {
                extra = JSONObject()
                extra.putOpt("click_type", clickType)
            } else {
                extra = JSONObject(item.s().toString())
                extra.putOpt("click_type", clickType)
            }
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

        // The category is clickInfo.d() unless it is null or empty, in which case clickInfo.b() is
        // used; for example, d() returning "" falls back to b().
        val category = if (!TextUtils.isEmpty(clickInfo.d())) clickInfo.d() else clickInfo.b()
        val eventBuilder = e.l.a.a.a.c.d.a()
        eventBuilder.b = category
        eventBuilder.c = label
        eventBuilder.d = item.n()
        eventBuilder.e = item.b()
        eventBuilder.f = item.o()
        eventBuilder.g = item.c()
        eventBuilder.h = extra
        eventBuilder.l = clickInfo.u()
        eventBuilder.j = item.r()
        eventBuilder.k = 1
        eventBuilder.m = clickInfo.z()
        val adEvent = eventBuilder.a()
        if (clickInfo.z()) {
            `a$u`.b.a(adEvent)
        } else {
            `a$u`.b.b(adEvent)
        }
    }

    /**
     * 是否为原生广告
     */
    @JvmStatic
    fun isNativeAd(item: e.l.a.a.a.b.d): Boolean {
        // True only when n() is true, the item is an e.l.a.c.a.a.c, and t() returns 1; && stops at
        // the first false test, so t() runs only after the type check passes.
        return item.n() && item is e.l.a.c.a.a.c && item.t() == 1
    }
}
