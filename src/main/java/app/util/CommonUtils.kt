/*
 * Collects helpers shared across the reader app: view inflation and unit conversion,
 * SharedPreferences split per process, channel data read from the installed APK, permission
 * requests through a headless fragment, analytics and routing wrappers, text formatting and
 * highlighting, URL signing, thread dumps and background loading. Most helpers get the application
 * Context from AppConfig.getContext(), so that must be ready before they are called. The shared
 * mutable state is the lazily filled appResources and resourcePackage fields, plus the version
 * string cached in DeviceInfo.cachedOtherText. Call chains are short: getPref and savePref go
 * through getPrefs, and the resource-name lookups go through getResourceIdentifier.
 */
package app.util

import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.telephony.TelephonyManager
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.MainThread
import androidx.annotation.RequiresPermission
import androidx.core.content.PermissionChecker
import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.snackbar.Snackbar
import com.dalreria.android.core.config.AppConfig
import com.dalreria.android.core.permission.exception.PermissionException
import com.dalreria.android.core.stat.oort.bridge.OortBridgeUtils
import com.dalreria.android.ui.fragment.view.CommonRefreshHeader
import com.dalreria.reader.bean.BookChapterBean
import com.dalreria.reader.lib.page.TxtChapter
import com.dortadex.android.pocket.R
import com.meituan.android.walle.ChannelInfo
import com.zqc.opencc.android.lib.ChineseConverter
import com.zqc.opencc.android.lib.ConversionType
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.scwang.smart.refresh.layout.api.RefreshHeader
import app.core.util.CoreUtils
import app.ui.dialog.LoadingDialog

import app.crypto.Base64Util
import app.crypto.DigestUtil
import app.log.LogUtils
import app.module.core.base.permission.PermissionFragment
import app.permission.callback.PermissionCallback
import app.module.core.base.permission.setting.DefaultSettingsIntentProvider
import app.module.core.base.permission.setting.OppoSettingsIntentProvider
import app.permission.settings.SettingsIntentProvider
import app.permission.settings.ContextSettingsIntentProvider
import app.core.PrefsEditor
import app.core.ReaderPlaceholder
import app.module.reader.ext.view.AsyncLoadTask
import app.module.reader.ext.view.ClickWithTriggerListener
import app.page.SafeClickableSpan

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.math.BigDecimal
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.BitSet
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

object CommonUtils {
    @JvmField
    var appResources: Resources? = null
    /**
     * Package name passed to getIdentifier, filled lazily from AppConfig.getAppPackageName() the
     * first time getResourceIdentifier runs.
     */
    @JvmField
    var resourcePackage: String? = null

    @JvmStatic
    fun parseUriBuilder(uri: String): Uri.Builder {
        // Returns a builder seeded with every part of the parsed uri, so callers can append query
        // parameters without re-encoding the existing ones.
        return Uri.parse(uri).buildUpon()
    }

    @JvmStatic
    @RequiresPermission("android.permission.READ_PHONE_STATE")
    @Throws(PermissionException::class)
    fun getCarrierName(): String {
        // Resolution order: the operator name, upper-cased with English locale rules, is looked up
        // in strMap; on a miss the subscriber id prefix is tried; if that also fails, the
        // upper-cased operator name itself is returned. A null operator name gives an empty
        // string.
        var carrierName: String?
        val telephonyManager = AppConfig.getContext()
            .getSystemService("phone")
                as TelephonyManager
        val operatorName = telephonyManager.networkOperatorName
        if (operatorName != null) {
            val upperName = operatorName.uppercase(Locale.ENGLISH)
            val strMap = HashMap<String, String>()
            strMap["CHINA MOBILE"] = ""
            strMap[""] = ""
            strMap[""] = ""
            strMap["CHINA UNICOM"] = ""
            strMap[""] = ""
            strMap["CHINA TELECOM"] = ""
            strMap[""] = ""
            carrierName = strMap[upperName]
            if (carrierName == null) {
                try {
                    // Reading subscriberId needs READ_PHONE_STATE. A SecurityException here is
                    // rethrown as PermissionException, and this is the only place in the method
                    // that throws it.
                    val subscriberId = telephonyManager.subscriberId
                    if (subscriberId != null) {
                        if (subscriberId.startsWith("46000")) {
                            carrierName = ""
                        } else if (subscriberId.startsWith("46002")) {
                            carrierName = ""
                        } else if (subscriberId.startsWith("46001")) {
                            carrierName = ""
                        } else if (subscriberId.startsWith("46003")) {
                            carrierName = ""
                        }
                    }
                } catch (sce: SecurityException) {
                    throw PermissionException(sce)
                }
                if (carrierName == null) {
                    carrierName = upperName
                }
            }
        } else {
            carrierName = ""
        }
        // Every branch above leaves carrierName non-null, so this assertion does not fail.
        return carrierName!!
    }

