/*
 * Prepares a dismiss animation for the activity's section title view, plus a runnable that starts
 * that animation. When the animation ends, the view is hidden. Both are built once per controller
 * in the constructor, and this controller is what the loader registers as the letter bar's touch
 * listener.
 */
package app.city.select;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dalreria.android.R;
import com.dalreria.android.core.selectcity.SelectCityStartupActivity;
import com.dalreria.android.core.selectcity.ui.LetterIndexBar;

public class SectionOverlayController implements LetterIndexBar.OnTouchingLetterChangedListener {
    public Animation animation;
    public Runnable animationStarter;
    public final SelectCityStartupActivity activity;


    public SectionOverlayController(SelectCityStartupActivity activity) {
        this.activity = activity;
        // The animation is loaded with the activity as its context.
        animation = AnimationUtils.loadAnimation(this.activity,
                R.anim.select_city__section_dismiss_anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // Setting GONE on end makes the title disappear only after the animation finishes; a
            // null title view is skipped.
            @Override
            public void onAnimationEnd(Animation animation) {
                TextView titleView = SectionOverlayController.this.activity.titleView;
                if (titleView != null) {
                    titleView.setVisibility(View.GONE);
                }
            }
        });
        // The runnable reads titleView when it runs, not at construction, so it uses whatever view
        // the activity holds at that moment.
        animationStarter = new Runnable() {
            @Override
            public void run() {
                TextView titleView = SectionOverlayController.this.activity.titleView;
                if (titleView != null) {
                    titleView.startAnimation(animation);
                }
            }
        };

    }

}
