/*
 * A full-screen dialog fragment that lists permission items from a PermissionGuideModel, with a
 * title, an optional description, an optional close button and a settings button. Companion.show
 * is the entry point: it stores the model and listener on a new instance before showing it.
 * onCreateDialog then reads them to fill the views and a RecyclerView whose rows PermissionAdapter
 * builds. On dismiss, a ticked checkbox turns the permission reminder preference off.
 */
package com.dalreria.reader.common.permission;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.LogUtils;
import app.permission.guide.PermissionGuideItemPresenter;
import app.util.CommonUtils;
import common.mvp.BasePresenter;
import common.mvp.ViewProvider;
import app.core.util.CoreUtils;

import com.dalreria.android.core.permission.dialog.SafeDialogFragment;
import com.dalreria.android.core.permission.model.PermissionGuideModel;
import com.dalreria.android.core.permission.mvp.PermissionGuideItemView;
import com.dalreria.android.core.permission.mvp.PermissionItemModel;
import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter;
import com.dalreria.reader.common.R;

import java.util.HashMap;

import unnamed.GuideDialogClickListener;

/**
 * 增加权限提示的弹窗
 */
public final class PermissionGuideDialog extends SafeDialogFragment {

	public static final Companion Companion = new Companion();

	public DismissListener dismissListener;
	/**
	 * Set only through Companion.show, not from fragment arguments; when it is null the dialog
	 * keeps the layout's default texts.
	 */
	public PermissionGuideModel model;
	/**
	 * Assigned in onCreateDialog; it stays null if the dialog was never built, which onDismiss
	 * checks.
	 */
	public CheckBox checkBox;
	public HashMap cachedViews;

	/**
	 * mvp 方式
	 */
	public static final class PermissionAdapter extends BaseRecycleAdapter<PermissionItemModel> {

		@Override
		public ViewProvider createItemView(ViewGroup parent, int viewType) {
			return PermissionGuideItemView.newInstance(parent);
		}

		@Override
		public BasePresenter<?, ?> createPresenter(ViewProvider view, int viewType) {
			// Every row comes from PermissionGuideItemView.newInstance, which this cast relies on
			// when handing the view to PermissionGuideItemPresenter.
			return new PermissionGuideItemPresenter((PermissionGuideItemView) view);
		}
	}

	public interface DismissListener {

		void onDismiss();
	}

	public static final class Companion {

		public final void show(FragmentManager fragmentManager, PermissionGuideModel model, DismissListener dismissListener) {
			PermissionGuideDialog dialog = new PermissionGuideDialog();
			dialog.dismissListener = dismissListener;
			dialog.model = model;
			// Both fields are set before show, so onCreateDialog already sees them.
			dialog.show(fragmentManager, null);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getContext(), R.style.core__full_screen_dialog);
		View view = View.inflate(getContext(), R.layout.dialog_permission_guide, null);
		TextView title = (TextView) view.findViewById(R.id.permission_title);
		TextView desc = (TextView) view.findViewById(R.id.permission_desc);
		TextView openSettingBtn = (TextView) view.findViewById(R.id.permission_btn);
		final View close = view.findViewById(R.id.permission_close);
		checkBox = (CheckBox) view.findViewById(R.id.permission_box);
		RecyclerView recycleView = (RecyclerView) view.findViewById(R.id.permission_recyclerview);
		recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));

		final PermissionGuideModel model = this.model;
		if (model != null) {
			title.setText(model.getTitle());
			openSettingBtn.setText(model.getBottomDesc());
			// A blank description hides its view entirely rather than leaving an empty line.
			if (CommonUtils.isBlank(model.getDesc())) {
				desc.setVisibility(View.GONE);
			} else {
				desc.setText(model.getDesc());
			}
			// The close button is only ever made visible here; otherwise it keeps its layout
			// visibility.
			if (model.isShowClose()) {
				close.setVisibility(View.VISIBLE);
			}

			// An empty or missing list leaves the RecyclerView without an adapter and at its
			// layout height.
			if (CoreUtils.isNotEmptyCollection(model.getList())) {
				LinearLayout.LayoutParams params;
				// The list height is fixed by item count: one item gets 90dp, two get 170dp, and
				// three or more get 263dp, with the list scrolling inside that height.
				switch (model.getList().size()) {
					case 1:
						params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(90));
						break;
					case 2:
						params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(170));
						break;
					default:
						params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(263));
						break;
				}
				recycleView.setLayoutParams(params);

				PermissionAdapter adapter = new PermissionAdapter();
				adapter.setItems(model.getList());
				recycleView.setAdapter(adapter);
			}
		}
		// Close dismisses; the settings button hands on to the listener, or without one opens the
		// permission settings.
		close.setOnClickListener(new GuideDialogClickListener(0, this));
		openSettingBtn.setOnClickListener(new GuideDialogClickListener(1, this));
		dialog.setContentView(view);
		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Ticking the box turns off the reminder by storing permission_remind as false in the
		// _mars_permission_ preferences; apply writes it asynchronously.
		if (checkBox != null && checkBox.isChecked()) {
			String prefsName = "_mars_permission_";
			if (!CommonUtils.isBlank(prefsName) && !CommonUtils.isBlank("permission_remind")) {
				try {
					SharedPreferences settings = CommonUtils.getPrefs(prefsName);
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("permission_remind", false);
					editor.apply();
				} catch (ClassCastException ce) {
					LogUtils.debugWithThrowable("默认替换", ce);
				}
			}
		}
	}

	@Override
	public void clearViewCache() {
		if (cachedViews != null) {
			cachedViews.clear();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearViewCache();
	}
}
