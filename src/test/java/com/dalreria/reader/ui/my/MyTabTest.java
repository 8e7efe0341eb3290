/*
 * Tests the my tab, hosted by itself in a bare FragmentActivity, and the screens it opens:
 * recharge and its records, feedback, about with its web page, and the debug screen. hostMyTab is
 * shared with AccountTest, and the other static helpers find fragments, lay out windows and take
 * started intents. AccountManager is a singleton, so setUp logs out before each test. BookPrefs
 * and AppConfig.debugBuild are changed through static state. Recharge tests log in and place
 * orders on the server, then mark them paid through AppTestSupport.markPaid.
 */
package com.dalreria.reader.ui.my;

import static com.dortadex.android.pocket.testing.AppTestSupport.login;
import static com.dortadex.android.pocket.testing.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalreria.android.core.account.AccountManager;
import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.selectcity.CityListActivity;
import com.dalreria.android.core.ui.God;
import com.dalreria.android.ui.activity.title.CommonTitleView;
import com.dalreria.reader.ui.WebViewActivity;
import com.dalreria.reader.ui.bookshelf.record.BookRecordActivity;
import com.dalreria.reader.ui.my.feedback.FeedbackActivity;
import com.dalreria.reader.ui.my.recharge.PayFragment;
import com.dalreria.reader.ui.my.recharge.RechargeActivity;
import com.dalreria.reader.ui.my.recharge.record.RechargeRecordActivity;
import com.dalreria.reader.ui.my.recharge.record.RechargeRecordFragment;
import com.dalreria.reader.ui.view.RechargeAmountView;
import com.dortadex.android.pocket.R;
import com.dortadex.android.pocket.testing.AppTestSupport;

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

import app.common.core.base.config.RemoteConfig;
import app.book.BookPrefs;
import app.core.util.CoreUtils;
import app.recharge.api.RechargeApi;

