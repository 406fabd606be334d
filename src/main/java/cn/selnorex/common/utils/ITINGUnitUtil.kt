package cn.selnorex.common.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The height wheels of the profile: whole centimetres and feet/inches, both from 2'0" (61 cm) to
 * 8'0" (244 cm), so every entry of one wheel has a partner in the other.
 */
object ITINGUnitUtil {

    private const val CM_PER_INCH = 2.54
    private const val MIN_FT = 2
    private const val MAX_FT = 8
    private const val MIN_CM = 61
    private const val MAX_CM = 244

    fun getCMList(): List<String> {
        return (MIN_CM..MAX_CM).map { it.toString() }
    }

    fun getCMPosition(heightCm: Double): Int {
        val cm = Math.round(heightCm).toInt()
        return Math.min(Math.max(cm, MIN_CM), MAX_CM) - MIN_CM
    }

    /**
     * Index in the feet/inches wheel, whose entries run 2'0", 2'1" ... 8'0".
     */
    fun getFtAndInPosition(ft: Int, inch: Int): Int {
        val index = (ft - MIN_FT) * 12 + inch
        return Math.min(Math.max(index, 0), (MAX_FT - MIN_FT) * 12)
    }

    /**
     * Feet and inches in centimetres, to one decimal place (5'10" gives 177.8).
     */
    fun ftAndIn2cm(foot: Int, inch: Int): Double {
        return BigDecimal((foot * 12 + inch) * CM_PER_INCH).setScale(1, RoundingMode.HALF_UP).toDouble()
    }

    /**
     * Centimetres as {feet, inches}, rounded to the nearest inch (177.8 gives {"5", "10"}).
     */
    fun cm2ftAndIn(cm: Double): Array<String> {
        val inches = Math.round(cm / CM_PER_INCH).toInt()
        return arrayOf((inches / 12).toString(), (inches % 12).toString())
    }
}
