/*
 * A full-screen dialog fragment that shows a book name and two buttons. It reads the url and book
 * name from its arguments in onCreate, and onCreateDialog uses them after that. Each button gets a
 * ClipGuideClickListener built with a different index and a reference to this dialog.
 */
package com.dalreria.reader.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalreria.pay.R;
import com.dalreria.android.core.permission.dialog.SafeDialogFragment;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import unnamed.ClipGuideClickListener;

public final class ClipGuideDialog extends SafeDialogFragment {
    public String url;
    public String bookName;
    public HashMap viewCache9;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because it is not cancelable, the back key and taps outside do not dismiss the dialog.
        setCancelable(false);
        Bundle args = getArguments();
        // Without arguments, url and bookName stay null.
        if (args != null) {
            url = args.getString("ex|url");
            bookName = args.getString("ex|book_name");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        // The dialog cannot be built without an attached context, so this fails with a
        // NullPointerException.
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Dialog dialog = new Dialog(context, R.style.core__full_screen_dialog);
        View view = View.inflate(getContext(), com.dortadex.android.pocket.R.layout.dialog_clip_guide, null);
        TextView bookNameView = (TextView)view.findViewById(com.dortadex.android.pocket.R.id.bookName);
        TextView textView = bookNameView;
        String name = bookName;
        // A null book name is shown as empty text.
        textView.setText(name != null ? (CharSequence)name : (CharSequence)"");
        // The first argument selects which of the listener's actions runs.
        view.findViewById(com.dortadex.android.pocket.R.id.continueRead).setOnClickListener(new ClipGuideClickListener(0, this));
        // Index 1 binds the go-to-bookstore button; index 0 above binds continue-reading.
        view.findViewById(com.dortadex.android.pocket.R.id.tvGoBookStore).setOnClickListener(new ClipGuideClickListener(1, this));
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Nothing in this class fills viewCache9, so clearing it only matters when it has been
     * assigned.
     */
    @Override
    public void clearViewCache() {
        if(viewCache9 != null){
            viewCache9.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared after the parent's teardown so it holds no views from the destroyed
        // hierarchy.
        clearViewCache();
    }
}
