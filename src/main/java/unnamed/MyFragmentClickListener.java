/*
 * Dispatches clicks from a MyFragment by kind. Kinds 0 to 3 and kind 6 start the feedback, book
 * record, recharge record, about and recharge screens from the fragment's context. Kind 4 opens
 * the user screen or the login dialog depending on login state. Kind 5 flips the auto-unlock
 * checkbox and saves its state. Kinds 4 to 6 also report an analytics event after acting; the
 * return and break endings have the same effect.
 */
package unnamed;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalreria.android.core.account.AccountManager;
import com.dalreria.reader.ui.bookshelf.record.BookRecordActivity;
import com.dalreria.reader.ui.my.AboutActivity;
import com.dalreria.reader.ui.my.LoginDialog;
import com.dalreria.reader.ui.my.MyFragment;
import com.dalreria.reader.ui.my.UserActivity;
import com.dalreria.reader.ui.my.feedback.FeedbackActivity;
import com.dalreria.reader.ui.my.recharge.RechargeActivity;
import com.dalreria.reader.ui.my.recharge.record.RechargeRecordActivity;
import com.dortadex.android.pocket.R;

import app.util.CommonUtils;
import app.book.BookPrefs;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class MyFragmentClickListener implements View.OnClickListener {

    public final int kind;
    public final Object owner;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                FeedbackActivity.companion.start(((MyFragment) owner).getContext(), null);
                return;
            case 1:
                BookRecordActivity.launcher.start(((MyFragment) owner).getContext());
                return;
            case 2:
                RechargeRecordActivity.launcher.start(((MyFragment) owner).getContext());
                return;
            case 3:
                AboutActivity.Companion.start(((MyFragment) owner).getContext());
                return;
            case 4:
                // Logged-in users go to UserActivity with the current user; everyone else gets
                // LoginDialog shown through a new transaction on the fragment's manager, and each
                // branch reports its own event.
                if (AccountManager.INSTANCE.isLoggedIn()) {
                    UserActivity.companion.start(((MyFragment) owner).getContext(), AccountManager.INSTANCE.getCurrentUser());
                    CommonUtils.reportEvent("我的-已登录-点击编辑");
                } else {
                    LoginDialog.Companion companion = LoginDialog.Companion;
                    FragmentManager fragmentManager = ((MyFragment) owner).getFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    companion.show2(transaction);
                    CommonUtils.reportEvent("我的-未登录-点击登录");
                }

                break;
            case 5:
                CheckedTextView autoPayBox = (CheckedTextView) ((MyFragment) owner).findCachedView(R.id.autoPayCheckBox);
                CheckedTextView currentBox = (CheckedTextView) ((MyFragment) owner).findCachedView(R.id.autoPayCheckBox);
                // The new state is the inverse of the current one, so each click toggles the box:
                // a checked box becomes unchecked and the preference is then saved as false.
                autoPayBox.setChecked(!currentBox.isChecked());
                // The preference is read back from the view after the toggle, so the saved value
                // always matches what the box now shows.
                BookPrefs.instance.setAutoUnlockNextChapter(((CheckedTextView) ((MyFragment) owner).findCachedView(R.id.autoPayCheckBox)).isChecked());
                String autoUnlockEvent;
                CheckedTextView stateBox = (CheckedTextView) ((MyFragment) owner).findCachedView(R.id.autoPayCheckBox);
                // The event payload records the state after the toggle: "on" when the box is
                // checked, "off" otherwise.
                if (stateBox.isChecked()) {
                    autoUnlockEvent = "on";
                } else {
                    autoUnlockEvent = "off";
                }
                CommonUtils.reportEventMap("我的-点击自动解锁开", MapsKt.mapOf(new Pair("on-off", autoUnlockEvent)));
                break;
            case 6:
                RechargeActivity.launcher.start(((MyFragment) owner).getContext());
                CommonUtils.reportEvent("我的-点击充值");
                break;
        }
    }

    public MyFragmentClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
