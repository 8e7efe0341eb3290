/*
 * Single-line text switcher that rotates through a list of strings, sliding each new line up while
 * the old one slides out and fades. startSwitch shows the first string at once, then schedules a
 * Timer task every five seconds. That task runs on the timer thread, so it only advances the
 * counter and posts the text change to the UI thread. Detaching the view cancels the timer.
 */
package com.dalreria.reader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.dortadex.android.pocket.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SwitchTextView extends TextSwitcher {

    /**
     * Created only in the two-argument constructor; the one-argument constructor also sets no
     * factory or animations.
     */
    public Timer timer;
    /**
     * Not reset by startSwitch, so a new list continues from the previous count.
     */
    public int currentIndex = 0;
    /**
     * Kept so a later startSwitch can cancel the running task before scheduling another.
     */
    private TimerTask switchTask;

    public SwitchTextView(Context context) {
        super(context);
    }

    public SwitchTextView(Context context, AttributeSet attr) {
        super(context, attr);
        timer = new Timer();

        setFactory(() -> {
            TextView textView = new TextView(context);
            textView.setTextColor(getResources().getColor(R.color.text_color_999999));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine(true);
            textView.setIncludeFontPadding(false);
            return textView;
        });

        // Incoming text moves from 50 px below into place while fading in; outgoing text moves 50
        // px up while fading out, each over 1000 ms.
        TranslateAnimation in = new TranslateAnimation(0f, 0f, 50f, 0f);
        TranslateAnimation out = new TranslateAnimation(0f, 0f, 0f, -50f);
        AlphaAnimation alphaIn = new AlphaAnimation(0f, 1f);
        AlphaAnimation alphaOut = new AlphaAnimation(1f, 0f);
        AnimationSet inAnimation = new AnimationSet(true);
        inAnimation.addAnimation(in);
        inAnimation.addAnimation(alphaIn);
        inAnimation.setDuration(1000);
        AnimationSet outAnimation = new AnimationSet(true);
        outAnimation.addAnimation(out);
        outAnimation.addAnimation(alphaOut);
        outAnimation.setDuration(1000);
        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }

    /**
     * 开始轮播文字
     * @param texts 循环的文字
     */
    public void startSwitch(List<String> texts) {
        // A null or empty list leaves the current text and any running task unchanged.
        if (texts == null || texts.size() == 0) return;
        setText(texts.get(0));
        if (switchTask != null) {
            switchTask.cancel();
        }
        timer.schedule(switchTask = new TimerTask() {
            @Override
            public void run() {
                currentIndex++;
                // With three strings, the ticks give indices 1, 2, 0, 1, and so on, so the first
                // string returns every third tick.
                post(() -> setText(texts.get(currentIndex % texts.size())));
            }
        }, 5000, 5000);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling the Timer discards its tasks and ends its thread, which stops further posts
        // to this view.
        if (timer != null) {
            timer.cancel();
        }
    }
}
