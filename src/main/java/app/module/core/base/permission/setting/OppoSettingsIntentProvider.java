/*
 * Uses the launch intent of a fixed package when the package manager finds one; otherwise it falls
 * back to the inherited app-details intent.
 */
package app.module.core.base.permission.setting;

import android.content.Context;
import android.content.Intent;

/**
 * OPPO手机的权限管理页（安全中心），没有时退回应用详情页
 */
public class OppoSettingsIntentProvider extends DefaultSettingsIntentProvider {

	public OppoSettingsIntentProvider(Context context) {
		super(context);
	}

	@Override
	public Intent createSettingsIntent() {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.coloros.safecenter");
		return intent != null ? intent : super.createSettingsIntent();
	}
}
