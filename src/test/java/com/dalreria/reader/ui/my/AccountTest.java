/*
 * Exercises login and account handling through the real screens. Helpers open the login dialog
 * from a hosted my tab, drive the phone-code screen, record AccountManager failures, and act as
 * WeChat through its SDK's message channel; the tests chain these helpers. AccountManager.INSTANCE
 * is a shared singleton, so setUp logs out before each test. Each test logs in with a different
 * phone number. SMS codes are read back from AppTestSupport.server() instead of being guessed, and
 * toast text is the signal checked for most refusals.
 */
package com.dalreria.reader.ui.my;

import static com.dortadex.android.pocket.testing.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dalreria.android.core.account.AccountManager;
import com.dalreria.android.core.account.User;
import com.dalreria.android.ui.activity.title.CommonTitleView;
import com.dalreria.reader.ui.WebViewActivity;
import com.dortadex.android.pocket.R;
import com.dortadex.android.pocket.testing.AppTestSupport;
import com.dortadex.android.pocket.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.net.info.AppInfo;
import app.recharge.api.RechargeApi;
import app.user.callback.UserCallback;
import app.util.CommonUtils;

/** Login dialog, phone code and WeChat login, profile, logout and restart, against the book server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Expected when a login is tried before the agreement is ticked, from either dialog button or
     * the phone screen's login button.
     */
    static final String AGREE_FIRST = "请阅读并同意《用户协议》和《隐私协议》，再进行登录操作";

    @Rule
    public final TestRule app = AppTestSupport.perTest();

    @Before
    public void setUp() throws Exception {
        // The singleton can still hold a user from an earlier test; logging out makes every test
        // start logged out.
        if (AccountManager.INSTANCE.isLoggedIn()) {
            AccountManager.INSTANCE.logout();
        }
    }

    /** The logged-out header opens the login dialog. */
    static LoginDialog openLoginDialog(MyFragment tab) {
        tab.getView().findViewById(R.id.userLayout).performClick();
        // The tap adds the dialog fragment through a posted transaction, so the looper must run
        // before the fragment list is read.
        shadowOf(Looper.getMainLooper()).idle();
        LoginDialog dialog = null;
        // Only a LoginDialog that is currently showing counts, which skips dialogs left over from
        // earlier opens in the same test. If several are showing, the last one in fragment order
        // wins.
        for (Fragment f : tab.getActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginDialog && ((LoginDialog) f).getDialog().isShowing()) {
                dialog = (LoginDialog) f;
            }
        }
        assertNotNull(dialog);
        return dialog;
    }

    static LoginByVerifyCodeActivity phoneScreen() {
        // Builds the screen with a default intent and runs it to resumed.
        return Robolectric.buildActivity(LoginByVerifyCodeActivity.class).setup().get();
    }

    /** Each view lies wholly within the window, where a user can see and tap it. */
    static void assertOnScreen(View root, int... ids) {
        for (int id : ids) {
            View view = root.findViewById(id);
            Rect shown = new Rect();
            // getGlobalVisibleRect returns false when no part is visible, and a visible rect
            // smaller than the view means clipping. For example, a 100 by 48 view shown as 100 by
            // 20 fails.
            assertTrue(view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight());
        }
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String sendCode(View root, String phone) {
        // Clearing the toasts first means the wait ends on the answer to this send and not on an
        // older toast.
        ShadowToast.reset();
        type(root, R.id.phoneNumber, phone);
        root.findViewById(R.id.sendVerifyCode).performClick();
        AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        return ShadowToast.getTextOfLatestToast();
    }

    static void phoneLogin(String phone) {
        View root = phoneScreen().getWindow().getDecorView();
        sendCode(root, phone);
        // Types the code the server recorded for this number, so the login uses a code that is
        // valid.
        type(root, R.id.verifyCode, AppTestSupport.server().lastSmsCode(phone));
        // The agreement must be ticked first; otherwise login only shows AGREE_FIRST.
        root.findViewById(R.id.agreeProtocol).performClick();
        root.findViewById(R.id.login).performClick();
        AppTestSupport.idleUntil(AccountManager.INSTANCE::isLoggedIn, 5000);
    }

    /** Records the failures AccountManager hands its listeners (the main screen shows them on the my tab). */
    static List<String> failures() {
        List<String> messages = new ArrayList<>();
        // Messages are appended when the callback fires, so callers poll the list instead of
        // reading it immediately.
        AccountManager.INSTANCE.addListener(new UserCallback() {
            @Override public void onStart() { }
            @Override public void onLogin(User user) { }
            @Override public void onLogout() { }
            @Override public void onUpdate(User user) { }
            @Override public void onFailure(String message) { messages.add(message); }
            @Override public void onCancel() { }
        });
        return messages;
    }

    /** WeChat, as far as the SDK's install check goes (its signature check is off for login). */
    static void installWeChat(Application app) {
        // Only the package name and application info are filled in, which is enough for the
        // package manager to report the package as installed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** Plays WeChat: answers the auth request with a code and the given state, through the SDK's own channel. */
    static void answerAsWeChat(Application app, String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = state;
        Bundle bundle = new Bundle();
        // The response is serialised with the SDK's own toBundle, so the receiving side parses it
        // as a real reply.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        // The wrapper reports WeChat's package name, so the message appears to come from WeChat
        // and not from the app itself.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // The SDK delivers the reply by starting the app's entry activity. Running that intent
        // through setup is what hands the response to the login code.
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
    }

    // ---- login dialog --------------------------------------------------------------------------

    @Test
    public void loginDialogWantsTheAgreementForEitherLoginAndItsLinksOpenTheWebPage() {
        MyFragment tab = MyTabTest.hostMyTab();
        LoginDialog dialog = openLoginDialog(tab);
        View root = dialog.getView();
        root.findViewById(R.id.loginByPhone).performClick();
        assertEquals(AGREE_FIRST, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        root.findViewById(R.id.loginByWechat).performClick();
        assertEquals(AGREE_FIRST, ShadowToast.getTextOfLatestToast());
        // Neither refused tap started a screen, and the dialog stays open.
        assertNull(shadowOf(tab.getActivity()).getNextStartedActivity());
        assertTrue(dialog.getDialog().isShowing());

        ClickableSpan[] links = ((Spanned) dialog.agreementView.getText()).getSpans(0, dialog.agreementView.length(), ClickableSpan.class);
        // Index 1 is the second clickable span in the agreement text; the assertions below show
        // that it opens the privacy page.
        links[1].onClick(dialog.agreementView);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("隐私协议", web.getStringExtra("title"));
        assertEquals("http://www.novel-reader.example/quickapp-pocket-privacy-protocol.html", web.getStringExtra("url"));

        // ticking through the text, then phone login opens its screen and closes the dialog
        dialog.agreementView.performClick();
        assertTrue(dialog.agreementView.isChecked());
        root.findViewById(R.id.loginByPhone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginByVerifyCodeActivity.class.getName(),
                shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());
        // After phone login is chosen, the dialog fragment is removed.
        assertFalse(dialog.isAdded());
    }

    // ---- phone login ---------------------------------------------------------------------------

    @Test
    public void phoneLoginSendsTheCodeCountsDownAndLogsInWithTheServersCode() {
        LoginByVerifyCodeActivity screen = phoneScreen();
        View root = screen.getWindow().getDecorView();
        // Checks that each control the user needs is fully inside the window.
        assertOnScreen(root, R.id.phoneNumber, R.id.verifyCode, R.id.sendVerifyCode, R.id.login, R.id.agreeProtocol);
        assertEquals("已发送", sendCode(root, "13800000201"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.retryCountdown).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.sendVerifyCode).getVisibility());
        // Sixty seconds of looper time is enough for the countdown to end, and the send button
        // comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.VISIBLE, root.findViewById(R.id.sendVerifyCode).getVisibility());

        type(root, R.id.verifyCode, AppTestSupport.server().lastSmsCode("13800000201"));
        root.findViewById(R.id.agreeProtocol).performClick();
        root.findViewById(R.id.login).performClick();
        // logged in, the screen closes
        AppTestSupport.idleUntil(screen::isFinishing, 5000);
        User user = AccountManager.INSTANCE.getCurrentUser();
        // The expected nickname ends with the same four digits as the phone number.
        assertEquals("书友0201", user.getNickname());
        // The token is also persisted under the __auth_user prefs.
        assertEquals(user.getAuthToken(), CommonUtils.getPrefs("__auth_user").getString("authToken", null));
        // the token rides on later calls: the balance is this user's
        assertEquals(user.getShiwenUserId(), new RechargeApi().fetchUserBookCoin().getUserId());
        View header = MyTabTest.hostMyTab().getView();
        assertEquals("书友0201", text(header, R.id.userName));
        // The login prompt hint is hidden once a user is logged in.
        assertEquals(View.INVISIBLE, header.findViewById(R.id.tips).getVisibility());
    }

    @Test
    public void phoneLoginRefusesABadNumberAndAWrongCode() {
        // Registered before any action, so the first failure is captured.
        List<String> failures = failures();
        LoginByVerifyCodeActivity screen = phoneScreen();
        View root = screen.getWindow().getDecorView();
        assertEquals("请输入正确的手机号码", sendCode(root, ""));
        // the server refuses the number: nothing was sent and no countdown runs
        assertEquals("请输入正确的手机号码", sendCode(root, "12345"));
        // No code was recorded for the refused number.
        assertNull(AppTestSupport.server().lastSmsCode("12345"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.sendVerifyCode).getVisibility());
        assertNotEquals(View.VISIBLE, root.findViewById(R.id.retryCountdown).getVisibility());

        sendCode(root, "13800000202");
        String code = AppTestSupport.server().lastSmsCode("13800000202");
        // The agreement check comes before the code check: without the tick, AGREE_FIRST is shown
        // even though no code was typed.
        root.findViewById(R.id.login).performClick();
        assertEquals(AGREE_FIRST, ShadowToast.getTextOfLatestToast());
        root.findViewById(R.id.agreeProtocol).performClick();
        root.findViewById(R.id.login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // Chooses a six-digit code that differs from the server's: 111111 if the server sent
        // 000000, otherwise 000000.
        type(root, R.id.verifyCode, "000000".equals(code) ? "111111" : "000000");
        root.findViewById(R.id.login).performClick();
        // the failure closes the dialog and leaves the screen open
        AppTestSupport.idleUntil(() -> !failures.isEmpty() && !screen.progressDialog.isShowing(), 5000);
        assertEquals("验证码错误", failures.get(0));
        assertFalse(AccountManager.INSTANCE.isLoggedIn());
        assertFalse(screen.isFinishing());
    }

    // ---- WeChat login --------------------------------------------------------------------------

    @Test
    public void wechatLoginTellsWeChatIsMissingAndLogsInWhenWeChatAnswersWithTheStateSent() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> failures = failures();
        MyFragment tab = MyTabTest.hostMyTab();
        LoginDialog dialog = openLoginDialog(tab);
        dialog.agreementView.performClick();
        dialog.getView().findViewById(R.id.loginByWechat).performClick();
        // Without WeChat installed, the tap shows a toast and starts nothing.
        assertEquals("您还未安装微信客户端！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        installWeChat(app);
        // Two rounds run. The first answers with a forged state; in the second, null marks the
        // round that echoes the state taken from the request.
        for (String answer : new String[]{"forged", null}) {
            dialog = openLoginDialog(tab);
            dialog.agreementView.performClick();
            dialog.getView().findViewById(R.id.loginByWechat).performClick();
            Intent request = shadowOf(app).getNextStartedActivity();
            assertEquals("com.tencent.mm", request.getComponent().getPackageName());
            // The state the SDK placed in the auth request; only a reply carrying it back is
            // accepted.
            String state = request.getStringExtra("_wxapi_sendauth_req_state");
            answerAsWeChat(app, "wx-code-1", answer != null ? answer : state);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the answer with another state was refused, the one with the state sent logs in
        assertEquals("授权状态不一致", failures.get(0));
        AppTestSupport.idleUntil(AccountManager.INSTANCE::isLoggedIn, 5000);
        // The openId and appId come from the server's answer to the code that was sent.
        assertTrue(AccountManager.INSTANCE.getCurrentUser().getWeixinOpenId().startsWith("wx_"));
        assertEquals("wxdortadexpocket", AccountManager.INSTANCE.getCurrentUser().getWeixinAppId());
    }

    // ---- profile, logout, restart --------------------------------------------------------------

    @Test
    public void profileSavesNicknameAndGenderOnTheServerAndLogoutClearsTheUser() {
        phoneLogin("13800000203");
        MyFragment tab = MyTabTest.hostMyTab();
        tab.getView().findViewById(R.id.userLayout).performClick();
        // When logged in, the header opens the profile screen and not the login dialog.
        Intent profile = shadowOf(tab.getActivity()).getNextStartedActivity();
        UserActivity screen = Robolectric.buildActivity(UserActivity.class, profile).setup().get();
        View root = screen.getWindow().getDecorView();
        assertOnScreen(root, R.id.nickname, R.id.modifyGender, R.id.save);
        // A new user starts with the default gender shown.
        assertEquals("其他", text(root, R.id.gender));
        root.findViewById(R.id.save).performClick();
        // Saving with nothing changed is refused.
        assertEquals("请修改后再进行保存", ShadowToast.getTextOfLatestToast());

        type(root, R.id.nickname, "夜读人");
        root.findViewById(R.id.modifyGender).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picks the second choice, which the assertions show is shown as 女 and stored as FEMALE.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        assertEquals("女", text(root, R.id.gender));
        root.findViewById(R.id.save).performClick();
        AppTestSupport.idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("夜读人", AccountManager.INSTANCE.getCurrentUser().getNickname());
        assertEquals("FEMALE", AccountManager.INSTANCE.getCurrentUser().getGender());

        // logout, from the title bar
        String token = AccountManager.INSTANCE.getCurrentUser().getAuthToken();
        ((CommonTitleView) screen.getTitleView()).rightContainer.getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
        assertNull(AccountManager.INSTANCE.getCurrentUser());
        // Logout clears the token from the request providers, from the prefs and from the header.
        assertNull(AppInfo.providers.get("authToken"));
        assertNull(CommonUtils.getPrefs("__auth_user").getString("authToken", null));
        assertEquals("点击登录", text(MyTabTest.hostMyTab().getView(), R.id.userName));

        // the server kept the profile: the next login brings it back, with a new token
        phoneLogin("13800000203");
        assertEquals("夜读人", AccountManager.INSTANCE.getCurrentUser().getNickname());
        assertEquals("FEMALE", AccountManager.INSTANCE.getCurrentUser().getGender());
        // The profile survives logout on the server side, but the token does not.
        assertNotEquals(token, AccountManager.INSTANCE.getCurrentUser().getAuthToken());
    }

    @Test
    public void theStoredUserIsTheOneTheNextStartReads() {
        phoneLogin("13800000204");
        User user = AccountManager.INSTANCE.getCurrentUser();
        // on the next start AccountManager takes the user from these prefs
        User stored = User.fromPrefs(CommonUtils.getPrefs("__auth_user"));
        // Checks each field the next start reads back from the prefs written at login.
        assertEquals(user.getAuthToken(), stored.getAuthToken());
        assertEquals(user.getShiwenUserId(), stored.getShiwenUserId());
        assertEquals(user.getNickname(), stored.getNickname());
        assertEquals("13800000204", stored.getMobilePhone());
    }
}
