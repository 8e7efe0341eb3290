package app.user.callback;

import com.dalreria.android.core.account.User;

/**
 * Receives the steps of the login and logout flow as AccountManager dispatches them, always on the
 * main thread.
 */
public interface UserCallback {

    void onStart();

    void onLogin(User user);

    void onLogout();

    void onUpdate(User user);

    void onFailure(String message);

    void onCancel();
}
