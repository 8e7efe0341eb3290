package app.permission.callback;

public interface PermissionDialogListener {
}
