/*
 * Hides the letter index bar when the watched view's bottom edge moves up by more than the
 * activity's maxListHeight. It shows the bar again when the edge moves down by more than that.
 */
package app.city.select;

import android.view.View;

import com.dalreria.android.R;
import com.dalreria.android.core.selectcity.SelectCityStartupActivity;
import com.dalreria.android.core.selectcity.ui.LetterIndexBar;

public class LetterBarLayoutListener implements View.OnLayoutChangeListener {

    public final SelectCityStartupActivity activity;

    public LetterBarLayoutListener(SelectCityStartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        LetterIndexBar letterIndexBar = activity
                .findViewById(R.id.letter_index_bar);
        if (letterIndexBar == null) {
            return;
        }
        // A bottom of zero on either side is ignored, and shifts within maxListHeight leave
        // visibility unchanged. For example, oldBottom 1800 to bottom 1000 with maxListHeight 500
        // hides the bar.
        if (oldBottom != 0 && bottom != 0
                && oldBottom - bottom > activity.maxListHeight) {
            letterIndexBar.setVisibility(View.INVISIBLE);
        } else if (oldBottom != 0 && bottom != 0
                && bottom - oldBottom > activity.maxListHeight) {
            letterIndexBar.setVisibility(View.VISIBLE);
        }
    }
}
