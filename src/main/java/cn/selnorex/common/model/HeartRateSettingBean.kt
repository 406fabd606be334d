/*
 * Holds heart-rate settings: automatic tracking on or off with its interval, and an alert with
 * lower and upper thresholds; Serializable, so it can be passed whole.
 */
package cn.selnorex.common.model

import java.io.Serializable

class HeartRateSettingBean : Serializable {
    var autoTrack = false//是否开启自动追踪心率
    var frequency = 0//自动追踪频率 单位分钟
    var alert = false// 是否开启心率范围提醒
    var min = 0//最小值的心率阀值
    var max = 0//最大值心率阀值

    override fun toString(): String {
        return "HeartRateSettingBean{" +
                "autoTrack=" + autoTrack +
                ", frequency=" + frequency +
                ", alert=" + alert +
                ", min=" + min +
                ", max=" + max +
                '}'
    }
}
