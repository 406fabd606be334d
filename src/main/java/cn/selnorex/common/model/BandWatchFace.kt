/*
 * Describes a watch face by a preview resource, a selection flag and eight integer format
 * settings. Every secondary constructor first runs the empty primary one, so any field it does not
 * set keeps its default of 0 or false. Equality compares only the format settings, so a face built
 * with a photo can match one built from formats alone.
 */
package cn.selnorex.common.model

class BandWatchFace() {
    /**
     * Preview resource and selection state, neither of which takes part in equals.
     */
    var facePhoto: Int = 0
    var isSelect = false

    var dateFormat: Int = 0
    var timeFormat: Int = 0
    var batteryFormat: Int = 0
    var lunarFormat: Int = 0
    var screenFormat: Int = 0
    var backgroudStyle: Int = 0
    var sportDataFormat: Int = 0
    var usernameFormat: Int = 0

    constructor(facePhoto: Int, isSelect: Boolean, dateFormat: Int, timeFormat: Int, batteryFormat: Int, lunarFormat: Int, screenFormat: Int, backgroudStyle: Int, sportDataFormat: Int, usernameFormat: Int) : this() {
        this.facePhoto = facePhoto
        this.isSelect = isSelect
        this.dateFormat = dateFormat
        this.timeFormat = timeFormat
        this.batteryFormat = batteryFormat
        this.lunarFormat = lunarFormat
        this.screenFormat = screenFormat
        this.backgroudStyle = backgroudStyle
        this.sportDataFormat = sportDataFormat
        this.usernameFormat = usernameFormat
    }

    /**
     * Leaves facePhoto at 0 and isSelect false, both of which equals ignores.
     */
    constructor(dateFormat: Int, timeFormat: Int, batteryFormat: Int, lunarFormat: Int, screenFormat: Int, backgroudStyle: Int, sportDataFormat: Int, usernameFormat: Int) : this(){
        this.dateFormat = dateFormat
        this.timeFormat = timeFormat
        this.batteryFormat = batteryFormat
        this.lunarFormat = lunarFormat
        this.screenFormat = screenFormat
        this.backgroudStyle = backgroudStyle
        this.sportDataFormat = sportDataFormat
        this.usernameFormat = usernameFormat
    }

    /**
     * Sets only the preview, so all eight formats stay 0 and any two faces made this way are
     * equal.
     */
    constructor(facePhoto: Int) : this() {
        this.facePhoto = facePhoto
    }

    /**
     * Faces with facePhoto 1 and 2 but identical formats are equal, while a different timeFormat
     * alone makes them unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is BandWatchFace) {
            return false
        }
        return dateFormat == other.dateFormat
                && timeFormat == other.timeFormat
                && batteryFormat == other.batteryFormat
                && lunarFormat == other.lunarFormat
                && screenFormat == other.screenFormat
                && backgroudStyle == other.backgroudStyle
                && sportDataFormat == other.sportDataFormat
                && usernameFormat == other.usernameFormat
    }

    /**
     * Prints all ten fields, including the two that equals ignores.
     */
    override fun toString(): String {
        return "BandWatchFace{" +
                "facePhoto=" + facePhoto +
                ", isSelect=" + isSelect +
                ", dateFormat=" + dateFormat +
                ", timeFormat=" + timeFormat +
                ", batteryFormat=" + batteryFormat +
                ", lunarFormat=" + lunarFormat +
                ", screenFormat=" + screenFormat +
                ", backgroudStyle=" + backgroudStyle +
                ", sportDataFormat=" + sportDataFormat +
                ", usernameFormat=" + usernameFormat +
                '}'.toString()
    }
}
