/*
 * Binds a feedback type model to its item view by showing the name and mirroring the selected
 * flag. The check listener is swapped in after the initial state is set, so toggles made by the
 * user write back into the model.
 */
package app.feedback.ui;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.reader.ui.my.feedback.FeedbackTypeItemView;
import com.dalreria.reader.ui.my.feedback.FeedbackTypeMode;

import common.mvp.BasePresenter;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackTypePresenter extends BasePresenter {
    public FeedbackTypePresenter(FeedbackTypeItemView feedbackTypeItemView) {
        super(feedbackTypeItemView);

        // The super constructor has already run with the same reference by the time a null view is
        // rejected here.
        if (feedbackTypeItemView == null) {
            Intrinsics.throwJavaNpe("view");
            throw null;
        }
    }

    @Override
    public void bindModel(BaseModel baseModel) {
        // Casting null is legal in Java, so this line cannot fail on a null model and the check
        // below still guards it.
        FeedbackTypeMode mode = (FeedbackTypeMode) baseModel;
        if (baseModel != null && mode != null) {
            Object obj = this.view;
            Intrinsics.checkExpressionValueIsNotNull(obj, "view");
            ((FeedbackTypeItemView) obj).setText(mode.getName());
            // Clearing the listener before setChecked stops the listener left by an earlier bind
            // from firing and writing this model's state into the old model.
            Object obj2 = this.view;
            Intrinsics.checkExpressionValueIsNotNull(obj2, "view");
            ((FeedbackTypeItemView) obj2).setOnCheckedChangeListener(null);
            ((FeedbackTypeItemView) obj2).setChecked(mode.isSelect());
            ((FeedbackTypeItemView) this.view).setOnCheckedChangeListener(new FeedbackTypeCheckListener(this, mode));
        }
    }
}
