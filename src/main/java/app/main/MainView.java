/*
 * Declares the callbacks a main screen receives for hiding, user login, user updates, logout,
 * refresh and toast messages.
 */
package app.main;

import com.dalreria.android.core.account.User;

public interface MainView {

    void onHide();

    void onUserLogin(User user);

    void onUserUpdate(User user);

    void onLogout();

    void onRefresh();

    void showToast(String text);
}
