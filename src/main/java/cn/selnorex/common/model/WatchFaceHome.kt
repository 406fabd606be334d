/*
 * Holds a watch-face bitmap with a selection index, which the bitmap-only constructor leaves at
 * -1. Both display flags start true.
 */
package cn.selnorex.common.model

import android.graphics.Bitmap

class WatchFaceHome {


    var select = -1
    var bitmap: Bitmap?
    var imageVisibility = true
    var delShow = true

    constructor(select: Int, bitmap: Bitmap) {
        this.select = select
        this.bitmap = bitmap
    }

    constructor(bitmap: Bitmap) {
        this.select = -1
        this.bitmap = bitmap
    }
}
