/*
 * DialogFragment base: dismiss always goes through dismissAllowingStateLoss, and show falls back
 * to a manual add when the normal path throws. A view cache map is emptied whenever the view is
 * destroyed.
 */
package com.dalreria.android.core.permission.dialog;

import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * DialogFragment whose show and dismiss tolerate state loss
 */
public class SafeDialogFragment extends DialogFragment {

    public HashMap viewCache;

    @Override
    public void dismiss() {
        // Unlike the plain dismiss, this does not throw when called after the host's state has
        // been saved.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String what) {
        if (manager == null) {
            Intrinsics.throwJavaNpe("manager");
            throw null;
        }
        try {
            super.show(manager, what);
        } catch (Throwable e) {
            FragmentTransaction transaction = manager.beginTransaction();
            Intrinsics.checkExpressionValueIsNotNull(transaction, "manager.beginTransaction()");
            transaction.add(this, what);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * A dialog with its own window layout takes the screen's width
     */
    public void setDialogSize(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            // A dialog without a window is left unchanged.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
