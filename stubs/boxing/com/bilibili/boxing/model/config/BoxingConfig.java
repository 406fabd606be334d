/*
 * Stand-in for the image picker library boxing (com.bilibili.boxing), which is not served: a small
 * working replacement with only the members the app calls. What the picker is asked for: the mode and
 * the placeholder drawn while a thumbnail loads; it travels to the picker Activity in the Intent.
 */
package com.bilibili.boxing.model.config;

import java.io.Serializable;

public class BoxingConfig implements Serializable {

    public enum Mode {
        /** Pick one picture. */
        SINGLE_IMG
    }

    private final Mode mode;
    private int mediaPlaceHolderRes;

    public BoxingConfig(Mode mode) {
        this.mode = mode;
    }

    public BoxingConfig withMediaPlaceHolderRes(int mediaPlaceHolderRes) {
        this.mediaPlaceHolderRes = mediaPlaceHolderRes;
        return this;
    }

    public Mode getMode() {
        return mode;
    }

    public int getMediaPlaceHolderRes() {
        return mediaPlaceHolderRes;
    }
}
