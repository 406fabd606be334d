/*
 * Holds an inactivity alert setting: an enabled flag, an interval, start and end times as hour and
 * minute pairs, and a cycle value; Serializable, so it can be passed whole.
 */
package cn.selnorex.common.model

import java.io.Serializable

class InActivityAlertBean(var enable: Boolean, var interval: Int, var startHour: Int, var startMin: Int, var endHour: Int, var endMin: Int, var cycle: Int) : Serializable {
    override fun toString(): String {
        return "InActivityAlertBean{" + "enable=" + enable + ", interval=" + interval + ", startHour=" + startHour + ", startMin=" + startMin + ", endHour=" + endHour + ", endMin=" + endMin + ", cycle=" + cycle + '}'.toString()
    }

}
