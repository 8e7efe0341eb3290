/*
 * Permission guide dialog: it shows a title, an optional description, an optional close control, a
 * list of permission items and a bottom button, all filled from a PermissionGuideModel. Callers go
 * through Launcher.show, which stores the model and listener on a new instance before showing it,
 * so onCreateView can read them from fields. Cancelling reports to the listener, and dismissing
 * drops the listener. Clicks on the close control and the button are handed to
 * PermissionGuideClickListener with codes 0 and 1.
 */
package com.dalreria.android.core.permission.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalreria.android.R;
import com.dalreria.android.core.permission.model.PermissionGuideModel;
import com.dalreria.android.core.permission.mvp.PermissionGuideItemView;
import com.dalreria.android.core.permission.mvp.PermissionItemModel;
import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter;

import app.permission.callback.PermissionDialogListener;
import app.util.CommonUtils;
import app.core.util.CoreUtils;
import app.permission.guide.PermissionGuideItemPresenter;
import common.mvp.BasePresenter;
import common.mvp.ViewProvider;

import java.util.HashMap;

import unnamed.PermissionGuideClickListener;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 权限引导面板
 */

public final class PermissionGuideDialog extends SafeDialogFragment {

    /**
     * Set only by Launcher.show and cleared in onDismiss, so it is null once the dialog has gone
     * away.
     */
    public PermissionDialogListener  listener;

    /**
     * Read in onCreateView; when it is null the views keep their layout defaults and no adapter is
     * attached.
     */
    public PermissionGuideModel      guideModel;

    /**
     * Shared entry point; the Launcher constructor ignores its argument, so null is passed.
     */
    public static final Launcher launcher       = new Launcher(null);

