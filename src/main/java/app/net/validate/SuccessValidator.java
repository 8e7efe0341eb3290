/*
 * Rejects any response whose isSuccess() flag is false; RequestBuilder.build always adds it after
 * the custom validators.
 */
package app.net.validate;

import com.dalreria.android.core.api.ApiResponse;
import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.request.ShiWenRequest;

import app.net.request.callback.ResponseValidator;

/**
 * <p> 根据标志位判断成功与否
 */

public class SuccessValidator implements ResponseValidator {

    @Override
    public void validate(ApiResponse response, ShiWenRequest request)
            throws ApiException
    {
        // A null response also throws, and the null is passed on into the ApiException.
        if (null == response || !response.isSuccess()) {
            throw new ApiException(response);
        }
    }

}
