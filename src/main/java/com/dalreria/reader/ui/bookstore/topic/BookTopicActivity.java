/*
 * An activity routed at "/book/list/topic". It titles itself from the "ex|topic_name" extra and
 * shows a BookTopicFragment for the topic id passed in the intent extras.
 */
package com.dalreria.reader.ui.bookstore.topic;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalreria.android.ui.activity.BaseTitleActivity;

@Route(path = "/book/list/topic")
public final class BookTopicActivity extends BaseTitleActivity {
    @Autowired(name = "topicID")
    public long topicId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra may be absent, in which case the title is set to null.
        String name = getIntent().getStringExtra("ex|topic_name");
        setTitle(name);
        BookTopicFragment.Companion companion = BookTopicFragment.Companion;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // This local shadows the injected field. It is 0 when the intent has no extras, and
        // Bundle.getLong also gives 0 when the key is missing.
        long topicId = 0L;
        if (bundle != null) {
            topicId = bundle.getLong("topicID");
        }
        showFragment(companion.newInstance(topicId));
    }

    @Override
    public String getTitleText() {
        // This is a fixed string, separate from the title set from the extra in onCreate.
        return "Topic";
    }
}
