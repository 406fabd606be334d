/*
 * Shows the last stored heart rate variability value as a marker on a four-band scale, and a
 * one-day curve of stored fatigue values that the prev/next buttons move by whole days. A
 * measurement turns on device switch 21, opens a dialog, and then polls the switch once a second
 * through mHandler and mRunnable. When the stored switch reads off, it fetches the record counts
 * and mood data, saves them, and decides success by comparing the stored last HRV time with the
 * mLastHrvTime snapshot. The dialog, the handler and the snapshot are shared by the dialog code,
 * the Bluetooth callbacks and the polling runnable.
 */
package cn.selnorex.common.view.ui.setting

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.model.ActivityDetailPoint
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.UnitUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.custom.CurveDetailChart
import cn.selnorex.common.view.ui.dialog.HeartRateVariabilityDialog
import cn.selnorex.db.mode.MoodDB
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.logic.SyncBluetoothDataNew
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.presenter.util.TimeUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

class SettingHeartRateVariabilityUI(context: Context) : BaseUI(context) {
    private var mTextMeasure: TextView? = null
    private var mImgMeasure: ImageView? = null
    private var mLayoutFloatHrv: RelativeLayout? = null
    private var mTextHrvValue: TextView? = null
    private var mImgHrvTip: ImageView? = null
    private var mImgPrevDate: ImageView? = null
    private var mImgNextDate: ImageView? = null
    private var mDetailChart: CurveDetailChart? = null
    private var mTextDate: TextView? = null

    /**
     * Millisecond time of the day shown in the chart. Offset 0 resets it to now, and any other
     * offset shifts it by whole days from its current value.
     */
    private var mCurrTime = 0L

    /**
     * Snapshot of the stored last HRV time, taken in loadHrvNum. checkMeasureSuccess treats any
     * change in the stored time as a finished measurement.
     */
    private var mLastHrvTime = 0L
    /**
     * Last step passed to loadHrvChart. After a measurement the chart is redrawn only when this is
     * 0.
     */
    private var mOffset = 0

    private var mHeartDialog: HeartRateVariabilityDialog? = null
    /**
     * Non-null only while a measurement dialog is open. A GET_SWITCH success schedules the next
     * poll only while it exists, so nulling it stops the polling loop.
     */
    private var mHandler: Handler? = null
    private var mHrvValue = 0

    /**
     * Kept as one instance, so removeCallbacksAndMessages(null) on mHandler cancels any pending
     * poll.
     */
    private val mRunnable = GetSwitchRunnable()

    override fun init() {
        initView()
    }

    override fun initData() {
        loadHrvNum()
        loadHrvChart(0)
    }

    override fun onPause() {
        super.onPause()

        // Cancels the pending poll so the runnable does not fire after the screen is left. Nulling
        // the handler also stops late GET_SWITCH callbacks from rescheduling it.
        if (mHandler != null) {
            mHandler?.removeCallbacksAndMessages(null)
            mHandler = null
        }
        UIManager.deleteUI(javaClass)
    }

    override fun getID(): String? {
        return ID.SETTING_HEART_RATE_VARIABILITY
    }

    private fun initView() {
        middle = View.inflate(context, R.layout.ui_setting_heart_rate_variability, null) as ViewGroup
        mTextMeasure = middle?.findViewById(R.id.text_measure)
        mImgMeasure = middle?.findViewById(R.id.img_measure)
        mLayoutFloatHrv = middle?.findViewById(R.id.layout_float_hrv)
        mTextHrvValue = middle?.findViewById(R.id.text_last_hrv)
        mImgHrvTip = middle?.findViewById(R.id.img_tip)
        mImgPrevDate = middle?.findViewById(R.id.img_prev_date)
        mImgNextDate = middle?.findViewById(R.id.img_next_date)
        mTextDate = middle?.findViewById(R.id.text_date)
        mDetailChart = middle?.findViewById(R.id.cdc_activity_detail_sport)

        setOnClickListener(mTextMeasure, mImgMeasure, mImgPrevDate, mImgNextDate)
    }

