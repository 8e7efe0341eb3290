/*
 * Pull-to-refresh header whose visible height is the container's layout height. A drag feeds pull,
 * which resizes the container and switches between state 0 (pull) and state 1 (release) around
 * releaseHeight. release then either enters state 2 (refreshing) and animates to releaseHeight, or
 * animates back to 0. setState updates the label and starts or stops an AnimationDrawable
 * background; when arrowResId is positive, it also rotates the arrow and swaps it with the
 * progress bar. State 3 (complete) is not set within this class.
 */
package app.refresh;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.dalreria.android.R;

public class PullRefreshHeader extends LinearLayout {

    public ImageView arrowImage;
    public ProgressBar progressBar;
    public TextView textView;
    public @DrawableRes
    int arrowResId;
    public int state = 0;
    /**
     * Height in pixels that a pull must exceed to arm a refresh, and the height kept visible while
     * refreshing.
     */
    public int releaseHeight;
    public LinearLayout container;

    protected PullRefreshHeader() {
        super(null);
    }

    public void pull(float offsetY) {
        // An upward drag on a collapsed header does nothing; at height 40, an offset of -10 leaves
        // 30.
        if (this.getVisibleHeight() > 0 || offsetY > 0) {
            this.setVisibleHeight(this.getVisibleHeight() + (int) offsetY);

            // Past state 1, the height still follows the drag, but the label and arrow stay as
            // they are.
            if (this.state <= 1) {
                // The test is strictly greater: with releaseHeight 100, height 100 stays in state
                // 0 and 101 switches to 1.
                if (this.getVisibleHeight() > this.releaseHeight) {
                    this.setState(1);
                } else {
                    this.setState(0);
                }
            }

        }
    }

    public int getState() {
        return this.state;
    }

    public int getVisibleHeight() {
        // The cast requires the container's layout params to be LinearLayout.LayoutParams.
        LayoutParams lp = (LayoutParams) this.container.getLayoutParams();
        return lp.height;
    }

    public void setRefreshImageViewBg(@DrawableRes int imageViewBg) {
        if (this.arrowImage != null) {
            this.arrowImage.setBackgroundResource(imageViewBg);
        }

    }

    public void setState(int state) {
        // Repeating the current state returns early, so the arrow rotation does not replay on
        // every drag step.
        if (state == this.state) {
            return;
        }

        switch (state) {

            case 0:
                this.textView.setText(R.string.ui_framework__x_recycler_view_pull_refresh_label);
                break;
            case 1:
                this.textView.setText(R.string.ui_framework__x_recycler_view_pull_refresh_release);
                break;
            case 2:
                if (this.arrowImage.getBackground() != null && this.arrowImage.getBackground() instanceof AnimationDrawable) {
                    final AnimationDrawable animationDrawable = (AnimationDrawable) this.arrowImage.getBackground();
                    animationDrawable.start();
                }

                this.textView.setText(R.string.ui_framework__x_recycler_view_pull_refresh_ing);
                break;
            case 3:
                if (this.arrowImage.getBackground() != null && this.arrowImage.getBackground() instanceof AnimationDrawable) {
                    final AnimationDrawable animationDrawable = (AnimationDrawable) this.arrowImage.getBackground();
                    animationDrawable.stop();
                }

                this.textView.setText(R.string.ui_framework__x_recycler_view_pull_refresh_complete);
        }

        if (arrowResId > 0) {
            switch (state) {
                case 0:
                    arrowImage.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    // Returning to state 0 turns the arrow from -180 to 0 degrees, undoing the
                    // flip made on entering state 1.
                    ObjectAnimator animatorDownUp = ObjectAnimator.ofFloat(arrowImage, "rotation", -180f, 0f).setDuration(300);
                    animatorDownUp.start();

                    break;
                case 1:
                    ObjectAnimator animator = ObjectAnimator.ofFloat(arrowImage, "rotation", 0f, -180f).setDuration(300);
                    animator.start();

                    break;
                case 2:
                    progressBar.setVisibility(View.VISIBLE);
                    arrowImage.setVisibility(View.GONE);
                    break;
                case 3:
                    progressBar.setVisibility(View.GONE);
                default:
                    break;
            }
        }

        this.state = state;
    }

    public void setVisibleHeight(int height) {
        if (height < 0) {
            height = 0;
        }

        LayoutParams lp = (LayoutParams) this.container.getLayoutParams();
        lp.height = height;
        this.container.setLayoutParams(lp);
    }

    public boolean release() {
        int height = this.getVisibleHeight();
        // Returns true only when this call moves the header into refreshing.
        boolean returnValue = false;

        if (this.getVisibleHeight() > this.releaseHeight) {
            if (this.state < 2) {
                this.setState(2);
                returnValue = true;
            }
        }

        // With releaseHeight 100, releasing at 150 enters state 2 and animates from 150 to 100,
        // while releasing at 60 from state 0 animates from 60 to 0.
        if (this.state == 2) {
            height = this.releaseHeight;
        } else {
            height = 0;
        }

        HeightUpdateListener updateListener = new HeightUpdateListener(this);
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{this.getVisibleHeight(), height});
        animator.setDuration(300L).start();
        animator.addUpdateListener(updateListener);
        animator.start();

        return returnValue;
    }
}
