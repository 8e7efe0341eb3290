/*
 * Loads images with rounded corners by overriding the transform step of ShiwenImageView; the
 * radius in pixels comes from the mCornerRadius attribute in layout XML.
 */
package com.dalreria.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dalreria.android.R;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class ShiwenRoundCornerImageView extends ShiwenImageView {

    /**
     * Stays 0 for views created with the context-only constructor, and 0 is also the default when
     * the attribute is absent.
     */
    public int cornerRadius;

    public ShiwenRoundCornerImageView(Context context) {
        super(context);
    }

    public ShiwenRoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShiwenRoundCornerImageView);
        cornerRadius = a.getDimensionPixelSize(R.styleable.ShiwenRoundCornerImageView_mCornerRadius, 0);
        // Recycling the TypedArray after reading returns it to the system pool, so it must not be
        // read afterwards.
        a.recycle();
    }

    @Override
    public RequestBuilder transform(RequestBuilder builder, RequestOptions options) {
        // Unlike the circle view, CENTER_INSIDE keeps its own CenterInside step. For example,
        // CENTER_CROP yields CenterCrop then RoundedCorners(cornerRadius), while MATRIX or CENTER
        // only get their corners rounded.
        switch (getScaleType()) {
            case CENTER_CROP:
                options.transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(cornerRadius)));
                break;
            case CENTER_INSIDE:
                options.transform(new MultiTransformation(new CenterInside(), new RoundedCorners(cornerRadius)));
                break;
            case FIT_XY:
            case FIT_START:
            case FIT_END:
            case FIT_CENTER:
                options.transform(new MultiTransformation(new FitCenter(), new RoundedCorners(cornerRadius)));
                break;
            default:
                options.transform(new RoundedCorners(cornerRadius));
                break;
        }

        builder.apply(options);
        return builder;
    }
}
