package cn.selnorex.common.model

/**
 * A widget choice of the watch-face editor: its name, and its picture when not chosen and chosen.
 */
class DialWidget(var textResId: Int, var normalImgResId: Int, var clickImgResId: Int) {
    var isClick: Boolean = false
}
