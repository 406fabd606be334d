package cn.selnorex.common.utils

import android.text.TextUtils

import cn.selnorex.presenter.implement.PSP

import com.alibaba.fastjson.JSONArray

/**
 * Keeps the list of saved custom watch faces (their SP keys) as a JSON array under
 * "watchFacesImages", the list the watch-face home page reads and removes from.
 */
class ChangeWatchFacesImagePatchUtil private constructor() {

    companion object {
        private const val KEY = "watchFacesImages"
        private val instance = ChangeWatchFacesImagePatchUtil()

        @JvmStatic
        fun getInstance(): ChangeWatchFacesImagePatchUtil = instance
    }

    /**
     * Adds the face's key to the list, once.
     */
    fun addWatchFacesImagePatch(spKey: String) {
        val stored = PSP.getSPValue(KEY, 1) as String?
        val images: MutableList<String> = if (TextUtils.isEmpty(stored)) ArrayList() else JSONArray.parseArray(stored, String::class.java)
        if (!images.contains(spKey)) {
            images.add(spKey)
            PSP.setSPValue(KEY, JSONArray.toJSONString(images))
        }
    }
}
