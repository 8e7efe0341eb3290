/*
 * Opens a category book list. The title is the categoryName extra, and the categoryID extra goes
 * to a BookCategoryFragment built by its Factory.
 */
package com.dalreria.reader.ui.bookcategory;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalreria.android.ui.activity.BaseTitleActivity;

import kotlin.jvm.internal.Intrinsics;

@Route(path = "/book/list/category")
public final class BookCategoryActivity extends BaseTitleActivity {

    @Autowired(name = "categoryID")
    public long categoryId;
    @Autowired(name = "categoryName")
    public String categoryName;

    @Override
    public String getTitleText() {
        // The visible title comes from setTitle in onCreate, not from this method.
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("categoryName"));

        BookCategoryFragment.Factory factory = BookCategoryFragment.Factory;
        Intent intent = this.getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        Bundle extras = intent.getExtras();
        // Stays 0 when the Intent has no extras, and Bundle.getLong also gives 0 for an absent
        // key, so the fragment always receives a value.
        long categoryId = 0;
        if (extras != null) {
            categoryId = extras.getLong("categoryID");
        }

        this.showFragment(factory.newInstance(categoryId));
    }
}
