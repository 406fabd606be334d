/*
 * Mutable position record with end coordinates, a current and an original index, a level, an empty
 * flag and long-press state; unset Int and Float fields stay at -1.
 */
package cn.selnorex.common.model

class Point {
    var realIndex: Int = -1//标识当前位置 0,1,2,3,4,5,6,7

    var startIndex: Int = -1//标识表盘原始位置  0,1,2,3,4,5,6,7
    var level: Int = -1//标识表盘级别
    var endX: Float = -1.0f
    var endY: Float = -1.0f
    var isEmpty: Boolean = true// 是否为空

    // 长按标记
    var isLongClick = false
    // 长按数值
    var isLongClickNum = -1

    constructor(endX: Float, endY: Float, realIndex: Int, startIndex: Int, isEmpty: Boolean, level: Int = -1) {
        this.endX = endX
        this.endY = endY
        this.realIndex = realIndex
        this.startIndex = startIndex
        this.isEmpty = isEmpty
        this.level = level
    }

    @JvmOverloads
    constructor(endX: Float, endY: Float, startIndex: Int = -1) : this(endX, endY, -1, startIndex, true)

    /**
     * Prints only realIndex, startIndex and isLongClickNum.
     */
    override fun toString(): String {
        return "Point{" +
                ", realIndex=" + realIndex +
                ", startIndex=" + startIndex +
                ", isLongClickNum=" + isLongClickNum +
                '}'
    }

}
