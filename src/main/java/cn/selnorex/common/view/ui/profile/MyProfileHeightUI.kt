/*
 * Shows a height picker made of two wheels: one lists height values and the other lists units (cm
 * or feet and inches). Outside drawer mode it is a step with a Next button; when isDrawerOpen is
 * true, the choice is saved to the server instead. initData clears the pending choices and fills
 * the unit wheel through initList. startShow then builds both value lists and positions the value
 * wheel from userInfo. Wheel changes and the button record updateUnit and updateHeight. In drawer
 * mode, onClick snapshots the old values and calls saveUserInfoToServer, and goServerResult either
 * keeps the change and moves on or rolls userInfo back.
 */
package cn.selnorex.common.view.ui.profile

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.PublicVar
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.utils.ITINGUnitUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.UnitUtil
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.widget.ProfileLinearLayout
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.sp.SPDefaultCommonValue

import com.cncoderx.wheelview.OnWheelChangedListener
import com.cncoderx.wheelview.Wheel3DView
import com.cncoderx.wheelview.WheelView

import java.util.ArrayList
import java.util.Calendar

class MyProfileHeightUI(context : Context) : MyProfileBaseUI(context) {

    private var pwv_profile_height_value : Wheel3DView? = null
    private var pwv_profile_height_keg :  Wheel3DView? = null
    /**
     * Entries of the unit wheel; the list object is reused and cleared on every initList call.
     */
    private var keyList:MutableList<String>? = null
    private var cmValueList : List<String>? = null
    /**
     * Built once in initSelectList and shared by every later resetft call.
     */
    private var fitValueList :MutableList<String>? = null
    /**
     * Set to -1 in initData to mean "not chosen yet". Otherwise it holds the unit wheel index: 0
     * for cm and 1 for feet and inches when both entries are shown.
     */
    private var updateUnit = 0
    /**
     * Set to -1.0 in initData to mean "not chosen yet"; initHeightValue fills it from the value
     * wheel when the button is pressed.
     */
    private var updateHeight = 0.0

    /**
     * Restored into userInfo by goServerResult when the edit request fails in drawer mode.
     */
    private var heightBeforeSave = 0.0 // 提交前的身高

    private var unitBeforeSave = 0 // 提交前的单位

    override fun init() {
        val inflate = View.inflate(context , R.layout.ui_my_profile_height , null)
        middle = inflate as ViewGroup
        btn_next    = middle?.findViewById<View>(R.id.btn_next) as Button
        pll_profile_top_icon =  middle?.findViewById<View>(R.id.pll_profile_top_icon) as ProfileLinearLayout
        pwv_profile_height_value =  middle?.findViewById(R.id.pwv_profile_height_value)
        pwv_profile_height_keg = middle?.findViewById(R.id.pwv_profile_height_keg)
        resetProfileWheelColor(PublicConstant.TYPE_MY_PROFILE_HEIGHT , pwv_profile_height_value , pwv_profile_height_keg)
        DiffUIFromCustomTypeUtil.updateProfileWheelCenterLine(middle?.findViewById(R.id.v_top_line) , middle?.findViewById(R.id.v_bottom_line))
        setOnClickListener()
    }

    override fun initData() {
        showProfileType = PublicConstant.TYPE_MY_PROFILE_HEIGHT
        // The sentinels must be reset before super.initData and the list setup, so that
        // isUnchanged and goServerResult treat a fresh screen as having no edits.
        updateHeight = -1.0
        updateUnit = -1
        super.initData()
        pll_profile_top_icon?.let {
            // bundle is force-unwrapped, so initData throws if no bundle is set.
            it.isAlreadyClick(bundle!!, userInfo?.selectPos ?: 0  , showProfileType)
        }
        initList()
        startShow()
    }

    override fun getID(): String? = ID.SET_PROFILE_HEIGHT

    override fun goServerResult(requestType: PVServerCallback.RequestType, isSuccess: Boolean) {
        if (requestType == PVServerCallback.RequestType.ACCOUNT_EDIT &&isSuccess) {
            // Only positive pending values overwrite userInfo; a value still at its -1 sentinel
            // leaves the stored field as it was.
            userInfo?.height = if (updateHeight > 0) updateHeight else userInfo?.height!!
            userInfo?.unit = if (updateUnit > 0) updateUnit else userInfo?.unit!!
            updateUserInfoToWatch()
            goNext0rBack(true)
        } else if (requestType == PVServerCallback.RequestType.ACCOUNT_EDIT && isDrawerOpen) {
            userInfo?.height = heightBeforeSave
            userInfo?.unit = unitBeforeSave
        }
    }

