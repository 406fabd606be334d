package cn.selnorex.common.utils

import android.content.Context
import android.util.TypedValue

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Screen and distance unit conversions. The N variants round to one decimal place, the WithTwo
 * variants to two.
 */
object UnitUtil {

    private const val METERS_PER_MILE = 1609.344f

    fun dp2px(context: Context, dp: Float): Int {
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics) + 0.5f).toInt()
    }

    fun sp2px(context: Context, sp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)
    }

    fun meterToMile(meters: Int): Float {
        return meters / METERS_PER_MILE
    }

    fun meterToMileN(meters: Int): Float {
        return round(meters / METERS_PER_MILE, 1)
    }

    fun meterToMileN(meters: Float): Float {
        return round(meters / METERS_PER_MILE, 1)
    }

    fun meterToKMN(meters: Int): Float {
        return round(meters / 1000f, 1)
    }

    fun meterToMileWithTwo(meters: Int): Float {
        return round(meters / METERS_PER_MILE, 2)
    }

    fun meterToKMNWithTwo(meters: Int): Float {
        return round(meters / 1000f, 2)
    }

    private fun round(value: Float, scale: Int): Float {
        return BigDecimal(value.toString()).setScale(scale, RoundingMode.HALF_UP).toFloat()
    }
}
