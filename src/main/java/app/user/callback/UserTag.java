package app.user.callback;

/**
 * Receives the result of a WeChat authorization: the app id and code, an error, or a cancel.
 */
public interface UserTag {

    void onLogin(String appId, String code);

    void onError(int code, String message);

    void onCancel();
}
