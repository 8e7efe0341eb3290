/*
 * Hosts FeedbackFragment and passes it an optional "ex|data" string from Companion.start. When
 * that string is not blank, onCreate also changes the title to the book-correction text; the
 * fragment uses the string as a preset type.
 */
package com.dalreria.reader.ui.my.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalreria.android.ui.activity.BaseTitleActivity;

import app.util.CommonUtils;

/**
 * 意见反馈
 */
public final class FeedbackActivity extends BaseTitleActivity {

    public static final Companion companion = new Companion();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String data = getIntent().getStringExtra("ex|data");
        // Null or blank data keeps the default title from getTitleText.
        if (CommonUtils.isNotBlank(data)) {
            this.setTitle("书籍纠错");
        }

        this.showFragment(FeedbackFragment.companion.newInstance(data));
    }

    @Override
    public String getTitleText() {
        return "意见反馈";
    }

    public static final class Companion {
        public void start(Context context, String data) {
            if (context != null) {
                Intent intent = new Intent(context, FeedbackActivity.class);
                // Without data there is no extra, so getStringExtra returns null and the fragment
                // gets no arguments.
                if (data != null) {
                    intent.putExtra("ex|data", data);
                }

                context.startActivity(intent);
            }

        }

        private Companion() {
        }
    }
}
