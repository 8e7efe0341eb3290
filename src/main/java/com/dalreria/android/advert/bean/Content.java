/*
 * Immutable holder of the same four strings that ContentBean carries mutably: each final field is
 * set once by the constructor and then only read.
 */
package com.dalreria.android.advert.bean;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class Content implements Serializable {

    @NotNull
    public final String key;

    @NotNull
    public final String title;

    @NotNull
    public final String appId;

    @NotNull
    public final String slotId;

    @NotNull
    public final String getKey() {
        return key;
    }

    @NotNull
    public final String getTitle() {
        return title;
    }

    @NotNull
    public final String getAppId() {
        return appId;
    }

    @NotNull
    public final String getSlotId() {
        return slotId;
    }

    public Content(@NotNull String key, @NotNull String title, @NotNull String appId, @NotNull String slotId) {
        this.key = key;
        this.title = title;
        this.appId = appId;
        this.slotId = slotId;
    }

}
