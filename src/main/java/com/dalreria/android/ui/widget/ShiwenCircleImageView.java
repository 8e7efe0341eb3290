/*
 * Loads images cropped to a circle by overriding the transform step that ShiwenImageView.loadImage
 * calls before handing the request to Glide.
 */
package com.dalreria.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;

public class ShiwenCircleImageView extends ShiwenImageView {

    public ShiwenCircleImageView(Context context) {
        super(context);
    }

    public ShiwenCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RequestBuilder transform(RequestBuilder builder, RequestOptions options) {
        // The scale type decides what runs before the circle crop: CENTER_CROP and CENTER_INSIDE
        // both center-crop first, the four FIT types fit-center first, and others such as MATRIX
        // or CENTER get only CircleCrop.
        switch (getScaleType()) {
            case CENTER_CROP:
            case CENTER_INSIDE:
                options.transform(new MultiTransformation(new CenterCrop(), new CircleCrop()));
                break;
            case FIT_XY:
            case FIT_START:
            case FIT_END:
            case FIT_CENTER:
                options.transform(new MultiTransformation(new FitCenter(), new CircleCrop()));
                break;
            default:
                options.transform(new CircleCrop());
                break;
        }
        builder.apply(options);
        return builder;
    }
}
