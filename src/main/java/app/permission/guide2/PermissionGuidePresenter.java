/*
 * Reacts to a permission request result by showing a guide dialog for permissions the user denied.
 * A stored preference can turn the guide off; otherwise permanently refused permissions are
 * collected and the known ones become dialog items.
 */
package app.permission.guide2;

import android.Manifest;

import androidx.fragment.app.FragmentManager;

import com.dalreria.android.core.permission.model.PermissionGuideModel;
import com.dalreria.android.core.permission.model.PermissionModel;
import com.dalreria.android.core.permission.model.PermissionsResult;
import com.dalreria.android.core.permission.mvp.PermissionItemModel;
import com.dalreria.reader.common.R;
import com.dalreria.reader.common.permission.PermissionGuideDialog;

import app.core.util.CoreUtils;
import app.log.LogUtils;
import app.permission.callback.PermissionCallback;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public final class PermissionGuidePresenter implements PermissionCallback {

	public final FragmentManager fragmentManager;

	public PermissionGuidePresenter(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	@Override
	public void onResult(PermissionsResult result) {
		// Runs on every result, even before the early return when all permissions were granted.
		CommonUtils.checkCommonPermissions();
		if (result.getGrantedAll()) {
			return;
		}
		// 不再提醒开启权限
		boolean permissionRemind = true;
		if (!CommonUtils.isBlank("_mars_permission_") && !CommonUtils.isBlank("permission_remind")) {
			try {
				// A missing key defaults to true, so the guide shows unless the flag was stored as
				// false.
				permissionRemind = CommonUtils.getPrefs("_mars_permission_").getBoolean("permission_remind", true);
			} catch (ClassCastException e) {
				// A non-boolean value under this key throws ClassCastException; it is logged and
				// the default true is kept.
				LogUtils.debugWithThrowable("默认替换", e);
			}
		}
		if (!permissionRemind) {
			return;
		}
		// 收集被拒绝且不会再弹出系统申请的权限
		List<String> refusePermission = new ArrayList<>();
		for (PermissionModel permission : result.getList()) {
			if (permission.getGranted()) {
				continue;
			}
			// For example, location denied with no further system prompt is collected, while
			// storage denied but still promptable is skipped.
			if (!permission.getShouldShowRequest()) {
				refusePermission.add(permission.getName());
			}
		}
		if (CoreUtils.isEmptyCollection(refusePermission)) {
			return;
		}
		// 有权限被拒绝的了弹出
		List<PermissionItemModel> permissionItemModels = new ArrayList<>();
		// 把权限一个个比较。比较出来哪个权限被拒绝了。
		for (String str : refusePermission) {
			// Only these three names add an item; any other collected name adds none, so the
			// dialog can list fewer items than were collected.
			if (str.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
				permissionItemModels.add(new PermissionItemModel("定位信息", "开启定位权限，", R.drawable.ic_tanchuang_dingwei));
			}
			if (str.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				permissionItemModels.add(new PermissionItemModel("手机存储", "开启手机存储权限，", R.drawable.ic_tanchuang_cunchu));
			}
			if (str.equals(Manifest.permission.READ_PHONE_STATE)) {
				permissionItemModels.add(new PermissionItemModel("手机状态", "开启手机状态权限，便于为您提供更精准的服务。", R.drawable.ic_tanchuang_shouji));
			}
		}
		PermissionGuideModel guideModel = new PermissionGuideModel("温馨提示", "感谢您下载免费小说大全，为了给您提供更好的体验，建议您自行开启以下权限", "去开启", permissionItemModels, true);
		PermissionGuideDialog.Companion.show(fragmentManager, guideModel, null);
	}
}
