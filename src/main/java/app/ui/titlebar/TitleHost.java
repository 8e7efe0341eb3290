/*
 * Contract for a container that accepts a title view and title text.
 */
package app.ui.titlebar;

import android.view.View;
import android.view.ViewGroup;

public interface TitleHost {
    void addTitleView(View child, ViewGroup.LayoutParams params);
    void setTitle(CharSequence title);
}
