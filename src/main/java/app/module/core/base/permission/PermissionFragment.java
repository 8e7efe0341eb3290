/*
 * Requests runtime permissions from a fragment with no interface and reports them as one
 * PermissionsResult. Below API 23 it reports at once from current checks. Otherwise it waits for
 * onRequestPermissionsResult carrying its own request code.
 */
package app.module.core.base.permission;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dalreria.android.core.permission.model.PermissionModel;
import com.dalreria.android.core.permission.model.PermissionsResult;

import app.permission.callback.PermissionCallback;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 无界面的Fragment，代替Activity申请运行时权限并把结果交给回调
 */
public class PermissionFragment extends Fragment {

	private static final int REQUEST_CODE = 0x5051;

	private PermissionCallback callback;

	public void request(PermissionCallback callback, String... permissions) {
		this.callback = callback;
		if (Build.VERSION.SDK_INT < 23) {
			deliver(permissions, null);
			return;
		}
		requestPermissions(permissions, REQUEST_CODE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_CODE) {
			deliver(permissions, grantResults);
		}
	}

	private void deliver(String[] permissions, int[] grantResults) {
		List<PermissionModel> list = new ArrayList<>();
		// grantedAll starts true on the pre-23 path but false when the platform returns an empty
		// result array, as it does for an interrupted request.
		boolean grantedAll = grantResults == null || grantResults.length > 0;
		for (int i = 0; i < permissions.length; i++) {
			// A permission with no matching result entry falls back to a direct check.
			boolean granted = grantResults != null && i < grantResults.length
					? grantResults[i] == PackageManager.PERMISSION_GRANTED
					: CommonUtils.checkPermission(permissions[i]);
			boolean showRequest = !granted && Build.VERSION.SDK_INT >= 23
					&& shouldShowRequestPermissionRationale(permissions[i]);
			grantedAll &= granted;
			list.add(new PermissionModel(permissions[i], granted, showRequest));
		}
		PermissionCallback cb = callback;
		// The callback is cleared before it runs, so each request reports only once.
		callback = null;
		if (cb != null) {
			cb.onResult(new PermissionsResult(grantedAll, list));
		}
	}
}
