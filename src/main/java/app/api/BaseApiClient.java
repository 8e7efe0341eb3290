package app.api;

import app.api.request.RequestBuilder;
import app.net.request.body.RequestBody;
import app.net.request.callback.RequestInterceptor;
import app.net.request.callback.ResponseValidator;
import app.net.HttpHeader;
import core.account.UnauthorizedHandler;
import com.dalreria.android.core.api.ApiResponse;
import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;
import com.dalreria.android.core.api.request.ShiWenRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础 ApiClient
 *
 */
public abstract class BaseApiClient {

    /**
     * 网络数据发送前过滤器
     */
    public final List<RequestInterceptor> requestFilters = new ArrayList<>();
    /**
     * 网络数据返回结果过滤器
     */
    public final List<ResponseValidator> listeners = new ArrayList<>();

    /**
     * Every client starts with an UnauthorizedHandler as its first response validator, and
     * subclasses add theirs after it.
     */
    public BaseApiClient() {
        this.listeners.add(new UnauthorizedHandler());
    }

    /**
     * 请求服务器（http {@link ShiWenRequest.HttpMethod#GET}）
     *
     * @param path 访问地址（除域名外的地址）
     * @param c    {@link ApiResponse#getData(Class) 的返回值}
     * @return {@link ApiResponse#getData(Class) 的返回值}
     * @throws ApiException      接口返回错误
     * @throws HttpException     网络错误
     * @throws InternalException 其它不可预计的错误
     */
    public <T> T getObject(String path, Class<T> c) throws ApiException, HttpException, InternalException {

        // Calls get, so a subclass override of get, such as the caching one, also serves
        // getObject.
        return get(path).getData(c);
    }

    /**
     * 请求服务器（http {@link ShiWenRequest.HttpMethod#GET}）
     *
     * @param path 访问地址（除域名外的地址）
     * @return {@link ApiResponse}
     * @throws ApiException      接口返回错误
     * @throws HttpException     网络错误
     * @throws InternalException 其它不可预计的错误
     */
    public ApiResponse get(String path) throws ApiException, HttpException, InternalException {

        try {
            RequestBuilder builder = createRequest(path);
            builder.method = ShiWenRequest.HttpMethod.GET;

            ShiWenRequest request = builder.build();
            return request.execute();

        } catch (ApiException | InternalException | HttpException ex) {
            // Declared failures pass through unchanged; without this clause they would fall into
            // the catch below and be wrapped again.
            throw ex;

        } catch (Exception ex) {
            // Anything else, including runtime errors from building or executing the request,
            // surfaces as InternalException.
            throw new InternalException(ex);
        }
    }

    /**
     * 请求服务器（http {@link ShiWenRequest.HttpMethod#POST}）
     *
     * @param path 访问地址（除域名外的地址）
     * @return {@link ApiResponse}
     * @throws ApiException      接口返回错误
     * @throws HttpException     网络错误
     * @throws InternalException 其它不可预计的错误
     */
    public ApiResponse post(String path) throws ApiException, HttpException, InternalException {

        try {
            RequestBuilder builder = createRequest(path);
            builder.method = ShiWenRequest.HttpMethod.POST;

            ShiWenRequest request = builder.build();
            return request.execute();

            // 不能忘, 继续向上抛异常
        } catch (ApiException | InternalException | HttpException ex) {
            throw ex;

        } catch (Exception ex) {
            throw new InternalException(ex);
        }
    }

    /**
     * 请求服务器（http {@link ShiWenRequest.HttpMethod#POST}）
     *
     * @param path     访问地址（除域名外的地址）
     * @param paramMap 参数
     * @return {@link ApiResponse}
     * @throws ApiException      接口返回错误
     * @throws HttpException     网络错误
     * @throws InternalException 其它不可预计的错误
     */
    public ApiResponse postWithParams(String path, List<HttpHeader> paramMap) throws ApiException, HttpException, InternalException {

        try {
            RequestBuilder builder = createRequest(path);
            builder.method = ShiWenRequest.HttpMethod.POST;

            // The parameters are sent as a form body, not appended to the URL.
            RequestBody requestBody = RequestBody.ofForm(paramMap);
            builder.body = requestBody;

            ShiWenRequest request = builder.build();
            return request.execute();

            // 不能忘, 继续向上抛异常
        } catch (ApiException | InternalException | HttpException ex) {
            throw ex;

        } catch (Exception ex) {
            throw new InternalException(ex);
        }
    }

    /**
     * Host part of every request; createRequest hands it to RequestBuilder together with the path
     * and getApiPath.
     */
    public abstract String getBaseUrl();

    public abstract String getApiPath();

    public final RequestBuilder createRequest(String path) {

        // The builder is given this client's own filter and validator lists by reference, so later
        // changes to them reach requests built afterwards.
        RequestBuilder builder = new RequestBuilder(getBaseUrl(), path, getApiPath());

        // 设置接口参数
        builder.params = null;

        // 添加参数生成过滤器
        builder.interceptors = this.requestFilters;

        // 添加请求成功监听器
        builder.validators = this.listeners;

        return builder;
    }
}
