package com.dalreria.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dalreria.android.R;

import app.image.f;
import e.c.a.k.c;
import e.c.a.k.l.c.i;
import e.c.a.k.l.c.j;
import e.c.a.k.l.c.q;
import e.c.a.k.l.c.v_2;
import e.c.a.o.e_2;

public class ShiwenRoundCornerImageView extends ShiwenImageView {

    public int cornerRadius;

    public ShiwenRoundCornerImageView(Context context) {
        super(context);
    }

    public ShiwenRoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is read in pixels from mCornerRadius, defaulting to 0; the one-argument
        // constructor leaves it 0. Read all attributes before recycle releases the array.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShiwenRoundCornerImageView);
        cornerRadius = a.getDimensionPixelSize(R.styleable.ShiwenRoundCornerImageView_mCornerRadius, 0);
        a.recycle();
    }

    @Override
    public f transform(f builder, e_2 options) {
        switch (getScaleType()) {
            case CENTER_CROP:
                options.a(new c(new i(), new v_2(cornerRadius)), true);
                break;
            case CENTER_INSIDE:
                options.a(new c(new j(), new v_2(cornerRadius)), true);
                break;
            case FIT_XY:
            case FIT_START:
            case FIT_END:
            case FIT_CENTER:
                options.a(new c(new q(), new v_2(cornerRadius)), true);
                break;
            default:
                options.a(new v_2(cornerRadius), true);
                break;
        }

        builder.a(options);
        return builder;
    }
}
