/*
 * Lets the user pick a birth date on three linked wheels for year, month and day, and stores it in
 * the user info, either directly or through a server edit. initData builds the year list (the
 * current year and the 99 before it), the month names and the day list, then places the wheels at
 * the stored birthday or at a default 20 years back. Each wheel's change listener keeps the other
 * wheels consistent: February follows the leap-year rule, the day list follows the month length,
 * and in the current year the month and day are pulled back to today. The wheel positions, the
 * shared day list and the update fields are state shared by the listeners, saveValue and onClick.
 * When the drawer is open, the button reads OK and a changed date goes to the server, and
 * goServerResult then commits it or restores the earlier values.
 */
package cn.selnorex.common.view.ui.profile

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.utils.FormatUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.widget.ProfileLinearLayout
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.presenter.util.TimeUtil

import com.cncoderx.wheelview.OnWheelChangedListener
import com.cncoderx.wheelview.Wheel3DView
import com.cncoderx.wheelview.WheelView

import java.util.Calendar

class MyProfileBirthdayUI(context: Context) : MyProfileBaseUI(context) {

    override fun init() {
        val ui = View.inflate(context, R.layout.ui_my_profile_birthday, null)
        middle = ui as ViewGroup
        pll_profile_top_icon = middle?.findViewById<View>(R.id.pll_profile_top_icon) as ProfileLinearLayout
        btn_next = middle?.findViewById<View>(R.id.btn_next) as Button
        pwv_profile_birth_year = middle?.findViewById(R.id.pwv_profile_birth_year)!!
        pwv_profile_birth_month = middle?.findViewById(R.id.pwv_profile_birth_month)!!
        pwv_profile_birth_day = middle?.findViewById(R.id.pwv_profile_birth_day)!!

        // Colours the three wheels for the birthday profile type and styles the centre lines that
        // mark the selected row.
        resetProfileWheelColor(PublicConstant.TYPE_MY_PROFILE_BIRTHDAY, pwv_profile_birth_day, pwv_profile_birth_month, pwv_profile_birth_year)
        DiffUIFromCustomTypeUtil.updateProfileWheelCenterLine(middle?.findViewById(R.id.v_top_line), middle?.findViewById(R.id.v_bottom_line))

        setOnClickListener()
    }

