package cn.selnorex.common.model

/**
 * A day cell of the calendar popup: the day of month and whether it belongs to the last, current
 * or next month or is the selected day (PublicConstant.LAST_MONTH ... NEXT_MONTH).
 */
class DayBean(var day: Int, var property: Int) {
    /** The day has an exercise record; the cell shows a mark. */
    var hasRealTimeSport: Boolean = false

    override fun toString(): String {
        return "DayBean{day=$day, property=$property, hasRealTimeSport=$hasRealTimeSport}"
    }
}
