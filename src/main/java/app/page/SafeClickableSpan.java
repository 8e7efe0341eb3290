/*
 * Subclasses implement onSpanClicked, because onClick is final and drops clicks from detached
 * views. The empty updateDrawState leaves ClickableSpan's default link colour and underline off
 * the text.
 */
package app.page;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.ViewCompat;

import app.text.touch.TouchSpan;

/**
 * Only forwards clicks while the view is still attached to a window.
 */
public abstract class SafeClickableSpan extends ClickableSpan implements TouchSpan {

    public abstract void onSpanClicked(View view);

    @Override
    public final void onClick(View view) {
        if (ViewCompat.isAttachedToWindow(view)) {
            onSpanClicked(view);
        }

    }

    @Override
    public void updateDrawState(TextPaint ds) {}

    /**
     * This does nothing by default; subclasses react to press changes only by overriding it.
     */
    public void onPressedChanged(boolean pressed) {
    }
}
