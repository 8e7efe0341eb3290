/*
 * Any click it receives removes guideView from its parent, which is cast to ViewGroup. Which view
 * was clicked makes no difference.
 */
package app.main.reader.lib.ui.reader;

import android.view.View;
import android.view.ViewGroup;

/**
 * 点击阅读向导页后把它移除
 */
public final class GuideClickListener implements View.OnClickListener {
    public final View guideView;

    public GuideClickListener(View guideView) {
        this.guideView = guideView;
    }

    @Override
    public void onClick(View view) {
        ((ViewGroup) guideView.getParent()).removeView(guideView);
    }
}
