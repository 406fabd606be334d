package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.CustomConfig
import cn.selnorex.common.device.DiffNotUIFromDeviceTypeUtil
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.device.ViewUIConfig
import cn.selnorex.common.listener.OnRecyclerItemClickListener
import cn.selnorex.common.model.WatchWidget
import cn.selnorex.common.model.WidgetItem
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.WatchWidgetRecyclerAdapter
import cn.selnorex.presenter.util.ImageUtil

/**
 * ui of watch face widgets: the face being made (its temp photo) with the widgets the user ticks,
 * each at a free place of the face, the second hand, and the tick marks chosen on
 * SettingWatchFacesAddChgScaleUI (the dial tile). Save keeps the choice as the face's points under
 * SP_WATCH_FACE_XY, which SettingWatchFacesAddChgUI stores with the face it saves.
 */
class SettingWatchFacesAddChgWidgetUI(context: Context) : BaseUI(context) {
    private var iv_photo: ImageView? = null
    private var iv_scale: ImageView? = null
    private var iv_second_hand: ImageView? = null
    private var placeViews: Array<ImageView>? = null
    private var adapter: WatchWidgetRecyclerAdapter? = null
    private val watchWidgets = ArrayList<WatchWidget>()
    /** the widget (index into SHOWN_TAGS) at each of PLACES, -1 for none */
    private val places = IntArray(PLACES.size)
    private var scaleIndex = -1
    private var isSecondHand = false

    override fun init() {
        middle = View.inflate(context, R.layout.ui_setting_watch_faces_add_chg_widget, null) as ViewGroup
        iv_photo = middle?.findViewById(R.id.iv_watch_face_widget_photo)
        iv_scale = middle?.findViewById(R.id.iv_watch_face_widget_scale)
        iv_second_hand = middle?.findViewById(R.id.iv_watch_face_widget_second_hand)
        iv_second_hand?.setImageResource(DiffUIFromCustomTypeUtil.returnPointerResId())
        placeViews = arrayOf(middle!!.findViewById(R.id.iv_watch_face_widget_top), middle!!.findViewById(R.id.iv_watch_face_widget_bottom),
                middle!!.findViewById(R.id.iv_watch_face_widget_left), middle!!.findViewById(R.id.iv_watch_face_widget_right))
    }