    @JvmStatic
    fun inflateView(parent: ViewGroup, layoutRes: Int): View {
        // attachToRoot is false, so the parent's LayoutParams are used to inflate the root but the
        // view is not added; the caller must add it.
        return LayoutInflater.from(parent.getContext())
            .inflate(layoutRes, parent, false)
    }

    @JvmStatic
    fun inflateLayout(context: Context, layoutRes: Int): View {
        // With a null root, the layout_* attributes on the XML root are dropped and the view is
        // returned unattached.
        return LayoutInflater.from(context)
            .inflate(layoutRes, null)
    }

    @JvmStatic
    fun dipToPx(value: Int): Int {
        // Truncates toward zero, unlike dpToPx, which rounds. At density 2.75, 10 dp becomes 27.5
        // px: this returns 27 and dpToPx returns 28.
        val typeValue = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, value.toFloat(),
            getDisplayMetrics2()
        )
        return typeValue.toInt()
    }

    @JvmStatic
    fun dpToPx(dp: Float): Int {
        val scale = AppConfig.getContext().getResources().getDisplayMetrics().density
        // Adding 0.5 before the Int conversion rounds half up for positive values; for example, 3
        // dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (dp * scale + 0.5f).toInt()
    }

    @JvmStatic
    fun spToPx(value: Int): Int {
        // The SP unit scales by the user's font size setting as well as density, so the result
        // changes when the system font scale changes.
        val typeValue = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, value.toFloat(),
            getDisplayMetrics2()
        )
        return typeValue.toInt()
    }

    @JvmStatic
    fun getDisplayMetrics2(): DisplayMetrics {
        return AppConfig.getContext().getResources().getDisplayMetrics()
    }

    @JvmStatic
    fun setSystemUiFlags(activity: Activity, flag: Int) {
        val decorView = activity.getWindow()
            .getDecorView()
        // ORs the new flag into the current flags, so this can only add system UI flags; it never
        // clears flags that are already set.
        decorView.setSystemUiVisibility(flag or decorView.getSystemUiVisibility())
    }

    @JvmStatic
    fun setScreenBrightness(activity: Activity, brightness: Int) {
        try {
            val attributes = activity.getWindow().getAttributes()
            // 0~255 映射到 0~1
            attributes.screenBrightness = brightness.toFloat() * 0.003921569f
            Log.d("BrightnessUtils", "lp.screenBrightness == " + attributes.screenBrightness)
            activity.getWindow().setAttributes(attributes)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    @JvmStatic
    fun getPrefs(prefName: String?): SharedPreferences {
        var prefName = prefName
        // In a secondary process the preference file name gets a process suffix, so each process
        // uses its own file. For example, prefName "settings" in process "<package>:push" becomes
        // "settings_push", because the package prefix is removed and ':' becomes '_'.
        if (!LogUtils.mainProcess) {
            val processName = LogUtils.getProcessName()
            val pName = if (!isBlank(processName) && processName.startsWith(
                    AppConfig.getContext().getPackageName()
                )
            ) processName.replace(
                AppConfig.getContext().getPackageName(),
                ""
            ).replace(":", "_") else processName
            prefName = prefName + pName
        }
        // Mode 0 is the private mode, so the file is readable only by this app.
        return AppConfig.getContext().getSharedPreferences(prefName, 0)
    }

    @JvmStatic
    fun getPref(prefName: String?, prefKey: String?, defValue: String?): String? {
        var result: String? = defValue
        // A blank name or key skips storage and returns defValue unchanged.
        return if (!isBlank(prefName) && !isBlank(prefKey)) {
            try {
                val editor = getPrefs(prefName)
                result = editor.getString(prefKey, defValue)
                result
            } catch (cce: ClassCastException) {
                LogUtils.debugWithThrowable("", cce)
                result
            }

        } else result
    }

    @JvmStatic
    fun savePref(prefName: String?, prefKey: String?, value: String?) {
        // Blank names or keys are ignored. The write is applied asynchronously, so a read in
        // another process may not see it right away.
        if (!isBlank(prefName) && !isBlank(prefKey)) {
            try {
                val editor = getPrefs(prefName).edit()
                editor.putString(prefKey, value)
                editor.apply()
            } catch (cce: ClassCastException) {
                LogUtils.debugWithThrowable("", cce)
            }

        }
    }


    @JvmStatic
    fun getChannel(): String? {
        // Locates the installed APK file so that the JSON channel block written into it can be
        // read back.
        val apkPath =
            CoreUtils.getApkSourcePath(AppConfig.getContext())

        val exist = !TextUtils.isEmpty(apkPath)
        var map: MutableMap<String, String>? = null
        if (exist) {
            map = CoreUtils.readJsonMap(File(apkPath))
        }
        // The "channel" entry is moved out of the map, and the rest becomes ChannelInfo's extra
        // data. The method returns null when the APK path is empty or readJsonMap yields null.
        val extra: ChannelInfo? = if (map != null) {
            val channel = map["channel"]
            map.remove("channel")
            ChannelInfo(channel, map)
        } else {
            null
        }
        return extra?.channel

    }

    @JvmStatic
    fun getChannelExtra(): String? {
        val apkPath =
            CoreUtils.getApkSourcePath(AppConfig.getContext())
        val exist = !TextUtils.isEmpty(apkPath)
        var map: Map<String, String>? = null
        if (exist) {
            map = CoreUtils.readJsonMap(File(apkPath))
        }
        // Reads the same JSON block as getChannel and returns only the "renyuan" entry, or null if
        // the block or the key is absent.
        return map?.get("renyuan")
    }

    @JvmStatic
    fun checkPermission(permission: String): Boolean {
        return try {
            // A result of 0 is PermissionChecker.PERMISSION_GRANTED. Denied, denied-by-app-op and
            // a RuntimeException all yield false.
            PermissionChecker.checkSelfPermission(
                AppConfig.getContext(),
                permission
            ) == 0
        } catch (e: RuntimeException) {
            LogUtils.error("PermissionUtils", e.toString())
            false
        }

    }

    // 结果只保存在本地map中
    @JvmStatic
    fun checkCommonPermissions() {
        val hasLocation = checkPermission("android.permission.ACCESS_FINE_LOCATION")
        val hasStorage = checkPermission("android.permission.WRITE_EXTERNAL_STORAGE")
        val hasPhoneState = checkPermission("android.permission.READ_PHONE_STATE")
        val map = HashMap<String, String>()
        map["str1"] = "ACCESS_FINE_LOCATION-$hasLocation"
        map["str2"] = "WRITE_EXTERNAL_STORAGE-$hasStorage"
        map["str3"] = "READ_PHONE_STATE-$hasPhoneState"
    }

    @JvmStatic
    fun openPermissionSettings(context: Context) {
        // Matches Build.MANUFACTURER exactly and case-sensitively, so only the spellings "vivo"
        // and "OPPO" select the vendor providers.
        val provider: SettingsIntentProvider = when (Build.MANUFACTURER) {
            "vivo" -> ContextSettingsIntentProvider(context)
            "OPPO" -> OppoSettingsIntentProvider(context)
            else -> DefaultSettingsIntentProvider(context)
        }
        // When the chosen provider cannot produce an Intent, nothing is launched.
        if (provider.createSettingsIntent() == null) {
            return
        }
        context.startActivity(provider.createSettingsIntent())
    }

    @JvmStatic
    @MainThread
    fun requestPermissions(
        activity: Activity?,
        callback: PermissionCallback,
        vararg permissions: String
    ) {
        if (activity == null) {
            return
        }
        var fragment: PermissionFragment? = null
        // Reuses one headless PermissionFragment per activity, found by its tag, so repeated
        // requests do not stack fragments. A finishing activity gets no fragment, and the request
        // is then dropped with a warning.
        if (!activity.isFinishing) {
            fragment = activity.getFragmentManager().findFragmentByTag("__permissions_") as PermissionFragment?
            if (fragment == null) {
                fragment = PermissionFragment()
                activity.getFragmentManager().beginTransaction().add(fragment, "__permissions_")
                    .commitAllowingStateLoss()
                // Runs the add transaction immediately so the fragment is attached before
                // request() runs on it below.
                activity.getFragmentManager().executePendingTransactions()
            }
        }
        if (fragment == null) {
            LogUtils.warn("Permissions", "Please check you activity state")
        } else {
            fragment.request(callback, *permissions)
        }
    }

    @JvmStatic
    fun reportEvent(eventName: String) {
        // Sends the event under the fixed "reader" category with no parameters and a 0 value.
        OortBridgeUtils.onEvent("reader", eventName, null, 0L)
    }

    @JvmStatic
    fun reportEventMap(eventName: String?, params: Map<String, Any?>?) {
        // A null event name is dropped; params may be null and are passed through as is.
        if (eventName == null) {
            return
        }
        OortBridgeUtils.onEvent("reader", eventName, params, 0L)
    }

    @JvmStatic
    fun reportOortEvent(context: Context, event: String, params: Map<String, Any>) {
        // Despite the name, this delegates to trackPageEnd, while reportOortEventWithContext
        // delegates to trackPageStart.
        OortBridgeUtils.trackPageEnd(context, event, params)
    }

    @JvmStatic
    fun reportOortEventWithContext(context: Context, event: String, params: Map<String, Any>) {
        OortBridgeUtils.trackPageStart(context, event, params)
    }

    @JvmStatic
    fun openRoute(url: String) {
        try {
            // Any routing failure, such as a malformed url or no matching route, is swallowed, so
            // the caller gets no signal.
            ARouter.getInstance().build(Uri.parse(url)).navigation()
        } catch (ex: Exception) {
            // 路由失败时忽略
        }
    }

    @JvmStatic
    fun bookParams(bookId: Long, bookName: String): Map<String, Any> {
        return mapOf("bookId" to bookId, "bookName" to bookName)
    }

    @JvmStatic
    fun toTxtChapters(bookChapters: List<BookChapterBean>): List<TxtChapter> {
        // Presizes the list and keeps the input order, mapping title, id, serial and the isL flag
        // into each TxtChapter.
        val chapters = ArrayList<TxtChapter>(bookChapters.size)
        for (bean in bookChapters) {
            val chapter = TxtChapter()
            chapter.setTitle(bean.title)
            chapter.setChapterId(bean.id)
            chapter.setSerial(bean.serial)
            chapter.setLocked(bean.isL)
            chapters.add(chapter)
        }
        return chapters
    }

    @JvmStatic
    fun getStringRes(resId: Int): String {
        return AppConfig.getContext().getString(resId)
    }

    @JvmStatic
    fun getAppResources(): Resources {
        // Lazy cache; once filled, later calls return the same Resources object even if the
        // Context's resources change.
        if (appResources == null) {
            appResources =
                AppConfig.getContext().getResources()
        }
        return appResources!!
    }

    @JvmStatic
    fun getStringResId(resourceName: String?): Int {
        return getResourceIdentifier(resourceName, "string")
    }

    @JvmStatic
    fun getResourceIdByName(name: String?): Int {
        // Passes an empty type to getIdentifier, so the result depends on how the name itself is
        // formed.
        return getResourceIdentifier(name, "")
    }

    @JvmStatic
    fun getResourceIdentifier(resourceName: String?, resourceType: String?): Int {
        // Both branches resolve identically; the first one only avoids calling getAppResources
        // when the cache is already set. getIdentifier returns 0 when no resource matches.
        val local = appResources
        if (local != null) {
            if (resourcePackage == null) {
                resourcePackage = AppConfig.getAppPackageName()
            }
            return local.getIdentifier(resourceName, resourceType, resourcePackage)
        }
        val resources = getAppResources()
        if (resourcePackage == null) {
            resourcePackage = AppConfig.getAppPackageName()
        }
        return resources.getIdentifier(resourceName, resourceType, resourcePackage)
    }

    @JvmStatic
    fun getVersionName(): String {

        var versionName: String? = null
        // The lookup runs once per process. A failure caches an empty string, so it is not
        // retried, and every later call then returns "1.0.0".
        if (DeviceInfo.cachedOtherText == null) {
            val packageName = AppConfig.getContext().getPackageName()
            val manager = AppConfig.getContext().getPackageManager()
            var packageInfo: PackageInfo? = null
            try {
                packageInfo = manager.getPackageInfo(packageName, 0)
            } catch (e: Exception) {
                LogUtils.debugWithThrowable("", e)
            }

            if (packageInfo != null) {
                DeviceInfo.cachedOtherText = packageInfo.versionName
            } else {
                DeviceInfo.cachedOtherText = ""
            }
        }

        versionName = DeviceInfo.cachedOtherText
        // A blank or missing versionName falls back to "1.0.0".
        versionName = if (isBlank(versionName)) "1.0.0" else versionName

        return versionName!!
    }

    @JvmStatic
    fun buildChapterParams(
        bookId: Long,
        bookName: String,
        chapterId: Long,
        chapterName: String
    ): Map<String, Any> {
        return mapOf(
            "bookId" to bookId,
            "bookName" to bookName,
            "chapterId" to chapterId,
            "chapterName" to chapterName
        )
    }

    // 超过一万时以万为单位保留一位小数
    @JvmStatic
    fun formatCount(count: Long): String {
        // The threshold is strict, so 10000 prints as "10000". For 12345, 1.2345f is formatted to
        // "1.2345" and rounded half up to "1.2"; for 15550 the result is "1.6".
        if (count > 10000L) {
            val value = "" + count * 1.0f / 10000.0f
            return BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).toString() + ""
        }
        return "" + count
    }

    @JvmStatic
    fun isBlank(s: String?): Boolean {
        // Trims every character at or below the space code, so control characters count as blank
        // too, the same as String.trim in Java.
        return s == null || s.trim { it <= ' ' }.length == 0
    }

    @JvmStatic
    fun isNotBlank(s: String?) = !isBlank(s)

    @JvmStatic
    fun md5(string: String): String? {
        // Builds a lowercase hex string with two digits per byte, padding values below 0x10 with a
        // leading '0'. It then returns only characters 8 to 23 (16 characters), or null if the
        // digest is not available.
        var hash: String? = null
        try {
            val messageDigest = MessageDigest.getInstance("")

            val digest = messageDigest.digest(string.toByteArray())
            val hexString = StringBuffer()
            for (b in digest) {
                val i = b.toInt() and 0xFF
                if (i < 0x10)
                    hexString.append('0')
                hexString.append(Integer.toHexString(i))
            }
            hash = hexString.toString()

        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        return hash?.substring(8, 24)
    }

    @JvmStatic
    fun toFullWidth(source: String): String {
        val output = source.toCharArray()
        for (i in output.indices) {
            // Space maps to the ideographic space U+3000. Printable ASCII from 33 to 126 is
            // shifted by 65248 into the full-width block, so 'A' (65) becomes 65313. All other
            // characters are kept.
            if (output[i] == ' ') {
                output[i] = '\u3000'
            } else if (output[i] > 32.toChar() && output[i] < 127.toChar()) {
                output[i] = (output[i].toInt() + 65248).toChar()
            }
        }
        return String(output)
    }

    //base64字符串转bitset
    @JvmStatic
    fun decodeBitSet(base64: String?): BitSet {
        // Any decoding failure, including malformed or null input, yields an empty BitSet. With
        // BitSet.valueOf, bit n comes from byte n/8, bit n%8, least significant bit first.
        try {
            val byteResult = Base64.decode(base64, Base64.DEFAULT)
            return BitSet.valueOf(byteResult)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return BitSet()
    }

    @JvmStatic
    fun urlEncode(
        data: String?,
        enc: String
    ): String {
        // A null input gives an empty string. An unsupported encoding name returns the input
        // unencoded. Spaces are encoded as '+'.
        if (data == null) {
            return ""
        }
        var out: String = data
        try {
            out = URLEncoder.encode(data, enc)
        } catch (uee: UnsupportedEncodingException) {
            LogUtils.debugWithThrowable("", uee)
        }

        return out
    }

    // 去掉原有的sign参数，再用路径、参数和token重新计算sign追加到url上
    @JvmStatic
    fun signUrl(url: String, token: String?): String? {
        var result: String? = null
        try {
            val uri = Uri.parse(url)
            var path = uri.encodedPath
            val query = uri.encodedQuery
            if (query != null) {
                // Spaces encoded as '+' are rewritten to %20 before signing, so the signed string
                // and the returned URL both use %20.
                path += "?" + query.replace("+", "%20")
            }
            // Only the first "sign=" is handled. The for loop finds the '&' that ends its value;
            // signEnd stays -1 when sign is the last parameter.
            val signIndex = path.indexOf("sign=")
            var signEnd = -1
            if (signIndex != -1) {
                for (m in signIndex + 5 until path.length) {
                    if (path[m] == '&') {
                        signEnd = m
                        break
                    }
                }
            }
            val stringBuilder = StringBuilder(path)
            if (signIndex != -1) {
                // A sign followed by other parameters goes with its '&'; a last sign takes the
                // separator before it.
                if (signEnd != -1) {
                    stringBuilder.delete(signIndex, signEnd + 1)
                } else {
                    stringBuilder.delete(signIndex, path.length)
                }
                // Removes the now-dangling separator, so "/p?a=1&sign=x" becomes "/p?a=1" and
                // "/p?sign=x" becomes "/p" before the new sign is added.
                if (signEnd == -1 && (stringBuilder[signIndex - 1] == '&' || stringBuilder[signIndex - 1] == '?')) {
                    stringBuilder.deleteCharAt(signIndex - 1)
                }
            }
            val pathWithoutSign = stringBuilder.toString()
            val qmIndex = pathWithoutSign.indexOf('?')
            // A '&' is added only when parameters follow the '?'. A path with no query gets '?',
            // so "/p" ends up as "/p?sign=...".
            if (qmIndex != -1) {
                if (qmIndex < pathWithoutSign.length - 1) {
                    stringBuilder.append("&")
                }
            } else {
                stringBuilder.append("?")
            }

            // The digest covers the path and query without any sign parameter and without the
            // separator just appended, followed directly by the token. Example:
            // "/api?a=1&sign=old&b=2" with token t signs "/api?a=1&b=2t".
            stringBuilder.append("sign=").append(
                Base64Util.encode(DigestUtil.md5Digest((pathWithoutSign + token).toByteArray()))
            )

            // Uri.port is -1 when absent, so the port is inserted only when one is given. Scheme,
            // host and port are prepended in reverse order; user info and fragment are not copied
            // into the result.
            if (uri.port > 0) {
                stringBuilder.insert(0, ":" + uri.port)
            }
            if (uri.host != null) {
                stringBuilder.insert(0, uri.host)
            }
            if (uri.scheme != null) {
                stringBuilder.insert(0, uri.scheme + "://")
            }
            result = stringBuilder.toString()
        } catch (e: Exception) {
            LogUtils.debugWithThrowable("", e)
        }

        return result
    }

    @JvmStatic
    fun isAppForeground(context: Context?, packageName: String?): Boolean {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false
        }
        try {
            val activityManager = context.getSystemService("activity") as ActivityManager
            // Before Lollipop the top task's activity is compared. From Lollipop on, only the
            // first process marked IMPORTANCE_FOREGROUND is checked, and only the first package in
            // its pkgList.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                val appProcesses = activityManager.getRunningTasks(1)
                if (!appProcesses.isEmpty()) {
                    val topActivity = appProcesses[0].topActivity ?: return false
                    return if (packageName!!.equals(topActivity.packageName)) {
                        true
                    } else false
                }
            } else {
                val appProcesses =
                    activityManager.getRunningAppProcesses()
                for (runAppProcess in appProcesses) {
                    if (runAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return packageName!!.equals(runAppProcess.pkgList[0])
                    }
                }
            }
        } catch (e: Throwable) {
            return false
        }
        return false
    }

    /**
     * 简繁互转，转换类型取自阅读设置
     */
    @JvmStatic
    fun convertChinese(source: String?, context: Context?): String {
        if (source == null || context == null) {
            return ""
        }

        var convertType = ConversionType.S2TWP
        // The setting is read before the empty check, but an empty source still returns "". Value
        // 0 leaves the text as is, 1 to 10 pick a conversion, and any other value keeps the S2TWP
        // default chosen above.
        val convert_type = PrefsEditor.getInstance().prefs.getInt("sp|reader_convert_type", 0)
        if (source.length == 0) {
            return ""
        }
        when (convert_type) {
            0 -> return source
            1 -> convertType = ConversionType.TW2SP
            2 -> convertType = ConversionType.S2HK
            3 -> convertType = ConversionType.S2T
            4 -> convertType = ConversionType.S2TW
            5 -> convertType = ConversionType.S2TWP
            6 -> convertType = ConversionType.T2HK
            7 -> convertType = ConversionType.T2S
            8 -> convertType = ConversionType.T2TW
            9 -> convertType = ConversionType.TW2S
            10 -> convertType = ConversionType.HK2S
        }
        return ChineseConverter.convert(source, convertType, context)
    }

    @JvmStatic
    fun sleepMillis(duration: Long) {
        try {
            // Any exception is logged and swallowed, so an interruption just ends the sleep early
            // with no error to the caller.
            Thread.sleep(duration)
        } catch (t: Exception) {
            LogUtils.debugWithThrowable("", t)
        }

    }

    @JvmStatic
    fun sleepMillisChecked(duration: Long) {
        // Zero is rejected too, not only negative values.
        if (duration <= 0L) {
            throw IllegalArgumentException("duration not be minus")
        }
        try {
            TimeUnit.MILLISECONDS.sleep(duration)
        } catch (ex: InterruptedException) {
            ex.printStackTrace()
        }
    }

    /**
     * 使用字符串路径创建File对象
     * 保证目录已创建
     */
    @JvmStatic
    fun ensureFile(pathName: String): File {
        val file = File(pathName)
        // Locks on the ReaderPlaceholder class, so concurrent callers of this method do not both
        // create the same parent directories or file.
        synchronized(ReaderPlaceholder::class.java) {
            try {
                if (!file.exists()) {
                    val parent = file.parent
                    val parentFolder = File(parent)
                    if (!parentFolder.exists()) {
                        parentFolder.mkdirs()
                    }
                    file.createNewFile()
                }
            } catch (e: IOException) {
                // Creation errors are only printed and the File is still returned, so callers must
                // check exists() themselves.
                e.printStackTrace()
            }

        }
        return file
    }

    @JvmStatic
    fun optLong(json: JSONObject?, key: String?): Long {
        var result = 0L
        if (json == null) {
            return 0L
        }
        // Reads the value as a string so numeric and quoted values both work. optString gives ""
        // for a missing key, which fails toLong and yields 0, as do values like "12.5".
        val value = json.optString(key)
        try {
            result = value.toLong()
        } catch (ex: NumberFormatException) {
            // 非数字时返回0
        }
        return result
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun dumpThreadStacks(): JSONObject? {
        val allStackTraces = Thread.getAllStackTraces()
        // Returns null when no live threads are reported. The map's iteration order decides which
        // five threads are kept.
        if (allStackTraces != null && allStackTraces.size > 0) {
            val result = JSONObject()
            result.put("thread_number", allStackTraces.size)
            val threads = JSONArray()
            var count = 0
            var hasMainStack = false
            // 最多记录5个线程，每个线程的堆栈约15000字符
            for ((thread, stack) in allStackTraces) {
                count++
                if (count > 5) {
                    break
                }
                val threadJson = JSONObject()
                val builder = StringBuilder()
                for (element in stack) {
                    // The length check runs before each append, so one stack can go somewhat past
                    // 15000 characters by one frame.
                    if (builder.length > 15000) {
                        break
                    }
                    builder.append(element.toString())
                    builder.append("\n")
                }
                try {
                    // A thread named "main", in any letter case, also supplies the top-level
                    // mainStackFromTrace entry.
                    if (thread.name.equals("main", ignoreCase = true)) {
                        result.put("mainStackFromTrace", builder.toString())
                        hasMainStack = true
                    }
                    threadJson.put("", thread.id)
                    threadJson.put("name", thread.name)
                    threadJson.put("stack", builder.toString())
                } catch (ex: JSONException) {
                    ex.printStackTrace()
                }
                threads.put(threadJson)
            }
            if (!hasMainStack) {
                // When the main thread was not among the first five, its stack is read directly
                // from the main Looper's thread in the form class.method(file:line).
                val builder = StringBuilder()
                for (element in Looper.getMainLooper().thread.stackTrace) {
                    builder.append(element.className)
                    builder.append(".")
                    builder.append(element.methodName)
                    builder.append("(")
                    builder.append(element.fileName)
                    builder.append(":")
                    builder.append(element.lineNumber)
                    builder.append(")\n")
                }
                result.put("mainStackFromTrace", builder.toString())
            }
            result.put("allThreadStack", threads)
            result.put("", System.currentTimeMillis())
            return result
        }
        return null
    }

    @JvmStatic
    fun captureView(view: View?, backgroundColor: Int): Bitmap? {
        if (view == null) {
            return null
        }
        // The view must already be laid out with a non-zero width and height, because createBitmap
        // rejects zero dimensions.
        val bitmap = Bitmap.createBitmap(view.width, view.height + 0, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The fill is applied only for colour ints above zero; otherwise the bitmap starts
        // transparent and only the view's own drawing appears.
        if (backgroundColor > 0) {
            canvas.drawColor(backgroundColor)
        }
        view.draw(canvas)
        return bitmap
    }

    @JvmStatic
    fun highlightText(
        target: String?, keyword: String?,
        keywordColor: String?,
        textSize: Int
    ): Spanned {
        val style: Spannable
        if (isBlank(target)) {
            style = SpannableString("")
        } else if (isBlank(keyword)) {
            style = SpannableString(target)
        } else {
            // Only the first occurrence of the keyword is styled. For "hello world" with "world",
            // the spans cover indices 6 to 11.
            val kIndex = target!!.indexOf(keyword!!)
            val eIndex = kIndex + keyword.length
            style = SpannableString(target)
            if (kIndex >= 0 && textSize > 0) {
                // The size is given in dp, because the second argument of AbsoluteSizeSpan is
                // true.
                style.setSpan(
                    AbsoluteSizeSpan(textSize, true),
                    kIndex,
                    eIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            if (kIndex >= 0 && isNotBlank(keywordColor)) {
                // Color.parseColor throws for an unparseable colour string. The INCLUSIVE end
                // makes text inserted right after the keyword take the colour.
                style.setSpan(
                    ForegroundColorSpan(Color.parseColor(keywordColor!!)),
                    kIndex,
                    eIndex,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
        }
        return style
    }

    @JvmStatic
    fun highlightTexts(
        target: String?, keywords: Array<String>?,
        keywordColor: String?,
        textSize: Int, safeClickableSpans: Array<SafeClickableSpan>?
    ): Spanned {
        val style: Spannable
        if (isBlank(target)) {
            style = SpannableString("")
        } else if (keywords == null) {
            style = SpannableString(target)
        } else {
            style = SpannableString(target)
            var i = 0
            // Each keyword styles only its own first occurrence. safeClickableSpans is indexed in
            // parallel with keywords, so it must be at least as long as keywords when it is given.
            while (i < keywords.size) {
                val kIndex = target!!.indexOf(keywords[i])
                val eIndex = kIndex + keywords[i].length
                if (kIndex >= 0 && textSize > 0) {
                    style.setSpan(
                        AbsoluteSizeSpan(textSize, true),
                        kIndex,
                        eIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                if (kIndex >= 0 && isNotBlank(keywordColor)) {
                    style.setSpan(
                        ForegroundColorSpan(Color.parseColor(keywordColor!!)),
                        kIndex,
                        eIndex,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }
                if (kIndex >= 0 && safeClickableSpans != null) {
                    style.setSpan(
                        safeClickableSpans[i],
                        kIndex,
                        eIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                i++
            }
        }
        return style
    }

    @JvmStatic
    fun startActivitySafely(context: Context, intent: Intent) {
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK. The
        // flag is added to the caller's Intent object itself.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    @JvmStatic
    fun createRefreshHeader(context: Context?): RefreshHeader? {
        return if (context == null) {
            null
        } else CommonRefreshHeader(context)
    }

    @JvmStatic
    fun createTextButton(context: Context, text: String?, listener: View.OnClickListener?): TextView {
        val textView = TextView(context)
        textView.setTextColor(getAppResources().getColor(R.color.text_color_666666))
        textView.setText(text)
        // Padding is 15 dp on the sides and 4 dp on top and bottom; setTextSize(15f) uses sp, the
        // default unit.
        textView.setPadding(dpToPx(15.0f), dpToPx(4.0f), dpToPx(15.0f), dpToPx(4.0f))
        textView.setTextSize(15.0f)
        textView.setOnClickListener(listener)
        return textView
    }

    @JvmStatic
    fun makeErrorSnackbar(targetView: View, resId: Int): Snackbar {
        val snackbar = Snackbar.make(targetView, getStringRes(resId), Snackbar.LENGTH_LONG)
        snackbar.view.setBackgroundResource(com.dalreria.android.R.color.ui_framework__snackbar_error_bg_color)
        // The internal text and action views are found by resource name. Either may be missing, in
        // which case its colour is left unchanged.
        val tipView = snackbar.view.findViewById<View>(getResourceIdByName("snackbar_text")) as TextView?
        val btnSure = snackbar.view.findViewById<View>(getResourceIdByName("snackbar_action")) as TextView?

        if (tipView != null) {
            tipView.setTextColor(
                getAppResources().getColor(com.dalreria.android.R.color.ui_framework__snackbar_error_text_color)
            )
        }

        if (btnSure != null) {
            btnSure.setTextColor(
                getAppResources().getColorStateList(com.dalreria.android.R.color.ui_framework__snackbar_error_action_selector)
            )
        }
        return snackbar
    }

    @JvmStatic
    @MainThread
    fun loadImage(imageView: ImageView?, url: String?, phratoryId: Int) {
        // Skips loading when the view is null or its context's activity is already gone, so Glide
        // is not started against a destroyed activity.
        if (imageView != null && !CoreUtils.isActivityDead(CoreUtils.findActivity(imageView.getContext()))) {
            var options = RequestOptions()

            // A placeholder is set only for a positive resource id.
            if (phratoryId > 0) {
                options = options.placeholder(phratoryId)
            }

            val loader: com.bumptech.glide.RequestBuilder<Drawable> = Glide.with(imageView.getContext()).asDrawable()
            loader.load(url)
            loader.apply(options).into(imageView)
        }
    }

    @JvmStatic
    fun parseDoubleOr(doubleString: String?, default: Double): Double {
        return if (doubleString == null) {
            default
        } else try {
            java.lang.Double.parseDouble(doubleString)
        } catch (e: NumberFormatException) {
            default
        }

    }

    /**
     * 按指定格式输出日期字符串
     */
    @JvmStatic
    fun formatDate(dateTime: Date?, format: String?): String {
        return if (dateTime == null) {
            ""
        } else SimpleDateFormat(format).format(dateTime)

    }

    @JvmStatic
    fun View.setClickWithTrigger(triggerDelayTime: Long = 600, clickAction: (View) -> Unit) {
        // Stores the delay as a view tag under R.id.trigger_time_id before installing the
        // ClickWithTriggerListener, which receives this view and the action.
        setTag(R.id.trigger_time_id, triggerDelayTime)
        setOnClickListener(ClickWithTriggerListener(this, clickAction))
    }

    @JvmStatic
    fun <T> asyncLoad(fragment: Fragment, background: () -> T, foreground: (T?) -> Unit, isShowLoading : Boolean =false, isCancelable: Boolean = true,loadingMsg :String="") {
        var dialog: Dialog? = null

        // The optional loading dialog is shown before the task is submitted and then passed to
        // AsyncLoadTask; it stays null when isShowLoading is false.
        if (isShowLoading) {
            val context = fragment.context
            val v: View = LayoutInflater.from(context).inflate(com.mumu.dialog.R.layout.dialog_loading, null)

            val loadingDialog = LoadingDialog(context, com.mumu.dialog.R.style.MyDialogStyle)
            val textView = v.findViewById<TextView>(com.mumu.dialog.R.id.tipTextView)
            textView.setText(loadingMsg)
            loadingDialog.setContentView(v)
            // isCancelable controls both the back key and touches outside the dialog.
            loadingDialog.setCancelable(isCancelable)
            loadingDialog.setCanceledOnTouchOutside(isCancelable)
            dialog = loadingDialog
            loadingDialog.show()
        }

        AppConfig.execute(AsyncLoadTask(fragment, background, foreground, dialog))
    }

    @JvmStatic
    fun <T> applySchedulers(upstream: Single<T>): SingleSource<T> {
        // Subscription work runs on the IO scheduler, and results are delivered on the Android
        // main thread.
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 判断这个 int 值是否是有效的boolean数值。
     * @param value 待判断的值
     * @return 如果这个值为0或1，那么它是有效的boolean值，返回true，否则返回false
     */
    @JvmStatic
    fun isBinaryFlag(value: Int): Boolean {
        return value == 0 || value == 1
    }
}
