/*
 * Drives a profile page where the user picks a body weight with one decimal, in kilograms or
 * pounds, on wheel views. initData reads the stored weight, clamps it to 30–400 kg and 70–882 lb,
 * builds the entry lists and positions the wheels. The change listeners only record indices, and
 * the next button turns them into a weight through initCenterSelect and then initValueSelect.
 * updateWeight holds kilograms, startMetric and startInch hold the clamped kilogram and pound
 * values, and updateUnitWeight keeps them in step. Four custom types show an integer wheel plus a
 * decimal wheel in both units, while other types show whole pounds on the centre wheel.
 */
package cn.selnorex.common.view.ui.profile

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil.returnCustomType
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.widget.ProfileLinearLayout
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.sp.SPDefaultCommonValue
import com.cncoderx.wheelview.OnWheelChangedListener
import com.cncoderx.wheelview.Wheel3DView
import com.cncoderx.wheelview.WheelView

/**
 * Description 体重
 */
class MyProfileWeightUI constructor(context: Context) : MyProfileBaseUI(context) {
    /**
     * Integer wheel. For the four listed custom types it shows the kg or lb list by unit; for
     * other types it always shows the kg list and is hidden in pound mode.
     */
    private var pwv_profile_weight_value: Wheel3DView? = null

    /**
     * Wheel that shows the single unit label held in keyList.
     */
    private var pwv_profile_weight_keg: Wheel3DView? = null

    /**
     * Decimal wheel (".0" to ".9"), except for other custom types in pound mode, where it shows
     * whole pounds from lbsValueList.
     */
    private var pwv_profile_weight_center: Wheel3DView? = null

    private var keyList: MutableList<String>? = null // 单位（千克或磅）

    private var kgValueList: MutableList<String>? = null // kg 列表

    private var lbsValueList: MutableList<String>? = null // lbs 列表

    private var pointList: MutableList<String>? = null // . 列表

    /**
     * Tenths digit 0–9; it equals the decimal wheel index because pointList is ordered ".0" to
     * ".9".
     */
    private var pointSelect: Int = 0 // 小数点后一位
    private var isKgUnit: Boolean = false // 是否千克

    private var startMetric: Float = 0f // 千克

    /**
     * Kilograms that end up in userInfo; initData sets it to -1 until initProfileWeightView loads
     * the stored weight.
     */
    private var updateWeight: Float = 0f // update千克

    /**
     * Lets goServerResult restore the previous weight when a drawer save fails.
     */
    private var weightBeforeSave: Float = 0f // 提交前的体重

    private var startInch: Float = 0f // 磅

    /**
     * Both positions are set only by the change listeners and are read when the next button is
     * clicked.
     */
    private var valuePosition = 0 // 滑动时 数值选择的index

    private var centerPosition = 0 // 滑动时 “.”后的数值选择的index

    private val UNIT_KG_LOW = 30

    /**
     * The upper bounds are vars because initData reassigns them for the four custom types; the
     * value lists are built only once, so later changes do not regenerate them.
     */
    private var UNIT_KG_HEIGHT = 400

    private val UNIT_LBS_LOW = 70

    private var UNIT_LBS_HEIGHT = 882

    /**
     * Must run before initData, since the wheels stay null until the layout is inflated here.
     */
    override fun init() {
        middle = View.inflate(context, R.layout.ui_my_profile_weight, null) as ViewGroup
        btn_next = middle?.findViewById<View>(R.id.btn_next) as Button
        pll_profile_top_icon = middle?.findViewById<View>(R.id.pll_profile_top_icon) as ProfileLinearLayout
        pwv_profile_weight_value = middle?.findViewById<Wheel3DView>(R.id.pwv_profile_weight_value)
        pwv_profile_weight_keg = middle?.findViewById<Wheel3DView>(R.id.pwv_profile_weight_keg)
        pwv_profile_weight_center = middle?.findViewById<Wheel3DView>(R.id.pwv_profile_weight_point)

        resetProfileWheelColor(
            PublicConstant.TYPE_MY_PROFILE_WEIGHT,
            pwv_profile_weight_value,
            pwv_profile_weight_keg,
            pwv_profile_weight_center
        )
        DiffUIFromCustomTypeUtil.updateProfileWheelCenterLine(
            middle?.findViewById<View>(R.id.v_top_line),
            middle?.findViewById<View>(R.id.v_bottom_line)
        )
        setOnClickListener()
    }

