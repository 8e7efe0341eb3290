package com.dortadex.android.pocket.testing;

import android.content.res.AssetFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * The host's part of android-gif-drawable under Robolectric: the library decodes GIFs in a native library
 * built for Android's ABIs only, which the test JVM can't load. This skips loading it and reads the GIF's
 * size from its header; the other native calls do nothing (no frame is drawn).
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    private int width;
    private int height;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) throws IOException {
        try (InputStream in = afd.createInputStream()) {
            byte[] header = new byte[10];
            int n = in.read(header);
            if (n == 10 && header[0] == 'G' && header[1] == 'I' && header[2] == 'F') {
                width = (header[6] & 0xff) | (header[7] & 0xff) << 8;
                height = (header[8] & 0xff) | (header[9] & 0xff) << 8;
            }
        }
    }

    @Implementation
    protected int getWidth() {
        return width;
    }

    @Implementation
    protected int getHeight() {
        return height;
    }

    @Implementation
    protected int getNumberOfFrames() {
        return 1;
    }
}
