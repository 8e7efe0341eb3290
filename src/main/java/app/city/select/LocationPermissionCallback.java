/*
 * Wraps another permission callback and passes every result on first. It then shows a guide dialog
 * about location permission if the first permission in the result was denied and may no longer be
 * requested. Choosing the dialog's action opens the app's permission settings.
 */
package app.city.select;

import com.dalreria.android.core.permission.dialog.PermissionGuideDialog;
import com.dalreria.android.core.permission.model.PermissionGuideModel;
import com.dalreria.android.core.permission.model.PermissionModel;
import com.dalreria.android.core.permission.model.PermissionsResult;
import com.dalreria.android.core.permission.mvp.PermissionItemModel;
import com.dalreria.android.core.selectcity.SelectCityStartupActivity;

import androidx.fragment.app.FragmentManager;

import app.core.util.CoreUtils;
import app.permission.callback.PermissionCallback;
import app.permission.callback.PermissionDialogListener;
import app.util.CommonUtils;

import java.util.ArrayList;

public class LocationPermissionCallback implements PermissionCallback {

    public final PermissionCallback callback;
    public final SelectCityStartupActivity activity;

    public LocationPermissionCallback(SelectCityStartupActivity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }


    @Override
    public void onResult(PermissionsResult result) {
        // The wrapped callback runs before the check, so it receives every result whether or not
        // the dialog appears. Only the first list entry is inspected, so later entries never
        // affect the dialog.
        callback.onResult(result);
        // 定位权限被拒绝且不再询问时，弹出引导对话框
        if (CoreUtils.isNotEmptyCollection(result.getList())
                && !((PermissionModel) result.getList().get(0)).getGranted()
                && !((PermissionModel) result.getList().get(0)).getShouldShowRequest()) {
            // Image id -1 is not positive, so the guide item presenter hides this item's icon.
            ArrayList<PermissionItemModel> list = new ArrayList<>();
            list.add(new PermissionItemModel("定位权限",
                    "开启定位权限,才能为您提供自动定位服务", -1));
            PermissionGuideModel model = new PermissionGuideModel("温馨提示",
                    "", "知道了", list, true);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            PermissionDialogListener listener = new PermissionDialogListener() {
                @Override
                public void onResult(boolean action) {
                    // Only a true action opens settings; false does nothing here.
                    if (action) {
                        CommonUtils.openPermissionSettings(activity);
                    }
                }
            };
            PermissionGuideDialog.launcher.show(fragmentManager, model, listener);
        }
    }
}
