/*
 * Overlay for unlocking a paid chapter. The constructor inflates the unlock layout over a dimmed
 * background, checks the auto-unlock box and wires listeners to the checkbox, the unlock button
 * and the close icon. showChapterInfo fills in the chapter price and the user's balance with
 * highlighted numbers and restores the saved auto-unlock choice; isAutoUnlock reads the box back.
 * Child views are found through a lazily built id-to-view cache.
 */
package com.dalreria.reader.ui.reader;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalreria.reader.bean.UnlockChapterInfoBean;
import com.dortadex.android.pocket.R;

import app.book.BookPrefs;
import app.util.CommonUtils;

import java.util.HashMap;

import unnamed.UnlockViewClickListener;

public final class UnlockView extends RelativeLayout {
    public UnlockView.UnlockListener listener;
    public HashMap cachedViews;

    public final void setListener(UnlockView.UnlockListener listener) {
        this.listener = listener;
    }

    public final boolean isAutoUnlock() {
        CheckedTextView autoUnlock = (CheckedTextView)this.findCachedView(R.id.autoUnlock);
        return autoUnlock.isChecked();
    }

    public final void showChapterInfo(UnlockChapterInfoBean info) {
        TextView curChapterCoin = (TextView)this.findCachedView(R.id.curChapterCoin);
        // Only the number inside the sentence is highlighted: a price of 30 colours "30" orange at
        // size 15 within the full text.
        curChapterCoin.setText(CommonUtils.highlightText("解锁本章：" + info.getUnlockCredit() + "书币", String.valueOf(info.getUnlockCredit()), "#FA6400", 15));
        TextView coinCount = (TextView)this.findCachedView(R.id.coinCount);
        coinCount.setText(CommonUtils.highlightText("余额：" + info.getCredit() + "书币", String.valueOf(info.getCredit()), "#FA6400", 15));
        CheckedTextView autoUnlock = (CheckedTextView)this.findCachedView(R.id.autoUnlock);
        // Shows the user's saved auto-unlock choice.
        autoUnlock.setChecked(BookPrefs.instance.isAutoUnlockNextChapter());
    }

    /**
     * Builds the map on first use and stores each lookup by id. A null result is stored too, but
     * because a null entry reads as missing, the next call searches the hierarchy again.
     */
    public View findCachedView(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }

        View view = (View) this.cachedViews.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.cachedViews.put(id, view);
        }

        return view;
    }

    public UnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ARGB with alpha 0x4D, about 30% black, dims the content behind the overlay.
        this.setBackgroundColor(Color.parseColor("#4D000000"));
        // Being focusable and clickable makes the overlay consume touches on the dimmed area, so
        // they do not reach the views underneath.
        this.setFocusable(true);
        this.setClickable(true);
        View.inflate(context, R.layout.dialog_unlock, this);
        CheckedTextView autoUnlock = (CheckedTextView)this.findCachedView(R.id.autoUnlock);
        // Starts checked; showChapterInfo later replaces this with the saved preference.
        autoUnlock.setChecked(true);
        ((CheckedTextView)this.findCachedView(R.id.autoUnlock)).setOnClickListener(new UnlockViewClickListener(0, this));
        ((TextView)this.findCachedView(R.id.unlock)).setOnClickListener(new UnlockViewClickListener(1, this));
        ((ImageView)this.findCachedView(R.id.close)).setOnClickListener(new UnlockViewClickListener(2, this));
    }


    public interface UnlockListener {
    }
}
