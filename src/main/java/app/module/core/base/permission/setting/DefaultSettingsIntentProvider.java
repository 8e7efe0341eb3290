/*
 * Builds an intent for the system app-details screen of this app's own package. The NEW_TASK flag
 * lets it be started from a non-activity context, such as the stored one.
 */
package app.module.core.base.permission.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.permission.settings.SettingsIntentProvider;

/**
 * 打开本应用的系统详情页，用户在那里开启权限
 */
public class DefaultSettingsIntentProvider implements SettingsIntentProvider {
	public final Context context;

	public DefaultSettingsIntentProvider(Context context) {
		this.context = context;
	}

	@Override
	public Intent createSettingsIntent() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", context.getPackageName(), null));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
