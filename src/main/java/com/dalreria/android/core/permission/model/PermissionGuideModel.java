/*
 * Holds the content one permission guide panel shows. The constructor sets every field and the
 * getters return them as stored, with no checks or defaults.
 */
package com.dalreria.android.core.permission.model;

import com.dalreria.android.core.permission.mvp.PermissionItemModel;

import java.io.Serializable;
import java.util.List;

/**
 * 权限引导面板的内容：标题、描述、按钮文字、权限列表、是否显示关闭按钮
 */
public class PermissionGuideModel implements Serializable {

	public String title;
	public String desc;
	public String bottomDesc;
	/**
	 * The caller's list is kept by reference, not copied, so later changes to that list show up in
	 * this model.
	 */
	public List<PermissionItemModel> list;
	public boolean showClose;

	public PermissionGuideModel(String title, String desc, String bottomDesc, List<PermissionItemModel> list, boolean showClose) {
		this.title = title;
		this.desc = desc;
		this.bottomDesc = bottomDesc;
		this.list = list;
		this.showClose = showClose;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getBottomDesc() {
		return bottomDesc;
	}

	public List<PermissionItemModel> getList() {
		return list;
	}

	public boolean isShowClose() {
		return showClose;
	}
}