    /**
     * Call only after init has bound the three wheels, because the listeners are attached to those
     * lateinit views.
     */
    fun setOnClickListener() {
        setOnClickListener(btn_next)
        pwv_profile_birth_year.setOnWheelChangedListener(object : OnWheelChangedListener {

            override fun onChanged(wheelView: WheelView, old: Int, position: Int) {


                // Positions are list indexes: the last year index is the current year, and month
                // index 0 is January, the same as Calendar.MONTH.
                if (wheelYearPos != position) {
                    wheelYearPos = position
                    // February's length depends on the year, so the day list is resized, for
                    // example to 29 entries for 2000 and to 28 for 1900.
                    if (wheelMonthPos == 1) {
                        val licDays = initFebMonth(Integer.parseInt(arrBirthdayYear!![wheelYearPos]))
                        updateMonthDays(licDays)
                    }
                    // Pulls the month and day back when the current year is picked with a later
                    // date. For example, on 15 March (MONTH 2), a month index of 5 becomes 2 and a
                    // day index of 20 becomes 14.
                    if (wheelMonthPos >= Calendar.getInstance().get(Calendar.MONTH)) {
                        if (wheelYearPos == arrBirthdayYear!!.size - 1) {
                            if (wheelMonthPos > Calendar.getInstance().get
                                        (Calendar.MONTH)) {
                                wheelMonthPos = Calendar.getInstance().get(Calendar.MONTH)
                                pwv_profile_birth_month.setEntries(arrBirthdayMonth!!)
                                pwv_profile_birth_month.setCurrentIndex(wheelMonthPos)
                            }
                            if (wheelDayPos > Calendar.getInstance().get
                                        (Calendar.DAY_OF_MONTH) - 1) {
                                wheelDayPos = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1
                                pwv_profile_birth_day.setTag(wheelDayPos)
                                pwv_profile_birth_day.setEntries(arrBirthdayDay!!)
                                pwv_profile_birth_day.setCurrentIndex(wheelDayPos)
                            }
                        }
                    }

                }
            }
        })

        pwv_profile_birth_month.setOnWheelChangedListener(object : OnWheelChangedListener {

            override fun onChanged(wheelView: WheelView, old: Int, position: Int) {
                var position = position
                // The local position can be overwritten below, so wheelMonthPos is updated only
                // after the day wheel has been rebuilt.
                if (wheelMonthPos != position) {
                    // A month after the current one is not allowed in the current year, so the
                    // wheel snaps back to the current month.
                    if (position > Calendar.getInstance().get(Calendar.MONTH)) {
                        if (wheelYearPos == arrBirthdayYear!!.size - 1) {
                            position = Calendar.getInstance().get(Calendar
                                .MONTH)
                            pwv_profile_birth_month.setEntries(arrBirthdayMonth!!)
                            pwv_profile_birth_month.setCurrentIndex(position)
                        }
                    }
                    Log.e(TAG, if (arrBirthdayMonth != null) arrBirthdayMonth!![pwv_profile_birth_month
                        .getCurrentIndex()] else null)

                    // Runs against the day list as it stands before the rebuild below, clamping
                    // the day to today when the current month and year are selected.
                    wheelDayPos = resetMonthDay(wheelDayPos, position, wheelYearPos)

                    val currentUseDay = pwv_profile_birth_day.getCurrentIndex()
                    // getDaysByMonth reads the month wheel's current index, so the snap-back above
                    // must come first.
                    pwv_profile_birth_day.setEntries(getDaysByMonth())

                    // Keeps the previous day where the new month allows it. For example, the 31st
                    // (index 30) in April (30 entries) becomes index 29.
                    setPWVProfilePosition(pwv_profile_birth_day, currentUseDay)

                    wheelMonthPos = position
                    wheelDayPos = pwv_profile_birth_day.getCurrentIndex()
                }

            }
        })

        pwv_profile_birth_day.setOnWheelChangedListener(object : OnWheelChangedListener {
            override fun onChanged(wheelView: WheelView, old: Int, position: Int) {
                LogUtil.e(TAG, "++++++++++++++>>>>>old:" + old + "position: " + position + "tag:" +
                        pwv_profile_birth_day.getTag())

                // Only the clamp to today applies here, because the day list already matches the
                // month.
                if (wheelDayPos != position) {
                    wheelDayPos = resetMonthDay(position, wheelMonthPos, wheelYearPos)
                }
            }
        })
    }


    /**
     * Clamps the index to the wheel's last item. For example, a size of 28 and a position of 30
     * give 27. A null wheel is ignored.
     */
    private fun setPWVProfilePosition(pwvProfile: Wheel3DView?, position: Int) {

        if (null != pwvProfile) {
            var lastPosition = position
            if (pwvProfile.getItemSize() - 1 <= lastPosition) {
                lastPosition = pwvProfile.getItemSize() - 1
            }
            pwvProfile.setCurrentIndex(lastPosition)
        }
    }


    /**
     * Year strings from oldest to newest, so parsing the entry at wheelYearPos gives the selected
     * year.
     */
    private var arrBirthdayYear: MutableList<String>? = null
    private var arrBirthdayMonth: MutableList<String>? = null
    /**
     * Day labels "1" up to the month length. This one list is cleared and refilled in place and
     * handed to the day wheel.
     */
    private var arrBirthdayDay: MutableList<String>? = null
    /**
     * Scratch calendar reused by returnMaxDay. Its fields are overwritten on each call.
     */
    private var calendar: Calendar? = Calendar.getInstance()

    private fun getDaysByMonth(): List<String>? {
        arrBirthdayDay?.clear()
        // Callers treat returnMaxDay as the day count, so adding 1 and looping with until yields
        // the labels 1 through that count.
        val maxDay = returnMaxDay(pwv_profile_birth_month.getCurrentIndex()) + 1
        for (i in 1 until maxDay)
            arrBirthdayDay?.add(i.toString())
        return arrBirthdayDay
    }

