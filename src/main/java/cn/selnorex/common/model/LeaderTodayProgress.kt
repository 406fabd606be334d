/*
 * Holds one progress row toward a goal: title, target and unit as text, the current value as a
 * Double, a progress drawable style and an Int tag.
 */
package cn.selnorex.common.model

class LeaderTodayProgress(var title: String?  // 标题
                          , var targetNum: String? // 目标
                          , var unit: String? // 单位
                          , var currNum: Double // 当前多少
                          , var progressDrawable: Int // 进度条样式
                          , var tag: Int) {
    private var progres = 0

    /**
     * The text lists every constructor field except tag.
     */
    override fun toString(): String {
        return "LeaderTodayProgress{" +
                "title='" + title + '\'' +
                ", targetNum=" + targetNum +
                ", unit='" + unit + '\'' +
                ", currNum=" + currNum +
                ", progressDrawable=" + progressDrawable +
                '}'
    }
}
