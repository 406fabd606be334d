/*
 * Shows the current month's exercise records, with the list and the count, distance and calorie
 * totals. initData registers this UI on EventBus and then runs loadDataToView, which reads records
 * for the month on a background thread and fills the views on the main thread. A later Integer 100
 * event or a MSG_TYPE_SYNC_REAL_TIME_SUCCESS callback reruns the same load. onPause unregisters
 * and removes this UI from UIManager, and going back switches to ActivityUI.
 */
package cn.selnorex.common.view.ui.activity

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import cn.selnorex.common.R
import cn.selnorex.common.adapter.ExerciseNBAdapter
import cn.selnorex.common.utils.ActivityUtil
import cn.selnorex.common.utils.DateUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.util.CommonUtil
import cn.selnorex.presenter.util.LogUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActivityExerciseNBUI(context: Context) : BaseUI(context) {

    companion object {
        private var TAG = ActivityExerciseNBUI::class.java.simpleName
    }

    private var mImgBack: ImageView? = null
    private var mTextTotalDisatnce: TextView? = null
    private var mTextDistanceUnit:TextView?=null
    private var mTextExecriseCount: TextView? = null
    private var mTextTotalKcal: TextView? = null
    private var mTextMonthDistance: TextView? = null
    private var mTextMonthExericseCount: TextView? = null
    private var mListExercise: ListView? = null
    private var mTextMonthDistanceUnit:TextView?=null

    override fun init() {
        // Every findViewById below reads from this inflated layout, so it must be assigned first;
        // the null root means the view is not attached to a parent here.
        middle=View.inflate(context,R.layout.ui_activity_exercise_nb,null) as ViewGroup
        mTextTotalDisatnce=middle?.findViewById(R.id.text_total_distance)
        mTextDistanceUnit=middle?.findViewById(R.id.text_distance_unit)
        mTextExecriseCount=middle?.findViewById(R.id.text_exercise_count)
        mTextTotalKcal=middle?.findViewById(R.id.text_total_kcal)
        mTextMonthDistance=middle?.findViewById(R.id.text_month_distance)
        mTextMonthExericseCount=middle?.findViewById(R.id.text_month_exercise_count)
        mListExercise=middle?.findViewById(R.id.list_exercise)
        mTextMonthDistanceUnit=middle?.findViewById(R.id.text_month_distance_unit)
        mImgBack=middle?.findViewById(R.id.img_back)
        // The click goes to onClick, which sends img_back to goBack.
        mImgBack?.setOnClickListener(this)
    }

    override fun getID(): String? {
        return ID.ACTIVITY_NB_EXERCISE
    }

    override fun initData() {
        super.initData()
        // Registering before the load and the post means reload events sent while the query runs
        // are not missed.
        CommonUtil.setEventBus(true, this)
        loadDataToView()
        // The 99 also reaches this UI's own handler, which has no case for it and ignores it.
        EventBus.getDefault().post(99)
    }

    override fun onPause() {
        super.onPause()
        CommonUtil.setEventBus(false, this)
        // A later visit goes through UIManager again rather than reusing this instance.
        UIManager.deleteUI(this.javaClass)
    }

    override fun goBack() {
        super.goBack()
        UIManager.changeUI(ActivityUI::class.java)
    }

    override fun onActivityResume() {
        LogUtil.i(TAG, "onActivityResume")
        super.onActivityResume()
    }

    private fun loadDataToView() {
        // The unit labels are set at once from preferences, before the asynchronous totals arrive.
        mTextDistanceUnit?.setText(ActivityUtil.returnTotalDistanceUnit(pvSpCall))
        mTextMonthDistanceUnit?.setText(ActivityUtil.returnKmOrMile(pvSpCall))
        // The month's start and end times are read when the load starts; the database query runs
        // on Schedulers.single(), and results are applied on the main thread.
        Observable
                .just(intArrayOf(DateUtil.currMonthStartTime, DateUtil.currMonthEndTime))
                .map { time -> pvDbCall.getRealTimeSportListByDesc(time[0], time[1]) }
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    if (list != null && list.size > 0) {
                        var adapter = ExerciseNBAdapter(context, list)
                        mListExercise?.adapter = adapter
                        mListExercise?.setOnItemClickListener { _, _, _, _ ->
                        }

                        //总运动次数
                        mTextExecriseCount?.text = list.size.toString()
                        // The formatted string set below then replaces this plain count in the
                        // month label.
                        mTextMonthExericseCount?.text = list.size.toString()

                        //总运动距离 总运动热量
                        var totalDistance = 0
                        var totalKcal = 0

                        list.forEach {
                            // Each distance is scaled by 100 and truncated before summing, so
                            // 1.234 and 2.5 add up to 123 + 250 = 373.
                            totalDistance += (ActivityUtil.returnDistanceValueWithTwo(it.distance) * 100).toInt()
                            // Integer division drops each record's remainder: 1500 and 2700 add 1
                            // + 2 = 3, not 4.
                            totalKcal += (it.calories / 1000)
                        }

                        // 373 / 100f shows as "3.73"; for an empty or null list none of these
                        // views change and they keep their earlier values.
                        mTextTotalDisatnce?.text = (totalDistance / 100f).toString()
                        mTextMonthDistance?.text=(totalDistance/100f).toString()

                        mTextTotalKcal?.text = totalKcal.toString()

                        //本月运动n次
                        mTextMonthExericseCount?.text = String.format(context.getString(R.string.s_curr_month_exercise_count), list.size)

                    }
                }, { error -> error.printStackTrace() })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEventBusMsg(msg: Int?) {
        // 100 reloads the data, 101 is only logged, and any other value or null is ignored.
        when (msg) {
            100 -> {
                LogUtil.i(TAG, "获取GPS数据成功")
                loadDataToView()
            }
            101 -> {
                LogUtil.i(TAG, "获取GPS数据失败")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleUICallbackInfo(info: UIModuleCallBackInfo?) {
        // A null info or any other msgType falls through and does nothing.
        when (info?.msgType) {
            "MSG_TYPE_SYNC_REAL_TIME_SUCCESS" -> {
                LogUtil.i(TAG, "获取计时运动数据成功")
                loadDataToView()
            }

        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_back -> {
                goBack()
            }
        }
    }
}
