package cn.selnorex.common.model

/**
 * @param imgResId 项目图标
 * @param num  当前项数值
 * @param unit 当前项数值单位
 */
class ShareItemInfo(imgResId: Int, num: String, unit: String) {
    var imgResId: Int = -1
    var num: String?
    var unit: String?

    init {
        // The -1 default is always overwritten here by the constructor argument.
        this.imgResId = imgResId
        this.num = num
        this.unit = unit
    }
}
