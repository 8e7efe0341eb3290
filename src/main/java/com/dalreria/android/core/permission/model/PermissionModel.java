/*
 * Records one permission's request result. Reading granted together with shouldShowRequest
 * separates three cases: granted; denied but can be asked again; denied with the system dialog no
 * longer shown.
 */
package com.dalreria.android.core.permission.model;

import java.io.Serializable;

/**
 * 单个权限的授权结果
 */
public class PermissionModel implements Serializable {

	public String name;
	public boolean granted;
	/**
	 * 被拒绝后系统是否还会弹出申请框（未勾选"不再询问"）
	 */
	public boolean shouldShowRequest;

	public PermissionModel(String name, boolean granted, boolean shouldShowRequest) {
		this.name = name;
		this.granted = granted;
		this.shouldShowRequest = shouldShowRequest;
	}

	public String getName() {
		return name;
	}

	public boolean getGranted() {
		return granted;
	}

	public boolean getShouldShowRequest() {
		return shouldShowRequest;
	}
}
