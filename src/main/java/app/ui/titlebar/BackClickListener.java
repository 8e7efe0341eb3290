/*
 * Click listener that finds the Activity owning the clicked view and sends it a back press.
 */
package app.ui.titlebar;

import android.app.Activity;
import android.view.View;

import com.dalreria.android.ui.activity.title.CommonTitleView;

public class BackClickListener implements View.OnClickListener {

    public BackClickListener(CommonTitleView titlebar) {
    }

    @Override
    public void onClick(View v) {
        Activity activity = null;
        if (v != null) {
            // 从指定父类中查找 Activity
            if (v.getContext() instanceof Activity)  {
                activity = (Activity) v.getContext();
            } else if (v.getParent() instanceof  View) {
                View parent =  (View) v.getParent();
                // Climbs the parent chain until a view's context is an Activity or the next parent
                // is not a View, as at the root of the window.
                while (true) {
                    if (parent.getContext() instanceof Activity) {
                        activity = (Activity) parent.getContext();
                        break;
                    }
                    if (!(parent.getParent() instanceof View)) {
                        break;
                    }

                    parent = (View) parent.getParent();
                }
            }
        }

        // When no Activity is found, for example when every context is a wrapper rather than an
        // Activity, the click does nothing.
        if (activity != null) {
            // 模拟平常 actionbar 返回键，失败时直接结束
            try {
                activity.onBackPressed();
            } catch (Exception e) {
                activity.finish();
            }
        }
    }
}
