package app.user.callback;

import com.dalreria.android.core.account.User;

/**
 * Receives the steps of the login and logout flow as they happen, plus refresh requests.
 */
public interface UserCallback {

    void onLoginStart();

    void onLoginSuccess(User user);

    void onLoginFailure(String message);

    void onLogoutStart();

    void onLogoutSuccess(User user);

    void onRefresh();
}
