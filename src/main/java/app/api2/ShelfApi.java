/*
 * Uploads reading records in one batch and fetches the user's book list.
 */
package app.api2;

import androidx.annotation.Nullable;

import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;
import com.dalreria.reader.ui.bookshelf.model.ShelfModel;

import app.net.HttpHeader;

import java.util.ArrayList;
import java.util.List;

public class ShelfApi extends BaseApi {

    /**
     * 阅读历史上传
     *
     * @param records         阅读历史列表
     * @param synchronization 是否同步
     */
    public boolean syncRecords(String records, boolean synchronization) {
        List<HttpHeader> headers = new ArrayList<>(1);
        // records is sent as one string whose format the caller sets; synchronization becomes
        // "true" or "false".
        headers.add(new HttpHeader("records", records));
        headers.add(new HttpHeader("synchronization", String.valueOf(synchronization)));
        try {
            // Only the success flag is returned; a caught exception gives false, the same value as
            // a rejected upload.
            return postWithParams("/api/open/customer-book/batch-record", headers).isSuccess();
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 获取用户书籍列表
     */
    @Nullable
    public List<ShelfModel> getShelfList() {
        try {
            // Reads customer-book/list, a different path from BookApi.getShelfList, with the
            // results under data.itemList; returns null on failure, as @Nullable marks.
            return get("/api/open/customer-book/list").getDataArray("data.itemList", ShelfModel.class);
        } catch (InternalException | ApiException | HttpException e) {
            e.printStackTrace();
        }
        return null;
    }
}
