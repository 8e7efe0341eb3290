/*
 * Handles clicks on the user profile screen, with the constructor index choosing one of two
 * actions on a UserActivity target. Index 0 opens the gender picker for the gender text view.
 * Index 1 compares the chosen gender and the nickname field with the stored values. Only when one
 * differs does it show a blocking loading dialog and send the update to AccountManager with a
 * SaveProfileCallback bound to the activity.
 */
package unnamed;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalreria.android.core.account.AccountManager;
import com.dalreria.reader.ui.my.UserActivity;
import com.dortadex.android.pocket.R;

import web.view.account.SaveProfileCallback;
import app.ui.dialog.LoadingDialog;

import java.util.Objects;

import app.core.util.CoreUtils;

public final class UserActivityClickListener implements View.OnClickListener {

    /**
     * Only 0 and 1 are handled; any other value makes onClick throw a NullPointerException.
     */
    public final int actionIndex;

    public final Object target;

    public UserActivityClickListener(int actionIndex, Object target) {
        this.actionIndex = actionIndex;
        this.target = target;
    }

    @Override public final void onClick(View view) {
        switch (actionIndex) {
            case 0:
                ((UserActivity)target).showGenderDialog((TextView)((UserActivity)target).getCachedView(R.id.gender));
                return;
            case 1:
                // Save only when gender or nickname was changed
                boolean hasChanged = !Objects.equals(((UserActivity)target).genderName, ((UserActivity)target).gender == null ? null : ((UserActivity)target).gender.name()) || !TextUtils.equals(((UserActivity)target).nickname, ((EditText)((UserActivity)target).getCachedView(R.id.nickname)).getText());
                if (!hasChanged) {
                    CoreUtils.showToast("请修改后再进行保存", false, 2);
                } else {
                    // The loading dialog is built once, made non-cancellable by back press or
                    // outside touch, and kept in titleHelper so later saves reuse it.
                    if (((UserActivity)target).titleHelper == null) {
                        View v = LayoutInflater.from((UserActivity)target).inflate(com.mumu.dialog.R.layout.dialog_loading, null);
                        LoadingDialog titleBaseLoadingDialog = new LoadingDialog((UserActivity)target, com.mumu.dialog.R.style.MyDialogStyle);
                        ((TextView) v.findViewById(com.mumu.dialog.R.id.tipTextView)).setText("提交中");
                        titleBaseLoadingDialog.setContentView(v);
                        titleBaseLoadingDialog.setCancelable(false);
                        titleBaseLoadingDialog.setCanceledOnTouchOutside(false);
                        ((UserActivity) target).titleHelper = titleBaseLoadingDialog;
                    }
                    Dialog titleBaseLoadingDialog2 = ((UserActivity) target).titleHelper;
                    if (titleBaseLoadingDialog2 != null) {
                        titleBaseLoadingDialog2.show();
                    }
                    AccountManager instance = AccountManager.INSTANCE;
                    String obj = ((EditText) ((UserActivity) target).getCachedView(R.id.nickname)).getText().toString();
                    UserActivity.Gender gender = ((UserActivity) target).gender;
                    if (gender == null) {
                        throw new NullPointerException();
                    }
                    // The first argument is passed as null; the nickname is the field's current
                    // text and the gender goes as its enum name.
                    instance.updateProfile(null, obj, gender.name(), new SaveProfileCallback((UserActivity) target));
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
