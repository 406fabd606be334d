/*
 * Stateless helpers that validate and inspect strings, build small HTML-styled spans, and turn
 * timestamps, day/month/year values and integers into display text or bytes. The date formatters
 * branch on the global PublicVar.language and pass the pattern work to TimeUtil through numeric
 * format types, so their output depends on whatever language is set when they are called.
 * getDayFormatInActivityNew calls getEnglishDayUnit to attach ordinal suffixes in the
 * English-style branches. Month names and units come from Android string resources, so the Context
 * passed in decides the localized text.
 */
package cn.selnorex.common.utils

import android.content.Context
import android.text.Html
import android.text.Spanned

import cn.selnorex.common.PublicVar
import cn.selnorex.common.R
import cn.selnorex.presenter.util.TimeUtil

import java.util.Calendar
import java.util.regex.Pattern

import kotlin.jvm.JvmOverloads

object FormatUtil {

    private val summerTimeMap: Map<String, String>? = null

    fun checkEmailFormat(email: String): Boolean {
        val expr = "^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$"
        val pattern = Pattern.compile(expr)
        val matcher = pattern.matcher(email)
        return matcher.matches()
    }

    /**
     * Compares each one-character substring with tag, so only a single-character tag can ever
     * match; countChar("a.b.c", ".") walks five positions and returns 2.
     */
    private fun countChar(str: String, tag: String): Int {
        var count = 0
        var e = 0
        var b = 0

        e = str.length
        while (b < e) {
            val sp = str.substring(b, b + 1)
            if (sp == tag) {
                count++
            }
            b++
        }
        return count
    }

    /**
     * Returns true as soon as any listed delimiter, including a plain space, occurs anywhere in
     * str; an empty string returns false.
     */
    private fun containSpecialChar(str: String): Boolean {
        val specialChar = arrayOf("(", ")", "[", "]", ";", ":", ",", "\\", "\"", " ")
        var b = false
        for (sp in specialChar) {
            if (str.contains(sp)) {
                b = true
                break
            }
        }
        return b
    }

    fun checkIsContainCapital(str: String): Boolean {
        val len = str.length

        for (i in 0 until len) {
            val c = str[i]
            // Character.isUpperCase judges each char on its own, so "abC" returns true and an
            // empty string falls through to false.
            if (Character.isUpperCase(c)) {
                return true
            }
        }
        return false
    }

    fun stringToSup(str: String): Spanned {
        // Each nested small tag shrinks the text one more step, so superscripts end up two steps
        // smaller and subscripts three; str is inserted as-is, so any tags inside it are
        // interpreted by Html.fromHtml as well.
        val html = "<sup><small><small>$str</small></small></sup>"
        return Html.fromHtml(html)
    }

    fun stringToSub(str: String): Spanned {
        val html = "<sub><small><small><small>$str</small></small></small></sub>"
        return Html.fromHtml(html)
    }

