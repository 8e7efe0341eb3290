/*
 * Serves searching: a paged keyword search, a fixed-size hot-book topic and the hot-search word
 * list. Each call catches the three API exceptions and returns null, so callers see the same value
 * for a failed request and a missing result.
 */
package app.api2;

import android.net.Uri;

import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;
import com.dalreria.reader.pack.BookSearchPackage;
import com.dalreria.reader.ui.bookstore.mvp.model.BookTopicModel;
import com.dalreria.reader.ui.bookstore.search.mvp.HotSearchItemModel;

import app.util.CommonUtils;

import java.util.List;

public class SearchApi extends BaseApi {

    /**
     * 搜索书籍
     *
     * @param content 搜索内容
     * @param page    页数
     * @param size    每页数量
     */
    public List<BookSearchPackage> searchBooks(String content, int page, int size) {
        Uri.Builder builder = CommonUtils.parseUriBuilder("/api/open/search");
        // Uri.Builder encodes the query text, so spaces and non-ASCII characters are
        // percent-encoded and do not break the URL.
        builder.appendQueryParameter("query", content);
        builder.appendQueryParameter("page", String.valueOf(page));
        builder.appendQueryParameter("size", String.valueOf(size));
        try {
            return get(builder.toString()).getDataArray("data.itemList", BookSearchPackage.class);
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取热门书籍
     */
    public BookTopicModel getHotBook() {
        try {
            // The size of 8 is fixed in the path. The reply is read with getData into a
            // BookTopicModel instead of going through getObject.
            return get("/api/open/recommend/hot-book?size=8").getData(BookTopicModel.class);
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取热搜词
     */
    public List<HotSearchItemModel> getHotSearchWords() {
        try {
            return get("/api/open/search/top-search").getDataArray("data.itemList", HotSearchItemModel.class);
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
        }
        return null;
    }
}
