/*
 * A callback reporting a guide dialog's outcome as a boolean; the location callback opens settings
 * when it is true.
 */
package app.permission.callback;

public interface PermissionDialogListener {
    void onResult(boolean granted);
}
