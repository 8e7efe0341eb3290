/*
 * Keeps the signed-in user as a process-wide singleton and restores it from the "__auth_user"
 * preferences when the object is first used. The WeChat, phone-code and profile calls run their
 * network work through AppConfig.execute. On success they save the user to preferences and then
 * call setCurrentUser. That registers a TokenProvider under "authToken" in AppInfo.providers and
 * announces LOGIN. Logout clears the preferences and the provider, announces LOGOUT, and then
 * revokes the token in the background. Every event reaches UserCallback listeners on the main
 * thread through dispatchAction.
 */
package com.dalreria.android.core.account

import app.core.util.CoreUtils
import app.user.callback.UserCallback
import app.user.callback.UserTag
import com.dalreria.android.core.account.http.AccountApi
import com.dalreria.android.core.api.exception.ApiException
import com.dalreria.android.core.config.AppConfig
import app.net.info.AppInfo
import app.util.CommonUtils
import app.util.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object AccountManager {

    private val api: AccountApi by lazy { AccountApi() }
    /**
     * Null means logged out. Only setCurrentUser and logout assign it.
     */
    var currentUser: User? = null
        private set
    /**
     * Guarded by synchronized(listeners). Because it is a set, adding the same listener twice
     * keeps one entry.
     */
    private val listeners = HashSet<UserCallback>()

    /**
     * This runs on first access. The listener set is still empty then, so the LOGIN event from a
     * restored user reaches no one.
     */
    init {
        val prefs = CommonUtils.getPrefs("__auth_user")
        val user = User.fromPrefs(prefs)
        if (user != null) {
            setCurrentUser(user)
        }
    }

    @Synchronized
    fun startWechatLogin() {
        val appId = CoreUtils.getMetaData(AppConfig.getContext(), "wx_app_id")
        val wxApi = WXAPIFactory.createWXAPI(AppConfig.getContext(), appId, false)
        wxApi.registerApp(appId)
        // The toast is the only feedback here, and no listener event is sent.
        if (!wxApi.isWXAppInstalled) {
            ToastUtils.showToast("您还未安装微信客户端！", false)
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // WeChat returns this state unchanged with the authorization result; WXBridgeActivity
        // compares it with the one recorded here.
        req.state = "wechat_login_sdk"
        WXLoginActivity.loginState = req.state
        wxApi.sendReq(req)
    }

    /**
     * Logs in with the WeChat app id and the authorization code returned by the WeChat SDK.
     */
    fun loginWithPassword(mobile: String?, password: String?) {
        // Only this login path announces START. It does so on the caller's thread before the
        // background work begins.
        dispatchAction(Action.START)
        AppConfig.execute {
            try {
                val user = api.loginByWeixin(mobile, password)
                // Saving before setCurrentUser means preferences already hold the user when
                // listeners get LOGIN.
                saveUser(user)
                setCurrentUser(user)
            } catch (e: Exception) {
                e.printStackTrace()
                dispatchAction(Action.FAILURE, message = "登录失败")
            }
        }
    }

    fun loginWithCode(phoneNumber: String, code: String) {
        // The lock covers only handing the task to AppConfig.execute. The request itself runs
        // outside it.
        synchronized(this) {
            AppConfig.execute {
                try {
                    val user = api.loginByPhone(phoneNumber, code)
                    saveUser(user)
                    setCurrentUser(user)
                    ToastUtils.showToast("登录成功", false)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Listeners get the server message for an ApiException and null for any other
                    // error.
                    dispatchAction(Action.FAILURE, message = if (e is ApiException) e.message else null)
                }
            }
        }
    }

    fun updateProfile(avatar: String?, nickname: String, gender: String, actionResult: ResultCallback) {
        synchronized(this) {
            // With no user, nothing is scheduled and actionResult is never called.
            if (currentUser != null) {
                AppConfig.execute {
                    val suc = try {
                        api.updateUserInfo(avatar, nickname, gender)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                    // currentUser is read again after the request because logout may have cleared
                    // it meanwhile. A null avatar keeps the old one. actionResult is called on the
                    // executor's thread, not posted to the main thread.
                    val user = currentUser
                    if (suc && user != null) {
                        if (avatar != null) {
                            user.avatar = avatar
                        }
                        user.gender = gender
                        user.nickname = nickname
                        saveUser(user)
                        dispatchAction(Action.UPDATE, user)
                    }
                    actionResult.onResult(suc)
                }
            }
        }
    }

    fun checkPhone(phoneNumber: String, actionResult: ResultCallback) {
        // PhoneCheckTask sends the SMS code and posts the outcome to the main thread.
        synchronized(this) { AppConfig.execute(PhoneCheckTask(phoneNumber, actionResult)) }
    }

    fun logout() {
        val prefs = CommonUtils.getPrefs("__auth_user")
        // The token is read before the keys are removed so LogoutTask can still send it to the
        // server.
        val authToken = prefs.getString("authToken", "")
        val edit = prefs.edit()
        edit.remove("authToken")
        edit.remove("shiwenUserId")
        edit.remove("nickname")
        edit.remove("avatar")
        edit.remove("gender")
        edit.remove("phone")
        edit.remove("wxAppId")
        edit.remove("wxOpenId")
        edit.apply()
        currentUser = null
        AppInfo.providers.remove("authToken")
        // LOGOUT is announced before the server call, so listeners see logout even if revocation
        // fails.
        dispatchAction(Action.LOGOUT)
        AppConfig.execute(LogoutTask(authToken))
    }

    val isLoggedIn: Boolean
        get() = currentUser != null

    fun addListener(listener: UserCallback) {
        synchronized(listeners) { listeners.add(listener) }
    }

    fun removeListener(listener: UserCallback?) {
        if (listener == null) {
            return
        }
        synchronized(listeners) { listeners.remove(listener) }
    }

    /**
     * These keys match the ones logout removes and User.fromPrefs reads. apply writes them
     * asynchronously.
     */
    private fun saveUser(user: User) {
        val prefs = CommonUtils.getPrefs("__auth_user")
        val editor = prefs.edit()
        editor.putString("authToken", user.authToken)
        editor.putString("shiwenUserId", user.shiwenUserId)
        editor.putString("nickname", user.nickname)
        editor.putString("avatar", user.avatar)
        editor.putString("gender", user.gender)
        editor.putString("phone", user.mobilePhone)
        editor.putString("wxAppId", user.weixinAppId)
        editor.putString("wxOpenId", user.weixinOpenId)
        editor.apply()
    }

    private fun setCurrentUser(user: User) {
        currentUser = user
        // The provider reads authToken from this User on each call, so requests use this user's
        // current token.
        val provider = TokenProvider(user)
        AppInfo.providers["authToken"] = provider
        dispatchAction(Action.LOGIN, user)
    }

    /** Receives the result of the WeChat authorization. */
    val loginCallback: UserTag = object : UserTag {
        override fun onLogin(appId: String, code: String) {
            // The WeChat app id and code are passed in the mobile and password positions.
            loginWithPassword(appId, code)
        }

        override fun onError(code: Int, message: String) {
            dispatchAction(Action.FAILURE, message = message)
        }

        override fun onCancel() {
            dispatchAction(Action.CANCEL)
        }
    }

    /**
     * Runs on the executor and skips the request when there is no token.
     */
    private class LogoutTask(val authToken: String?) : Runnable {
        override fun run() {
            if (authToken != null) {
                api.logout(authToken)
            }
        }

    }

    private enum class Action {
        START, LOGIN, LOGOUT, CANCEL, UPDATE, FAILURE
    }

    private fun dispatchAction(action: Action, user: User? = null, message: String? = "") {
        // Listeners are copied under the lock, so one can add or remove listeners while being
        // called without changing the loop. On the main thread a listener is called directly.
        // Otherwise the call is posted to the main handler.
        for (listener in synchronized(listeners) { listeners.toList() }) {
            if (ToastUtils.isMainThread()) {
                dispatchToListener(action, user, message, listener)
            } else {
                ToastUtils.mainHandler.post(ListenerDispatchTask(action, user, message, listener))
            }
        }
    }

    /**
     * Carries one event for one listener to the main thread.
     */
    private class ListenerDispatchTask(
        private val action: Action,
        private val user: User?,
        private val message: String?,
        private val listener: UserCallback
    ) : Runnable {
        override fun run() {
            dispatchToListener(action, user, message, listener)
        }
    }

    private fun dispatchToListener(action: Action, user: User?,
                                   message: String?, listener: UserCallback) {
        when (action) {
            Action.START -> listener.onStart()
            // LOGIN and UPDATE events without a user are dropped silently.
            Action.LOGIN -> if (user != null) {
                listener.onLogin(user)
            }
            Action.LOGOUT -> listener.onLogout()
            Action.UPDATE -> if (user != null) {
                listener.onUpdate(user)
            }
            Action.FAILURE -> listener.onFailure(message)
            Action.CANCEL -> listener.onCancel()
        }
    }

    private class TokenProvider(private val user: User) : AppInfo.ValueProvider {
        override fun getValue(): String {
            return user.authToken
        }

    }

    private class PhoneCheckTask(
        private val phone: String,
        private val callback: ResultCallback
    ) : Runnable {
        override fun run() {
            try {
                // Either the server result or false after an exception is posted, so the callback
                // always runs on the main thread.
                val result = api.sendSmsCode(phone)
                ToastUtils.mainHandler.post { callback.onResult(result) }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.mainHandler.post { callback.onResult(false) }
            }
        }

    }

    interface ResultCallback {
        fun onResult(res: Boolean)
    }
}
