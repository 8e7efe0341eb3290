/*
 * Passes handler messages to a listener held only weakly, so the handler does not keep it alive.
 * Once the listener is collected, messages are silently dropped.
 */
package app.page;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakActivityHandler extends Handler {

    public final WeakReference<MessageListener> listenerRef;

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = listenerRef.get();
        if (listener != null && msg != null) {
            listener.onMessage(msg);
        }
    }

    public WeakActivityHandler(MessageListener listener) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so construct
        // this on a thread that has one.
        super();
        this.listenerRef = new WeakReference<MessageListener>(listener);
    }

    public interface MessageListener {
        void onMessage(Message msg);
    }
}
