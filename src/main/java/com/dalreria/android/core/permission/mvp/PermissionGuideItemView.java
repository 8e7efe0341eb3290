/*
 * Row view for the permission guide list: a RelativeLayout that serves as its own ViewProvider and
 * exposes an icon, a name and a description child. The children are looked up once in
 * onFinishInflate. Until the layout has been inflated, the three getters return null.
 */
package com.dalreria.android.core.permission.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalreria.android.R;

import app.util.CommonUtils;
import common.mvp.ViewProvider;

/**
 * 权限引导对应的item
 */
public class PermissionGuideItemView extends RelativeLayout implements ViewProvider {

    /** 图标**/
    public ImageView imageView;
    /** 标题 **/
    public TextView  nameView;
    /** 描述 **/
    public TextView  descView;

    @Override
    public View getView() {
        return this;
    }

    public PermissionGuideItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PermissionGuideItemView(Context context) {
        super(context);
    }

    /**
     * Relies on the root element of the inflated item layout being a PermissionGuideItemView;
     * otherwise the cast throws ClassCastException.
     */
    public static PermissionGuideItemView newInstance(ViewGroup viewGroup) {
        return (PermissionGuideItemView) CommonUtils.inflateView(viewGroup, R.layout.core__permission_guide_item);
    }

    /**
     * 获取描述
     *
     * @return 权限描述
     */
    public TextView getPermissionItemDesc() {
        return this.descView;
    }

    public ImageView getPermissionItemImg() {
        return this.imageView;
    }

    public TextView getPermissionItemName() {
        return this.nameView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // An id missing from the layout leaves the matching field null rather than failing here.
        this.imageView = (ImageView) this.findViewById(R.id.permission_item_img);
        this.nameView = (TextView) this.findViewById(R.id.permission_item_name);
        this.descView = (TextView) this.findViewById(R.id.permission_item_desc);
    }
}
