/*
 * Drives the reader through paid-chapter flows from start to finish. Before each test, newUser
 * empties the database and the chapter cache and logs in under a newly numbered account. A test
 * may then buy coins with paidRecharge and reaches chapter 5 either directly through openLocked or
 * by paging out of chapter 4 through turnIntoLocked. Clicking the lock page's unlock button leads
 * to the unlock view when coins suffice, or to the pay view when they do not. Assertions cover
 * page status, page text and view visibility, and balance and dealOrders read the server's own
 * records to confirm what the views show.
 */
package com.dalreria.reader.ui.reader;

import static com.dortadex.android.pocket.testing.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalreria.android.core.account.AccountManager;
import com.dalreria.android.core.config.AppConfig;
import com.dalreria.reader.lib.page.PageStatus;
import com.dortadex.android.pocket.R;
import com.dortadex.android.pocket.testing.AppTestSupport;

import org.greenrobot.greendao.AbstractDao;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Stream;

import app.book.BookPrefs;
import app.core.CacheDirs;
import app.db2.AppDatabase;
import app.recharge.api.RechargeApi;
import reader.page.overlay.BitmapPage;

/**
 * Paid chapters of book 1001 (chapters 5 to 8 cost 12 coins each) against the book server stand-in.
 * Each test reads as a new user; coins come only from a recharge the payment provider (the test) marks paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PaidChapterTest {

    /**
     * Counts logins across the whole JVM so that each test gets a login name no earlier test has
     * used, even though the server keeps its accounts between tests.
     */
    private static int users;

    @Before
    public void newUser() throws Exception {
        AppTestSupport.server();
        // a fresh install: the database and the chapter cache are kept in statics for the whole JVM, so the
        // previous test's background saves end first
        AppTestSupport.idleUntil(() -> ((ThreadPoolExecutor) AppConfig.executor).getActiveCount() == 0, 5000);
        // Empties every table through its DAO, so no book, progress or unlock left by the previous
        // test can leak into this one.
        for (AbstractDao<?, ?> dao : AppDatabase.getInstance().daoSession.getAllDaos()) dao.deleteAll();
        Path cache = Paths.get(CacheDirs.cacheDir);
        if (Files.exists(cache)) {
            try (Stream<Path> files = Files.walk(cache)) {
                // Reverse order yields the deepest paths first, so each file is deleted before its
                // directory; deleting a non-empty directory first would fail and leave it in
                // place.
                files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
        // The first test logs in as "13900000001": the counter goes to 1 and is padded to four
        // digits.
        AppTestSupport.login("1390000" + String.format("%04d", ++users));
        // The preference outlives the test, so it is reset here; the auto-unlock test relies on
        // the toggle starting unchecked.
        BookPrefs.instance.setAutoUnlockNextChapter(false);
    }

    /** The payment provider's side: the server marks the order paid. */
    static void paidRecharge(String planId) throws Exception {
        // Opens a recharge order with the first payment type and has the server mark that order's
        // payId paid, so the plan's coins are credited without any payment screen.
        AppTestSupport.markPaid(new RechargeApi().requestRecharge(planId, "ALI_MOBILE_PAY").getPayId());
    }

    static int balance() {
        // Reads the credit from the server, not from the screen, so tests can check exactly how
        // many coins an unlock took.
        return new RechargeApi().fetchUserBookCoin().getCredit();
    }

    /** Opens the paid chapter 5 and waits for its unlock info, as the lock page's button needs it. */
    static ReaderActivity openLocked() {
        ReaderActivity a = ReaderActivityTest.open(1001, 1001005).get();
        // The activity settles once the page is no longer loading, but its unlock info can still
        // be arriving, so the test waits for it separately.
        AppTestSupport.idleUntil(() -> a.unlockInfo != null, 5000);
        return a;
    }

    /** Reads chapter 4 and turns the page into chapter 5, whose unlock info was fetched ahead as the next chapter's. */
    static ReaderActivity turnIntoLocked() {
        ReaderActivity a = ReaderActivityTest.open(1001, 1001004).get();
        // Waits until the info for the chapter after 4 has arrived, so turning into chapter 5 can
        // show the lock page from it.
        AppTestSupport.idleUntil(() -> a.nextUnlockInfo != null, 5000);
        // Chapter indexes start at 0, so index 4 is chapter 5; the 20-tap bound ends the loop even
        // if paging never gets there, and the assertion below then fails.
        for (int i = 0; i < 20 && a.getPageLoader().currentChapterIndex < 4; i++) ReaderActivityTest.tapRight(a);
        assertEquals(PageStatus.STATUS_LOCKED, a.getPageLoader().currentPageStatus);
        return a;
    }

    static void waitForToast(String text) {
        // Polls because the toast comes after background work; a toast left from an earlier step
        // with the same text would satisfy the wait at once.
        AppTestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void aPaidChapterNotUnlockedShowsTheLockPageWithTheUnlockButton() {
        ReaderActivity a = openLocked();
        // A locked chapter is laid out as a single page drawn as a bitmap, with the unlock button
        // showing over it.
        assertEquals(PageStatus.STATUS_LOCKED, a.getPageLoader().currentPageStatus);
        assertEquals(1, a.getPageLoader().currentPages.size());
        assertTrue(a.getPageLoader().currentPage instanceof BitmapPage);
        assertNotNull(((BitmapPage) a.getPageLoader().currentPage).bitmap);
        // the server gave no text: the page holds the title only
        assertEquals("第五章 一剑惊人", ReaderActivityTest.pageText(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.unlock).getVisibility());
    }

    @Test
    public void unlockingWithEnoughCoinsShowsTheTextAndLowersTheBalance() throws Exception {
        // Credits 600 coins before the reader opens, so the unlock view is offered instead of the
        // pay view.
        paidRecharge("plan-600");
        ReaderActivity a = turnIntoLocked();
        a.findViewById(R.id.unlock).performClick();
        UnlockView unlockView = a.findViewById(R.id.unlockLayout);
        assertEquals(View.VISIBLE, unlockView.getVisibility());
        // Both labels come from the unlock info: a price of 12 against a balance of 600.
        assertEquals("解锁本章：12书币", text(unlockView, R.id.curChapterCoin));
        assertEquals("余额：600书币", text(unlockView, R.id.coinCount));
        unlockView.findViewById(R.id.unlock).performClick();
        // Unlocking fetches the chapter text, so the test waits for the page to finish loading
        // rather than for the click.
        AppTestSupport.idleUntil(() -> a.getPageLoader().currentPageStatus == PageStatus.STATUS_FINISH, 10000);
        assertTrue(ReaderActivityTest.pageText(a).contains("第一场，林照的对手正是赵虎"));
        // Once the text shows, the lock button is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.unlock).getVisibility());
        // 600 minus the chapter's price of 12 gives 588.
        assertEquals(588, balance());
    }

    @Test
    public void tooFewCoinsOffersRechargeAndTheAdStandInHasNone() {
        ReaderActivity a = openLocked();
        a.findViewById(R.id.unlock).performClick();
        // ad unlock comes first; with no ad the recharge view opens
        waitForToast("暂时没有可看的视频，本章仍未解锁");
        PayAndUnlockView pay = a.findViewById(R.id.payLayout);
        assertEquals(View.VISIBLE, pay.getVisibility());
        assertEquals("解锁本章：12书币", text(pay, R.id.curChapterCoin));
        assertEquals("余额：0书币", text(pay, R.id.coinCount));
        // Clears the first toast so that the next wait can only be satisfied by a toast the ad
        // button itself raises.
        ShadowToast.reset();
        pay.findViewById(R.id.unlockByAd).performClick();
        waitForToast("暂时没有可看的视频，本章仍未解锁");
        // Neither the failed ad nor the pay view changes the page, which stays locked with its
        // button showing.
        assertEquals(PageStatus.STATUS_LOCKED, a.getPageLoader().currentPageStatus);
        assertEquals(View.VISIBLE, a.findViewById(R.id.unlock).getVisibility());
    }

    @Test
    public void anUnpaidRechargeLeavesTheChapterLocked() throws Exception {
        ReaderActivity a = openLocked();
        a.findViewById(R.id.unlock).performClick();
        PayAndUnlockView pay = a.findViewById(R.id.payLayout);
        AppTestSupport.idleUntil(() -> pay.getVisibility() == View.VISIBLE, 5000);
        // the recharge plans are listed; the second is chosen
        View plan = ((ViewGroup) pay.findViewById(R.id.rechargeLayout)).getChildAt(1);
        // A plan row is only ready to be chosen once its tag is set, so the test waits for the
        // plan data to be bound before clicking.
        AppTestSupport.idleUntil(() -> plan.getTag() != null, 5000);
        plan.performClick();
        pay.findViewById(R.id.payByAli).performClick();
        assertTrue(((CheckedTextView) pay.findViewById(R.id.payByAli)).isChecked());
        pay.findViewById(R.id.pay).performClick();
        // Pressing pay hides the pay view straight away, before the payment result is known.
        assertEquals(View.INVISIBLE, pay.getVisibility());
        waitForToast("支付取消，本章仍未解锁");
        // the order was made on the server and stays unpaid
        JSONObject order = dealOrders().getJSONObject(0);
        assertEquals(1200, order.getIntValue("money"));
        assertEquals("ALI_MOBILE_PAY", order.getString("payType"));
        assertEquals("UNPAID", order.getString("status"));
        // An unpaid order adds no coins, so the balance stays 0 and the chapter stays locked.
        assertEquals(0, balance());
        assertEquals(PageStatus.STATUS_LOCKED, a.getPageLoader().currentPageStatus);

        // WeChat: no WeChat app here
        a.findViewById(R.id.unlock).performClick();
        // The unlock button reopens the same pay view, this time with the other payment option
        // chosen.
        AppTestSupport.idleUntil(() -> pay.getVisibility() == View.VISIBLE, 5000);
        pay.findViewById(R.id.payByWx).performClick();
        pay.findViewById(R.id.pay).performClick();
        waitForToast("您还未安装微信客户端！");
        assertEquals(0, balance());
        assertEquals(PageStatus.STATUS_LOCKED, a.getPageLoader().currentPageStatus);
    }

    static JSONArray dealOrders() throws Exception {
        String token = AccountManager.INSTANCE.getCurrentUser().getAuthToken();
        // Asks the server directly for the current user's recharge orders, passing the login's
        // auth token as a query parameter.
        URL url = new URL("http://127.0.0.1:" + AppTestSupport.PORT + "/api/open/credit/list-deal-order?dealType=RECHARGE&authToken=" + token);
        try (InputStream in = url.openStream()) {
            // The stream is read fully as UTF-8 and parsed as JSON; the "data" array holds one
            // object per order.
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
        }
    }

    @Test
    public void withAutoUnlockOnTheNextPaidChapterUnlocksOnTurningToIt() throws Exception {
        paidRecharge("plan-600");
        ReaderActivity a = openLocked();
        a.findViewById(R.id.unlock).performClick();
        UnlockView unlockView = a.findViewById(R.id.unlockLayout);
        CheckedTextView auto = unlockView.findViewById(R.id.autoUnlock);
        // the toggle shows the user's choice (off until turned on)
        assertFalse(auto.isChecked());
        auto.performClick();
        unlockView.findViewById(R.id.unlock).performClick();
        AppTestSupport.idleUntil(() -> a.getPageLoader().currentPageStatus == PageStatus.STATUS_FINISH, 10000);
        // Unlocking with the toggle checked stores the choice in the preference that outlives the
        // activity.
        assertTrue(BookPrefs.instance.isAutoUnlockNextChapter());
        // The next chapter's unlock info must be present before turning, since the automatic
        // unlock works from it.
        AppTestSupport.idleUntil(() -> a.nextUnlockInfo != null, 5000);

        ReaderActivityTest.tapRight(a);
        AppTestSupport.idleUntil(() -> a.getPageLoader().currentPageStatus == PageStatus.STATUS_FINISH, 10000);
        // Index 5 is chapter 6, reached with a single tap because chapter 5's text here fills one
        // page.
        assertEquals(5, a.getPageLoader().currentChapterIndex);
        assertTrue(ReaderActivityTest.pageText(a).startsWith("第六章"));
        // unlocked without asking
        assertNotEquals(View.VISIBLE, unlockView.getVisibility());
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.payLayout).getVisibility());
        // Two unlocks at 12 each: 600 - 12 - 12 = 576.
        assertEquals(576, balance());
    }
}
