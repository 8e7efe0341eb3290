/*
 * An empty-state view with an image and a message. Once inflation finishes it looks up its child
 * views, loads the default message and sends clicks on the whole view to an EmptyClickListener
 * built for it. Setters then change the image, the text and their visibility.
 */
package com.dalreria.android.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalreria.android.R;

import app.util.CommonUtils;
import widget.EmptyClickListener;

/**
 * 空视图
 */
public class EmptyView extends RelativeLayout {

    public EmptyView(Context context) {
        super(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView textView;
    public ImageView imageView;
    public String text;
    public RefreshListener refreshListener;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        textView = findViewById(R.id.ui_framework__empty_view_text);
        imageView = findViewById(R.id.ui_framework__empty_view_image);
        text = CommonUtils.getStringRes(R.string.ui_framework__default_empty_message);
        setOnClickListener(new EmptyClickListener(this));
    }

    public void setEmptyImage(int imageResId) {
        imageView.setImageResource(imageResId);
        // A negative resource id hides the image. Zero or a positive id leaves visibility as it
        // was, so an image hidden earlier stays hidden.
        if (imageResId < 0) {
            imageView.setVisibility(GONE);
        }
    }

    public void setEmptyText(String text) {
        this.text = text;
        textView.setText(this.text);
        // Null or empty text hides the label, but non-empty text does not make it visible again;
        // setEmptyTextStatus does that.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(GONE);
        }
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
    }

    public void setEmptyTextStatus(int visibility) {
        textView.setVisibility(visibility);
    }

    /**
     * Refresh Listener
     */
    public interface RefreshListener {
    }
}
