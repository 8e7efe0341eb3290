/*
 * Shows the user's profile and lets them pick a gender and log out. onCreate reads a User from the
 * "ex|user" extra, which Companion.start puts there, and fills the avatar, the nickname field and
 * a gender label. It also turns the user's gender string into the gender field. The gender row
 * passes code 0 to UserActivityClickListener and the save button passes code 1. showGenderDialog
 * changes both the label and the gender field. Each view lookup goes through getCachedView.
 */
package com.dalreria.reader.ui.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalreria.android.core.account.AccountManager;
import com.dalreria.android.core.account.User;
import com.dalreria.android.ui.activity.BaseTitleActivity;
import com.dalreria.android.ui.widget.ShiwenCircleImageView;
import com.dalreria.reader.BookRecordSyncManager;
import com.dortadex.android.pocket.R;

import app.util.CommonUtils;
import app.ui.dialog.LoadingDialog;

import java.util.HashMap;

import unnamed.UserActivityClickListener;

import kotlin.collections.ArraysKt;

public final class UserActivity extends BaseTitleActivity {

    /**
     * Holds the start helper, so callers build the intent through Companion.start rather than by
     * hand.
     */
    public static final Companion companion = new Companion();
    public HashMap viewCache;
    public User user;
    public String nickname;
    public String genderName;
    public LoadingDialog titleHelper;
    /**
     * Taken from the user's gender string in onCreate and replaced by the dialog's choice; stays
     * null when no user extra was passed.
     */
    public Gender gender;

    @Override
    public int getLayoutId() {
        return R.layout.a_user_profile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is absent; then only the listeners, the logout button and the record
        // push below are set up.
        user = (User) getIntent().getSerializableExtra("ex|user");
        if (user != null) {
            nickname = user.getNickname();
            genderName = user.getGender();
            String name;
            name = user.getGender();
            // Matches on the enum name, so "MALE" gives MALE, "FEMALE" gives FEMALE, and any other
            // value, null included, gives UNKNOWN.
            if (Gender.MALE.name().equals(name)) {
                gender = Gender.MALE;
            } else if (Gender.FEMALE.name().equals(name)) {
                gender = Gender.FEMALE;
            } else
                gender = Gender.UNKNOWN;
            ((ShiwenCircleImageView) getCachedView(R.id.avatar)).loadImage(user.getAvatar(), R.drawable.ic_head_login);
            ((EditText) getCachedView(R.id.nickname)).setText(user.getNickname());
            // This local shadows the gender field, so the label text set below does not touch the
            // enum.
            TextView gender = (TextView) getCachedView(R.id.gender);
            String gendername;
            gendername = user.getGender();
            String genderText;
            // These labels are the same strings, in the same order, as the dialog options, so
            // indexOf in showGenderDialog can find the current choice.
            if (Gender.MALE.name().equals(gendername)) {
                genderText = "男";
            } else if (Gender.FEMALE.name().equals(gendername)) {
                genderText = "女";
            } else
                genderText = "其他";
            gender.setText(genderText);
        }
        ((RelativeLayout) getCachedView(R.id.modifyGender)).setOnClickListener(new UserActivityClickListener(0, this));
        ((TextView) getCachedView(R.id.save)).setOnClickListener(new UserActivityClickListener(1, this));
        // The activity finishes before logout is called, so the screen closes whatever the logout
        // does.
        TextView logout = CommonUtils.createTextButton(this, getString(R.string.text_logout), v -> {
            finish();
            AccountManager.INSTANCE.logout();
        });
        getTitleView().addTitleView(logout, null);
        // Runs on every creation, whether or not a user extra was passed.
        BookRecordSyncManager.INSTANCE.pushLocalRecords();
    }

    public final void showGenderDialog(final TextView textView) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle((CharSequence) "请选择性别");
        final String[] genders = new String[]{"男", "女", "其他"};
        // indexOf compares with equals; a label matching none of the options gives -1, which falls
        // back to the first option.
        int selectIndex = ArraysKt.indexOf(genders, textView.getText());
        if (selectIndex < 0) {
            selectIndex = 0;
        }
        builder.setSingleChoiceItems((CharSequence[]) genders, selectIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                textView.setText(genders[which]);
                // Maps by position in genders: 0 is MALE, 1 is FEMALE, 2 is UNKNOWN, independent
                // of the enum's declaration order.
                UserActivity.this.gender = which == 0 ? Gender.MALE : which == 1 ? Gender.FEMALE : Gender.UNKNOWN;
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Looks a view up by id once and reuses it; a null result is stored but looked up again on the
     * next call, since null counts as a cache miss.
     */
    public View getCachedView(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(resId);
        if (view == null) {
            view = this.findViewById(resId);
            this.viewCache.put(resId, view);
        }

        return view;
    }

    @Override
    public String getPageName() {
        return getTitleText();
    }

    @Override
    public String getTitleText() {
        return "我的资料";
    }

    public static final class Companion {
        public void start(Context context, User user) {
            // A null context does nothing; a null user still starts the screen, which then shows
            // no profile data.
            if (context != null) {
                Intent intent = new Intent(context, UserActivity.class);
                intent.putExtra("ex|user", user);
                CommonUtils.startActivitySafely(context, intent);
            }

        }

        private Companion() {
        }
    }

    public static enum Gender {
        MALE,
        FEMALE,
        UNKNOWN;

        private Gender() {
        }
    }
}