    private fun initList() {
        if (null == keyList){
            keyList = ArrayList<String>()
        }

        keyList?.let {
            if (it.size > 0 ) it.clear()
        }

        // Outside drawer mode both units are offered, so the wheel index equals the unit code. In
        // drawer mode only the current unit is listed (unit 1 shows feet and inches, anything else
        // shows cm), so the unit cannot be switched there.
        if (!isDrawerOpen) {
            keyList?.add(context.getString(R.string.s_cm))
            keyList?.add(context.getString(R.string.s_ft_in))
        }else {
            val keg = if (userInfo != null && userInfo!!.unit == 1)  context.getString(R.string.s_ft_in) else context.getString(R.string.s_cm)
            keyList?.add(keg)
        }
        // userInfo and its unit are force-unwrapped outside drawer mode, so both must be set
        // before initList runs.
        val pos = if (!isDrawerOpen) userInfo?.unit!! else 0
        pwv_profile_height_keg?.setEntries(keyList)
        pwv_profile_height_keg?.currentIndex = pos
        // The list holds one or two entries here, so this is never cyclic.
        pwv_profile_height_keg?.isCyclic = keyList!!.size > 7
    }

    private fun startShow() {
        initSelectList()
        initProfileHeightView()
    }

    private fun initSelectList() {
        if (null == cmValueList) cmValueList = ITINGUnitUtil.getCMList()
        if (null == fitValueList ) {
            fitValueList = ArrayList<String>()
            // entries from 2'0" up to 8'0"
            var ft = 2
            var inch = 0
            // Produces 73 entries: feet 2 to 7 with inches 0 to 11, plus 8'0". At 7'11" the inch
            // counter rolls over to 8'0", which is added; the next pass sees ft 8 with inch 1 and
            // stops.
            while (true) {
                if (inch > 11) {
                    inch = 0
                    ft++
                }
                if (ft > 7 && inch > 0)  break
                fitValueList?.add(ft.toString() + "'"+ inch + "\"")
                inch++
            }
        }
    }

    private fun initProfileHeightView() {
        userInfo?.let {
            // Normalises a unit of -1 to cm and a non-positive height to the default, so the wheel
            // positioning below has valid input.
            it.unit = if (it.unit == -1) 0 else it.unit!!
            it.height = if (it.height!! <= 0) (SPDefaultCommonValue.DEFAULT_HEIGHT/10).toDouble() else it.height!!
        }

        if (PublicVar.language == "zh") {
            pwv_profile_height_keg?.setTextSize(context.resources.getDimensionPixelSize(R.dimen.dimen_wheel_dialog_zh_text_size))
        } else {
            pwv_profile_height_keg?.setTextSize(context.resources.getDimensionPixelSize(R.dimen.dimen_wheel_dialog_text_size))
        }

        if (userInfo != null && userInfo!!.unit == 0) {
            pwv_profile_height_value?.setEntries(cmValueList)
            pwv_profile_height_value?.currentIndex = ITINGUnitUtil.getCMPosition(userInfo?.height!!)
        }else {
            resetft()
        }
    }

    private fun initHeightValue() {
        try {
            // A feet-and-inches item such as 5'7" becomes "5.7" before conversion to metric; a cm
            // item is parsed directly. A cast or parse failure is caught below and leaves
            // updateHeight unchanged.
            var inch = this.pwv_profile_height_value?.getCurrentItem()as String

            if (inch.contains("'")) {
                inch = inch.replace("'", ".").replace("\"","")
                updateHeight = ToolUtil.heightInchToMetric(inch)
            }else {
                updateHeight = inch.toDouble()
            }

            // Outside drawer mode the height is written straight into userInfo; in drawer mode it
            // is applied only in onClick, just before saving.
            if (!isDrawerOpen)
                userInfo?.let {
                    it.height = updateHeight
                }
            LogUtil.i(TAG , "163--inch : $inch, userInfo.height :$updateHeight")

        } catch (e :Exception) {
            LogUtil.i(TAG , "163--可能是转换格式异常${e.message}")
            e.printStackTrace()
        }
    }

