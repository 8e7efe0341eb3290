package com.dalreria.reader.ui.my.feedback;

import com.dalreria.android.ui.mvp.BaseModel;

/**
 * One feedback type row: its name and whether the user ticked it.
 */
public final class FeedbackTypeMode implements BaseModel {
    private final String name;
    private boolean select;

    public FeedbackTypeMode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
