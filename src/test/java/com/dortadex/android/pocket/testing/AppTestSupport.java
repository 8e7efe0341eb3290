package com.dortadex.android.pocket.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import bookserver.BookServer;

import java.util.function.BooleanSupplier;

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