    fun setOnClickListener() {
        setOnClickListener(btn_next)

        pwv_profile_height_keg?.setOnWheelChangedListener(object :OnWheelChangedListener{
            // Outside drawer mode, switching units rewrites userInfo.unit at once and swaps the
            // value wheel between the cm list and the feet-and-inches list, keeping the same
            // height.
            override fun onChanged(wheelView: WheelView, oldIndex: Int, newIndex: Int) {
                updateUnit = newIndex
                if (!isDrawerOpen) {
                    userInfo?.let {
                        it.unit = updateUnit
                    }
                    if (userInfo != null && userInfo!!.unit == 0) {
                        pwv_profile_height_value?.setEntries(cmValueList!!)
                        pwv_profile_height_value?.setCurrentIndex(ITINGUnitUtil.getCMPosition(userInfo?.height!!))
                    } else {
                        resetft()
                    }
                }
            }
        })
    }

    private fun resetft() {
        // Expects a "feet.inches" string, for example "5.7", and maps the two integers to an index
        // in fitValueList.
        val heightInch = ToolUtil.heightMetricToInch(userInfo?.height!!)
        val ftAndInch = heightInch.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val ft = Integer.parseInt(ftAndInch[0])
        val inch = Integer.parseInt(ftAndInch[1])

        val index =ITINGUnitUtil.getFtAndInPosition(ft, inch)
        LogUtil.i(TAG , "189- heightInch: $heightInch,index: $index")
        pwv_profile_height_value?.setEntries(fitValueList)
        pwv_profile_height_value?.setCurrentIndex(index)
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.btn_next -> {
                initHeightValue()
                resetDistanceGoalAchievement()

                // A server save happens only in drawer mode when something changed. If
                // showNetResult returns false, nothing happens and the screen stays. In every
                // other case the screen advances without saving.
                if (isDrawerOpen && !isUnchanged()) {
                    if (ToolUtil.showNetResult(context)) {
                        val userInfo = this.userInfo
                        // This snapshot is taken before the assignments below, so that
                        // goServerResult can roll back if the request fails.
                        heightBeforeSave = userInfo?.height ?: 0.0
                        unitBeforeSave = userInfo?.unit ?: 0
                        if (updateHeight > -1 && userInfo != null) {
                            userInfo.height = updateHeight
                        }
                        if (updateUnit > -1 && userInfo != null) {
                            userInfo.unit = updateUnit
                        }
                        saveUserInfoToServer(userInfo!!)
                    }
                }else {
                    goNext0rBack(true)
                }

            }
        }
    }

    private fun isUnchanged() : Boolean {
        // Each part counts as unchanged when the pending value is still -1 or equals the stored
        // value; for example, a height left at 170.0 against a stored 170.0 counts as unchanged.
        val unitUnchanged = userInfo != null && updateUnit == userInfo!!.unit || updateUnit < 0
        val heightUnchanged = userInfo != null && updateHeight == userInfo!!.height || updateHeight < 0
        return unitUnchanged && heightUnchanged
    }

    override fun onResume() {
        super.onResume()
        pll_profile_top_icon?.visibility = if (isDrawerOpen) View.GONE else View.VISIBLE
        btn_next?.text = context.getString(if (isDrawerOpen) R.string.s_ok else R.string.s_next)
    }

    private fun resetDistanceGoalAchievement() {
        // Acts only when the pending unit is cm and differs from userInfo.unit. Outside drawer
        // mode the wheel listener has already copied updateUnit into userInfo.unit, so this passes
        // only when that copy did not happen.
        if (userInfo != null && updateUnit != userInfo!!.unit && this.updateUnit == 0) {
            try {
                val calendar = Calendar.getInstance()
                val mySportCacheDBList = pvDbCall.getDaySportCacheList(calendar)
                var distance = 0.0f
                if (mySportCacheDBList != null && mySportCacheDBList.size > 0) {
                    val sportCacheDB = mySportCacheDBList[0]
                    // Only the first cached record for today is used; its distance is converted
                    // from meters to miles before being compared with the goal.
                    distance = UnitUtil.meterToMile(sportCacheDB.distance)
                }
                if (distance < pvSpCall.distanceGoal) {
                    LogUtil.i(TAG, "切换单位，重新设置距离的目标达成")
                    // Clearing the stored achievement makes the distance goal count as not yet
                    // reached; any exception in this lookup is only printed.
                    pvSpCall.setGoalAchievementDistance("")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    companion object {
        private var TAG :String = MyProfileHeightUI::class.java.simpleName
    }
}
