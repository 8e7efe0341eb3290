/*
 * Plain holder for one guide-panel row. The constructor sets all three fields, and the getters
 * return them unchanged.
 */
package com.dalreria.android.core.permission.mvp;

import com.dalreria.android.ui.mvp.BaseModel;

/**
 * 权限引导面板的一行：权限名、说明和图标（图标 <= 0 时不显示）
 */
public class PermissionItemModel implements BaseModel {

	public String title;
	public String desc;
	public int img;

	public PermissionItemModel(String title, String desc, int img) {
		this.title = title;
		this.desc = desc;
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public int getImg() {
		return img;
	}
}
