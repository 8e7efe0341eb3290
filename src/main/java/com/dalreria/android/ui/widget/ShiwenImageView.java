/*
 * An image view that loads a URL through Glide. loadImage builds the request with the given
 * placeholder, passes it through transform, then through into, which targets this view. Subclasses
 * override transform to add shape transformations; the base version only applies the options.
 */
package com.dalreria.android.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import common.mvp.ViewProvider;
import app.core.util.CoreUtils;

/**
 * View 的加载图片的默认扩展
 */
public class ShiwenImageView extends AppCompatImageView implements ViewProvider {

    public ShiwenImageView(Context context) {
        super(context);
    }

    public ShiwenImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RequestManager getRequestManager() {
        return Glide.with(getContext());
    }

    /**
     * The options already hold the placeholder; overrides add a transformation to these same
     * options before applying them.
     */
    public RequestBuilder transform(RequestBuilder builder, RequestOptions options) {
        builder.apply(options);
        return builder;
    }

    public void into(RequestBuilder builder) {
        builder.into(this);
    }

    public void loadImage(String url, int defaultImage) {
        Activity activity = CoreUtils.findActivity(getContext());
        // Loading is skipped when the hosting activity is destroyed or finishing; if no activity
        // is found from the context, the load goes ahead.
        boolean isDestroy = activity != null && (activity.isDestroyed() || activity.isFinishing());
        if (isDestroy) {
            return;
        }
        RequestBuilder builder = getRequestManager().load(url);
        RequestOptions options = new RequestOptions().placeholder(defaultImage);
        builder = transform(builder, options);
        into(builder);
    }

    @Override
    public View getView() {
        return this;
    }
}
