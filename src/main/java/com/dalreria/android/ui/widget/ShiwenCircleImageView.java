package com.dalreria.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import app.image.f;
import e.c.a.k.c;
import e.c.a.k.l.c.i;
import e.c.a.k.l.c.k;
import e.c.a.k.l.c.q;
import e.c.a.o.e_2;

public class ShiwenCircleImageView extends ShiwenImageView {

    public ShiwenCircleImageView(Context context) {
        super(context);
    }

    public ShiwenCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public f transform(f builder, e_2 options) {
        switch (getScaleType()) {
            case CENTER_CROP:
            case CENTER_INSIDE:
                options.a(new c(new i(), new k()), true);
                break;
            case FIT_XY:
            case FIT_START:
            case FIT_END:
            case FIT_CENTER:
                options.a(new c(new q(), new k()), true);
                break;
            default:
                options.a(new k(), true);
                break;
        }
        builder.a(options);
        return builder;
    }
}