    /**
     * Grows the list by appending labels, or shrinks it by removing from the end, until it holds
     * exactly lastMaxDays entries.
     */
    private fun updateMonthDays(lastMaxDays: Int) {
        if (arrBirthdayDay!!.size < lastMaxDays) {
            for (i in arrBirthdayDay!!.size until lastMaxDays) {
                arrBirthdayDay?.add(i, (i + 1).toString())
            }
        } else if (arrBirthdayDay!!.size > lastMaxDays) {

            // Removes from the highest index downward, so the indexes still to be removed do not
            // shift.
            for (i in arrBirthdayDay!!.size - 1 downTo lastMaxDays) {
                arrBirthdayDay?.removeAt(i)
            }
        }
        if (wheelDayPos > arrBirthdayDay!!.size - 1) {
            wheelDayPos -= (arrBirthdayDay?.size)!!
        }
        // The day wheel is reset only when its item count differs from the list, which avoids
        // redrawing it when the length is unchanged.
        val wvSize = pwv_profile_birth_day.getItemSize()
        if (null == arrBirthdayDay || wvSize != arrBirthdayDay!!.size) {
            pwv_profile_birth_day.setTag(wheelDayPos)
            pwv_profile_birth_day.setEntries(arrBirthdayDay)
            pwv_profile_birth_day.setCurrentIndex(wheelDayPos)
        }

    }

    private fun initFebMonth(year: Int): Int {
        val isLeapYear: Boolean
        // Gregorian rule: divisible by 4, except century years that are not divisible by 400.
        isLeapYear = year % 4 == 0 && (year % 400 == 0 || year % 100 != 0)
        return if (isLeapYear) 29 else 28
    }

    /**
     * Birthday values waiting to be saved. initData sets them to -1, and onClick treats a negative
     * value as nothing to compare or write.
     */
    private var updateYear: Int = 0
    private var updateMonth: Int = 0
    private var updateDay: Int = 0

    private var birthdayBeforeSave = intArrayOf(0, 0, 0) // 提交前的日、月、年

    /**
     * Zero-based selections: year index into arrBirthdayYear, month as in Calendar.MONTH, and day
     * as the day of the month minus one.
     */
    private var wheelYearPos: Int = 0
    private var wheelMonthPos: Int = 0
    private var wheelDayPos: Int = 0

    /**
     * Turns the positions into a calendar year and a 1-based month and day. userInfo is written
     * here only while the drawer is closed; otherwise the write waits for onClick and the server
     * result.
     */
    private fun saveValue() {

        updateYear = Integer.parseInt(arrBirthdayYear!![wheelYearPos])
        updateMonth = wheelMonthPos + 1
        updateDay = (wheelDayPos + 1)
        if (!isDrawerOpen) {
            userInfo?.birthdayYear = updateYear
            userInfo?.birthdayMonth = updateMonth
            userInfo?.birthdayDay = updateDay
        }

    }

    /**
     * Returns the day index, changed only when the current month of the current year is selected
     * and the index lies past today. In that case the day wheel is also reset to the capped index.
     */
    private fun resetMonthDay(dayPosition: Int, monthPosition: Int, yearPosition: Int): Int {

        var lastDayPosition = dayPosition
        if (lastDayPosition > Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1 && monthPosition == Calendar.getInstance().get(Calendar.MONTH)) {
            if (yearPosition == arrBirthdayYear!!.size - 1) {
                lastDayPosition = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1
                pwv_profile_birth_day.setTag(lastDayPosition)
                pwv_profile_birth_day.setEntries(arrBirthdayDay)
                // Also keeps the index inside the day list when today's index exceeds the entries
                // it currently holds.
                if (lastDayPosition > arrBirthdayDay!!.size - 1) {
                    lastDayPosition = arrBirthdayDay!!.size - 1
                }
                pwv_profile_birth_day.setCurrentIndex(lastDayPosition)
            }
        }
        return lastDayPosition
    }


    /***
     * 返回当前月份的最大天数
     */
    private fun returnMaxDay(monthPos: Int): Int {
        // Built again if it was cleared, so the set calls below always have a calendar to act on.
        if (calendar == null) {
            calendar = Calendar.getInstance()
        }
        // The year is taken from the current year position, so the result depends on wheelYearPos
        // as well as monthPos, which matters for February. The day is set to the 1st first, so a
        // today of the 29th to 31st does not roll a shorter month into the next.
        calendar?.set(Calendar.DAY_OF_MONTH, 1)
        calendar?.set(Calendar.MONTH, monthPos)
        calendar?.set(Calendar.YEAR, Integer.parseInt(arrBirthdayYear!![wheelYearPos]))
        return TimeUtil.getMonthDay(calendar)
    }

