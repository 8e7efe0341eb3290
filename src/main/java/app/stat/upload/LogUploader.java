/*
 * Uploads the oldest stored log rows to the log endpoint and deletes them once a response arrives.
 * Rows are read by ascending _id, converted to send models, serialized to JSON, gzipped and
 * posted. Any failure surfaces as an IOException and leaves the rows in place for a later call.
 */
package app.stat.upload;

import com.alibaba.fastjson.JSON;
import com.dalreria.android.core.api.ApiResponse;
import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;
import com.dalreria.android.core.api.request.ShiWenRequest;
import com.dalreria.android.core.stat.oort.model.LogEventSendModel;
import com.dalreria.android.core.stat.oort.model.OortLogEntity;

import app.api.BaseApiClient;
import app.api.request.RequestBuilder;
import app.net.request.body.RequestBody;
import app.core.util.CoreUtils;
import app.db.SqlQuery;
import app.log.LogUtils;
import app.stat.log.shipper.ShipperConfig;
import app.stat.log.storage.LogStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LogUploader {

    /**
     * The name argument is not used.
     */
    public LogUploader(String name) {
    }

    public void uploadLogs() throws IOException {
        // Sends at most the 100 earliest-stored rows per call, so a larger backlog needs repeated calls.
        SqlQuery sqlQuery = new SqlQuery("select * from t_oort_log order by _id asc limit 100");
        List<OortLogEntity> list = LogStorage.Holder.INSTANCE.database.query(OortLogEntity.class, sqlQuery);
        if (CoreUtils.isEmptyCollection(list)) {
            return;
        }
        // Because of the ascending order this is the highest _id sent, which bounds the delete at
        // the end.
        OortLogEntity entity = list.get(list.size() - 1);
        long id = entity.getId();
        List<LogEventSendModel> sequenceList = new ArrayList<>();
        if (!CoreUtils.isEmptyCollection(list)) {
            for (OortLogEntity logEntity : list) {
                // Stored properties are JSON text and are parsed back into a map for sending.
                LogEventSendModel sendModel = new LogEventSendModel(logEntity.getLogGroup(),
                        logEntity.getLogEvent(),
                        JSON.parseObject(logEntity.getLogProperties(), Map.class),
                        logEntity.getLogTimeStamp(),
                        logEntity.getLogDuration());
                sequenceList.add(sendModel);
            }
        }
        BaseApiClient shipper = new ShipperConfig();
        byte[] body;
        if (CoreUtils.isEmptyCollection(sequenceList)) {
            body = "[]".getBytes("UTF-8");
        } else {
            body = JSON.toJSON(sequenceList).toString().getBytes("UTF-8");
        }
        ApiResponse response;
        try {
            try {
                RequestBuilder request = shipper.createRequest("/api/open/log/upload");
                request.method = ShiWenRequest.HttpMethod.POST;
                // The JSON array is gzip-compressed as the request body.
                request.body = RequestBody.ofGzip(body);
                response = request.build().execute();
            } catch (ApiException | InternalException | HttpException e) {
                throw e;
            } catch (Exception e) {
                throw new InternalException(e);
            }
        } catch (Exception e) {
            // Every failure, including a rethrown API or HTTP error, is logged here and turned
            // into a null response.
            LogUtils.defaultReplace("默认替换", e);
            response = null;
        }
        // A failed upload throws and deletes nothing; otherwise rows up to the last sent _id are
        // deleted, so rows added after the query survive, and any non-null response counts as
        // delivered.
        if (response == null) {
            throw new IOException("日志发送失败");
        }
        // 上传成功后删除已发送的日志
        LogStorage.Holder.INSTANCE.database.deleteEntities(OortLogEntity.class, "_id<=?", new String[]{String.valueOf(id)});
    }
}
