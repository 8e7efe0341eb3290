/*
 * A Runnable that calls captureLockPage on its ReaderActivity owner, so the call can be handed to
 * anything that takes a Runnable; kinds 0 and 1 do the same thing and any other kind does nothing.
 */
package unnamed;

import com.dalreria.reader.ui.reader.ReaderActivity;

public final class ReaderActivityTask implements Runnable {

    public final int kind;
    public final Object owner;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((ReaderActivity) owner).captureLockPage();
                break;
            case 1:
                ((ReaderActivity) owner).captureLockPage();
                break;
        }
    }

    public ReaderActivityTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
