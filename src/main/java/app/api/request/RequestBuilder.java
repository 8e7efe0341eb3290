/*
 * Collects a request's method, URL parts, headers, body, interceptors, validators and URL params
 * in public mutable fields, and build() turns them into a ShiWenRequest. build first passes this
 * builder to each interceptor, so they can change any field before the URL is assembled. It then
 * builds the URL from baseUrl, path, suffix and params, and appends a SuccessValidator to a fresh
 * copy of the validator list. Any exception along the way is wrapped in InternalException.
 */
package app.api.request;

import com.dalreria.android.core.api.exception.InternalException;
import com.dalreria.android.core.api.request.ShiWenRequest;

import app.net.request.body.NameValuePair;
import app.net.request.body.RequestBody;
import app.net.request.callback.RequestInterceptor;
import app.net.request.callback.ResponseValidator;
import app.net.url.UrlBuilder;
import app.net.validate.SuccessValidator;
import app.core.util.CoreUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p> 请求生成器
 */
public class RequestBuilder {
    /**
     * Stays GET unless a caller or an interceptor sets another method before build().
     */
    public ShiWenRequest.HttpMethod method = ShiWenRequest.HttpMethod.GET; // 请求类型：post & get
    public String baseUrl; // host的域名
    public String path; // Server映射路径
    public String suffix; // 路径后缀
    public List<NameValuePair> headers;
    public RequestBody body;
    public List<RequestInterceptor> interceptors;
    public List<ResponseValidator> validators;
    public Map<String, String> params; // Url上拼接的参数

    public RequestBuilder(String baseUrl, String path, String suffix) {
        this.baseUrl = baseUrl;
        this.path = path;
        this.suffix = suffix;
    }

    /**
     * Each call replaces the validators field with a new list ending in a SuccessValidator, so
     * calling build twice on one builder leaves two SuccessValidators in the second request.
     */
    public final ShiWenRequest build() throws InternalException {
        try {
            if (!CoreUtils.isEmptyCollection(interceptors)) {
                for (RequestInterceptor requestInterceptor : interceptors) {
                    // Interceptors run before UrlBuilder.buildUrl, so their changes to baseUrl,
                    // path, suffix or params reach the final URL.
                    requestInterceptor.intercept(this);
                }
            }
            // 处理url, 增加真实正确的URL参数
            String url = UrlBuilder.buildUrl(baseUrl, path, suffix, params);

            // 要求要有正确的有效判断
            ResponseValidator validator = new SuccessValidator();
            // SuccessValidator goes after any custom validators, in this request's own copy of the
            // client's list, so requests running at the same time don't share one growing list.
            validators = validators == null ? new ArrayList<>() : new ArrayList<>(validators);
            validators.add(validator);

            ShiWenRequest appRequest = new ShiWenRequest(method, url, body, headers, validators);
            return appRequest;
        } catch (Exception e) {
            // Runtime failures from interceptors or URL building are wrapped here as well as
            // checked ones.
            throw new InternalException(e);
        }
    }
}
