/*
 * When a dialog is dismissed, checks that the bound main activity is set, throwing a null-pointer
 * error if not, then asks the shared CipherActionHandler instance to handle its cipher model. Each
 * listener keeps the activity given to its constructor.
 */
package app.main;

import android.content.DialogInterface;

import app.book.CipherActionHandler;

import com.dalreria.reader.main.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MainDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        CipherActionHandler handler = CipherActionHandler.instance;
        MainActivity bindActivity =  this.activity;
        if(bindActivity == null) {
            Intrinsics.throwJavaNpe("activity");
            throw null;
        }
        handler.handleCipherModel();
    }

    public MainDismissListener(MainActivity activity) {
        super();
        this.activity = activity;
    }
}
