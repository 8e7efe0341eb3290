package app.page;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.dalreria.reader.SplashActivity;
import com.dalreria.reader.ui.reader.ReaderActivity;

import app.book.BookPrefs;
import app.book.CipherActionHandler;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runs after a page resumes. Once the user protocol is agreed, it handles a share code left on
 * the clipboard.
 */
public final class PageCheckTask implements Runnable {

    public final Activity activity;

    @Override
    public final void run() {
        CipherActionHandler handler = CipherActionHandler.instance;
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        boolean needProtocol;
        if (fragmentActivity == null) {
            Intrinsics.throwJavaNpe("activity");
            throw null;
        } else {
            // The splash and reader screens never check the clipboard, whatever the preference says.
            needProtocol = !(fragmentActivity instanceof SplashActivity) && !(fragmentActivity instanceof ReaderActivity) && BookPrefs.instance.isShowUserProtocolDialog();
            if (needProtocol) {
                handler.handleCipherModel();
            }
        }
    }

    public PageCheckTask(Activity activity) {
        this.activity = activity;
    }
}
