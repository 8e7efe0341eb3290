package com.dortadex.android.pocket.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalreria.android.core.account.AccountManager;
import com.dalreria.android.core.account.User;
import com.dalreria.android.core.account.http.AccountApi;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;

import bookserver.BookServer;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.api2.BaseApi;
import app.net.HttpHeader;

/**
 * What the tests share: the book server stand-in on the port the app's setting names (started once per
 * test JVM), and waiting for work the app does on its background threads.
 */
public final class AppTestSupport {

    public static final int PORT = 18431;

    private static BookServer server;

    private AppTestSupport() {
    }

    public static synchronized BookServer server() {
        if (server == null) {
            try {
                server = new BookServer(PORT);
                server.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * ARouter starts once per JVM (a device runs one app per process) and would keep the first test's
     * application, starting screens from it when given no context: after each test, so that the next test's
     * application starts it again.
     */
    public static void endRouting() {
        ARouter.getInstance().destroy();
    }

    /** For {@code @Rule}: the server is up before each test, and ARouter is ended after it (see endRouting). */
    public static TestRule perTest() {
        return new ExternalResource() {
            @Override
            protected void before() {
                server();
            }

            @Override
            protected void after() {
                endRouting();
            }
        };
    }

    /** Logs in with the SMS code the server sent this phone, and waits until this phone's user is the current one. */
    public static void login(String phone) {
        login(phone, 5000);
    }

    public static void login(String phone, long timeoutMs) {
        if (!new AccountApi().sendSmsCode(phone)) {
            throw new AssertionError("no SMS code for " + phone);
        }
        AccountManager.INSTANCE.loginWithCode(phone, server().lastSmsCode(phone));
        idleUntil(() -> {
            User user = AccountManager.INSTANCE.getCurrentUser();
            return user != null && phone.equals(user.getMobilePhone());
        }, timeoutMs);
    }

    /** Plays the payment provider: tells the server the order is paid. */
    public static void markPaid(String payId) throws Exception {
        new BaseApi().postWithParams("/api/open/pay/notify", Collections.singletonList(new HttpHeader("payId", payId)));
    }

    /** Waits for the next screen started from the application, and returns its intent. */
    public static Intent nextStarted(long timeoutMs) {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMs);
        return started[0];
    }

    public static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** Measures and lays out a view at this size, so lists create the rows that fit. */
    public static void layout(View root, int width, int height) {
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    /** Runs the main looper until the condition holds; fails after three times the timeout (slow CI machines). */
    public static void idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + 3 * timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