    /**
     * Type 0 formats startDate alone, type 1 builds a range from both dates, and type 2 formats
     * startDate with a separate pattern; any other type appends nothing and returns an empty
     * string. Languages without their own branch, such as "fr", fall to else, which repeats the
     * "en" layout.
     */
    fun getDayFormatInActivityNew(context: Context, startDate: Long, endDate: Long, type: Int): String {
        val sb = StringBuilder()
        when (PublicVar.language) {
            "en" -> when (type) {
                0 -> {
                    // The day part is formatted twice, once to append and once to pick its suffix,
                    // so a day string of "22" becomes "22nd" before the type-5 part.
                    sb.append(TimeUtil.timeStampToString(startDate, 25))
                    val day = TimeUtil.timeStampToString(startDate, 25)
                    sb.append(getEnglishDayUnit(day))
                    sb.append(" ")
                    sb.append(TimeUtil.timeStampToString(startDate, 5))
                }
                1 -> {
                    sb.append(TimeUtil.timeStampToString(startDate, 25))
                    val day = TimeUtil.timeStampToString(startDate, 25)
                    sb.append(getEnglishDayUnit(day))
                    sb.append(" - ")
                    sb.append(TimeUtil.timeStampToString(endDate, 7))
                    // The endDate text from format 7 also gets its suffix from getEnglishDayUnit,
                    // so a value ending in "3" is followed by "rd".
                    val day2 = TimeUtil.timeStampToString(endDate, 7)
                    sb.append(getEnglishDayUnit(day2))
                    sb.append(" ")
                    sb.append(TimeUtil.timeStampToString(endDate, 5))
                }
                2 -> sb.append(TimeUtil.timeStampToString(startDate, 16))
            }
            "zh" -> {
                val day = TimeUtil.timeStampToString(startDate, 14)
                when (type) {
                    0 -> {
                        sb.append(day)
                    }
                    1 -> {
                        sb.append(day)
                        sb.append("-")
                        sb.append(TimeUtil.timeStampToString(endDate, 7))
                        // Unlike the English branches, the Chinese range puts no suffix after each
                        // date; a single resource unit string follows the end part.
                        sb.append(context.getString(R.string.s_activity_detail_unit_d))
                    }
                    2 -> sb.append(TimeUtil.timeStampToString(startDate, 28))
                }
            }
            "it" -> when (type) {
                0 -> sb.append(TimeUtil.timeStampToString(startDate, 30))
                1 -> {
                    sb.append(TimeUtil.timeStampToString(startDate, 30))
                    sb.append(" - ")
                    sb.append(TimeUtil.timeStampToString(endDate, 30))
                }
                2 -> sb.append(TimeUtil.timeStampToString(startDate, 31))
            }
            "pl" -> when (type) {
                0 -> sb.append(TimeUtil.timeStampToString(startDate, 29))
                1 -> {
                    // The Polish, Spanish/Hungarian and Romanian branches share this layout: both
                    // dates by format 7, a space, then endDate by format 16, so startDate gets no
                    // format-16 part.
                    sb.append(TimeUtil.timeStampToString(startDate, 7))
                    sb.append(" - ")
                    sb.append(TimeUtil.timeStampToString(endDate, 7))
                    sb.append(" ")
                    sb.append(TimeUtil.timeStampToString(endDate, 16))
                }
                2 -> sb.append(TimeUtil.timeStampToString(startDate, 16))
            }
            "es", "hu" -> when (type) {
                0 -> sb.append(TimeUtil.timeStampToString(startDate, 29))
                1 -> {
                    sb.append(TimeUtil.timeStampToString(startDate, 7))
                    sb.append(" - ")
                    sb.append(TimeUtil.timeStampToString(endDate, 7))
                    sb.append(" ")
                    sb.append(TimeUtil.timeStampToString(endDate, 16))
                }
                2 -> sb.append(TimeUtil.timeStampToString(startDate, 16))
            }
            "ro" -> when (type) {
                0 -> sb.append(TimeUtil.timeStampToString(startDate, 29))
                1 -> {
                    sb.append(TimeUtil.timeStampToString(startDate, 7))
                    sb.append(" - ")
                    sb.append(TimeUtil.timeStampToString(endDate, 7))
                    sb.append(" ")
                    sb.append(TimeUtil.timeStampToString(endDate, 16))
                }
                2 -> sb.append(TimeUtil.timeStampToString(startDate, 16))
            }

            else -> when (type) {
                0 -> {
                    sb.append(TimeUtil.timeStampToString(startDate, 25))
                    val day = TimeUtil.timeStampToString(startDate, 25)
                    sb.append(getEnglishDayUnit(day))
                    sb.append(" ")
                    sb.append(TimeUtil.timeStampToString(startDate, 5))
                }
                1 -> {
                    sb.append(TimeUtil.timeStampToString(startDate, 25))
                    val day = TimeUtil.timeStampToString(startDate, 25)
                    sb.append(getEnglishDayUnit(day))
                    sb.append(" - ")
                    sb.append(TimeUtil.timeStampToString(endDate, 7))
                    val day2 = TimeUtil.timeStampToString(endDate, 7)
                    sb.append(getEnglishDayUnit(day2))
                    sb.append(" ")
                    sb.append(TimeUtil.timeStampToString(endDate, 5))
                }
                2 -> sb.append(TimeUtil.timeStampToString(startDate, 16))
            }
        }
        return sb.toString()
    }

    /**
     * The last digit picks the suffix, except that "11", "12" and "13" always take "th".
     */
    fun getEnglishDayUnit(time: String): String {
        return when {
            // Checked before the single-digit cases, so "12" gives "th" while "22" gives "nd".
            time.endsWith("11") || time.endsWith("12") || time.endsWith("13") -> "th"
            time.endsWith("1") -> "st"
            time.endsWith("2") -> "nd"
            time.endsWith("3") -> "rd"
            else -> "th"
        }
    }

