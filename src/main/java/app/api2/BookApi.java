/*
 * Wraps the reader's book endpoints: chapter content and lists, book details, store and topic
 * pages, unlocking, the shelf and reading records. Each method builds a path and calls one of the
 * inherited get, getObject, post or postWithParams helpers. It then reads the reply as an object,
 * as a list under data.itemList, or as a success flag. Only loadChapterContent lets its exceptions
 * reach the caller. Every other method catches the three API exception types, prints the trace and
 * returns null or false, so callers must treat those values as failure.
 */
package app.api2;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;
import com.dalreria.reader.bean.BookChapterBean;
import com.dalreria.reader.bean.BookDetailBean;
import com.dalreria.reader.bean.ChapterInfoBean;
import com.dalreria.reader.bean.GoodBean;
import com.dalreria.reader.bean.UnlockChapterInfoBean;
import com.dalreria.reader.main.model.StoreModel;
import com.dalreria.reader.ui.bookshelf.model.ShelfModel;
import com.dalreria.reader.ui.bookstore.mvp.model.BookTopicModel;

import app.net.HttpHeader;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class BookApi extends BaseApi {

    /**
     * 加载章节内容
     *
     * @param bookId     书籍的id
     * @param chapterIds 所有章节id
     */
    public List<ChapterInfoBean> loadChapterContent(long bookId, String chapterIds) throws ApiException, HttpException, InternalException {
        // chapterIds is concatenated into the query without encoding, so it must already be in the
        // form the server expects. Failures propagate as ApiException, HttpException or
        // InternalException instead of becoming null.
        return get("/api/open/chapter-content?bookId=" + bookId + "&chapterIds=" + chapterIds)
                .getDataArray("data.itemList", ChapterInfoBean.class);
    }


    /**
     * 根据ID获取书籍详情
     *
     * @param id 书籍ID
     */
    @Nullable
    public BookDetailBean getBookDetail(long id) {
        // Uri.Builder percent-encodes the query value, and getObject is given BookDetailBean.class
        // as the target type. Null marks a caught failure, as @Nullable warns.
        Uri.Builder builder = CommonUtils.parseUriBuilder("/api/open/book");
        builder.appendQueryParameter("id", String.valueOf(id));
        try {
            return getObject(builder.toString(), BookDetailBean.class);
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取商城配置
     */
    public List<StoreModel> getStoreList() {
        try {
            // The list sits under data.itemList in the reply, and null rather than an empty list
            // is returned when the request throws.
            return get("/api/open/shop").getDataArray("data.itemList", StoreModel.class);
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取章节列表
     *
     * @param bookId 书籍Id
     */
    public List<BookChapterBean> getChapterList(long bookId) {
        Uri.Builder builder = CommonUtils.parseUriBuilder("/api/open/chapter/list");
        builder.appendQueryParameter("bookId", String.valueOf(bookId));
        try {
            // This uses the same list shape as the store call, keyed by bookId; for bookId 42 the
            // query becomes ?bookId=42.
            return get(builder.toString()).getDataArray("data.itemList", BookChapterBean.class);
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 移除 “阅读历史” 模块
     */
    public boolean removeRecordHistory() {
        try {
            // Sends a POST with no parameters and reports only the success flag, so false covers
            // both a refused request and an exception.
            return post("/api/open/customer-book/remove-record-history").isSuccess();
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取书籍解锁信息
     *
     * @param bookId 书籍ID
     */
    public GoodBean getUnlockInfo(long bookId) {
        try {
            // Unlike the unlock calls below, this builds the query by concatenation. A long holds
            // only digits and an optional minus sign, so it needs no encoding.
            return getObject("/api/open/customer-book-unlock?bookId=" + bookId, GoodBean.class);
        } catch (InternalException | ApiException | HttpException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解锁章节
     *
     * @param bookId    书籍Id
     * @param chapterId 章节Id
     */
    public GoodBean unlockChapter(long bookId, long chapterId) {
        Uri.Builder builder = CommonUtils.parseUriBuilder("/api/open/customer-book-unlock/unlock");
        builder.appendQueryParameter("bookId", String.valueOf(bookId));
        builder.appendQueryParameter("chapterId", String.valueOf(chapterId));
        try {
            // Both ids go into the query, and the reply is read as the same GoodBean type as
            // getUnlockInfo; null means the call threw.
            return getObject(builder.toString(), GoodBean.class);
        } catch (InternalException | ApiException | HttpException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取 unlimited 专题数据
     *
     * @param page 页数
     * @param size 每页数量
     */
    public BookTopicModel getUnlimitedTopic(int page, int size) {
        Uri.Builder builder = CommonUtils.parseUriBuilder("/api/open/shop/unlimited-topic");
        // page and size are passed through unchecked, so any range rules are left to the server.
        builder.appendQueryParameter("page", String.valueOf(page));
        builder.appendQueryParameter("size", String.valueOf(size));
        try {
            return getObject(builder.toString(), BookTopicModel.class);
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 章节积分解锁
     *
     * @param bookId    书籍Id
     * @param chapterId 章节Id
     */
    public GoodBean unlockChapterWithCredit(long bookId, long chapterId) {
        // Same request shape and GoodBean reply as unlockChapter, aimed at the credit-based
        // endpoint, so the caller chooses the path by unlock method.
        Uri.Builder builder = CommonUtils.parseUriBuilder("/api/open/customer-book-unlock/unlock-one-chapter-with-credit");
        builder.appendQueryParameter("bookId", String.valueOf(bookId));
        builder.appendQueryParameter("chapterId", String.valueOf(chapterId));
        try {
            return getObject(builder.toString(), GoodBean.class);
        } catch (InternalException | ApiException | HttpException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取货架上的书籍
     */
    public List<ShelfModel> getShelfList() {
        try {
            // Reads the list-shelf endpoint; ShelfApi.getShelfList returns the same ShelfModel
            // type from a different path, customer-book/list.
            return get("/api/open/customer-book/list-shelf").getDataArray("data.itemList", ShelfModel.class);
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取专题数据
     *
     * @param topicId 专题ID
     * @param page    页数
     * @param size    每页数量
     */
    public BookTopicModel getTopic(long topicId, int page, int size) {
        Uri.Builder builder = CommonUtils.parseUriBuilder("/api/open/topic");
        builder.appendQueryParameter("topicId", String.valueOf(topicId));
        builder.appendQueryParameter("page", String.valueOf(page));
        builder.appendQueryParameter("size", String.valueOf(size));
        try {
            // topicId, page and size are all sent, whereas getRecommendTopic below sends only
            // size.
            return getObject(builder.toString(), BookTopicModel.class);
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取推荐专区
     *
     * @param size 每页数量
     */
    public BookTopicModel getRecommendTopic(int size) {
        try {
            // size is concatenated directly, since an int needs no encoding.
            return getObject("/api/open/recommend/recommend?size=" + size, BookTopicModel.class);
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加入书架
     *
     * @param bookId 书籍ID
     */
    public boolean addToShelf(long bookId) {
        List<HttpHeader> headers = new ArrayList<>(1);
        // The book id travels as a name/value pair in the list handed to postWithParams rather
        // than in the path.
        headers.add(new HttpHeader("bookId", String.valueOf(bookId)));
        try {
            return postWithParams("/api/open/customer-book/add-shelf", headers).isSuccess();
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 章节游标上传
     *
     * @param bookId           书籍ID
     * @param curChapterId     当前查阅的章节id
     * @param curChapterOffset 位置
     * @param curChapterSerial 序号
     */
    public boolean addReadRecord(long bookId, long curChapterId, long curChapterOffset, int curChapterSerial) {
        List<HttpHeader> headers = new ArrayList<>(4);
        // Four pairs describe the reading position: book, chapter id, offset within the chapter
        // and chapter serial, all sent as decimal strings.
        headers.add(new HttpHeader("bookId", String.valueOf(bookId)));
        headers.add(new HttpHeader("curChapterId", String.valueOf(curChapterId)));
        headers.add(new HttpHeader("curChapterOffset", String.valueOf(curChapterOffset)));
        headers.add(new HttpHeader("curChapterSerial", String.valueOf(curChapterSerial)));
        try {
            return postWithParams("/api/open/customer-book/add-record", headers).isSuccess();
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 移除书籍(记录)
     *
     * @param bookIds 书籍ID列表
     */
    public boolean removeFromShelf(long[] bookIds) {
        List<HttpHeader> headers = new ArrayList<>(1);
        String param;
        // Null or empty input still sends the request, with an empty bookIds value.
        if (bookIds == null || bookIds.length == 0) {
            param = "";
        } else if (bookIds.length == 1) {
            // A single id skips the loop and its trailing-comma trim.
            param = String.valueOf(bookIds[0]);
        } else {
            // Joins the ids with commas: {3, 7, 9} builds "3,7,9," and the substring drops the
            // last comma to give "3,7,9".
            StringBuilder sb = new StringBuilder();
            for (long l : bookIds) {
                sb.append(l);
                sb.append(",");
            }
            param = sb.substring(0, sb.length() - 1);
        }
        headers.add(new HttpHeader("bookIds", param));
        try {
            return postWithParams("/api/open/customer-book/remove-shelf", headers).isSuccess();
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取章节解锁信息
     *
     * @param bookId    书籍ID
     * @param chapterId 章节ID
     */
    public UnlockChapterInfoBean getUnlockChapterInfo(long bookId, long chapterId) {
        Uri.Builder builder = CommonUtils.parseUriBuilder("/api/open/customer-book-unlock/unlock-chapter-info");
        builder.appendQueryParameter("bookId", String.valueOf(bookId));
        builder.appendQueryParameter("chapterId", String.valueOf(chapterId));
        try {
            // The reply is read as UnlockChapterInfoBean, separate from the GoodBean the unlock
            // calls return; null on any caught exception.
            return getObject(builder.toString(), UnlockChapterInfoBean.class);
        } catch (InternalException | ApiException | HttpException e) {
            e.printStackTrace();
        }
        return null;
    }
}
