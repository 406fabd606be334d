/*
 * Shows five activity goals (steps, distance, calories, active time, sleep) as list rows and lets
 * the user change one with a wheel dialog, which sends the new value to the watch over Bluetooth.
 * On start, initData builds the wheel option lists, loads stored goals from pvSpCall, replaces
 * values outside their range, and turns each goal into a starting wheel index before the list
 * adapter is made. Some devices are also asked for their current goals. The arrays goalValue,
 * contentList and firstIndex are all indexed by goal type (0 step to 4 sleep), and goalType names
 * the goal being edited. Bluetooth replies either reload everything from pvSpCall or update only
 * the edited row.
 */
package cn.selnorex.common.view.ui.setting

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.common.device.ViewUIConfigUtil
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.SettingTypeRecyclerAdapter
import cn.selnorex.common.view.ui.dialog.WheelCustomDialog
import cn.selnorex.common.view.ui.widget.WheelLinearLayout
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.interfaces.PVBluetoothCallback.BluetoothCommandType
import cn.selnorex.presenter.util.LogUtil
import java.util.Arrays

class SettingGoalsUI(context: Context) : BaseUI(context) {
    private var rv_setting: RecyclerView? = null
    private var adapter: SettingTypeRecyclerAdapter? = null
    private var showItems: MutableList<ShowItem>? = ArrayList()
    /**
     * Unit labels indexed by goal type, used as the wheel's side label; setViewFormSp rewrites
     * slot 1 to km or miles.
     */
    private val sportTypeTexts = intArrayOf(R.string.s_steps_lower, R.string.s_km_lower, R.string.s_kcal_lower, R.string.s_min_lower, R.string.s_hours_lower)

    override fun init() {
        middle = View.inflate(context, R.layout.ui_setting_custom, null) as ViewGroup
        rv_setting = ViewUtil.returnRecyclerView(context, middle!!)
    }

