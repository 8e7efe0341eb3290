/*
 * Covers startup from the splash to the main screen, tab switching, back-to-exit, the agreement
 * dialog, share codes read from the clipboard, scheme links, the permission guide and reopening
 * the last book. Each test gets fresh app state through the perTest rule. agree marks the
 * agreement as accepted, so only the flow under test appears. Started screens are read from the
 * activity's shadow or, through nextScreen, from the application's. Background work is awaited
 * with AppTestSupport.idleUntil or by idling the main looper.
 */
package com.dalreria.reader.main;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalreria.android.ui.widget.CommonViewPager;
import com.dalreria.reader.SplashActivity;
import com.dalreria.reader.common.permission.PermissionGuideDialog;
import com.dalreria.reader.common.ui.dialog.CommAlertDialog;
import com.dalreria.reader.ui.WebViewActivity;
import com.dalreria.reader.ui.bookdetail.BookDetailActivity;
import com.dalreria.reader.lib.page.PageStatus;
import com.dalreria.reader.ui.reader.PrepareReaderActivity;
import com.dalreria.reader.ui.reader.ReaderActivity;
import com.dortadex.android.pocket.Repository.BookRepository;
import com.dortadex.android.pocket.R;
import com.dortadex.android.pocket.Router.SchemeFilterActivity;
import com.dortadex.android.pocket.testing.AppTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;

import app.main.UserAgreementSpan;
import app.util.CommonUtils;

