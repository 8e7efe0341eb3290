/*
 * Switches the main view pager to a fixed page when a tab is clicked, animating the change. Each
 * listener carries its tab's index and the activity whose cached pager it scrolls.
 */
package app.main;

import android.view.View;

import com.dalreria.android.ui.widget.CommonViewPager;
import com.dalreria.reader.main.MainActivity;
import com.dortadex.android.pocket.R;

public final class TabClickListener implements View.OnClickListener {
    public final int index;
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        ((CommonViewPager)this.activity.findCachedView(R.id.viewPager)).setCurrentItem(this.index, true);
    }

    public TabClickListener(int index, MainActivity activity) {
        super();
        this.index = index;
        this.activity = activity;
    }

}
