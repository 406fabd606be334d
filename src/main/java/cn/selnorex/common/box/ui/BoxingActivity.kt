package cn.selnorex.common.box.ui

import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView

import cn.selnorex.common.R
import cn.selnorex.presenter.util.LogUtil

import com.bilibili.boxing.AbsBoxingActivity
import com.bilibili.boxing.BoxingMediaLoader
import com.bilibili.boxing.model.entity.BaseMedia
import com.bilibili.boxing.model.entity.impl.ImageMedia

/**
 * The album: the phone's pictures, newest first, three to a row; tapping one returns it to the
 * screen that opened the album, back returns nothing.
 */
class BoxingActivity : AbsBoxingActivity() {

    companion object {
        private const val TAG = "BoxingActivity"
        private const val COLUMNS = 3
    }

    private val medias = ArrayList<ImageMedia>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_boxing)
        findViewById<ImageView>(R.id.iv_boxing_back).setOnClickListener { onFinish(null) }
        loadMedias()
        val recyclerView = findViewById<RecyclerView>(R.id.rv_boxing_media)
        recyclerView.layoutManager = GridLayoutManager(this, COLUMNS)
        recyclerView.adapter = MediaAdapter()
    }

    override fun onBackPressed() {
        onFinish(null)
    }

    private fun loadMedias() {
        medias.clear()
        try {
            contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA),
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")?.use { cursor ->
                val idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID)
                val dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                while (cursor.moveToNext()) {
                    val path = cursor.getString(dataColumn) ?: continue
                    medias.add(ImageMedia(cursor.getString(idColumn), path))
                }
            }
        } catch (e: Exception) {
            // Without storage access the album stays empty.
            LogUtil.e(TAG, "loadMedias: $e")
        }
    }

    private inner class MediaAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val size = parent.width / COLUMNS
            val image = ImageView(parent.context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            image.setPadding(2, 2, 2, 2)
            image.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    if (size > 0) size else resources.displayMetrics.widthPixels / COLUMNS)
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun getItemCount(): Int = medias.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val image = holder.itemView as ImageView
            val media = medias[position]
            val placeHolder = boxingConfig.mediaPlaceHolderRes
            if (placeHolder > 0) image.setImageResource(placeHolder)
            val size = image.layoutParams.height
            BoxingMediaLoader.getInstance().displayThumbnail(image, media.path, size, size)
            image.setOnClickListener { onFinish(listOf<BaseMedia>(media)) }
        }
    }
}
