/*
 * Validator that checks for an unsuccessful response carrying error code 401 and then logs out; it
 * neither throws nor changes the response.
 */
package core.account;

import com.dalreria.android.core.account.AccountManager;
import com.dalreria.android.core.api.ApiResponse;
import com.dalreria.android.core.api.request.ShiWenRequest;

import app.net.request.callback.ResponseValidator;
import app.util.ToastUtils;

/**
 * 登录失效时退出登录；之后的 SuccessValidator 仍把该响应当作错误抛出。
 */
public class UnauthorizedHandler implements ResponseValidator {

    /** 服务器 "token 无效或已过期" 的 errorCode */
    public static final int TOKEN_INVALID = 401;

    @Override
    public void validate(ApiResponse response, ShiWenRequest request) {
        if (response != null && !response.isSuccess() && response.getErrorCode() == TOKEN_INVALID) {
            // The check and the logout run on the main handler, so when several requests fail
            // together, only the first posted task finds a logged-in user.
            ToastUtils.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (AccountManager.INSTANCE.isLoggedIn()) {
                        AccountManager.INSTANCE.logout();
                    }
                }
            });
        }
    }
}
