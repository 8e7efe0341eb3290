/*
 * Shows the reading history screen. onCreate puts a record fragment on screen and adds a hidden
 * "clear" text button to the title bar. Tapping that button opens a two-button confirm dialog
 * whose confirm action calls reload on the fragment. showRightButton makes the button visible; it
 * needs onCreate to have run first, since rightButton is null until then.
 */
package com.dalreria.reader.ui.bookshelf.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.CommonUtils;

import com.dalreria.android.ui.activity.BaseTitleActivity;
import com.dalreria.reader.common.ui.dialog.CommAlertDialog;

/**
 * 阅读历史
 */
public final class BookRecordActivity extends BaseTitleActivity {
    public BookRecordFragment recordFragment;

    public TextView rightButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field so the dialog's confirm callback can reach the same fragment instance
        // later.
        recordFragment = BookRecordFragment.Companion.newInstance();
        showFragment(recordFragment);

        rightButton = CommonUtils.createTextButton(BookRecordActivity.this,
                "清空", v -> showClearConfirmDialog());
        // INVISIBLE rather than GONE keeps the button's space in the title bar while it stays
        // hidden until showRightButton is called.
        rightButton.setVisibility(View.INVISIBLE);
        getTitleView().addTitleView(rightButton, null);
    }

    public final void showClearConfirmDialog() {
        CommAlertDialog.AlertParams alertParams = new CommAlertDialog.AlertParams();
        alertParams.buttonMode = CommAlertDialog.ButtonMode.DOUBLE_BUTTONS;
        alertParams.message = "确认清空阅读记录？";
        alertParams.negativeText = "取消";
        alertParams.positiveText = "确认";
        // The cancel button gets a callback that does nothing.
        alertParams.negativeButtonListener = new NoOpClickListener();
        alertParams.positiveButtonListener = new CommAlertDialog.ClickCallback() {
            @Override
            public void onClick() {
                // Confirm only calls reload on the history fragment; the activity holds no record
                // data of its own.
                recordFragment.reload();
            }
        };

        CommAlertDialog dialog = new CommAlertDialog();
        dialog.params = alertParams;
        dialog.showDialog();
    }

    @Override
    public String getTitleText() {
        return "阅读历史";
    }

    /**
     * One shared launcher with no state; start does nothing when the context is null.
     */
    public static final BookRecordActivity.Launcher launcher = new Launcher();
    public final static class Launcher {

        public Launcher() {
        }

        public final void start(Context context) {
            if (context != null) {
                context.startActivity(new Intent(context, BookRecordActivity.class));
            }
        }
    }

    public final void showRightButton() {
        rightButton.setVisibility(View.VISIBLE);
    }
}