    /**
     * 根据数值滚轴的值 修改体重（整数部分加上小数点后的值）
     * @param position 滚轴的position
     */
    private fun initValueSelect(position: Int) {
        if (isKgUnit) {
            // Example: item "72" with pointSelect 5 gives 72 + 0.5 = 72.5 kg.
            updateWeight = pwv_profile_weight_value?.getItem(position).toString().toInt().toFloat() + pointSelect / 10.0f
        } else {
            // In pound mode only the four custom types read pounds from this wheel; other types
            // take them from the centre wheel in initCenterSelect.
            if ("selnorex" == returnCustomType() || "TechFusion" == returnCustomType() || "aigo" == returnCustomType()
                || "titan" == returnCustomType()
            )
                startInch = pwv_profile_weight_value?.getItem(position).toString().toInt().toFloat() + pointSelect / 10.0f
        }
        updateUnitWeight()
        // Outside the drawer the choice goes straight into userInfo; in the drawer it is applied
        // only after the server confirms.
        if (!isDrawerOpen) {
            userInfo?.weight = updateWeight
        }
        LogUtil.i(TAG, "104---pointSelect: $pointSelect,updateWeight: $updateWeight,data: $pwv_profile_weight_value?.getItem(position)")

    }

    /**
     * 小数点后的值的变化时 加到体重数据上
     */
    private fun initCenterSelect(position: Int) {
        if ("selnorex" == returnCustomType() || "TechFusion" == returnCustomType() || "aigo" == returnCustomType()
            || "titan" == returnCustomType()
        ) {
            addPointToWeight(position)
        } else {
            if (isKgUnit) {
                addPointToWeight(position)
            } else {
                // Entries starting with "." are decimals; anything else is a whole pound value,
                // e.g. "150" gives startInch 150.0.
                if (!pwv_profile_weight_center?.getItem(position).toString().startsWith(".")) {
                    startInch = pwv_profile_weight_center?.getItem(position).toString().toInt().toFloat()
                }
            }
        }
        updateUnitWeight()
        if (!isDrawerOpen) {
            userInfo?.weight = updateWeight
        }
    }

    /**
     * 绑定事件
     */
    fun setOnClickListener() {
        setOnClickListener(btn_next)
        pwv_profile_weight_center?.setOnWheelChangedListener(object : OnWheelChangedListener {
            override fun onChanged(wheelView: WheelView, oldIndex: Int, newIndex: Int) {
                centerPosition = newIndex
            }

        })
        pwv_profile_weight_value?.setOnWheelChangedListener(object : OnWheelChangedListener {
            override fun onChanged(wheelView: WheelView, oldIndex: Int, newIndex: Int) {
                valuePosition = newIndex

            }
        })
    }


    /**
     * 小数点后的值的变化时 加到体重数据上
     */
    private fun addPointToWeight(position: Int) {
        // Replaces the fractional part. Example: updateWeight 72.3 with position 7 becomes 72 +
        // 0.7 = 72.7.
        pointSelect = position
        if (isKgUnit) {
            updateWeight = updateWeight.toInt() + pointSelect / 10.0f
        } else {
            startInch = startInch.toInt() + pointSelect / 10.0f
        }
        LogUtil.i(TAG, "77---pointSelect: $pointSelect,updateWeight: $updateWeight")
    }

    /**
     * 更新千克和磅的val
     */
    private fun updateUnitWeight() {
        if (isKgUnit) {
            // Pounds are recomputed only when the kilogram value changed, then clamped to 70..882.
            if (startMetric != updateWeight) {
                startMetric = updateWeight
                var lbs = ToolUtil.KgToPound(startMetric)
                if (lbs < UNIT_LBS_LOW) {
                    lbs = UNIT_LBS_LOW.toFloat()
                } else if ("selnorex" == returnCustomType() || "TechFusion" == returnCustomType() || "aigo" == returnCustomType()
                    || "titan" == returnCustomType()
                ) {
                    // For the four types only values of 883 or more clamp, so 882.5 is kept; other
                    // types clamp anything above 882.
                    if (lbs >= UNIT_LBS_HEIGHT + 1) {
                        lbs = UNIT_LBS_HEIGHT.toFloat()
                    }
                } else {
                    if (lbs > UNIT_LBS_HEIGHT) {
                        lbs = UNIT_LBS_HEIGHT.toFloat()
                    }
                }
                startInch = lbs
            }
        } else {
            // In pound mode the kilogram result is not clamped; only startMetric is limited to
            // 30..400.
            updateWeight = ToolUtil.PoundToKg(this.startInch)
            var kg = updateWeight
            if (kg < UNIT_KG_LOW) {
                kg = UNIT_KG_LOW.toFloat()
            } else if (kg >= UNIT_KG_HEIGHT + 1) {
                kg = UNIT_KG_HEIGHT.toFloat()
            }
            startMetric = kg
        }
    }