    override fun initData() {
        if (adapter == null) {
            adapter = WatchWidgetRecyclerAdapter(watchWidgets)
            adapter?.setOnRecyclerItemClickListener(object : OnRecyclerItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    onWidgetClick(view as ImageView, position)
                }
            })
            ViewUtil.returnRecyclerView(context, middle!!).adapter = adapter
        }
        if (UIManager.lastUI == SettingWatchFacesAddChgScaleUI::class.java.simpleName) {
            // back from the tick marks: the one chosen, -1 for none
            scaleIndex = bundle?.getInt(PublicConstant.WATCH_FACE_SCALE_INDEX, -1) ?: -1
        } else if (watchWidgets.isEmpty() || TextUtils.isEmpty(pvSpCall.getSPValue(PublicConstant.SP_WATCH_FACE_XY, 1) as String?)) {
            // a new face: nothing on it yet
            initWidgets()
        }
        iv_photo?.setImageBitmap(ImageUtil.loadImg(PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP, 240, 240))
        showFace()
    }

    /**
     * The tiles, four a row; a tile's tag (its flat index) is the position updateWatchFaceWidgetId
     * takes: the dial (5) and the second hand (7) are not widgets on the face.
     */
    private fun initWidgets() {
        places.fill(-1)
        scaleIndex = -1
        isSecondHand = false
        val c = ViewUIConfig
        watchWidgets.clear()
        watchWidgets.add(WatchWidget(WidgetItem(c.settingWatchFaceWidgetHeartRateSelect, c.settingWatchFaceWidgetHeartRate, R.string.s_heart_rate),
                WidgetItem(c.settingWatchFaceWidgetStepSelect, c.settingWatchFaceWidgetStep, R.string.s_steps),
                WidgetItem(c.settingWatchFaceWidgetCaloriesSelect, c.settingWatchFaceWidgetCalories, R.string.s_calories),
                WidgetItem(c.settingWatchFaceWidgetDistanceSelect, c.settingWatchFaceWidgetDistance, R.string.s_distance)))
        watchWidgets.add(WatchWidget(WidgetItem(c.settingWatchFaceWidgetDateSelect, c.settingWatchFaceWidgetDate, R.string.s_keys_date),
                WidgetItem(c.settingWatchFaceWidgetDialSelect, c.settingWatchFaceWidgetDial, R.string.s_watch_face),
                WidgetItem(c.settingWatchFaceWidgetWeatherSelect, c.settingWatchFaceWidgetWeather, R.string.s_weather),
                WidgetItem(c.settingWatchFaceWidgetSecondHandSelect, c.settingWatchFaceWidgetSecondHand, R.string.s_seconds)))
        watchWidgets.add(WatchWidget(WidgetItem(c.settingWatchFaceWidgetBatterySelect, c.settingWatchFaceWidgetBattery, R.string.s_battery_level),
                WidgetItem(c.settingWatchFaceWidgetActiveTimeSelect, c.settingWatchFaceWidgetActiveTime, R.string.s_active_time),
                if (CustomConfig.uiHomeZoneWatchFaceWidget) WidgetItem(c.settingWatchFaceWidgetHomeTimeZoneSelect,
                        c.settingWatchFaceWidgetHomeTimeZone, R.string.s_home_timezone) else WidgetItem(true),
                WidgetItem(true)))
        adapter?.notifyDataSetChanged()
    }

    /** the adapter has already turned the tile's tick */
    private fun onWidgetClick(view: ImageView, tag: Int) {
        val row = watchWidgets[tag / 4]
        val item = arrayOf(row.itemOne, row.itemTwo, row.itemThree, row.itemFour)[tag % 4]!!
        when (tag) {
            TAG_DIAL -> {
                untick(view, item)
                changeUI(SettingWatchFacesAddChgScaleUI::class.java)
                return
            }
            TAG_SECOND_HAND -> isSecondHand = item.isClick
            else -> {
                // ticked: the first free place; unticked: the place it stood at
                val widget = SHOWN_TAGS.indexOf(tag)
                val place = places.indexOf(if (item.isClick) -1 else widget)
                if (place < 0) untick(view, item) else places[place] = if (item.isClick) widget else -1
            }
        }
        showFace()
    }

    private fun untick(view: ImageView, item: WidgetItem) {
        item.isClick = false
        view.setImageResource(item.normalId)
    }

    private fun showFace() {
        val scales = DiffUIFromDeviceTypeUtil.updateWatchFaceScaleArray()
        if (scaleIndex in scales.indices) iv_scale?.setImageResource(scales[scaleIndex]) else iv_scale?.setImageDrawable(null)
        iv_second_hand?.visibility = if (isSecondHand) View.VISIBLE else View.GONE
        for (p in places.indices) {
            val tag = if (places[p] < 0) -1 else SHOWN_TAGS[places[p]]
            when (tag) {
                -1 -> placeViews!![p].setImageDrawable(null)
                TAG_HOME_ZONE -> placeViews!![p].setImageResource(ViewUIConfig.settingWatchFaceWidgetHomeTimeZoneSelect)
                else -> placeViews!![p].setImageResource(DiffUIFromDeviceTypeUtil.updateWatchFaceWidgetId(tag))
            }
        }
    }

    /**
     * The points as DiffNotUIFromDeviceTypeUtil.setCustomizeWatchFaceOrder reads them: each widget's
     * place (x, y on the 240 px face; 255 for none), the tick marks and the second hand (255 for
     * none) before the second time zone. WBT21 (360 px) takes x and y in two bytes each, high first.
     */
    private fun points(): String {
        val isWBT21 = DiffNotUIFromDeviceTypeUtil.isWBT21()
        val points = ArrayList<Int>()
        for (widget in SHOWN_TAGS.indices) {
            if (SHOWN_TAGS[widget] == TAG_HOME_ZONE) {
                points.add(if (scaleIndex < 0) 255 else scaleIndex)
                points.add(if (isSecondHand) 0 else 255)
            }
            val place = places.indexOf(widget)
            for (xy in if (place < 0) intArrayOf(255, 255) else PLACES[place]) {
                if (!isWBT21) points.add(xy) else if (place < 0) points.addAll(listOf(255, 255)) else points.addAll(listOf(xy * 3 / 2 shr 8, xy * 3 / 2 and 0xFF))
            }
        }
        return points.joinToString(",")
    }

    override fun goSave() {
        pvSpCall.setSPValue(PublicConstant.SP_WATCH_FACE_XY, points())
        goBack()
    }

    override fun goBack() {
        UIManager.changeUI(SettingWatchFacesAddChgUI::class.java, false)
    }

    override fun getID(): String? {
        return ID.SETTING_WATCH_FACES_ADD_CHG_WIDGET
    }

    companion object {
        private const val TAG_DIAL = 5
        private const val TAG_SECOND_HAND = 7
        private const val TAG_HOME_ZONE = 10
        /** the tiles that stand on the face, in the watch's order: heart rate, steps, calories, distance, date, weather, battery, active time, home zone */
        private val SHOWN_TAGS = intArrayOf(0, 1, 2, 3, 4, 6, 8, 9, TAG_HOME_ZONE)
        /** the places on the face, as in the layout: top, bottom, left, right */
        private val PLACES = arrayOf(intArrayOf(120, 60), intArrayOf(120, 180), intArrayOf(60, 120), intArrayOf(180, 120))
    }
}