/** The my tab (hosted on its own) and the screens it opens, against the book server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    @Rule
    public final TestRule app = AppTestSupport.perTest();

    @Before
    public void setUp() throws Exception {
        // Ensures that each test starts logged out, whatever an earlier test left behind.
        if (AccountManager.INSTANCE.isLoggedIn()) {
            AccountManager.INSTANCE.logout();
        }
    }

    // ---- helpers -------------------------------------------------------------------------------

    static MyFragment hostMyTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFragment tab = new MyFragment();
        // commitNow runs the transaction synchronously, so the tab's view exists as soon as this
        // method returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first fragment of the requested type, or fails with its simple name.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static void layout(Activity activity) {
        // Lays the window out at 1080 by 20000 so that every list row has a size and can be
        // clicked.
        AppTestSupport.layout(activity.getWindow().getDecorView(), 1080, 20000);
    }

    static Intent nextStarted(Activity activity) {
        // Each call takes one intent off the queue and returns null when none is left, so the
        // order of calls matters.
        return shadowOf(activity).getNextStartedActivity();
    }

    static RechargeRecordFragment rechargeRecords(FragmentActivity activity) {
        // Searches one level of child fragments for the record list whose deal type is RECHARGE.
        // It returns null until that list is created, which is why callers poll it.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof RechargeRecordFragment && "RECHARGE".equals(((RechargeRecordFragment) child).dealType)) {
                    return (RechargeRecordFragment) child;
                }
            }
        }
        return null;
    }

    // ---- my tab --------------------------------------------------------------------------------

    @Test
    public void myTabShowsLoginPromptBalanceStoredAutoUnlockAndOpensItsEntries() {
        // Stored before the tab is created, so the checkbox must read it on first display.
        BookPrefs.instance.setAutoUnlockNextChapter(true);
        MyFragment tab = hostMyTab();
        View root = tab.getView();
        // The coin line loads asynchronously; the wait ends once it shows any text.
        AppTestSupport.idleUntil(() -> text(root, R.id.coinInfo).length() > 0, 5000);
        assertEquals("点击登录", text(root, R.id.userName));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tips).getVisibility());
        assertEquals("我的书币：0", text(root, R.id.coinInfo));
        // the stored value shows from the first display on, and a tap stores the new one
        assertTrue(((CheckedTextView) root.findViewById(R.id.autoPayCheckBox)).isChecked());
        root.findViewById(R.id.autoPay).performClick();
        assertFalse(BookPrefs.instance.isAutoUnlockNextChapter());

        Activity host = tab.getActivity();
        // The two arrays are parallel: row i must start screen i, one intent per tap.
        int[] rows = {R.id.feedback, R.id.readHistory, R.id.payHistory, R.id.about, R.id.recharge};
        Class<?>[] screens = {FeedbackActivity.class, BookRecordActivity.class, RechargeRecordActivity.class,
                AboutActivity.class, RechargeActivity.class};
        for (int i = 0; i < rows.length; i++) {
            root.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(host).getComponent().getClassName());
        }
        // logged out, the header opens the login dialog
        root.findViewById(R.id.userLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog fragment is added after the looper runs the posted transaction.
        assertNotNull(fragment(tab.getActivity(), LoginDialog.class));
    }

    // ---- recharge and records ------------------------------------------------------------------

    @Test
    public void rechargeShowsPlansAndBalanceAndEachChannelAnswersUnpaid() throws Exception {
        login("13800000101");
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        RechargeAmountView plans = root.findViewById(R.id.rechargeLayout);
        // the balance and the plans come from two requests
        AppTestSupport.idleUntil(() -> text(root, R.id.userAmount).endsWith("书币")
                && ((TextView) ((android.view.ViewGroup) plans.getChildAt(1)).getChildAt(0)).length() > 0, 5000);
        assertEquals("您的余额：0书币", text(root, R.id.userAmount));
        assertEquals(View.VISIBLE, plans.getChildAt(3).getVisibility());
        assertEquals("12元", ((TextView) ((android.view.ViewGroup) plans.getChildAt(1)).getChildAt(0)).getText().toString());

        // the customer-service dialog
        root.findViewById(R.id.customerService).performClick();
        assertEquals("请添加QQ客服：12345678",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // no plan picked: nothing is ordered
        PayFragment pay = fragment(activity, PayFragment.class);
        root.findViewById(R.id.btnRecharge).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(PayFragment.viewModelOf(pay).getRechargeResult().getValue());

        // 12 yuan by Alipay: the order is made, Alipay answers cancelled and the user is told
        plans.getChildAt(1).performClick();
        root.findViewById(R.id.payByAli).performClick();
        root.findViewById(R.id.btnRecharge).performClick();
        AppTestSupport.idleUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The order exists even though Alipay answered cancelled, so its payId can be marked paid
        // later.
        String payId = PayFragment.viewModelOf(pay).getRechargeResult().getValue().getPayId();

        // WeChat is not installed here
        root.findViewById(R.id.payByWx).performClick();
        root.findViewById(R.id.btnRecharge).performClick();
        AppTestSupport.idleUntil(() -> "您还未安装微信客户端！".equals(ShadowToast.getTextOfLatestToast()), 5000);

        // once the provider marks the order paid, the server's balance has its coins
        AppTestSupport.markPaid(payId);
        // loadUserCoin fetches the balance again; the wait ends once it shows 1300.
        PayFragment.viewModelOf(pay).loadUserCoin();
        AppTestSupport.idleUntil(() -> text(root, R.id.userAmount).contains("1300"), 5000);
    }

    @Test
    public void recordsListThePaidRechargesPageByPage() throws Exception {
        login("13800000102");
        RechargeApi api = new RechargeApi();
        // Fifty-five paid orders plus one unpaid order. The first page lists 50, load-more adds
        // the remaining 5, and the unpaid order never appears.
        for (int i = 0; i < 55; i++) {
            AppTestSupport.markPaid(api.requestRecharge("plan-600", "ALI_MOBILE_PAY").getPayId());
        }
        api.requestRecharge("plan-1200", "ALI_MOBILE_PAY"); // never paid: not listed
        RechargeRecordActivity activity = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> rechargeRecords(activity) != null
                && rechargeRecords(activity).adapter.getItemCount() > 0, 5000);
        RechargeRecordFragment recharges = rechargeRecords(activity);
        assertEquals(50, recharges.adapter.getItemCount());
        RecyclerView list = recharges.recyclerView;
        // The recycler needs a layout pass before getChildAt returns a row.
        AppTestSupport.layout(list, 1080, 1920);
        View row = list.getChildAt(0);
        // A plan-600 order shows 600 coins and 6 yuan.
        assertEquals("充值600书币", text(row, R.id.bookName));
        assertEquals("6元", text(row, R.id.coinCount));

        recharges.loadMore();
        AppTestSupport.idleUntil(() -> recharges.adapter.getItemCount() > 50, 5000);
        assertEquals(55, recharges.adapter.getItemCount());
        // Fifty-five distinct ids prove that the second page added only new records, with no
        // repeats from page one.
        java.util.Set<Integer> ids = new java.util.HashSet<>();
        for (Object r : recharges.adapter.getItems()) {
            ids.add(((com.dalreria.reader.ui.my.recharge.record.RecordModel) r).getId());
        }
        assertEquals(55, ids.size());
    }

    // ---- feedback ------------------------------------------------------------------------------

    @Test
    public void feedbackSendsTextOrTypesAndRefusesNeither() {
        // Counts earlier feedback, so index before is this test's first submission.
        int before = AppTestSupport.server().feedbacks().size();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        layout(activity);
        View root = activity.getWindow().getDecorView();
        root.findViewById(R.id.submit).performClick();
        assertEquals("请至少填写一项", ShadowToast.getTextOfLatestToast());
        // blank text counts as none
        int toasts = ShadowToast.shownToastCount();
        ((EditText) root.findViewById(R.id.feedback)).setText("   ");
        root.findViewById(R.id.submit).performClick();
        // Exactly one more toast was shown for the blank text, and idling gives any request time
        // to reach the server before the count is compared.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, AppTestSupport.server().feedbacks().size());

        ((EditText) root.findViewById(R.id.feedback)).setText("第三章乱码");
        // The counter shows the five characters typed out of a 200 limit.
        assertEquals("5/200", text(root, R.id.wordsCount));
        ((EditText) root.findViewById(R.id.contact)).setText("qq 10001");
        root.findViewById(R.id.submit).performClick();
        AppTestSupport.idleUntil(activity::isFinishing, 5000);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals("第三章乱码", AppTestSupport.server().feedbacks().get(before).getString("content"));
        assertEquals("qq 10001", AppTestSupport.server().feedbacks().get(before).getString("contact"));

        // types only
        FeedbackActivity second = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        layout(second);
        RecyclerView types = second.findViewById(R.id.recycleView);
        // The sent content is the tapped type names joined by commas: index 0, then index 2.
        String[] names = second.getResources().getStringArray(R.array.FeedbackTypes);
        types.getChildAt(0).performClick();
        types.getChildAt(2).performClick();
        second.findViewById(R.id.submit).performClick();
        AppTestSupport.idleUntil(second::isFinishing, 5000);
        assertEquals(names[0] + "," + names[2], AppTestSupport.server().feedbacks().get(before + 1).getString("content"));
    }

    // ---- about, web page, debug screen ---------------------------------------------------------

    @Test
    public void aboutShowsVersionOpensAgreementPageAndSevenTapsAfterLongPressOpenDebug() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View root = about.getWindow().getDecorView();
        // The version text comes from the app's version.
        assertEquals("版本 1.0.0", text(root, R.id.appVersion));

        root.findViewById(R.id.userProtocol).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The agreement link passes the URL and the title in the intent, and the web page loads
        // that URL.
        assertEquals("http://www.reader-app.example/quickapp-pocket-user-agree.html", web.getStringExtra("url"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("用户协议", ((CommonTitleView) page.getTitleView()).titleText.getText().toString());
        android.webkit.WebView webView = findWebView(page.getWindow().getDecorView());
        assertEquals(web.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
        // a secure link loads in the page; a page that looks secure loads no plain resources
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.reader-app.example/help.html"));
        assertNull(nextStarted(page));
        // Mixed content is never allowed in this WebView.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        // taps without the long press, or too few, open nothing
        for (int i = 0; i < 7; i++) {
            root.findViewById(R.id.conjureGod).performClick();
        }
        root.findViewById(R.id.logo).performLongClick();
        for (int i = 0; i < 6; i++) {
            root.findViewById(R.id.conjureGod).performClick();
        }
        // After the long press, six taps are one short.
        assertNull(nextStarted(about));
        root.findViewById(R.id.conjureGod).performClick();
        // The seventh tap after the long press opens the debug screen.
        assertEquals(God.class.getName(), nextStarted(about).getComponent().getClassName());
    }

    static android.webkit.WebView findWebView(View v) {
        // Depth-first search that returns the first WebView in child order, or null if there is
        // none.
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void debugScreenSwitchesDebugLooksUpConfigCopiesIdsSetsLogLevelAndTakesACity() {
        God god = Robolectric.buildActivity(God.class).setup().get();
        // debugOff clears the static AppConfig.debugBuild, and setting the log level is then
        // refused.
        god.findViewById(com.dalreria.android.R.id.debugOff).performClick();
        assertFalse(AppConfig.debugBuild);
        god.findViewById(com.dalreria.android.R.id.btn_log_level).performClick();
        assertEquals("当前不是调试模式，不能设置日志级别", ShadowToast.getTextOfLatestToast());
        god.findViewById(com.dalreria.android.R.id.debugOn).performClick();
        assertTrue(AppConfig.debugBuild);
        // the switch reloads the remote config; a key looked up shows the server's value
        AppTestSupport.idleUntil(() -> RemoteConfig.getInstance().getString("reader.app.unlock.method", null) != null, 5000);
        ((EditText) god.findViewById(com.dalreria.android.R.id.edit_remote_config)).setText("reader.app.unlock.method");
        god.findViewById(com.dalreria.android.R.id.remote_config_ok).performClick();
        assertEquals("MIXTURE", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        ((EditText) god.findViewById(com.dalreria.android.R.id.log_level_edit)).setText("5");
        god.findViewById(com.dalreria.android.R.id.btn_log_level).performClick();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        // A fixed ANDROID_ID is set first, so the copied text can be compared with
        // CoreUtils.getDeviceId.
        Settings.Secure.putString(god.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        ClipboardManager clipboard = (ClipboardManager) god.getSystemService(Context.CLIPBOARD_SERVICE);
        god.findViewById(com.dalreria.android.R.id.btn_androidid).performClick();
        assertEquals(CoreUtils.getDeviceId(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        god.findViewById(com.dalreria.android.R.id.btn_appuser).performClick();
        assertEquals(CoreUtils.getCoreId(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // the city list is asked for a result; its pick fills the form
        god.findViewById(com.dalreria.android.R.id.btn_select_city).performClick();
        // The city list is started for a result. receiveResult delivers the chosen city as JSON,
        // whose name and code fill the form.
        Intent forResult = shadowOf(god).getNextStartedActivityForResult().intent;
        assertEquals(CityListActivity.class.getName(), forResult.getComponent().getClassName());
        shadowOf(god).receiveResult(forResult, Activity.RESULT_OK, new Intent().putExtra("selected_city",
                "{\"name\":\"杭州\",\"code\":\"330100\",\"latitude\":\"30.27\",\"longitude\":\"120.15\"}"));
        assertEquals("杭州", text(god.getWindow().getDecorView(), com.dalreria.android.R.id.city_name));
        assertEquals("330100", ((EditText) god.findViewById(com.dalreria.android.R.id.city_code)).getText().toString());
    }
}
