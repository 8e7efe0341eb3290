/*
 * Load-more footer whose setState shows a label for each state: 0 is loading with the progress
 * bar, 1 is complete, 2 is no more data and 3 is failed. The last three hide the progress bar.
 * Every known state makes the footer visible.
 */
package app.refresh;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalreria.android.R;

public class LoadMoreFooter extends LinearLayout {

    public int state;
    public TextView textView;
    public ProgressBar progressBar;

    public void setOnReloadListener(OnReloadListener onReloadListener) {
    }

    protected LoadMoreFooter() {
        super(null);
    }

    public int getCurrentState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        // textView and progressBar must be assigned before this call. An unknown state is still
        // stored and returned by getCurrentState, but it leaves the views unchanged.
        switch (state) {
            case 0:
                textView.setText(R.string.ui_framework__x_recycler_view_loading);
                progressBar.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                break;

            case 1:
                textView.setText(R.string.ui_framework__x_recycler_view_load_complete);
                progressBar.setVisibility(GONE);
                setVisibility(VISIBLE);
                break;

            case 2:
                textView.setText(R.string.ui_framework__x_recycler_view_no_more);
                progressBar.setVisibility(GONE);
                setVisibility(VISIBLE);
                break;

            case 3:
                textView.setText(R.string.ui_framework__x_recycler_view_load_failed);
                progressBar.setVisibility(GONE);
                setVisibility(VISIBLE);
                break;

            default:
        }

    }

    public interface OnReloadListener {
    }
}
