/*
 * Copies a check box's toggled state into the feedback type model it was built for, so the model's
 * selected flag follows the on-screen button.
 */
package app.feedback.ui;

import android.widget.CompoundButton;

import com.dalreria.reader.ui.my.feedback.FeedbackTypeMode;

public final class FeedbackTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final FeedbackTypeMode mode;

    public FeedbackTypeCheckListener(FeedbackTypePresenter feedbackTypePresenter, FeedbackTypeMode mode) {
        this.mode = mode;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.mode.setSelect(z);
    }
}
