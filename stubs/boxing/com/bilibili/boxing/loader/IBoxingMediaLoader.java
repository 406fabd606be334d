/*
 * Stand-in for the image picker library boxing (com.bilibili.boxing), which is not served: a small
 * working replacement with only the members the app calls. The app's way of drawing a picture file
 * into the picker's cells.
 */
package com.bilibili.boxing.loader;

import android.widget.ImageView;

public interface IBoxingMediaLoader {
    void displayThumbnail(ImageView img, String absPath, int width, int height);
}