    override fun goBack() {
        super.goBack()
        UIManager.changeUI(SettingHeartRateUI::class.java)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.text_measure, R.id.img_measure -> {
                sendMeasureHrvStart()
            }
            R.id.img_next_date -> {
                loadHrvChart(1)
            }
            R.id.img_prev_date -> {
                loadHrvChart(-1)
            }
        }
    }

    private fun loadHrvNum() {
        mHrvValue = pvSpCall.getLastFatigue()
        mLastHrvTime = pvSpCall.getLastHrvTime()

        // Screen width minus 40dp, split into four equal bands. For example, a 1080px screen at 3x
        // density gives (1080 - 120) / 4 = 240px per band.
        val itemWidth = (AppUtil.getScreenWidthAndHeight(context)[0] - UnitUtil.dp2px(context, 40f)) * 1.0f / 4
        val start = UnitUtil.dp2px(context, 6f)
        var offset = 0f
        // A negative stored value hides the marker entirely.
        if (mHrvValue >= 0) {
            mLayoutFloatHrv?.visibility = View.VISIBLE
            mTextHrvValue?.text = "$mHrvValue"

            // Bands are 0–20, 21–30, 31–47 and 48–255, and the marker is placed proportionally
            // inside its band. For example, value 25 with 240px bands gives 240 + 5/10·240 = 360,
            // and 378px once the 18px start is added. Values above 255 match no branch, so the
            // offset stays 0 and the tip image is left unchanged.
            when {
                mHrvValue < 21 -> {
                    offset = mHrvValue * 1.0f / 20 * itemWidth
                    mImgHrvTip?.setImageResource(R.mipmap.hr_bad_tip)
                }
                mHrvValue < 31 -> {
                    offset = itemWidth + (mHrvValue - 20) * 1.0f / 10 * itemWidth
                    mImgHrvTip?.setImageResource(R.mipmap.hr_middle_tip)
                }
                mHrvValue < 48 -> {
                    offset = 2 * itemWidth + (mHrvValue - 30) * 1.0f / 18 * itemWidth
                    mImgHrvTip?.setImageResource(R.mipmap.hr_good)
                }
                mHrvValue <= 255 -> {
                    offset = 3 * itemWidth + (mHrvValue - 47) * 1.0f / 207 * itemWidth
                    mImgHrvTip?.setImageResource(R.mipmap.hr_perfect)
                }
            }

            // The cast requires the marker's parent to be a LinearLayout.
            val leftMargin = (start + offset).toInt()
            (mLayoutFloatHrv?.layoutParams as LinearLayout.LayoutParams).leftMargin = leftMargin
        } else {
            mLayoutFloatHrv?.visibility = View.GONE
        }
    }

    private fun loadHrvChart(offset: Int) {
        // Each step is 86,400,000 ms. This fits in Int for the ±1 steps that onClick passes.
        mOffset = offset
        if (offset == 0) {
            mCurrTime = System.currentTimeMillis()
        } else {
            mCurrTime += (offset * 24 * 60 * 60 * 1000).toLong()
        }

        val format = context.getString(R.string.s_hrv_date)
        // The resource format receives "yyyy", "MM" and "dd" as arguments and yields the
        // SimpleDateFormat pattern for the date label.
        val dateStr = SimpleDateFormat(String.format(Locale.CHINA, format, "yyyy", "MM", "dd"),
                Locale.CHINA).format(mCurrTime)
        mTextDate?.text = dateStr

        val cal = Calendar.getInstance()
        cal.timeInMillis = mCurrTime
        // Adding 86400 - 1 makes an inclusive range of one day in seconds, so the query below
        // compares the MoodDB timeStamp in seconds.
        val dayStartTimeStamp = TimeUtil.getDayStartTimeStampNew(cal)
        val dayEndTimeStamp = dayStartTimeStamp + 86400 - 1

        val moodDBS = LitePal.where("timeStamp >= ? and timeStamp <= ?", "$dayStartTimeStamp", "$dayEndTimeStamp")
                .find(MoodDB::class.java)
        val list = ArrayList<ActivityDetailPoint>()
        // When no rows are found, an empty list is still passed, so the chart is redrawn for the
        // new day with no points.
        if (moodDBS != null && moodDBS.size > 0) {
            moodDBS.forEach {
                list.add(ActivityDetailPoint(it.timeStamp, it.fatigue.toFloat()))
            }
        }
        mDetailChart?.setData(list, PublicConstant.ACTIVITY_DETAIL_HEART_RATE, PublicConstant.DATE_TYPE_DAY,
                dayStartTimeStamp, dayEndTimeStamp, 1, 255, 0)
    }

    private fun sendMeasureHrvStart() {
        // 设置心率变异开关为开
        if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            return
        }

        // The dialog opens at once without waiting for the SET_SWITCH reply. A failed reply later
        // marks the dialog as failed.
        pvBluetoothCall.setSwitchSetting(pvBluetoothCallback, 21, true)
        loadHrvMeasureDialog()
    }

    private fun loadHrvMeasureDialog() {
        if (mHandler == null) {
            mHandler = Handler()
        }

        val activity = context as Activity
        val fragmentManager = activity.fragmentManager
        // Removes any earlier dialog fragment, so at most one measurement dialog is attached.
        if (mHeartDialog != null) {
            fragmentManager.beginTransaction().remove(mHeartDialog).commit()
        }
        mHeartDialog = HeartRateVariabilityDialog()
        // On dismiss, the fragment is removed and polling is cancelled by clearing mHandler. This
        // ends the GET_SWITCH loop even while device replies are still arriving.
        mHeartDialog?.setOnDissmissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                if (mHeartDialog != null) {
                    fragmentManager.beginTransaction().remove(mHeartDialog).commit()
                }

                LogUtil.i(TAG, "心率变异性对话框已关闭")

                if (mHandler != null) {
                    mHandler?.removeCallbacksAndMessages(null)
                    mHandler = null
                }
                mHeartDialog = null
            }
        })

        mHeartDialog?.show(activity.fragmentManager, "HeartRateVariabilityDialog")

        // 判断蓝牙连接状态,如果未连接,则直接视为测量结果失败
        if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall, true)) {
            pvBluetoothCall.getSwitchSetting(pvBluetoothCallback)
        } else {
            // Without a connection no data can arrive, so the result depends only on whether the
            // stored last HRV time has already changed.
            checkMeasureSuccess()
        }
    }

    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.SET_SWITCH -> {
                LogUtil.i(TAG, "设置心率变异开关成功")
            }
            PVBluetoothCallback.BluetoothCommandType.GET_SWITCH -> {
                if (mHandler != null) {
                    // Waits one second before the runnable checks the connection and the stored
                    // switch again.
                    mHandler?.postDelayed(mRunnable, 1000)
                }
            }
            PVBluetoothCallback.BluetoothCommandType.GET_ALL_DATA_TYPE_COUNT -> {
                LogUtil.i(TAG, "获取情绪疲劳度条数成功")
                // A missing device state or a zero mood count skips the data request and goes
                // straight to the success check.
                val bluetoothVar = PBluetooth.getBluetoothVarByMAC(deviceMac)
                if (bluetoothVar == null) {
                    checkMeasureSuccess()
                    return
                }
                if (bluetoothVar.moodCount > 0) {
                    pvBluetoothCall.getMoodData(pvBluetoothCallback, bluetoothVar.moodCount)
                } else {
                    checkMeasureSuccess()
                }
            }
            PVBluetoothCallback.BluetoothCommandType.GET_MOOD_DATA -> {
                LogUtil.i(TAG, "获取情绪疲劳度数据成功")
                // Saving runs on the IO thread. Event 89 is posted and the success check runs on
                // the main thread afterwards, so the dialog and views are touched only there.
                Observable.just(Any())
                        .map { SyncBluetoothDataNew.INSTANCE.saveMoodData(deviceMac) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            EventBus.getDefault().post(89)
                            checkMeasureSuccess()
                        }
            }
            else -> {
            }
        }
    }

    /**
     * Only a SET_SWITCH failure marks the dialog as failed directly. Every other listed failure
     * goes to checkMeasureSuccess, which can still report success if the stored time has changed.
     */
    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.SET_SWITCH -> {
                if (mHeartDialog != null) {
                    mHeartDialog?.updateFail()
                }
            }
            PVBluetoothCallback.BluetoothCommandType.GET_SWITCH -> {
                checkMeasureSuccess()
            }
            PVBluetoothCallback.BluetoothCommandType.GET_ALL_DATA_TYPE_COUNT -> {
                LogUtil.i(TAG, "获取情绪疲劳度条数失败")
                checkMeasureSuccess()
            }
            PVBluetoothCallback.BluetoothCommandType.GET_MOOD_DATA -> {
                LogUtil.i(TAG, "获取情绪疲劳度数据失败")
                checkMeasureSuccess()
            }
            else -> {
            }
        }
    }

    private fun checkMeasureSuccess() {
        // Success means only that the stored time differs from the snapshot, whatever the value
        // is. loadHrvNum then retakes the snapshot, so an immediate second check with no new data
        // reports failure.
        if (pvSpCall.getLastHrvTime() != mLastHrvTime) {
            if (mHeartDialog != null) {
                mHeartDialog?.updateSucces()
            }
            loadHrvNum()
            // The chart is reloaded only when the last load used offset 0, meaning the view was
            // opened or refreshed on today's date rather than reached by stepping days.
            if (mOffset == 0) {
                loadHrvChart(0)
            }
        } else {
            if (mHeartDialog != null) {
                mHeartDialog?.updateFail()
            }
        }
    }

    inner class GetSwitchRunnable : Runnable {
        override fun run() {
            if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall, false)) {
                // While the stored switch is still on, getSwitchSetting is asked again and its
                // success posts this runnable after another second. Once the switch reads off, the
                // loop ends by requesting the record counts.
                if (!pvSpCall.getHrvSwitch()) {
                    pvBluetoothCall.getAllDataTypeCount(pvBluetoothCallback)
                } else {
                    pvBluetoothCall.getSwitchSetting(pvBluetoothCallback)
                }
            } else {
                checkMeasureSuccess()
            }
        }
    }

    companion object {
        private val TAG = SettingHeartRateVariabilityUI::class.java.simpleName
    }
}
