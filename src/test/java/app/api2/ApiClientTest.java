/*
 * Robolectric tests that call the API classes against the test server from AppTestSupport and
 * check the parsed beans. They cover read calls returning beans, errors that surface as exceptions
 * or turn into null and false depending on the call, and user calls that act on the logged-in
 * account. Expected values are the server's data, so any change there has to be mirrored here. The
 * user test is a chain in which each call depends on the server state the earlier calls left.
 */
package app.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalreria.android.advert.bean.AdvertSpace;
import com.dalreria.android.core.account.AccountManager;
import com.dalreria.android.core.account.http.AccountApi;
import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.reader.bean.BookChapterBean;
import com.dalreria.reader.bean.ChapterInfoBean;
import com.dalreria.reader.bean.GoodBean;
import com.dalreria.reader.ui.bookshelf.model.ShelfModel;
import com.dalreria.reader.ui.my.recharge.bean.RechargeResultBean;
import com.dortadex.android.pocket.testing.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import advert.api.AdvertApi;
import app.common.core.base.config.RemoteConfig;
import app.recharge.api.RechargeApi;

/** Every API class through the real client (BaseApiClient, UrlBuilder, ShiWenRequest, okhttp) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Before
    public void startServer() {
        // Runs before each test so every request finds the server.
        AppTestSupport.server();
    }

    @Test
    public void readCallsComeBackAsBeans() throws Exception {
        BookApi books = new BookApi();
        assertEquals("BANNER", books.getStoreList().get(0).type);
        assertEquals("星河剑主", books.getBookDetail(1001).book.name);
        assertEquals(21, books.getBookDetail(1006).book.bookCategory.id);
        assertEquals("主编力荐", books.getTopic(1, 0, 2).topicName);
        assertEquals(2, books.getUnlimitedTopic(0, 2).bookList.size());
        assertEquals(3, books.getRecommendTopic(3).bookList.size());

        List<BookChapterBean> chapters = books.getChapterList(1001);
        assertEquals(8, chapters.size());
        assertEquals(1001002, chapters.get(1).id);
        // Several ids go as one comma-separated string, and the texts come back in that order, so
        // index 1 is 1001002.
        List<ChapterInfoBean> texts = books.loadChapterContent(1001, "1001001,1001002");
        assertEquals(1001002, texts.get(1).chapterId);
        assertTrue(texts.get(1).content.startsWith("声音的主人"));

        SearchApi search = new SearchApi();
        // With the last argument 1, the second argument steps through the matches one at a time: 0
        // gives 1001, 1 gives 1005, and 2 gives none.
        assertEquals(1001, search.searchBooks("青", 0, 1).get(0).book.id);
        assertEquals(1005, search.searchBooks("青", 1, 1).get(0).book.id);
        assertTrue(search.searchBooks("青", 2, 1).isEmpty());
        assertEquals("星河剑主", search.getHotSearchWords().get(0).name);
        assertEquals(1001, search.getHotBook().bookList.get(0).id);

        CategoryApi categories = new CategoryApi();
        assertEquals(2, categories.getCategoryBooks(1, 0, 2).size());
        assertEquals(1003, categories.getCategoryBooks(12, 0, 5).get(0).id);

        // Space 2 is the id ReaderActivity uses as AD_SPACE_REWARD; space 9 with a from parameter
        // has no entries.
        AdvertSpace space = new AdvertApi().getAdvertSpace(2, null);
        assertEquals("PROXY_ENCOURAGE_VIDEO", space.list.get(0).type);
        assertTrue(new AdvertApi().getAdvertSpace(9, Collections.singletonMap("from", "shelf")).list.isEmpty());
        assertEquals(4, new RechargeApi().fetchRechargeAmounts().size());

        RemoteConfig.getInstance().load();
        // load() returns before the values arrive, so the test idles up to 5000 ms until the key
        // is readable; MIXTURE makes ReaderActivity.isAdUnlock true and isSlideUnlock false.
        AppTestSupport.idleUntil(() -> RemoteConfig.getInstance().getString("reader.app.unlock.method", null) != null, 5000);
        assertEquals("MIXTURE", RemoteConfig.getInstance().getString("reader.app.unlock.method", "ADVERT"));
    }

    @Test
    public void errorEnvelopesAndBadIds() throws Exception {
        BookApi books = new BookApi();
        // the one call that lets the error through: a paid chapter nobody unlocked, a book that doesn't exist
        try {
            // Chapter 1001008 is paid and not unlocked, so the server's 4002 error surfaces as
            // ApiException.
            books.loadChapterContent(1001, "1001008");
            fail();
        } catch (ApiException e) {
            assertEquals(4002, e.getErrorCode());
        }
        try {
            // Here 404 is the error code inside the envelope, unlike the unknown path below, where
            // 404 is the HTTP status.
            books.loadChapterContent(999, "999001");
            fail();
        } catch (ApiException e) {
            assertEquals(404, e.getErrorCode());
        }
        // the others turn it into null / false
        assertNull(books.getBookDetail(999));
        assertNull(books.getChapterList(999));
        assertFalse(books.addToShelf(999));
        // Blank text makes submitFeedback return false.
        assertFalse(new FeedbackApi().submitFeedback(" ", null));
        // an unknown path is an HTTP error, not an envelope
        try {
            new BaseApi().get("/api/open/no-such-thing");
            fail();
        } catch (HttpException e) {
            assertEquals(404, e.getHttpStatusCode());
        }
    }

    @Test
    public void userCallsFollowTheLoggedInUser() throws Exception {
        // Every call below runs as this user, in order.
        AppTestSupport.login("13900000003");

        BookApi books = new BookApi();
        assertTrue(books.addToShelf(1001));
        assertTrue(books.addReadRecord(1002, 1002003, 40, 3));
        List<ShelfModel> shelf = books.getShelfList();
        assertEquals(1, shelf.size());
        assertEquals(1001, shelf.get(0).book.id);
        ShelfApi sync = new ShelfApi();
        // Book 1001 on the shelf plus the read record for 1002 give 2.
        assertEquals(2, sync.getShelfList().size()); // shelf and read records
        // The synced ADD_SHELF record puts 1003 on the shelf, so BookApi now sees two books.
        assertTrue(sync.syncRecords("[{\"bookId\":1003,\"type\":\"ADD_SHELF\",\"clientUpdateTime\":1}]", true));
        assertEquals(2, books.getShelfList().size());
        assertTrue(books.removeFromShelf(new long[]{1001, 1003}));
        assertTrue(books.getShelfList().isEmpty());
        assertTrue(books.removeRecordHistory());
        assertTrue(sync.getShelfList().isEmpty());

        // a paid chapter: no coins, then a paid recharge, then unlocked with coins
        assertNull(books.unlockChapterWithCredit(1001, 1001005));
        assertEquals(12, books.getUnlockChapterInfo(1001, 1001005).unlockCredit);
        RechargeApi recharge = new RechargeApi();
        RechargeResultBean order = recharge.requestRecharge("plan-600", "ALIPAY_MOBILE_PAY");
        assertFalse(order.paid);
        assertEquals(0, recharge.fetchUserBookCoin().credit);
        // The order stays unpaid and the balance stays 0 until markPaid confirms payment; the 600
        // plan then credits 600.
        AppTestSupport.markPaid(order.payId);
        assertEquals(600, recharge.fetchUserBookCoin().credit);
        GoodBean good = books.unlockChapter(1001, 1001005);
        // unlockSize is 5 here and becomes 6 after 1001006 is unlocked below, one more for each
        // unlocked chapter.
        assertEquals(5, good.unlockSize);
        // 600 minus 576 means 24 was spent over the two unlocks, which matches the two SPEND
        // records checked below.
        assertEquals(576, books.unlockChapterWithCredit(1001, 1001006).credit);
        // Once unlocked, the chapter's info reports a cost of 0.
        assertEquals(0, books.getUnlockChapterInfo(1001, 1001005).unlockCredit);
        assertEquals(6, books.getUnlockInfo(1001).unlockSize);
        assertEquals(2, recharge.fetchDealRecords("SPEND", 0).size());

        assertTrue(new FeedbackApi().submitFeedback("好看", "qq"));
        // Feedback is stored under the logged-in user's id.
        assertEquals(AccountManager.INSTANCE.getCurrentUser().shiwenUserId, AppTestSupport.server().feedbacks().get(0).getString("userId"));
        assertTrue(new AccountApi().updateUserInfo(null, "书虫", "FEMALE"));
    }
}