    /**
     * Emptied by clearViewCache when the view is destroyed.
     */
    public HashMap viewCache2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null inflater throws a NullPointerException naming the parameter; the throw null after
        // it is never reached.
        if (inflater == null) {
            Intrinsics.throwJavaNpe("inflater");
            throw null;
        }
        View view = inflater.inflate(R.layout.core__permission_guide, container);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        TextView title = (TextView) view.findViewById(R.id.permission_title);
        TextView desc = (TextView) view.findViewById(R.id.permission_desc);
        TextView btn = (TextView) view.findViewById(R.id.permission_btn);
        View close = view.findViewById(R.id.permission_close);
        RecyclerView recycleView = (RecyclerView) view.findViewById(R.id.permission_recyclerview);
        Intrinsics.checkExpressionValueIsNotNull(recycleView, "recycleView");
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The field is read once into a local, and every model read below uses that local.
        PermissionGuideModel permissionGuideModel = guideModel;
        if (permissionGuideModel != null) {
            Intrinsics.checkExpressionValueIsNotNull(title, "title");
            title.setText(permissionGuideModel.getTitle());
            Intrinsics.checkExpressionValueIsNotNull(btn, "btn");
            btn.setText(permissionGuideModel.getBottomDesc());
            // A blank description hides the TextView with GONE, so it takes no space. Otherwise
            // the text is set and the visibility stays as laid out.
            if (CommonUtils.isBlank(permissionGuideModel.getDesc())) {
                Intrinsics.checkExpressionValueIsNotNull(desc, "desc");
                desc.setVisibility(View.GONE);
            } else {
                Intrinsics.checkExpressionValueIsNotNull(desc, "desc");
                desc.setText(permissionGuideModel.getDesc());
            }
            // The close control is only ever made visible here and never hidden, so when
            // isShowClose is false its visibility comes from the layout.
            if (permissionGuideModel.isShowClose()) {
                Intrinsics.checkExpressionValueIsNotNull(close, "close");
                close.setVisibility(View.VISIBLE);
            }
            // An empty or absent list skips this block, leaving the RecyclerView without an
            // adapter.
            if (CoreUtils.isNotEmptyCollection(permissionGuideModel.getList())) {
                int size = permissionGuideModel.getList().size();
                // The height is fixed by item count, and the width -1 is MATCH_PARENT. One item
                // gives 70dp and two give 167dp; three or more all get 263dp and scroll inside it.
                // For example, size 2 fails the outer test and passes the inner one, giving
                // dpToPx(167).
                recycleView.setLayoutParams(
                        size != 1 ?
                                size != 2 ?
                                        new LinearLayout.LayoutParams(-1, CommonUtils.dpToPx((float) 263))
                                        : new LinearLayout.LayoutParams(-1, CommonUtils.dpToPx((float) 167))
                                 : new LinearLayout.LayoutParams(-1, CommonUtils.dpToPx((float) 70))
                );
                PermissionAdapter adapter = new PermissionAdapter();
                adapter.setItems(permissionGuideModel.getList());
                recycleView.setAdapter(adapter);
            }
        }
        // Both listeners are attached even when guideModel is null; PermissionGuideClickListener
        // receives this dialog along with code 0 for close or 1 for the button.
        close.setOnClickListener(new PermissionGuideClickListener(0, this));
        btn.setOnClickListener(new PermissionGuideClickListener(1, this));
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // A null dialog interface throws before the superclass sees it.
        if (dialogInterface == null) {
            Intrinsics.throwJavaNpe("dialog");
            throw null;
        }
        // A cancel is reported as a denial, onResult(false).
        super.onCancel(dialogInterface);
        PermissionDialogListener permissionDialogListener = this.listener;
        if (permissionDialogListener != null) {
            permissionDialogListener.onResult(false);
        }
    }

    /**
     * Runs after a cancel as well, so onCancel still finds the listener set.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (dialogInterface == null) {
            Intrinsics.throwJavaNpe("dialog");
            throw null;
        }
        super.onDismiss(dialogInterface);
        // Releases the caller's callback so the fragment stops holding it; any later onCancel
        // finds null and reports nothing.
        this.listener = null;
    }

    @Override
    public void clearViewCache() {
        // Called from onDestroyView; a cache that was never created is left alone.
        HashMap hashMap = this.viewCache2;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * 内部Adapter
     */
    public static final class PermissionAdapter extends BaseRecycleAdapter<PermissionItemModel> {

        /**
         * Every row gets the same view type: the int argument is ignored and the item layout is
         * inflated into parent.
         */
        @Override
        public ViewProvider createItemView(ViewGroup viewGroup, int i) {
            if (viewGroup != null) {
                PermissionGuideItemView newInstance = PermissionGuideItemView.newInstance(viewGroup);
                Intrinsics.checkExpressionValueIsNotNull(newInstance, "PermissionGuideItemView.newInstance(parent)");
                return newInstance;
            }
            Intrinsics.throwJavaNpe("parent");
            throw null;
        }

        /**
         * The cast holds because createItemView only returns PermissionGuideItemView instances.
         */
        @Override
        public BasePresenter<?, ?> createPresenter(ViewProvider viewProvider, int position) {
            if (viewProvider != null) {
                return new PermissionGuideItemPresenter((PermissionGuideItemView) viewProvider);
            }
            Intrinsics.throwJavaNpe("baseView");
            throw null;
        }
    }

    public static final class Launcher {
        public Launcher(DefaultConstructorMarker marker) {}

        /**
         * @param permissionDialogListener 回调
         */
        public final void show(FragmentManager fragmentManager, PermissionGuideModel permissionGuideModel, PermissionDialogListener permissionDialogListener) {
            // Arguments are checked in the order fragmentManager, model, listener. The first null
            // throws an NPE naming it, and nothing is shown.
            if (fragmentManager == null) {
                Intrinsics.throwJavaNpe("fragmentManager");
                throw null;
            } else if (permissionGuideModel == null) {
                Intrinsics.throwJavaNpe("model");
                throw null;
            } else if (permissionDialogListener != null) {
                PermissionGuideDialog permissionGuideDialog = new PermissionGuideDialog();
                permissionGuideDialog.listener = permissionDialogListener;
                permissionGuideDialog.guideModel = permissionGuideModel;
                // Style 1 is DialogFragment.STYLE_NO_TITLE. The fields are assigned before show so
                // that onCreateView, which runs later, can read them.
                permissionGuideDialog.setStyle(1, R.style.core__full_screen_dialog);
                // No tag is given; SafeDialogFragment.show falls back to a state-loss commit if
                // the normal show throws.
                permissionGuideDialog.show(fragmentManager, (String) null);
            } else {
                Intrinsics.throwJavaNpe("listener");
                throw null;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
