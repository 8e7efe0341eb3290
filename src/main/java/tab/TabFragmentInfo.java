/*
 * Fragment descriptor extended with the tab item shown for it, so one object carries the tab strip
 * entry, the fragment class and its arguments.
 */
package tab;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalreria.android.ui.widget.tab.PagerSlidingTabStrip;

import fragment.FragmentInfo;

public class TabFragmentInfo extends FragmentInfo {
    public PagerSlidingTabStrip.TabItem tabItem;

    public TabFragmentInfo(PagerSlidingTabStrip.TabItem tabItem, Class<? extends Fragment> fragmentClass,
                           Bundle arguments) {
        super(fragmentClass, arguments);
        this.tabItem = tabItem;
    }
}
