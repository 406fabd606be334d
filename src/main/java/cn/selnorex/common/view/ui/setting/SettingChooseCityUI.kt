/*
 * Backs a city or time zone picker screen that inflates a layout holding a ListView. On initData
 * it only checks, through reflection, whether the settingslib ZoneGetter class can be loaded, and
 * logs its name. The companion holds helpers that read time zone ids from the bundled timezones
 * xml. Other helpers turn a TimeZone into a display map under the keys id, name, gmt and offset,
 * deriving the GMT string and name for a given locale and instant. Pausing removes this screen
 * from UIManager, and going back opens the second time zone settings screen.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.text.BidiFormatter
import android.text.TextDirectionHeuristics
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import cn.selnorex.common.R
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.messagepush.util.LogUtil
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class SettingChooseCityUI(context: Context) : BaseUI(context) {
    private var mListTimeZone: ListView? = null

    companion object {
        private val TAG = "SettingChooseCityUI"

        private val XMLTAG_TIMEZONE = "timezone"

        /**
         * Keys of the map built by createDisplayEntry.
         */
        private val KEY_ID = "id"
        private val KEY_DISPLAYNAME = "name"
        private val KEY_GMT = "gmt"
        private val KEY_OFFSET = "offset"

        // Collects the id attribute of every timezone entry in the bundled timezones xml.
        @RequiresApi(Build.VERSION_CODES.KITKAT)
        private fun readTimezonesToDisplay(context: Context): List<String> {
            val timezones = ArrayList<String>()
            // Parse and read errors are logged, and the ids gathered before the failure are still
            // returned.
            try {
                // use closes the parser on every exit, including the early return inside the loop.
                context.resources.getXml(R.xml.timezones).use { parser ->
                    while (parser.next() != XmlPullParser.START_TAG) {
                        continue
                    }
                    // Steps past the root element's start tag so the loop begins among its
                    // children.
                    parser.next()
                    // The outer loop stops at an END_TAG seen at the top of an iteration, which
                    // after a child pass is the root's closing tag.
                    while (parser.eventType != XmlPullParser.END_TAG) {
                        // Skips text and whitespace to the next child. Reaching END_DOCUMENT
                        // returns the list collected so far.
                        while (parser.eventType != XmlPullParser.START_TAG) {
                            if (parser.eventType == XmlPullParser.END_DOCUMENT) {
                                return timezones
                            }
                            parser.next()
                        }
                        if (parser.name == XMLTAG_TIMEZONE) {
                            // Takes the first attribute by position, so each timezone element must
                            // list its id first.
                            val id = parser.getAttributeValue(0)
                            timezones.add(id)
                        }
                        // Advances to the first END_TAG, which is the child's own end only when it
                        // has no nested elements.
                        while (parser.eventType != XmlPullParser.END_TAG) {
                            parser.next()
                        }
                        parser.next()
                    }
                }
            } catch (e: XmlPullParserException) {
                Log.e(TAG, "Ill-formatted timezones.xml file")
            } catch (e: IOException) {
                Log.e(TAG, "Unable to read timezones.xml file")
            }

            return timezones
        }
        private fun getGmtOffsetString(locale: Locale, tz: TimeZone, now: Date): String {
            // ZZZZ formats the zone's offset at the instant now, so daylight saving shifts it. The
            // formatter uses the default locale, not the locale argument.
            val gmtFormatter = SimpleDateFormat("ZZZZ")
            gmtFormatter.timeZone = tz
            val gmtString = gmtFormatter.format(now)
            // unicodeWrap adds direction marks matching the locale's layout direction, so the sign
            // and digits keep their order inside right-to-left text.
            return BidiFormatter.getInstance().unicodeWrap(gmtString,
                    if (TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_LTR)
                        TextDirectionHeuristics.LTR
                    else
                        TextDirectionHeuristics.RTL)
        }

        private fun getZoneLongName(locale: Locale, tz: TimeZone, now: Date): String {
            // The daylight flag picks the summer long name when now falls within DST, so the same
            // zone can yield different names for a summer date and a winter date.
            val daylight = tz.inDaylightTime(now)
            return tz.getDisplayName(daylight, TimeZone.LONG, locale)
        }

        private fun getZoneExemplarLocation(locale: Locale, tz: TimeZone): String? {
            return ""
        }

        private fun getZoneDisplayName(locale: Locale, tz: TimeZone, now: Date, preferLongName: Boolean): String {
            // Returns the long name when asked. Otherwise it uses the exemplar location, falling
            // back to the long name when that is null or empty.
            return if (preferLongName) {
                getZoneLongName(locale, tz, now)
            } else {
                val name = getZoneExemplarLocation(locale, tz)
                if (name != null && !name.isEmpty()) name else getZoneLongName(locale, tz, now)
            }
        }

        private fun createDisplayEntry(tz: TimeZone, gmtOffsetString: String, displayName: String, offsetMillis: Int): Map<String, Any> {
            val map = HashMap<String, Any>()
            map.put(KEY_ID, tz.id)
            map.put(KEY_DISPLAYNAME, displayName)
            map.put(KEY_GMT, gmtOffsetString)
            // offsetMillis is stored as passed, and the zone's own offset isn't consulted.
            map.put(KEY_OFFSET, offsetMillis)
            return map
        }
    }

    override fun init() {
        middle = View.inflate(context, R.layout.ui_setting_choose_city, null) as ViewGroup

        // middle was set on the line above, so the non-null assertion holds here.
        mListTimeZone = middle!!.findViewById(R.id.list_timezone)
    }

    override fun initData() {
        try {
            // Class.forName throws when the class can't be found. The catch prints the stack trace
            // and initData returns normally.
            val zoneGetterClass = Class.forName("com.android.settingslib.datetime.ZoneGetter")

            LogUtil.i(TAG, "initData->zoneGetterClass:" + zoneGetterClass.name)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onPause() {
        // Runs on every pause, removing this screen's class from UIManager.
        UIManager.deleteUI(this.javaClass)
    }

    override fun getID(): String? {
        return ID.SETTING_CHOOSE_CITY
    }

    override fun goBack() {
        UIManager.changeUI(SettingSecondTimeZoneUI::class.java)
    }
}
