/*
 * Checked exception with a no-argument form and a form that wraps a cause.
 */
package com.dalreria.android.core.permission.exception;

/**
 * 权限相关Exception
 */

public class PermissionException extends Exception {

	public PermissionException(Throwable cause) {
		super(cause);
	}

	public PermissionException(){
		super();
	}
}
