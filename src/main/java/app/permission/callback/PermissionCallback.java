/*
 * A single-method callback that receives the outcome of a permission request.
 */
package app.permission.callback;

import com.dalreria.android.core.permission.model.PermissionsResult;

/**
 * 权限申请的回调
 * */
public interface PermissionCallback {
    void onResult(PermissionsResult result);
}
