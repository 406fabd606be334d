/*
 * Describes one point: end coordinates, a start index, a real index, and click, background and
 * empty flags.
 */
package cn.selnorex.common.model

class DiscPoint {
    var startIndex = -1
    var endX: Float = 0.toFloat()
    var endY: Float = 0.toFloat()
    var isClick: Boolean = false
    var isContainBg = false//是否包含背景，默认不包含
    var realIndex = -1//真实的下标,比如全为空一圈
    var isEmpty = true//是否为空
    /**
     * JvmOverloads gives Java callers a two-argument form where startIndex stays -1. This
     * constructor keeps isEmpty true and realIndex -1, whereas the five-argument one sets both.
     */
    @JvmOverloads
    constructor( endX: Float, endY: Float,startIndex: Int = -1) {
        this.startIndex = startIndex
        this.endX = endX
        this.endY = endY
    }
    constructor( endX: Float, endY: Float,realIndex: Int,startIndex: Int,isEmpty: Boolean) {
        this.realIndex = realIndex
        this.startIndex = startIndex
        this.endX = endX
        this.endY = endY
        this.isEmpty = isEmpty
    }

    /**
     * The output leaves out isContainBg and realIndex.
     */
    override fun toString(): String {
        return "DiscPoint{" +
                "endX=" + endX +
                ", endY=" + endY +
                ", startIndex=" + startIndex +
                ", isClick=" + isClick +
                ", isEmpty=" + isEmpty +
                '}'.toString()
    }
}
