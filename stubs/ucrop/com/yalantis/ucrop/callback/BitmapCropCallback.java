/*
 * Stand-in for uCrop's BitmapCropCallback (com.yalantis.ucrop, not served); the crop views themselves
 * are the project's own (cn.selnorex.common.utils.crop). Told where the cropped picture was saved,
 * or why cropping failed.
 */
package com.yalantis.ucrop.callback;

import android.net.Uri;

public interface BitmapCropCallback {

    void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(Throwable t);
}
