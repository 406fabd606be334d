/*
 * Serializable sleep schedule with an enable flag and hour and minute pairs for bedtime and
 * wake-up; every field starts at false or 0.
 */
package cn.selnorex.common.model

import java.io.Serializable

class PresetSleepSettingBean : Serializable {
    var enable: Boolean = false  //  是否激活
    var bedHour: Int = 0  //  睡觉时间：时
    var bedMin: Int = 0  //  睡觉时间：分
    var awakeHour: Int = 0  //  起来时间：时
    var awakeMin: Int = 0  //  起来时间：分

    /**
     * Shows all five fields in declaration order.
     */
    override fun toString(): String {
        return "PresetSleepSettingBean{" +
                "enable=" + enable +
                ", bedHour=" + bedHour +
                ", bedMin=" + bedMin +
                ", awakeHour=" + awakeHour +
                ", awakeMin=" + awakeMin +
                '}'
    }
}
