/*
 * Describes one API call (method, URL, body, parameters and response validators) and runs it.
 * execute sends the request to the stored url, parses the reply text into an ApiResponse, then
 * passes that response to each validator in list order. Errors leave execute as one of three
 * checked types: ApiException from a validator, HttpException for IO failures and
 * InternalException for anything else.
 */
package com.dalreria.android.core.api.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.dalreria.android.core.api.ApiResponse;
import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;
import app.net.HttpClient;
import app.net.request.body.NameValuePair;
import app.net.request.body.RequestBody;
import app.net.request.callback.ResponseValidator;

import app.core.util.CoreUtils;

import okhttp3.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 请求任务
 */
public final class ShiWenRequest {

    public enum HttpMethod {
        // Http 协议 Get、Post 方法
        GET,
        POST,
    }

    public final String url;
    public final HttpMethod method;
    public final RequestBody body;
    public final List<NameValuePair> params;
    public final List<ResponseValidator> listeners;

    public ShiWenRequest(HttpMethod method,
                  String url,
                  @Nullable RequestBody body,
                  @Nullable List<NameValuePair> params,
                  @Nullable List<ResponseValidator> listeners) {
        this.method = method;
        this.url = url;
        this.body = body;
        // params is copied into a new list, so later changes to the caller's list do not reach the
        // request. listeners is only wrapped in a read-only view, so it still reflects the
        // caller's list and stays null when none is given.
        this.params = new ArrayList<>();
        if (!CoreUtils.isEmptyCollection(params)) this.params.addAll(params);
        this.listeners = (listeners == null ? null : Collections.unmodifiableList(listeners));
    }

    /**
     * @param fullUrl 完整的请求 URL 路径
     * @return 返回请求结果
     */
    public final String sendRequest(String fullUrl) throws IOException, HttpException {
        String result = null;
        if (method == HttpMethod.GET) {
            HttpClient httpClient = getHttpClient();
            Request.Builder builder = httpClient.newRequestBuilder();
            builder.url(fullUrl);
            // For GET, the params go to addHeaders on the builder and no body is sent.
            httpClient.addHeaders(builder, params);
            result = httpClient.executeSafely(builder.build(), "UTF-8");
        } else if (method == HttpMethod.POST) {
            HttpClient httpClient = getHttpClient();
            result = httpClient.post(fullUrl, body, params, null);
        }
        return result;
    }

    /**
     * @throws ApiException       响应校验器抛出的错误
     * @throws HttpException      Http 协议层面的错误，IO 错误包裹为 HttpException
     * @throws InternalException  非 Http 协议的错误，一般是运算时错误
     */
    public ApiResponse execute() throws ApiException, HttpException, InternalException {
        try {
            ApiResponse response = parseResponse(sendRequest(url));
            notifyListeners(response);
            return response;
        } catch (IOException e) {
            throw new HttpException(e.getMessage(), e);
        } catch (ApiException e) {
            // Checked types already in the contract are rethrown unchanged; without these clauses,
            // the final catch would wrap them as InternalException.
            throw e;
        } catch (HttpException e) {
            throw e;
        } catch (InternalException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalException(e);
        }
    }

    public final ApiResponse parseResponse(@NonNull final String responseStr) throws InternalException {
        // OrderedField keeps the reply's keys in their original order in the parsed object.
        JSONObject json = JSON.parseObject(responseStr, Feature.OrderedField);
        return new ApiResponse(json);
    }

    public final void notifyListeners(ApiResponse apiResponse) throws ApiException {
        if (CoreUtils.isEmptyCollection(listeners)) return;
        // Validators run in list order; the first to throw stops the rest, and execute then
        // returns no response.
        for (ResponseValidator listener : listeners) {
            listener.validate(apiResponse, this);
        }
    }

    public final HttpClient getHttpClient() {
        // Every request shares the one default client instance.
        return HttpClient.defaultInstance;
    }

}
