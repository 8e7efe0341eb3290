/*
 * Runs the actions of a debug settings screen whose owner is a God activity, chosen by kind. Kind
 * 0 opens the city list, kind 1 builds a LocationInfo from the form fields and stores it in
 * LocationUtils.debugLocation, kind 2 sets the log level, and kind 3 shows a remote config value
 * in a dialog. Kinds 1 and 2 act only when AppConfig.debugBuild is true. Kinds 0 to 2 turn any
 * exception into a toast showing its text.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalreria.android.R;
import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.location.LocationUtils;
import com.dalreria.android.core.selectcity.CityListActivity;
import com.dalreria.android.core.ui.God;

import app.common.core.base.config.RemoteConfig;
import app.location.LocationInfo;
import app.log.LogUtils;
import app.util.ToastUtils;

public final class DebugSettingsClickListener implements View.OnClickListener {

    public final int kind;
    public final Object owner;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                try {
                    // The owner must be a God; any exception raised here, a failed cast included,
                    // is logged under a fixed tag and then shown as a toast.
                    CityListActivity.start((God) owner);
                } catch (Exception e) {
                    LogUtils.debugWithThrowable("默认替换", e);
                    ToastUtils.showToast(e.toString(), false);
                }
                break;
            case 1:
                try {
                    if (!AppConfig.debugBuild) {
                        ToastUtils.showToast("当前不是调试模式，不能设置调试位置", false);
                    } else {
                        LocationInfo location = new LocationInfo();

                        TextView cityName = (TextView) ((God) owner).findViewCached(R.id.city_name);
                        location.cityName = cityName.getText().toString();

                        EditText cityCode = (EditText) ((God) owner).findViewCached(R.id.city_code);
                        location.cityCode = cityCode.getText().toString();

                        EditText longitude = (EditText) ((God) owner).findViewCached(R.id.city_longitude);
                        // Double.parseDouble throws NumberFormatException on empty or non-numeric
                        // text such as "abc", and the catch below shows it as a toast;
                        // debugLocation is assigned only after both coordinates parse, so a bad
                        // field leaves the old value in place.
                        location.longitude = Double.parseDouble(longitude.getText().toString());

                        EditText latitude = (EditText) ((God) owner).findViewCached(R.id.city_latitude);
                        location.latitude = Double.parseDouble(latitude.getText().toString());

                        LocationUtils.debugLocation = location;
                        ToastUtils.showToast("设置成功", false);
                    }
                } catch (Exception e) {
                    LogUtils.debugWithThrowable("默认替换", e);
                    ToastUtils.showToast(e.toString(), false);
                }
                break;

            case 2:
                try {
                    if (!AppConfig.debugBuild) {
                        ToastUtils.showToast("当前不是调试模式，不能设置日志级别", false);
                    } else {
                        EditText logLevel = (EditText) ((God) owner).findViewCached(R.id.log_level_edit);
                        // Integer.parseInt throws on text such as "2.5" or an empty field; unlike
                        // cases 0 and 1, this catch only shows a toast and does not log.
                        LogUtils.setLogLevel(Integer.parseInt(logLevel.getText().toString()));
                        ToastUtils.showToast("设置成功", false);
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(e.toString(), false);
                }
                break;

            case 3:
                RemoteConfig remoteConfig = RemoteConfig.getInstance();
                EditText configKey = (EditText) ((God) owner).findViewCached(R.id.edit_remote_config);
                // A key missing from the remote config yields null, so the dialog then has no
                // message; this case has no try block, so an exception here is not caught in this
                // method.
                String configValue = remoteConfig.getString(configKey.getText().toString(), null);
                new AlertDialog.Builder((God) owner).setTitle("远程配置")
                        .setMessage(configValue)
                        .setPositiveButton("确定", null)
                        .show();
                break;
        }
    }

    public DebugSettingsClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
