/*
 * Binds one permission item model to its row view: the description and title go into text views.
 * The icon is shown with the model's image resource when that id is positive, and hidden
 * otherwise. The Kotlin Intrinsics checks turn a null view or subview into an immediate exception
 * naming the missing property.
 */
package app.permission.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalreria.android.core.permission.mvp.PermissionGuideItemView;
import com.dalreria.android.core.permission.mvp.PermissionItemModel;
import com.dalreria.android.ui.mvp.BaseModel;

import common.mvp.BasePresenter;
import common.mvp.ViewProvider;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("WeakerAccess")
public final class PermissionGuideItemPresenter extends BasePresenter {

    public PermissionGuideItemPresenter(PermissionGuideItemView view) {
        super(view);
        // A null view is rejected after super has already received it. throwJavaNpe throws by
        // itself, so the throw null after it is never reached.
        if (view == null) {
            Intrinsics.throwJavaNpe("view");
            throw null;
        }
    }

    @Override
    public void bindModel(BaseModel model) {
        // A model of another type fails this cast with a ClassCastException. A null model binds
        // nothing and leaves the row as it was.
        PermissionItemModel permissionItemModel = (PermissionItemModel) model;
        if (permissionItemModel != null) {
            ViewProvider view = this.view;
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            TextView it = ((PermissionGuideItemView)view).getPermissionItemDesc();
            Intrinsics.checkExpressionValueIsNotNull(it, "view.permissionItemDesc");
            String desc = permissionItemModel.getDesc();
            it.setText(desc);
            ViewProvider view2 = this.view;
            Intrinsics.checkExpressionValueIsNotNull(view2, "view");
            TextView it2 = ((PermissionGuideItemView)view2).getPermissionItemName();
            Intrinsics.checkExpressionValueIsNotNull(it2, "view.permissionItemName");
            String desc2 = permissionItemModel.getTitle();
            it2.setText(desc2);
            // Image ids of 0 or below, such as the -1 used by the location guide, take the hide
            // branch. The return skips that branch once an icon is shown.
            if (permissionItemModel.getImg() > 0) {
                ViewProvider view3 = this.view;
                Intrinsics.checkExpressionValueIsNotNull(view3, "view");
                ImageView it3 = ((PermissionGuideItemView)view3).getPermissionItemImg();
                Intrinsics.checkExpressionValueIsNotNull(it3, "view.permissionItemImg");
                it3.setVisibility(View.VISIBLE);
                ViewProvider view4 = this.view;
                Intrinsics.checkExpressionValueIsNotNull(view4, "view");
                ((PermissionGuideItemView)view4).getPermissionItemImg().setImageResource(permissionItemModel.getImg());
                return;
            }
            ViewProvider view5 = this.view;
            Intrinsics.checkExpressionValueIsNotNull(view5, "view");
            ImageView it4 = ((PermissionGuideItemView)view5).getPermissionItemImg();
            Intrinsics.checkExpressionValueIsNotNull(it4, "view.permissionItemImg");
            it4.setVisibility(View.GONE);
        }
    }

}
