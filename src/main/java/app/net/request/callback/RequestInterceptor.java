/*
 * Called with the builder at the start of RequestBuilder.build, so it can change any field before
 * the URL and request are made.
 */
package app.net.request.callback;

import app.api.request.RequestBuilder;

/**
 * <p> 自定义请求拦截器
 */

public interface RequestInterceptor {

    void intercept(RequestBuilder requestBuilder);

}
