/*
 * Handles the result of a profile save for UserActivity. It dismisses the dialog held in the
 * activity's titleHelper field, then shows a success or failure toast.
 */
package web.view.account;

import android.app.Dialog;
import android.widget.EditText;

import app.core.util.CoreUtils;

import com.dalreria.android.core.account.AccountManager;
import com.dalreria.reader.ui.my.UserActivity;
import com.dortadex.android.pocket.R;

public final class SaveProfileCallback implements AccountManager.ResultCallback {
  public final UserActivity activity;

  public SaveProfileCallback(UserActivity userActivity) {
    this.activity = userActivity;
  }

  @Override
  public void onResult(boolean z) {
    Dialog dialog = this.activity.titleHelper;
    if (dialog != null) {
      dialog.dismiss();
    }
    if (z) {
      CoreUtils.showToast("保存成功", false, 2);
      UserActivity userActivity = this.activity;
      EditText editText = (EditText) userActivity.getCachedView(R.id.nickname);
      // Only a successful save copies the edited nickname and the gender name into the activity's
      // fields, so a failed save leaves them as they were. With no gender chosen, genderName
      // becomes null.
      userActivity.nickname = editText.getText().toString();
      UserActivity userActivity2 = this.activity;
      UserActivity.Gender gender = userActivity2.gender;
      userActivity2.genderName = gender != null ? gender.name() : null;
      return;
    }
    CoreUtils.showToast("保存失败", false, 2);
  }
}
