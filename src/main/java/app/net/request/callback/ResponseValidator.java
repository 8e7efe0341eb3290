/*
 * Checks a response against its request; an implementation rejects the response by throwing
 * ApiException.
 */
package app.net.request.callback;

import com.dalreria.android.core.api.ApiResponse;
import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.request.ShiWenRequest;

/**
 * <p> 自定义响应结果处理
 */

public interface ResponseValidator {

    void validate(ApiResponse response, ShiWenRequest request) throws ApiException;

}
