/*
 * Wraps one server reply parsed as a fastjson object. The constructor lifts the success flag,
 * error code and message from the top level. The getData, getDataArray and parseFetchMoreResponse
 * readers pull typed values from the payload under "data" or from a dotted path. Every reader
 * catches any failure, logs it and rethrows it as InternalException, so callers see one checked
 * error type whether a key is missing, a value has the wrong shape or the object is null.
 */
package com.dalreria.android.core.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalreria.android.core.api.exception.InternalException;
import app.util.holder.PageResult;
import app.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ApiResponse {
    public static final String TAG = "ApiResponse";

    public boolean success;
    public int errorCode;
    public String message;
    public JSONObject jsonObject;

    /**
     * Takes over another response's fields; the JSONObject is shared by reference, not copied, so
     * changes made through either response show in both.
     */
    public void copyFromOtherResponse(ApiResponse response) {
        this.jsonObject = response.getJsonObject();
        this.success = response.isSuccess();
        this.errorCode = response.getErrorCode();
        this.message = response.getMessage();
    }

    /**
     * Absent keys do not fail: success becomes false, errorCode 0 and message null. A null object
     * throws a NullPointerException, which is wrapped as InternalException.
     */
    public ApiResponse(JSONObject jsonObject) throws InternalException {
        try {
            this.jsonObject = jsonObject;
            this.success = jsonObject.getBooleanValue("success");
            this.errorCode = jsonObject.getIntValue("errorCode");
            this.message = jsonObject.getString("message");
        } catch (Exception e) {
            LogUtils.debugWithThrowable(TAG, e);
            throw new InternalException(e);
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public JSONObject getData() throws InternalException {
        try {
            return jsonObject.getJSONObject("data");
        } catch (Exception e) {
            LogUtils.debugWithThrowable(TAG, e);
            throw new InternalException(e);
        }
    }

    public <T> T getData(final Class<T> clazz) throws InternalException {
        return getData("data", clazz);
    }

    /**
     * Walks every dotted key as a nested object, so "data.user" reads jsonObject.data.user and
     * binds it to clazz. Only a missing last key yields null; a missing middle key leaves
     * dataObject null, and the next step throws, surfacing as InternalException.
     */
    public <T> T getData(String jsonPath, final Class<T> clazz) throws InternalException {
        try {
            String[] keys = jsonPath.split("\\.");
            JSONObject dataObject = jsonObject;
            for (String key : keys) {
                dataObject = dataObject.getJSONObject(key);
            }
            if (dataObject == null) return null;
            return JSON.parseObject(dataObject.toString(), clazz);
        } catch (Exception e) {
            LogUtils.debugWithThrowable(TAG, e);
            throw new InternalException(e);
        }
    }

    /**
     * The numeric, boolean and string overloads below read the top-level "data" value and return
     * defVal only when it is absent or null. The argument's type picks the overload, so
     * getData(0L) reads a long and getData(0) reads an int.
     */
    public int getData(int defVal) throws InternalException {
        try {
            Integer data = jsonObject.getInteger("data");
            return data == null ? defVal : data;
        } catch (Exception e) {
            LogUtils.debugWithThrowable(TAG, e);
            throw new InternalException(e);
        }
    }

    public long getData(long defVal) throws InternalException {
        try {
            Long data = jsonObject.getLong("data");
            return data == null ? defVal : data;
        } catch (Exception e) {
            LogUtils.debugWithThrowable(TAG, e);
            throw new InternalException(e);
        }
    }

    public double getData(double defVal) throws InternalException {
        try {
            Double data = jsonObject.getDouble("data");
            // NaN counts as a missing value, so a NaN payload also returns defVal.
            return data == null || data.isNaN() ? defVal : data;
        } catch (Exception e) {
            LogUtils.debugWithThrowable(TAG, e);
            throw new InternalException(e);
        }
    }

    public float getData(float defVal) throws InternalException {
        try {
            Float data = jsonObject.getFloat("data");
            return data == null ? defVal : data;
        } catch (Exception e) {
            LogUtils.debugWithThrowable(TAG, e);
            throw new InternalException(e);
        }
    }

    public boolean getData(boolean defVal) throws InternalException {
        try {
            Boolean data = jsonObject.getBoolean("data");
            return data == null ? defVal : data;
        } catch (Exception e) {
            LogUtils.debugWithThrowable(TAG, e);
            throw new InternalException(e);
        }
    }

    public String getData(String defVal) throws InternalException {
        try {
            String data = jsonObject.getString("data");
            return data == null ? defVal : data;
        } catch (Exception e) {
            LogUtils.debugWithThrowable(TAG, e);
            throw new InternalException(e);
        }
    }

    public <T> List<T> getList(Class<T> clazz) throws InternalException {
        return getDataArray("data", clazz);
    }

    public <T> List<T> getDataArray(Class<T> clazz) throws InternalException {
        return getDataArray("data", clazz);
    }

    /**
     * Unlike getData, this reads only the keys before the last as objects and reads the last as an
     * array. For example, "data.itemList" walks into "data" and reads its "itemList" array,
     * converting each element to clazz in order. A missing array does not give an empty list:
     * array.size() throws and the call fails with InternalException.
     */
    public <T> List<T> getDataArray(String jsonPath, Class<T> clazz) throws InternalException {
        try {
            List<T> list = new ArrayList<>();
            String[] keys = jsonPath.split("\\.");
            JSONObject dataObject = jsonObject;
            for (int i = 0; i < keys.length - 1; i++) {
                dataObject = dataObject.getJSONObject(keys[i]);
            }
            JSONArray array = dataObject.getJSONArray(keys[keys.length - 1]);
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getObject(i, clazz));
            }
            return list;
        } catch (Exception e) {
            LogUtils.debugWithThrowable(TAG, e);
            throw new InternalException(e);
        }
    }

    /**
     * 读取 data 下的分页字段
     */
    public <T> PageResult<T> parseFetchMoreResponse(Class<T> itemClazz) throws InternalException {
        try {
            PageResult<T> pageResult = new PageResult<>();

            // A missing or null "data" object leaves dataObject null, so the next line throws and
            // the exception is wrapped below.
            JSONObject dataObject = jsonObject.getJSONObject("data");

            Boolean hasMore = dataObject.getBoolean("hasMore");
            if (hasMore == null) hasMore = true; // 如果没有这个字段，默认为true

            // Reads the items through the shared path walker, so a missing itemList fails the
            // whole page. Absent pageCount and total default to 0, and an absent cursor defaults
            // to null.
            pageResult.items = getDataArray("data.itemList", itemClazz);
            pageResult.pageCount = dataObject.getIntValue("pageCount");
            pageResult.total = dataObject.getLongValue("total");
            pageResult.hasMore = hasMore.booleanValue();
            pageResult.cursor = dataObject.getString("cursor");

            return pageResult;
        } catch (Exception e) {
            LogUtils.debugWithThrowable(TAG, e);
            // getDataArray already throws InternalException, so that exception is rethrown as is
            // rather than wrapped a second time.
            if (e instanceof InternalException) throw e;
            throw new InternalException(e);
        }
    }

}
