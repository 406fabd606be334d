/*
 * Describes one ring by its progress color, the number shown in its center, its progress amount
 * and its title and bottom texts. The four-argument constructor leaves titleDesc as an empty
 * string.
 */
package cn.selnorex.common.model

/**
 * 圆环item
 */
class SportRingItem(var progressColor:Int, var showCenterNum:Float, var progressNum:Float, var titleDesc:String, var bottomDesc:String){
    constructor(progressColor:Int, showCenterNum:Float,progressNum:Float, bottomDesc:String): this(progressColor,showCenterNum, progressNum,"", bottomDesc)

    override fun toString(): String {
        return "SportRingItem(progressColor=$progressColor, showCenterNum=$showCenterNum, progressNum=$progressNum, titleDesc='$titleDesc', bottomDesc='$bottomDesc')"
    }


}
