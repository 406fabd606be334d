/*
 * One reminder entry, built from a type and description id, the same plus a tag, or a type with
 * time, am/pm, week text and a toggle state.
 */
package cn.selnorex.common.model

class ReminderItem {
    var tag = -1
    /**
     * 提醒类型 reminderType:
     * 0:Call reminder/电话提醒
     * 1:SMS reminder/短信提醒
     * 2:Social APPs reminder/社交类应用提醒
     */
    var reminderIconId: Int = 0
    var descId: Int = 0
    var time: String? = null
    var week: String? = null
    var apm: String? = null
    var toggleType: Int = 0//是否开启

    constructor(reminderType: Int, descId: Int) {
        reminderIconId = reminderType
        this.descId = descId
    }

    constructor(reminderType: Int, descId: Int, tag: Int) {
        reminderIconId = reminderType
        this.descId = descId
        this.tag = tag
    }

    /**
     * This form leaves descId 0 and tag -1; the other two forms leave time, week and apm null and
     * toggleType 0.
     */
    constructor(reminderType: Int, time: String, apm: String, week: String, toggleType: Int) {
        reminderIconId = reminderType
        this.time = time
        this.week = week
        this.apm = apm
        this.toggleType = toggleType
    }

    /**
     * Labels reminderIconId as reminderType and leaves out descId and tag.
     */
    override fun toString(): String {
        return "ReminderItem{" +
                "reminderType=" + reminderIconId +
                "time=" + time +
                "apm=" + apm +
                "week=" + week +
                ", toggleType=" + toggleType +
                '}'
    }
}
