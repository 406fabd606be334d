/*
 * Pairs a Long timestamp with a Float average, and toString prints both.
 */
package cn.selnorex.common.model

class ActivityDetailPoint(var timeStamp: Long, var avg: Float) {

    override fun toString(): String {
        return "ActivityDetailPoint{" +
                "timeStamp=" + timeStamp +
                ", avg=" + avg +
                '}'.toString()
    }
}