    override fun initData() {
        // Reset to 0 so initKeyList, run from initList, takes the step unit label.
        goalType = 0
        initList()
        setViewFormSp()
        // Only devices without protocol-set support fetch goals here; the reply arrives in
        // onBluetoothResult, which reloads the view from pvSpCall.
        if (!DeviceConfig.isSupportProtocolSet) {
            if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                DialogUtil.showLoadingDialog(context, true)
                pvBluetoothCall.getGoal(pvBluetoothCallback)
            }
        }
        // Runs after setViewFormSp so the new adapter gets rows that are already built; on the
        // first run initShowItemList skipped addDatas because adapter was still null.
        initRecycler()
    }

    private fun initList() {
        initKeyList()

        // Wheel lists are built once and then reused while contentList holds entries.
        if (contentList == null || contentList != null && contentList!!.size == 0) {
            contentList = ArrayList()
            if (maxLength == null) {
                // Number of wheel entries per goal type; for example, 100 step entries.
                maxLength = intArrayOf(100, 500, 100, 20, 24)//各项最大值，默认值
            }

            // Entry k (from 0) of each list is: steps 1000*(k+1), distance k+1, calories 50*(k+1),
            // active minutes 15*(k+1), sleep hours k+1. With the default counts this gives
            // 1000..100000 steps, 1..500 distance, 50..5000 kcal, 15..300 minutes and 1..24 hours.
            for (i in 0..4) {
                val array = ArrayList<String>()
                (0 until maxLength!![i]).forEach {
                    if (i == GOAL_TYPE_STEP) {
                        array += (1000 * (it + 1)).toString()  //步数
                    } else if (i == GOAL_TYPE_DISTANCE) {
                        array += (it + 1).toString()
                    } else if (i == GOAL_TYPE_CALORIES) {
                        array += (50 * (it + 1)).toString()
                    } else if (i == GOAL_TYPE_SPORT_TIME) {
                        array += (15 * (it + 1)).toString()
                    } else if (i == GOAL_TYPE_SLEEP) {
                        array += (it + 1).toString()
                    }
                }
                contentList?.add(array)
            }

        }

        // One starting wheel index per goal type, filled later by changeFirstIndex.
        if (firstIndex == null) {
            firstIndex = IntArray(contentList!!.size)
        }
    }

    /**
     * 设置显示
     */
    private fun setViewFormSp() {
        // Unit 0 shows km and any other value shows miles; initShowItemList uses the same rule for
        // the distance row.
        sportTypeTexts[1] = if (pvSpCall.unit == 0) R.string.s_km_lower else R.string.s_miles_lower
        initGoalValue()
        // Order matters: goals are repaired before they are turned into wheel indexes and row
        // texts.
        checkGoalValue()
        goalValue!!.indices.forEach { changeFirstIndex(it) }

        initShowItemList()
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecycler() {
        adapter = SettingTypeRecyclerAdapter()
        adapter?.addDatas(showItems)
        rv_setting?.adapter = adapter
        // The clicked row position is used directly as the goal type, which relies on showItems
        // being added in goal type order.
        adapter?.setOnItemClickListener(object : OnMemberItemClickListener {
            override fun onToggleClick(v: View, position: Int) {}
            override fun onItemClick(v: View, position: Int) {
                goalType = position
                showDialog(goalType)
            }
        })
    }

    private fun initKeyList() {
        if (goalTypeKeyList == null) {
            goalTypeKeyList = ArrayList()
        }
        // The list always holds exactly one label, the unit for the current goalType, and it is
        // passed to the wheel dialog.
        goalTypeKeyList?.clear()
        goalTypeKeyList?.add(context.getString(sportTypeTexts[goalType]))
    }

    /**
     * 初始化目标值
     */
    private fun initGoalValue() {
        // A fresh array is made on every reload, so any edit the device has not confirmed is
        // dropped.
        goalValue = IntArray(contentList!!.size)
        if ((contentList?.size ?: 0) > 0) {
            for (i in contentList!!.indices) {
                if (i == GOAL_TYPE_STEP) {
                    goalValue!![GOAL_TYPE_STEP] = pvSpCall.stepGoal
                } else if (i == GOAL_TYPE_DISTANCE) {
                    goalValue!![GOAL_TYPE_DISTANCE] = pvSpCall.distanceGoal
                } else if (i == GOAL_TYPE_CALORIES) {
                    goalValue!![GOAL_TYPE_CALORIES] = pvSpCall.caloriesGoal
                } else if (i == GOAL_TYPE_SPORT_TIME) {
                    goalValue!![GOAL_TYPE_SPORT_TIME] = pvSpCall.sportTimeGoal
                } else if (i == GOAL_TYPE_SLEEP) {
                    goalValue!![GOAL_TYPE_SLEEP] = pvSpCall.sleepGoal
                }
            }
        }
    }

    private fun checkGoalValue() {
        // Each goal outside 1..its PublicConstant maximum is replaced by a default (7000 steps, 5
        // distance, 350 kcal, 60 minutes, 8 hours), and that default is written back to pvSpCall.
        if (goalValue!![GOAL_TYPE_STEP] <= 0 || goalValue!![GOAL_TYPE_STEP] > PublicConstant.GOAL_MAX_STEP) {
            goalValue!![GOAL_TYPE_STEP] = 7000
            pvSpCall.stepGoal = goalValue!![GOAL_TYPE_STEP]
        }
        if (goalValue!![GOAL_TYPE_DISTANCE] <= 0 || goalValue!![GOAL_TYPE_DISTANCE] > PublicConstant.GOAL_MAX_DISTANCE) {
            goalValue!![GOAL_TYPE_DISTANCE] = 5
            pvSpCall.distanceGoal = goalValue!![GOAL_TYPE_DISTANCE]
        }
        if (goalValue!![GOAL_TYPE_CALORIES] <= 0 || goalValue!![GOAL_TYPE_CALORIES] > PublicConstant.GOAL_MAX_CALORIES) {
            goalValue!![GOAL_TYPE_CALORIES] = 350
            pvSpCall.caloriesGoal = goalValue!![GOAL_TYPE_CALORIES]
        }
        if (goalValue!![GOAL_TYPE_SPORT_TIME] <= 0 || goalValue!![GOAL_TYPE_SPORT_TIME] > PublicConstant.GOAL_MAX_SPORT_TIME) {
            goalValue!![GOAL_TYPE_SPORT_TIME] = 60
            pvSpCall.sportTimeGoal = goalValue!![GOAL_TYPE_SPORT_TIME]
        }
        if (goalValue!![GOAL_TYPE_SLEEP] <= 0 || goalValue!![GOAL_TYPE_SLEEP] > PublicConstant.GOAL_MAX_SLEEP) {
            goalValue!![GOAL_TYPE_SLEEP] = 8
            pvSpCall.sleepGoal = goalValue!![GOAL_TYPE_SLEEP]
        }
    }

    /**
     * 改变firstIndex
     * @param type
     */
    private fun changeFirstIndex(type: Int) {

        if (type == GOAL_TYPE_STEP) {//步数
            // Reverses the list formula, rounding down: 7000 steps gives 7000/1000-1 = 6, the
            // index of "7000". A stored 7500 also gives 6. Calories 350 gives 6, and active time
            // 60 gives 3.
            firstIndex!![GOAL_TYPE_STEP] = (goalValue!![GOAL_TYPE_STEP] / 1000 - 1).coerceAtLeast(0)
        } else if (type == GOAL_TYPE_DISTANCE) {//距离
            // Distance and sleep use value-1 with no clamp, so 8 hours gives index 7.
            firstIndex!![GOAL_TYPE_DISTANCE] = goalValue!![GOAL_TYPE_DISTANCE] - 1
        } else if (type == GOAL_TYPE_CALORIES) {//热量
            firstIndex!![GOAL_TYPE_CALORIES] = (goalValue!![GOAL_TYPE_CALORIES] / 50 - 1).coerceAtLeast(0)
        } else if (type == GOAL_TYPE_SPORT_TIME) {//活动时间
            firstIndex!![GOAL_TYPE_SPORT_TIME] = (goalValue!![GOAL_TYPE_SPORT_TIME] / 15 - 1).coerceAtLeast(0)
        } else if (type == GOAL_TYPE_SLEEP) {//睡眠
            firstIndex!![GOAL_TYPE_SLEEP] = goalValue!![GOAL_TYPE_SLEEP] - 1
        }
        LogUtil.i(TAG, "firstIndex: " + Arrays.toString(firstIndex) + ",goalValue: " + Arrays.toString(goalValue))
    }

    /**
     * 初始化显示的目标列表
     */
    private fun initShowItemList() {
        showItems = ToolUtil.initList(showItems)
        showItems?.add(ShowItem(ViewUIConfigUtil.returnSettingGoalStepIcon(), R.string.s_steps, "" + goalValue!![GOAL_TYPE_STEP], context.getString(R.string.s_steps_lower)))
        showItems?.add(ShowItem(ViewUIConfigUtil.returnSettingGoalDistanceIcon(), R.string.s_distance, "" + goalValue!![GOAL_TYPE_DISTANCE], context.getString(if (pvSpCall.unit == 0) R.string.s_km_lower else R.string.s_miles_lower)))
        showItems?.add(ShowItem(ViewUIConfigUtil.returnSettingGoalCaloriesIcon(), R.string.s_calories, "" + goalValue!![GOAL_TYPE_CALORIES], context.getString(R.string.s_kcal_lower)))
        // Active time and sleep rows are kept in fields so their visibility can follow the device
        // feature flags.
        sportTimeShowItem = ShowItem(ViewUIConfigUtil.returnSettingGoalActiveTimeIcon(), R.string.s_active_min, "" + goalValue!![GOAL_TYPE_SPORT_TIME], context.getString(R.string.s_min_lower))
        showItems?.add(sportTimeShowItem!!)
        sportTimeShowItem?.showView = DeviceConfig.funSportTime
        sleepShowItem = ShowItem(ViewUIConfigUtil.returnSettingGoalSleepIcon(), R.string.s_sleep, "" + goalValue!![GOAL_TYPE_SLEEP], context.getString(R.string.s_hours_lower))
        showItems?.add(sleepShowItem!!)
        sleepShowItem?.showView = DeviceConfig.funSleepTime
        // On the first run adapter is null, and initRecycler adds the rows instead.
        if (adapter != null) {
            adapter?.addDatas(showItems)
        }
    }

    private fun showDialog(clickType: Int) {
        // The callbacks read goalType rather than clickType, so goalType must still name the
        // edited goal when the user confirms.
        var dialog = DialogUtil.initWheelCustomDialog(object : WheelCustomDialog.OnWheelDialogStatusClickListener {
            override fun endSelect(v: View, id: Int, text: String) {
                // Only the left wheel carries the value; its text is parsed as Int, so options
                // must be plain digits as built in initList.
                if (v.tag as Int == WheelLinearLayout.LEFT_TAG) {
                    goalValue!![goalType] = text.toInt()
                }
            }

            override fun onOkWheelStatusClick() {
                LogUtil.i(TAG, "onOkWheelStatusClick --- value: " + goalValue!![goalType])
                saveGoalValue(goalType)
            }
        })
        // Refreshes the unit label for the goal being edited.
        initKeyList()
        // Sets the working value to the wheel's starting entry, so OK without scrolling sends what
        // is shown; a stored 7500 steps opens the wheel at "7000" and would save 7000.
        goalValue!![goalType] = contentList!![clickType][firstIndex!![goalType]].toInt()
        dialog?.setSelectedFont(WheelLinearLayout.RIGHT_TAG, 20f)
        dialog?.setData(contentList!![clickType], firstIndex!![goalType], null, 0, goalTypeKeyList, 0)
        dialog?.show(context as Activity)
    }

    /**
     * 保存目标值的数据
     * @param type
     */
    private fun saveGoalValue(type: Int) {

        // When the watch is not connected, nothing is sent and goalValue keeps the unsent edit
        // until the next reload.
        if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            return
        }

        if (type == GOAL_TYPE_STEP) {
            // Raising a goal clears its stored achievement text; the check is against pvSpCall's
            // goal, which this method does not change.
            if (goalValue!![GOAL_TYPE_STEP] > pvSpCall.stepGoal) {
                pvSpCall.goalAchievementStep = ""
            }
            // The loading dialog stays open until onBluetoothResult or onBluetoothFail closes it.
            DialogUtil.showLoadingDialog(context)
            pvBluetoothCall.setStepGoal(pvBluetoothCallback, goalValue!![GOAL_TYPE_STEP])
        } else if (type == GOAL_TYPE_DISTANCE) {
            if (goalValue!![GOAL_TYPE_DISTANCE] > pvSpCall.distanceGoal) {
                pvSpCall.goalAchievementDistance = ""
            }
            DialogUtil.showLoadingDialog(context)
            pvBluetoothCall.setDistanceGoal(pvBluetoothCallback, goalValue!![GOAL_TYPE_DISTANCE])
        } else if (type == GOAL_TYPE_CALORIES) {
            if (goalValue!![GOAL_TYPE_CALORIES] > pvSpCall.caloriesGoal) {
                pvSpCall.goalAchievementCalories = ""
            }
            DialogUtil.showLoadingDialog(context)
            pvBluetoothCall.setCaloriesGoal(pvBluetoothCallback, goalValue!![GOAL_TYPE_CALORIES])
        } else if (type == GOAL_TYPE_SPORT_TIME) {
            if (goalValue!![GOAL_TYPE_SPORT_TIME] > pvSpCall.sportTimeGoal) {
                pvSpCall.goalAchievementSportTime = ""
            }
            DialogUtil.showLoadingDialog(context)
            pvBluetoothCall.setSportTimeGoal(pvBluetoothCallback, goalValue!![GOAL_TYPE_SPORT_TIME])
            LogUtil.i(TAG, "getSportTimeGoal:" + goalValue!![GOAL_TYPE_SPORT_TIME])
        } else if (type == GOAL_TYPE_SLEEP) {
            if (goalValue!![GOAL_TYPE_SLEEP] > pvSpCall.sleepGoal) {
                pvSpCall.goalAchievementSleep = ""
            }
            DialogUtil.showLoadingDialog(context)
            pvBluetoothCall.setSleepGoal(pvBluetoothCallback, goalValue!![GOAL_TYPE_SLEEP])
        }
    }

    override fun goBack() {
        UIManager.changeUI(SettingUI::class.java)
    }

    override fun onBluetoothResult(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType, isSuccess: Boolean) {
        LogUtil.i(TAG, "goBluetoothResult--isSuccess: $isSuccess,bluetoothCommandType: ${bluetoothCommandType.name}")
        DialogUtil.closeDialog()
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.GET_GOAL_SETTING, BluetoothCommandType.GET_GOAL_BY_TYPE, BluetoothCommandType.GET_TIME_UNIT_FORMAT -> {
                if (isSuccess) {
                    // A successful read reloads every goal from pvSpCall and rebuilds the rows.
                    setViewFormSp()
                }
            }
            PVBluetoothCallback.BluetoothCommandType.SET_STEP_GOAL, BluetoothCommandType.SET_CALORIES_GOAL,
            BluetoothCommandType.SET_DISTANCE_GOAL, BluetoothCommandType.SET_SPORT_TIME_GOAL,
            BluetoothCommandType.SET_SLEEP_GOAL -> {
                ViewUtil.showToastResult(context, isSuccess)
                if (!isSuccess) {
                    // After a failed write, reloading from pvSpCall drops the unconfirmed value
                    // held in goalValue.
                    setViewFormSp()
                } else {
                    // On success only the edited row's text changes, and its wheel index is
                    // recomputed so the next dialog opens at the saved value.
                    showItems!![goalType].value = goalValue!![goalType].toString()
                    adapter?.notifyDataSetChanged()
                    changeFirstIndex(goalType)
                }
            }
            else -> {
            }
        }
    }

    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        super.onBluetoothFail(bluetoothCommandType)
        // Closes the loading dialog left open by getGoal or a set command.
        DialogUtil.closeDialog()
    }

    override fun getID(): String? {
        return ID.SETTING_GOAL
    }

    private var sleepShowItem: ShowItem? = null
    private var sportTimeShowItem: ShowItem? = null
    /**
     * Indexed by goal type; holds stored goals after setViewFormSp and the user's pending edit
     * between the dialog and the Bluetooth reply.
     */
    private var goalValue: IntArray? = null//目标值
    /**
     * Wheel option strings per goal type, built once in initList.
     */
    private var contentList: MutableList<MutableList<String>>? = null
    /**
     * Starting wheel index per goal type, derived from goalValue.
     */
    private var firstIndex: IntArray? = null
    /**
     * Goal being edited; set from the clicked row and read by the dialog callbacks and
     * onBluetoothResult.
     */
    private var goalType: Int = 0
    private var goalTypeKeyList: ArrayList<String>? = null
    /**
     * Entry counts per goal type; set to defaults only when null.
     */
    private var maxLength: IntArray? = null

    /**
     * These indices also index goalValue, contentList, firstIndex, showItems and sportTypeTexts.
     */
    private var GOAL_TYPE_STEP = 0
    private val GOAL_TYPE_DISTANCE = 1
    private val GOAL_TYPE_CALORIES = 2
    private val GOAL_TYPE_SPORT_TIME = 3
    private val GOAL_TYPE_SLEEP = 4

    companion object {
        private var TAG = "SettingGoalsUI"
    }
}