    private lateinit var pwv_profile_birth_year: Wheel3DView
    private lateinit var pwv_profile_birth_month: Wheel3DView
    private lateinit var pwv_profile_birth_day: Wheel3DView

    /**
     * The positions are reset to 0 first, so initBirthList sizes the first day list from January
     * of the oldest year, and any year that cannot be found later stays at index 0.
     */
    override fun initData() {
        wheelYearPos = 0
        wheelMonthPos = 0
        wheelDayPos = 0
        updateYear = 0
        updateMonth = 0
        updateDay = 0
        pwv_profile_birth_year.setEntries(arrBirthdayYear)
        pwv_profile_birth_month.setEntries(arrBirthdayMonth)
        pwv_profile_birth_day.setTag(0)
        pwv_profile_birth_day.setEntries(arrBirthdayDay)
        showProfileType = PublicConstant.TYPE_MY_PROFILE_BIRTHDAY
        updateYear = -1
        updateMonth = updateYear
        updateDay = updateMonth
        // The list building below runs after the base initialisation and in this order: the year
        // list must exist before initBirthPos searches it, and both must exist before
        // initProfileView positions the wheels.
        super.initData()
        pll_profile_top_icon.isAlreadyClick(bundle!!, userInfo?.selectPos!!, showProfileType)
        initBirthList()
        initBirthPos()
        initProfileView()
    }


    override fun getID(): String? = ID.SET_PROFILE_BIRTH


    /**
     * Only the account edit result is handled. On success the pending values are committed and the
     * UI moves on; on failure, in drawer mode, the snapshot taken in onClick is put back.
     */
    override fun goServerResult(requestType: PVServerCallback.RequestType, isSuccess: Boolean) {

        if (requestType === PVServerCallback.RequestType.ACCOUNT_EDIT) {
            LogUtil.i(TAG, "编辑用户信息--isSuccess: $isSuccess")
            if (isSuccess) {
                userInfo?.birthdayDay = updateDay
                userInfo?.birthdayMonth = updateMonth
                userInfo?.birthdayYear = updateYear
                updateUserInfoToWatch()
                goNext0rBack(true)
            } else if (isDrawerOpen) {
                userInfo?.run { birthdayDay = birthdayBeforeSave[0]; birthdayMonth = birthdayBeforeSave[1]; birthdayYear = birthdayBeforeSave[2] }
            }
        }
    }

    /**
     * Leaves 100 year entries, the month names once, and a day list sized by returnMaxDay for the
     * current positions.
     */
    private fun initBirthList() {

        if (arrBirthdayYear == null) {
            arrBirthdayYear = ArrayList()
        }

        if (!arrBirthdayYear.isNullOrEmpty()) {
            arrBirthdayYear!!.clear()
        }

        val year = Calendar.getInstance()
            .get(Calendar.YEAR)
        for (i in year - 99..year) {
            arrBirthdayYear!!.add(i.toString())
        }

        // The month names are loaded only on the first call and reused after that.
        if (arrBirthdayMonth == null) {
            arrBirthdayMonth = ArrayList<String>()
            arrBirthdayMonth?.addAll(FormatUtil.getMonthShortArray(context).asList())
        }

        if (arrBirthdayDay == null) {
            arrBirthdayDay = ArrayList()
        }

        if (arrBirthdayDay!!.size > 0) {
            arrBirthdayDay?.clear()
        }

        val month = 1 + returnMaxDay(wheelMonthPos)
        for (j in 1 until month) {
            arrBirthdayDay!!.add(j.toString())
        }

    }

    var defaultCalendar: Calendar? = null

    /**
     * Lazily creates a date 20 years before now and caches it, so every later call returns that
     * same date. The zero adds leave the month and day unchanged.
     */
    private fun getCustomDefaultCalendar(): Calendar? {

        if (defaultCalendar == null) {
            defaultCalendar = Calendar.getInstance()
            defaultCalendar?.add(Calendar.YEAR, -20)
            defaultCalendar?.add(Calendar.MONTH, 0)
            defaultCalendar?.add(Calendar.DATE, 0)

        }
        return defaultCalendar
    }