    fun getMonthShortArray(context: Context): Array<String> {
        // The order follows Calendar.MONTH, so index 0 holds January and index 11 December.
        return arrayOf(context.getString(R.string.s_public_short_month_Jan),
                context.getString(R.string.s_public_short_month_Feb),
                context.getString(R.string.s_public_short_month_Mar),
                context.getString(R.string.s_public_short_month_Apr),
                context.getString(R.string.s_public_short_month_May),
                context.getString(R.string.s_public_short_month_Jun),
                context.getString(R.string.s_public_short_month_Jul),
                context.getString(R.string.s_public_short_month_Aug),
                context.getString(R.string.s_public_short_month_Sep),
                context.getString(R.string.s_public_short_month_Oct),
                context.getString(R.string.s_public_short_month_Nov),
                context.getString(R.string.s_public_short_month_Dec))
    }

    /**
     * @param month 0-based month index
     * @return full month name, or an empty string for an unknown index
     */
    fun getMonthDetailString(context: Context, month: Int): String {
        var monthS = ""
        when (month) {
            0 -> monthS = context.getString(R.string.s_public_full_month_January)
            1 -> monthS = context.getString(R.string.s_public_full_month_February)
            2 -> monthS = context.getString(R.string.s_public_full_month_March)
            3 -> monthS = context.getString(R.string.s_public_full_month_April)
            4 -> monthS = context.getString(R.string.s_public_full_month_May)
            5 -> monthS = context.getString(R.string.s_public_full_month_June)
            6 -> monthS = context.getString(R.string.s_public_full_month_July)
            7 -> monthS = context.getString(R.string.s_public_full_month_August)
            8 -> monthS = context.getString(R.string.s_public_full_month_September)
            9 -> monthS = context.getString(R.string.s_public_full_month_October)
            10 -> monthS = context.getString(R.string.s_public_full_month_November)
            11 -> monthS = context.getString(R.string.s_public_full_month_December)
        }
        return monthS
    }

    fun addZero(num: Int): String {
        // Pads only values under 10: 7 gives "07", and 12 stays "12".
        return (if (num < 10) "0" else "") + num
    }

    fun intToByteArray(integer: Int, byteSize: Int): ByteArray {
        val byteArray = ByteArray(byteSize)

        for (n in 0 until byteSize) {
            // Writes the low byte first: with integer 0x1234 and byteSize 2, n=0 gives 0x34, and
            // n=1 shifts by 8 to give 0x12.
            byteArray[n] = (integer shr 8 * n and 0xff).toByte()
        }

        return byteArray
    }

    /**
     * @param day   day
     * @param month month
     * @param year  year
     * @param isSameShow 是否忽略国际化
     * @return formatBirthDay
     */
    @JvmOverloads
    fun getFormatBirthDay(day: Int, month: Int, year: Int, isSameShow: Boolean = false): String {
        // Starts from the current moment, so the time of day is kept and only the date fields are
        // replaced.
        val rightBirthDay = Calendar.getInstance()

        rightBirthDay.set(Calendar.DAY_OF_MONTH, day)
        // Callers pass a 1-based month, while Calendar counts from 0; the default lenient calendar
        // rolls out-of-range values over, so day 31 with month 4 becomes 1 May.
        rightBirthDay.set(Calendar.MONTH, month - 1)
        rightBirthDay.set(Calendar.YEAR, year)

        val dateTime = rightBirthDay.time

        // isSameShow skips the language switch and always uses format 2, the same pattern as the
        // fallback branch.
        if (isSameShow) {
            return TimeUtil.getSimpleDateFormatByType(2).format(dateTime)
        }

        // English and French share format 12, Chinese uses 14, and every other language uses 2.
        when (PublicVar.language) {
            "en" -> return TimeUtil.getSimpleDateFormatByType(12).format(dateTime)
            "fr" -> return TimeUtil.getSimpleDateFormatByType(12).format(dateTime)
            "zh" -> return TimeUtil.getSimpleDateFormatByType(14).format(dateTime)
            else -> return TimeUtil.getSimpleDateFormatByType(2).format(dateTime)
        }
    }
}