/** The start chain and the main screen; the main screen's permission guide. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final TestRule app = AppTestSupport.perTest();

    /**
     * Stores the flag that the agreement's positive button sets, as the agreement test shows, so
     * main screens open without the dialog.
     */
    static void agree() {
        CommonUtils.getPrefs("sp_book").edit().putBoolean("sp|show_user_protocol_dialog", true).commit();
    }

    static MainActivity main() {
        // Opens the main screen on tab 0.
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("ex|main_index", 0)).setup().get();
    }

    static CommonViewPager pager(MainActivity a) {
        return a.findViewById(R.id.viewPager);
    }

    static boolean tabSelected(MainActivity a, int index) {
        return ((LinearLayout) a.findViewById(R.id.tabs)).getChildAt(index).isSelected();
    }

    /**
     * Returns the first attached fragment of the given type, or null when there is none.
     */
    static <T> T dialog(MainActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The next screen started from anywhere in the app (routes opened without an activity too), or null. */
    static Intent nextScreen() {
        // Intents without a component, such as implicit actions, are discarded. The loop ends on
        // the first intent that has a component, or when none are left.
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    static Intent nextScreen(long timeoutMs) {
        // A one-element array lets the lambda hand back what it found; idleUntil polls for up to
        // timeoutMs.
        Intent[] next = new Intent[1];
        AppTestSupport.idleUntil(() -> (next[0] = nextScreen()) != null, timeoutMs);
        return next[0];
    }

    static boolean logged(String event) {
        // Plain text search over all uploaded logs.
        return AppTestSupport.server().uploadedLogs().toString().contains(event);
    }

    @Test
    public void splashIgnoresBackAndGoesOnToTheStoreTabOnce() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = controller.get();
        // Back on the splash is ignored.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        // the 3 s fallback first, then the ad layer's answer (no splash ad): one start only
        ShadowLooper.idleMainLooper(3500, MILLISECONDS);
        controller.start().resume();
        AppTestSupport.idleUntil(() -> logged("广告-开始拉取"), 10000);
        // A real-time pause lets the ad layer's background answer be posted, and then the looper
        // runs it.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals(0, toMain.getIntExtra("ex|main_index", -1));
        // The second answer starts nothing, so the main screen is started only once.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertEquals(0, pager(main).getCurrentItem());
        assertTrue(tabSelected(main, 0));
        // instantiateItem returns the page fragment for position 0.
        assertTrue(pager(main).getAdapter().instantiateItem(pager(main), 0) instanceof com.dalreria.reader.ui.bookstore.BookStoreFragment);
    }

    @Test
    public void tabsAndSwipesSwitchPagesAndReportTheirEventsAndStartSelectsATab() {
        agree();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity a = controller.get();
        ((LinearLayout) a.findViewById(R.id.tabs)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager(a).getCurrentItem());
        assertTrue(tabSelected(a, 2) && !tabSelected(a, 0));
        pager(a).setCurrentItem(3);
        assertTrue(tabSelected(a, 3) && !tabSelected(a, 2));
        // Both navigation events must reach the server within 10 s.
        AppTestSupport.idleUntil(() -> logged("导航-点击书架") && logged("导航-点击我的"), 10000);

        // from elsewhere (the shelf's "go to store", history): a new task's intent to the one main screen
        MainActivity.Launcher.start(RuntimeEnvironment.getApplication(), 1);
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Delivered to the running screen as a new intent, it switches to tab 1.
        controller.newIntent(again);
        assertEquals(1, pager(a).getCurrentItem());
        assertTrue(tabSelected(a, 1));
    }

    @Test
    public void backOnceWarnsAndTwiceWithinTwoSecondsExits() throws Exception {
        agree();
        MainActivity a = main();
        // The first press only shows the toast.
        a.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // a second press after more than 2 s only warns again
        Thread.sleep(2100);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        // This press comes within 2 s of the last one and finishes the screen.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void agreementShowsOnceWithItsLinksAndThePermissionRequest() {
        MainActivity a = main();
        // the runtime permission request comes with it
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        CommAlertDialog agreement = dialog(a, CommAlertDialog.class);
        assertNotNull(agreement);
        // The dialog can't be cancelled, so only its buttons close it.
        assertFalse(agreement.isCancelable());
        TextView message = agreement.getDialog().findViewById(com.dalreria.reader.common.R.id.dialog_content);
        // The first agreement span opens the agreement page in the web view screen, found through
        // nextScreen.
        UserAgreementSpan link = ((Spanned) message.getText()).getSpans(0, message.length(), UserAgreementSpan.class)[0];
        link.onClick(message);
        Intent web = nextScreen(5000);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.app.example/user-agree.html", web.getStringExtra("url"));

        // Accepting stores the flag, and the next main screen shows no agreement.
        agreement.getDialog().findViewById(com.dalreria.reader.common.R.id.positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CommonUtils.getPrefs("sp_book").getBoolean("sp|show_user_protocol_dialog", false));
        assertNull(dialog(main(), CommAlertDialog.class));
    }

    static String shareCode(String json, String signedJson) throws Exception {
        // MD5 of signedJson in UTF-8 as 32 hex digits; %032x zero-pads them because BigInteger
        // drops leading zeros.
        String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signedJson.getBytes("UTF-8"))));
        // Drops the closing brace of json, appends the sign field and closes it again, behind the
        // swxy prefix: {"a":1} becomes swxy{"a":1,"sign":"<hex>"}.
        return "swxy" + json.substring(0, json.length() - 1) + ",\"sign\":\"" + sign + "\"}";
    }

    static void copy(String text) {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("share", text));
    }

    static String clipboard() {
        return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void copiedShareCodeWithAGoodSignOpensItsBookToShelveAndOneWithABadSignIsIgnored() throws Exception {
        agree();
        String json = "{\"actionUrl\":\"/book/reader?bookID=1002\",\"extraData\":\"{\\\"from\\\":\\\"share\\\"}\"}";
        // Signed over the JSON plus a trailing space, so the sign won't match the code's own JSON.
        String forged = shareCode(json, json + " ");
        copy(forged);
        main();
        // A second after the screen opens, the bad code is still on the clipboard and nothing has
        // been opened.
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertEquals(forged, clipboard());
        assertNull(nextScreen());

        copy(shareCode(json, json));
        main();
        ShadowLooper.idleMainLooper(1, SECONDS);
        // A good code opens its book in the reader preparation screen with addToShelf set. It also
        // empties the clipboard and stores extraData as the extra URL params.
        Intent open = nextScreen(5000);
        assertEquals(PrepareReaderActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1002L, open.getLongExtra("bookID", 0));
        assertTrue(open.getBooleanExtra("addToShelf", false));
        assertEquals("", clipboard());
        assertEquals("{\"from\":\"share\"}", CommonUtils.getPrefs("sp_book").getString("sp|extra_url_params", null));
    }

    @Test
    public void schemeLinkOpensItsRouteAndAnUnknownOneLeavesNoBlankPage() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sampleapp://app/book/detail?bookID=1003"));
        // The manifest's intent filter routes the scheme link to SchemeFilterActivity.
        assertEquals(SchemeFilterActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        SchemeFilterActivity a = Robolectric.buildActivity(SchemeFilterActivity.class, link).setup().get();
        Intent[] next = new Intent[1];
        AppTestSupport.idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 5000);
        assertEquals(BookDetailActivity.class.getName(), next[0].getComponent().getClassName());
        // The bookID from the query string arrives as a long extra.
        assertEquals(1003L, next[0].getLongExtra("bookID", 0));
        assertTrue(a.isFinishing());

        SchemeFilterActivity lost = Robolectric.buildActivity(SchemeFilterActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("sampleapp://app/no/such"))).setup().get();
        // An unknown route still finishes the filter screen, polled for up to 5 s.
        AppTestSupport.idleUntil(lost::isFinishing, 5000);
    }

    @Test
    public void permissionsRefusedForGoodAreListedInTheGuideUntilDontRemindIsTicked() {
        agree();
        // With a rationale to show, READ_PHONE_STATE doesn't count as refused for good, so the
        // guide lists only the other two.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        MainActivity a = main();
        refuseAll(a);
        PermissionGuideDialog guide = dialog(a, PermissionGuideDialog.class);
        androidx.recyclerview.widget.RecyclerView rows = guide.getDialog().findViewById(com.dalreria.reader.common.R.id.permission_recyclerview);
        assertEquals(2, rows.getAdapter().getItemCount());
        // "去开启" opens the app's settings
        guide.getDialog().findViewById(com.dalreria.reader.common.R.id.permission_btn).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // A second refusal shows the guide again; ticking its box and closing it turns reminders
        // off.
        MainActivity again = main();
        refuseAll(again);
        PermissionGuideDialog second = dialog(again, PermissionGuideDialog.class);
        ((CheckBox) second.getDialog().findViewById(com.dalreria.reader.common.R.id.permission_box)).setChecked(true);
        second.getDialog().findViewById(com.dalreria.reader.common.R.id.permission_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Default true, so a missing key fails too.
        assertFalse(CommonUtils.getPrefs("_mars_permission_").getBoolean("permission_remind", true));
        MainActivity third = main();
        refuseAll(third);
        // With reminders off, a third refusal shows no guide.
        assertNull(dialog(third, PermissionGuideDialog.class));
    }

    static void refuseAll(Activity a) {
        // Takes the first request started for a result; these tests expect it to be the permission
        // request.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // The results array holds three -1 (denied) codes, one for each permission the screen is
        // expected to request here.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1, -1, -1}));
        // Idling lets the screen react to the answer and show its guide.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void leavingTheAppFromTheReaderReopensThatBookOnTheNextStart() {
        agree();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The route is opened from a plain activity, and the intent it starts builds the
        // preparation screen.
        ARouter.getInstance().build("/book/reader").withLong("bookID", 1001L).navigation(from);
        PrepareReaderActivity prepare = Robolectric.buildActivity(PrepareReaderActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Intent[] toReader = new Intent[1];
        // The preparation screen starts the reader on its own; polled for up to 10 s.
        AppTestSupport.idleUntil(() -> (toReader[0] = shadowOf(prepare).getNextStartedActivity()) != null, 10000);
        ActivityController<ReaderActivity> reader = Robolectric.buildActivity(ReaderActivity.class, toReader[0]).setup();
        // Waits until the page loader is no longer loading, so the book is open when the app is
        // left.
        AppTestSupport.idleUntil(() -> reader.get().getPageLoader().currentPageStatus != PageStatus.STATUS_LOADING, 10000);
        // Home: the app is left from the reader, its progress kept as a reading record
        reader.pause().stop();
        // Pausing and stopping sets exit_from_reader and saves the book, which then appears in the
        // cached books.
        assertTrue(CommonUtils.getPrefs("sp_book").getBoolean("sp|exit_from_reader", false));
        AppTestSupport.idleUntil(() -> BookRepository.INSTANCE.getCachedBooks() != null
                && !BookRepository.INSTANCE.getCachedBooks().isEmpty(), 5000);
        // Consumes one pending started screen, if any, so the next read is what the new main
        // screen starts.
        nextScreen();

        main();
        // With the flag set, the main screen reopens book 1001 through the preparation screen.
        Intent reopen = nextScreen(5000);
        assertEquals(PrepareReaderActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals(1001L, reopen.getLongExtra("bookID", 0));

        // backing out of the reader instead: the next start stays on the main screen
        reader.start().resume();
        // Finishing before the pause counts as backing out, which clears the flag.
        reader.get().finish();
        reader.pause();
        assertFalse(CommonUtils.getPrefs("sp_book").getBoolean("sp|exit_from_reader", true));
    }
}