    override fun initData() {
        if ("selnorex" == returnCustomType() || "TechFusion" == returnCustomType() || "aigo" == returnCustomType()
            || "titan" == returnCustomType()
        ) {
            UNIT_KG_HEIGHT = 400
            UNIT_LBS_HEIGHT = 882
        }

        showProfileType = PublicConstant.TYPE_MY_PROFILE_WEIGHT
        startInch = 0.0f
        startMetric = 0.0f
        updateWeight = -1f
        super.initData()
        // Throws if the base class left bundle null.
        pll_profile_top_icon!!.isAlreadyClick(bundle!!, userInfo?.selectPos ?: 0, showProfileType)
        // Unit 0 means kilograms; a null userInfo falls back to pounds.
        isKgUnit = userInfo != null && userInfo?.unit == 0
        pwv_profile_weight_value?.run { this.visibility = if (isKgUnit) View.VISIBLE else View.INVISIBLE }

        if ("selnorex" == returnCustomType() || "TechFusion" == returnCustomType() || "aigo" == returnCustomType()
            || "titan" == returnCustomType()
        ) {
            pwv_profile_weight_value?.run { this.visibility = View.VISIBLE }
        }
        LogUtil.i(TAG, "77---pointSelect: " + pointSelect)
        // The lists must exist before initProfileWeightView, which hands them to the wheels.
        initSelectList()
        initProfileWeightView()
    }

    override fun getID(): String? {
        return ID.SET_PROFILE_WEIGHT
    }


    /**
     * @param isSuccess       请求结果
     */
    override fun goServerResult(requestType: PVServerCallback.RequestType, isSuccess: Boolean) {

        if (requestType == PVServerCallback.RequestType.ACCOUNT_EDIT) {
            LogUtil.i(TAG, "编辑用户信息--isSuccess: $isSuccess")
            // A failure outside the drawer leaves userInfo untouched.
            if (isSuccess) {
                userInfo?.weight = updateWeight
                updateUserInfoToWatch()
                goNext0rBack(true)
            } else if (isDrawerOpen) {
                userInfo?.weight = weightBeforeSave
            }
        }
    }

    /**
     * 初始化左右两边的选择
     */
    private fun initSelectList() {
        if (keyList == null)
            keyList = ArrayList<String>()
        // keyList is rebuilt on each call with exactly one label for the current unit.
        if (keyList?.size!! > 0)
            keyList?.clear()
        keyList?.add(if (isKgUnit) context.getString(R.string.s_kg) else context.getString(R.string.s_lbs))

        if (kgValueList == null) {
            kgValueList = ArrayList<String>()
            LogUtil.i(TAG, "initSelectList->UNIT_KG_HEIGHT:$UNIT_KG_HEIGHT")
            // 30..400 gives 371 entries, so the index is kg - 30.
            for (i in UNIT_KG_LOW..UNIT_KG_HEIGHT) {
                kgValueList?.add(i.toString())
            }
        }
        if (lbsValueList == null) {
            lbsValueList = ArrayList()
            // 70..882 gives 813 entries, so the index is lb - 70.
            for (i in UNIT_LBS_LOW..UNIT_LBS_HEIGHT) {
                lbsValueList?.add(i.toString())
            }
        }

        if (pointList == null) {
            pointList = ArrayList<String>()
            for (i in 0..9) {
                pointList?.add(".$i")
            }
        }
    }

    /**
     * 初始化体重（千克）数据
     */
    private fun initProfileWeightView() {
        userInfo?.run {
            // A missing or non-positive weight is replaced by the default divided by ten.
            if (weight <= 0) {
                weight = (SPDefaultCommonValue.DEFAULT_WEIGHT / 10).toFloat()
            } else {
                weight = userInfo?.weight!!
            }
        }
        updateWeight = userInfo?.weight!!
        // Rounds pounds to one decimal, e.g. 150.44 becomes 150.4.
        startInch = Math.round(ToolUtil.KgToPound(userInfo?.weight!!) * 10.0f) / 10.0f

        if (startInch < UNIT_LBS_LOW) {
            startInch = UNIT_LBS_LOW.toFloat()
            // In pound mode a pound value raised to the minimum also pulls the kilogram value
            // along.
            if (!isKgUnit) updateWeight = ToolUtil.PoundToKg(startInch)
        } else if ("selnorex" == returnCustomType() || "TechFusion" == returnCustomType() || "aigo" == returnCustomType()
            || "titan" == returnCustomType()
        ) {
            if (startInch >= UNIT_LBS_HEIGHT + 1) {
                startInch = UNIT_LBS_HEIGHT.toFloat()
            }
        } else {
            if (startInch > UNIT_LBS_HEIGHT) {
                startInch = UNIT_LBS_HEIGHT.toFloat()
            }
        }

        startMetric = userInfo?.weight!!
        // The kilogram clamp changes updateWeight only in kilogram mode.
        if (startMetric < UNIT_KG_LOW) {
            startMetric = UNIT_KG_LOW.toFloat()
            if (isKgUnit) updateWeight = this.startMetric
        } else if (startMetric >= UNIT_KG_HEIGHT + 1) {
            startMetric = UNIT_KG_HEIGHT.toFloat()
            if (isKgUnit) updateWeight = this.startMetric
        }
        if (!isKgUnit) {
            // Example: 70.5 kg gives 705 % 10 = 5, so the decimal wheel shows ".5".
            pointSelect = ((startInch * 10.0f) % 10.0f).toInt()
        } else {
            pointSelect = ((startMetric * 10.0f) % 10.0f).toInt()
        }
        initProfileView()

        LogUtil.e(TAG, "initProfileWeightView--startMetric: $startMetric ,startInch: $startInch")
    }

