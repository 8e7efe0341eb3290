/*
 * Backs the reader's chapter list. replaceChapters loads TxtChapter items, and selectChapter moves
 * the reading flag from the last selected chapter to the one at a position. reverseChapters flips
 * the order in place, and convert paints each row from the chapter's title, reading flag and lock
 * flag. currentChapter holds the chapter that selectChapter last marked, so setting flags
 * elsewhere can leave it out of step with the rows.
 */
package com.dalreria.reader.lib.ui.reader;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalreria.reader.common.ui.base.DefaultQuickAdapter;
import com.dalreria.reader.lib.R;
import com.dalreria.reader.lib.page.TxtChapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ChapterListAdapter extends DefaultQuickAdapter<TxtChapter> {
    /**
     * Owned copy of the last list given to replaceChapters; this same list object is the one
     * handed to setNewInstance.
     */
    public final List<TxtChapter> chapters = new ArrayList<>();
    public TxtChapter currentChapter;

    public ChapterListAdapter() {
        super(R.layout.reader__item_chapter_list, null);
    }

    /**
     * Clears and refills chapters instead of keeping newList, so later changes to the caller's
     * list do not reach the adapter. A null list is rejected with a NullPointerException.
     */
    public final void replaceChapters(List<? extends TxtChapter> newList) {
        if (newList == null) {
            throw new NullPointerException("newList");
        }
        this.chapters.clear();
        this.chapters.addAll(newList);
        setNewInstance(this.chapters);
    }

    /**
     * position indexes getData(), so it must be a valid index into that list. On the first call
     * currentChapter is null, so only the new chapter is marked.
     */
    public final void selectChapter(int position) {
        notifyDataSetChanged();
        if (this.currentChapter != null) {
            TxtChapter txtChapter = this.currentChapter;
            if (txtChapter == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            txtChapter.setReading(false);
        }

        TxtChapter reading = getData().get(position);
        Intrinsics.checkExpressionValueIsNotNull(reading, "reading");
        reading.setReading(true);
        this.currentChapter = reading;
    }

    /**
     * Reverses the adapter's list in place. Each chapter keeps its own reading flag, so the
     * selection follows the item to its new row.
     */
    public final void reverseChapters() {
        List<TxtChapter> data = getData();
        Intrinsics.checkExpressionValueIsNotNull(data, "data");
        Collections.reverse(data);
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, TxtChapter item) {
        if (baseViewHolder == null) {
            throw new NullPointerException("helper");
        }

        if (item == null) {
            throw new NullPointerException("item");
        }

        if (item.isReading()) {
            baseViewHolder.setTextColor(R.id.chapterName, Color.parseColor(""));
        } else {
            baseViewHolder.setTextColor(R.id.chapterName, Color.parseColor(""));
        }
        baseViewHolder.setText(R.id.chapterName, item.getTitle());
        // Both branches set visibility because rows are recycled. INVISIBLE hides the lock but
        // keeps its space in the row.
        if (item.isLocked()) {
            View lock = baseViewHolder.getView(R.id.lock);
            Intrinsics.checkExpressionValueIsNotNull(lock, "helper.getView<View>(R.id.lock)");
            lock.setVisibility(View.VISIBLE);
        } else {
            View lock = baseViewHolder.getView(R.id.lock);
            Intrinsics.checkExpressionValueIsNotNull(lock, "helper.getView<View>(R.id.lock)");
            lock.setVisibility(View.INVISIBLE);
        }
    }
}
