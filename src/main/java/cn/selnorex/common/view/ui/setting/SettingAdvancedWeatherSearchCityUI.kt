/*
 * Searches cities by name on a server and returns the chosen city to SettingAdvancedWeatherUI. A
 * search starts from the search icon or the Enter key. findCity checks the input and the network,
 * then calls pvServerCall.getCityList, and onServerSuccess fills two views of the result. cityList
 * holds the display strings in server order and backs the ListView through MyAdapter. cityMap maps
 * each display string back to its CitySER. Tapping a row looks up that CitySER, copies its
 * description and place_id into city and placeId, and goBack passes them on in the bundle.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import cn.selnorex.common.GlobalApplication
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.mode.base.BaseResponse
import cn.selnorex.server.mode.device.CitySER
import cn.selnorex.server.mode.device.GetCityListNet

import java.util.TreeMap

class SettingAdvancedWeatherSearchCityUI(context: Context) : BaseUI(context) {
    private var iv_find: ImageView? = null
    private var et_city_name: EditText? = null
    private var iv_clear: ImageView? = null
    private var lv_city_list: ListView? = null
    /**
     * Keyed by the same strings as cityList. If two results share a key, both rows appear in the
     * list but resolve to the last CitySER stored under that key.
     */
    private val cityMap = TreeMap<String, CitySER>()
    private val cityList = ArrayList<String>()
    private var city = ""
    private var placeId = ""
    private var myAdapter: MyAdapter? = null

    override fun init() {
        middle = View.inflate(context, R.layout.ui_setting_advanced_setting_weather_find_city, null) as ViewGroup
        iv_find = middle?.findViewById(R.id.ivSearch)
        iv_clear = middle?.findViewById(R.id.ivClear)
        et_city_name = middle?.findViewById(R.id.etSearchContent)
        lv_city_list = middle?.findViewById(R.id.lv_setting_advanced_setting_city_list)
        // The tip hint is used when PublicConstant.allViewPackageName differs from the running
        // app's package name; otherwise the plain hint is used.
        et_city_name?.hint = let {
            context.getString(if (PublicConstant.allViewPackageName != GlobalApplication.context!!.packageName) R.string.s_enter_the_city_name_tip else R.string.s_enter_the_city_name)
        }
        DiffUIFromCustomTypeUtil.updateDialogEditText(context, et_city_name!!)
        setOnClickListener()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivSearch -> {
                findCity()
            }

            // Empties the input and the visible list. cityMap keeps its old entries, but rows are
            // only reachable through cityList.
            R.id.ivClear -> {
                et_city_name?.setText("")
                cityList.clear()
                myAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Runs each time the screen is shown: it clears the input and old results, creates the adapter
     * only once and attaches it again.
     */
    override fun initData() {
        et_city_name?.setText("")
        if (myAdapter == null) {
            myAdapter = MyAdapter()
        }
        lv_city_list?.adapter = myAdapter
        if (cityList.size > 0) {
            cityList.clear()
        }
    }

    /**
     * Also used for a plain back press. In that case city and placeId keep the values last set in
     * this instance (empty at first or after a failure), and those values are still sent.
     */
    override fun goBack() {
        AppUtil.closeInputMethod(context, et_city_name!!)
        if (bundle == null) {
            bundle = Bundle()
        }
        LogUtil.i(TAG, "city: $city, placeId:$placeId")
        bundle?.putString(PublicConstant.BUNDLE_WEATHER_PLACE_ID, placeId)
        bundle?.putString(PublicConstant.BUNDLE_WEATHER_CITY, city)
        UIManager.changeUI(SettingAdvancedWeatherUI::class.java, bundle, false)
    }

    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        // The loading dialog is closed for every request type, before the type check.
        DialogUtil.closeDialog()
        LogUtil.i(TAG, "requestType---: ${requestType.name}")
        if (requestType == PVServerCallback.RequestType.GET_CITY_LIST) {
            if (baseResponse is GetCityListNet) {
                var cityBeans = baseResponse.placeList
                if (cityBeans != null && cityBeans.size > 0) {
                    cityMap.clear()
                    cityList.clear()
                    cityBeans.forEach { t ->
                        var key = if (TextUtils.isEmpty(t.path)) t.description else t.path
                        if (TextUtils.isEmpty(key)) {
                            return@forEach
                        }
                        cityList.add(key)
                        cityMap[key] = t
                    }
                } else {
                    // An empty or null placeList is handled the same as an unexpected response
                    // type: the list is cleared and the user is asked to correct the name.
                    clearWeather(R.string.s_correct_the_city_name)
                }
            } else {
                clearWeather(R.string.s_correct_the_city_name)
            }
            // Called in every GET_CITY_LIST branch, so the ListView always reflects cityList after
            // a reply.
            myAdapter?.notifyDataSetChanged()
        }
    }

    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
        DialogUtil.closeDialog()
        if (requestType == PVServerCallback.RequestType.GET_CITY_LIST) {
            LogUtil.i(TAG, "errorCode: $errorCode")
            clearWeather(R.string.s_net_unconnect)
            myAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Clears both the results and the last selection, so a later goBack sends empty strings.
     */
    private fun clearWeather(resources: Int) {
        cityList.clear()
        city = ""
        placeId = ""
        ViewUtil.showToast(context, resources)
    }

    override fun getID(): String? {
        return ID.SETTING_ADVANCED_SETTING_WEATHER_FIND_CITY
    }

    companion object {
        private var TAG = "SettingAdvancedWeatherSearchCityUI"
    }

    private inner class MyAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return cityList.size
        }

        override fun getItem(position: Int): Any {
            return cityList[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view: View
            val holder: ViewHolder?
            if (convertView == null) {
                view = View.inflate(context, R.layout.wg_weather_city_list, null)
                holder = ViewHolder()
                holder.tv_city = view.findViewById(R.id.tv_setting_advanced_setting_weather_city)
                DiffUIFromCustomTypeUtil.updateTitleTextColor(context, holder.tv_city!!)
                view.tag = holder
            } else {
                view = convertView
                holder = view.tag as ViewHolder?
            }
            holder?.tv_city?.text = cityList[position]
            return view
        }
    }

    private inner class ViewHolder {
        internal var tv_city: TextView? = null
    }

    fun setOnClickListener() {
        setOnClickListener(iv_find, iv_clear)
        lv_city_list?.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, i: Int, l: Long) {
                // Checks the bounds before indexing cityList.
                if (i >= 0 && i < cityList.size) {
                    var citySER: CitySER? = cityMap[cityList[i]]
                    LogUtil.i(TAG, "选择的城市是:$citySER")
                    DialogUtil.showLoadingDialog(context, true)
                    city = citySER?.description ?: ""
                    // Missing fields become empty strings, so the bundle never holds null for
                    // these keys.
                    placeId = citySER?.place_id ?: ""
                    goBack()
                }
            }
        }

        et_city_name?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Only the key-down of Enter is consumed and starts a search; every other key
                // returns false and reaches the EditText as usual.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event?.action == KeyEvent.ACTION_DOWN) {
                    AppUtil.closeInputMethod(context, et_city_name!!)
                    findCity()
                    return true
                }
                return false
            }
        })
    }

    private fun findCity() {
        var cityName = et_city_name?.text.toString()
        // An empty name shows a prompt and sends no request.
        if (TextUtils.isEmpty(cityName)) {
            ViewUtil.showToast(context, R.string.s_enter_the_city_name)
            return
        }
        AppUtil.closeInputMethod(context, et_city_name!!)
        // The request is sent only when ToolUtil.showNetResult returns true. The loading dialog
        // shown here is closed in onServerSuccess or onServerFail.
        if (ToolUtil.showNetResult(context)) {
            DialogUtil.showLoadingDialog(context, true)
            pvServerCall.getCityList(PublicConstant.WEATHER_LIST_KEY, cityName, false, pvServerCallback)
        }
    }
}
