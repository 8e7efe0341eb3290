/*
 * Checked exception carrying a parsed ApiResponse. Its error code and message are read from that
 * response on each call, so a null response makes both calls throw.
 */
package com.dalreria.android.core.api.exception;

import com.dalreria.android.core.api.ApiResponse;

/**
 * 服务器错误
 */
public class ApiException extends Exception {
    public ApiResponse apiResponse;

    public ApiException(ApiResponse apiResponse) {
        this.apiResponse = apiResponse;
    }

    public ApiResponse getApiResponse() {
        return apiResponse;
    }

    public int getErrorCode() {
        return apiResponse.getErrorCode();
    }

    @Override
    public String getMessage() {
        return apiResponse.getMessage();
    }
}