    /**
     * 页面选择
     */
    private fun initProfileView() {
        if (pwv_profile_weight_keg != null) {
            pwv_profile_weight_keg!!.setTextSize(context.resources.getDimensionPixelSize(
                if (ToolUtil.isChinese()) {
                    R.dimen.dimen_wheel_dialog_zh_text_size
                } else {
                    R.dimen.dimen_wheel_dialog_text_size
                }
            ))
        }


        if ("selnorex" == returnCustomType() || "TechFusion" == returnCustomType() || "aigo" == returnCustomType()
            || "titan" == returnCustomType()
        ) {
            if (isKgUnit) {
                pwv_profile_weight_value?.setEntries(kgValueList)
                LogUtil.e(TAG, (startMetric - UNIT_KG_LOW).toString())
                // Example: 70.5 kg gives index 40, which is entry "70".
                pwv_profile_weight_value?.currentIndex = (startMetric - UNIT_KG_LOW).toInt()
            } else {
                pwv_profile_weight_value?.setEntries(lbsValueList)
                LogUtil.e(TAG, (startInch - UNIT_LBS_LOW).toString())
                // Example: 150.4 lb gives index 80, which is entry "150".
                pwv_profile_weight_value?.currentIndex = (startInch - UNIT_LBS_LOW).toInt()
            }

            pwv_profile_weight_center?.setEntries(pointList)
            LogUtil.e(TAG, pointSelect.toString())
            pwv_profile_weight_center?.currentIndex = pointSelect
        } else {
            // For other types the value wheel always lists kilograms; the centre wheel lists
            // either decimals or whole pounds.
            pwv_profile_weight_value?.setEntries(kgValueList!!)
            LogUtil.e(TAG, (startMetric - UNIT_KG_LOW).toInt().toString())
            pwv_profile_weight_value?.currentIndex = (startMetric - UNIT_KG_LOW).toInt()

            LogUtil.e(TAG, if (isKgUnit) pointSelect.toString() else (startInch - UNIT_LBS_LOW).toInt().toString())
            pwv_profile_weight_center?.setEntries(if (isKgUnit) pointList!! else lbsValueList!!)
            pwv_profile_weight_center?.currentIndex = if (isKgUnit) pointSelect else (startInch - UNIT_LBS_LOW).toInt()
        }

        pwv_profile_weight_keg?.apply {
            isCyclic = itemSize > 7
        }
        pwv_profile_weight_keg?.setEntries(keyList!!)
        pwv_profile_weight_keg?.currentIndex = 0
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btn_next) {
            // The centre wheel is handled first so that pointSelect is set before initValueSelect
            // adds it.
            initCenterSelect(centerPosition)
            initValueSelect(valuePosition)
            LogUtil.e(TAG, "setOnClickListener--已保存")
            if (isDrawerOpen) {
                // 体重无效或未改变时直接返回上一页
                val unchanged = isDrawerOpen && (updateWeight < 0 || updateWeight == userInfo?.weight)
                // Returns whether or not the network check passes, so the page stays open until
                // the server answers.
                if (!unchanged) {
                    if (ToolUtil.showNetResult(context)) {
                        weightBeforeSave = userInfo?.weight ?: 0f
                        userInfo?.weight = updateWeight
                        LogUtil.i(TAG, "Weight---122---userInfoC: $userInfo")
                        // The outcome arrives in goServerResult, which commits or rolls back the
                        // weight.
                        saveUserInfoToServer(userInfo!!)
                    }
                    return
                }
            }
            LogUtil.i(TAG, "Weight---122---userInfo: " + userInfo?.toString())
            // Reached outside the drawer, or when the weight is invalid or unchanged.
            goNext0rBack(true)
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtil.i(TAG, "isOpen :" + isDrawerOpen)
        if (pll_profile_top_icon != null) {
            // In the drawer the step icons are hidden and the button reads OK instead of next.
            pll_profile_top_icon!!.visibility = if (isDrawerOpen) View.GONE else View.VISIBLE
        }
        if (btn_next != null) {
            btn_next!!.text = context.getString(if (isDrawerOpen) R.string.s_ok else R.string.s_next)
        }
    }
    companion object {

        private var TAG = "MyProfileWeightUI"

    }
}
