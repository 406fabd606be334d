package cn.selnorex.common.utils

import com.github.promeg.pinyinhelper.Pinyin

/**
 * Spells Chinese text in pinyin for sorting and searching contacts; other characters stay as
 * they are.
 */
class CharacterParser private constructor() {

    companion object {
        @JvmField
        val instance = CharacterParser()

        @JvmStatic
        fun getInstance(): CharacterParser = instance
    }

    /**
     * The pinyin of each Chinese character, upper case and run together ("张三" gives "ZHANGSAN").
     */
    fun getSelling(chs: String): String {
        return Pinyin.toPinyin(chs, "")
    }
}
