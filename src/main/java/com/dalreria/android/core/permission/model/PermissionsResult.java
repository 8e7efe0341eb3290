/*
 * Serializable result holding per-permission details in list and a grantedAll flag, filled through
 * the two-argument constructor or the setters. Nothing here checks that grantedAll agrees with the
 * list.
 */
package com.dalreria.android.core.permission.model;

import java.io.Serializable;
import java.util.List;

/**
 * 授权结果的详细信息
 */

public class PermissionsResult implements Serializable {

	/**
	 * 详细信息
	 */
	public List<PermissionModel> list;
	/**
	 * 是否全部授权通过
	 */
	public boolean                       grantedAll;

	public PermissionsResult() {
	}

	public boolean getGrantedAll() {
		return grantedAll;
	}

	public List<PermissionModel> getList() {
		return list;
	}

	public void setGrantedAll(boolean grantedAll) {
		this.grantedAll = grantedAll;
	}

	public void setList(List<PermissionModel> list) {
		this.list = list;
	}

	public PermissionsResult(boolean grantedAll, List<PermissionModel> list) {
		this.grantedAll = grantedAll;
		this.list = list;
	}
}
