package cn.selnorex.common.view.ui.custom

import android.widget.ImageView

import com.bilibili.boxing.loader.IBoxingMediaLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import java.io.File

/**
 * Draws the picture files of the image picker through Glide, cut to the cell's size.
 */
class BoxingGlideLoader : IBoxingMediaLoader {

    override fun displayThumbnail(img: ImageView, absPath: String, width: Int, height: Int) {
        Glide.with(img.context)
                .load(File(absPath))
                .apply(RequestOptions().override(width, height).centerCrop())
                .into(img)
    }
}
