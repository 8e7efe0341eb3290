/*
 * Fetches one page of books in a category, sending the category id, page and size as encoded query
 * parameters. The list is read from data.bookList, not the data.itemList used by the other list
 * calls, and null replaces it when a request exception is caught.
 */
package app.api2;

import android.net.Uri;

import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;
import com.dalreria.reader.bean.BookBean;

import app.util.CommonUtils;

import java.util.List;

public class CategoryApi extends BaseApi {

    /**
     * 获取分类下所有书
     *
     * @param categoryId 分类ID
     * @param page       页数
     * @param size       每页数量
     */
    public List<BookBean> getCategoryBooks(long categoryId, int page, int size) {
        Uri.Builder builder = CommonUtils.parseUriBuilder("/api/open/category/book-list");
        builder.appendQueryParameter("categoryId", String.valueOf(categoryId));
        builder.appendQueryParameter("page", String.valueOf(page));
        builder.appendQueryParameter("size", String.valueOf(size));
        try {
            return get(builder.toString()).getDataArray("data.bookList", BookBean.class);
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
        }
        return null;
    }
}
