/*
 * Stand-in for the image picker library boxing (com.bilibili.boxing), which is not served: a small
 * working replacement with only the members the app calls. Holds the loader the app hands over at
 * start and draws thumbnails through it.
 */
package com.bilibili.boxing;

import android.widget.ImageView;

import com.bilibili.boxing.loader.IBoxingMediaLoader;

public class BoxingMediaLoader {
    private static final BoxingMediaLoader INSTANCE = new BoxingMediaLoader();
    private IBoxingMediaLoader loader;

    public static BoxingMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(IBoxingMediaLoader loader) {
        this.loader = loader;
    }

    public void displayThumbnail(ImageView img, String absPath, int width, int height) {
        if (loader == null) {
            throw new IllegalStateException("BoxingMediaLoader.init was not called");
        }
        loader.displayThumbnail(img, absPath, width, height);
    }
}