    /**
     * Fills a missing or non-positive year, month or day in userInfo from the default date, then
     * turns the birthday into wheel indexes.
     */
    private fun initBirthPos() {
        userInfo?.birthdayYear = if (userInfo!!.birthdayYear!! <= 0)
            getCustomDefaultCalendar()!!.get(Calendar.YEAR)
        else
            userInfo!!.birthdayYear!!

        userInfo?.birthdayMonth = if (userInfo!!.birthdayMonth!! <= 0)
            getCustomDefaultCalendar()!!.get(Calendar.MONTH) + 1
        else
            userInfo!!.birthdayMonth!!

        userInfo?.birthdayDay = if (userInfo!!.birthdayDay!! <= 0)
            getCustomDefaultCalendar()!!.get(Calendar.DATE)
        else
            userInfo!!.birthdayDay!!


        // A year outside the 100-year list matches no entry, so wheelYearPos keeps its previous
        // value.
        for (i in arrBirthdayYear!!.indices) {
            if (userInfo != null && userInfo!!.birthdayYear == Integer.parseInt(arrBirthdayYear!![i])) {
                wheelYearPos = i
                break
            }
        }
        wheelMonthPos = userInfo!!.birthdayMonth!! - 1
        wheelDayPos = userInfo!!.birthdayDay!! - 1
    }


    /**
     * The month wheel is positioned before getDaysByMonth runs, because that call sizes the day
     * list from the month wheel's current index.
     */
    private fun initProfileView() {

        pwv_profile_birth_year.setEntries(arrBirthdayYear)
        pwv_profile_birth_year.setCurrentIndex(wheelYearPos)
        pwv_profile_birth_month.setEntries(arrBirthdayMonth)
        pwv_profile_birth_month.setCurrentIndex(wheelMonthPos)
        pwv_profile_birth_day.setEntries(getDaysByMonth())
        pwv_profile_birth_day.setTag(wheelDayPos)
        pwv_profile_birth_day.setCurrentIndex(wheelDayPos)

    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.btn_next -> {
                saveValue()
                // Moves on without a request when the drawer is closed, or when every pending
                // value is either unset or equal to the stored one.
                if (!isDrawerOpen || isDrawerOpen && (updateYear < 0 || userInfo != null && userInfo?.birthdayYear
                        == updateYear) && (updateMonth < 0 || userInfo != null && userInfo?.birthdayMonth
                        == updateMonth) && (updateDay < 0 || userInfo != null && userInfo?.birthdayDay
                        == updateDay)) {
                    goNext0rBack(true)
                } else if (ToolUtil.showNetResult(context)) {
                    val userInfo = userInfo
                    // Snapshot of day, month and year, taken before they are overwritten, so that
                    // goServerResult can restore them if the edit fails.
                    userInfo?.run { birthdayBeforeSave = intArrayOf(birthdayDay, birthdayMonth, birthdayYear) }
                    if (updateDay > -1 && userInfo != null)
                        userInfo?.birthdayDay = updateDay
                    if (updateMonth > -1 && userInfo != null)
                        userInfo?.birthdayMonth = updateMonth
                    if (updateYear > -1 && userInfo != null)
                        userInfo?.birthdayYear = updateYear
                    saveUserInfoToServer(userInfo!!)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateHeadView(true)
    }

    /**
     * When the drawer is open, hides the top icon and labels the button OK; when it is closed,
     * shows the icon and labels the button Next.
     */
    private fun updateHeadView(isOnResume: Boolean) {
        if (!isDrawerOpen || (isOnResume && isDrawerOpen)) {
            LogUtil.i(TAG, "isOpen :" + isDrawerOpen)
            pll_profile_top_icon?.setVisibility(if (isDrawerOpen) View.GONE else View.VISIBLE)
            btn_next?.setText(if (isDrawerOpen) R.string.s_ok else R.string.s_next)
        }
    }

    companion object {
        private var TAG = "MyProfileBirthdayUI"
    }
}
