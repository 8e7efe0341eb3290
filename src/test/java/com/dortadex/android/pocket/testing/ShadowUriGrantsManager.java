package com.dortadex.android.pocket.testing;

import android.app.IUriGrantsManager;
import android.content.pm.ParceledListSlice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of the URI-grants system service, which Robolectric does not provide: a device answers
 * the persisted URI permissions an app holds (the Baidu stats SDK reads them on a background thread when it
 * makes its device id); here the app holds none. Without it that thread dies with a NullPointerException
 * and the crash reporter ends the process.
 */
@Implements(className = "android.app.UriGrantsManager", isInAndroidSdk = false)
public class ShadowUriGrantsManager {

    @Implementation
    protected static IUriGrantsManager getService() {
        return new IUriGrantsManager.Default() {
            @Override
            public ParceledListSlice getUriPermissions(String packageName, boolean incoming, boolean persistedOnly) {
                return ParceledListSlice.emptyList();
            }
        };
    }
}
