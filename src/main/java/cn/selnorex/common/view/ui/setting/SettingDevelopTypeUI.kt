/*
 * Shows a developer settings screen as a list of toggle rows: two expandable lists of six
 * per-component version choices (factory and newest), at most one open at a time, plus rows that
 * start a data download and upload the device version. The toggle listener works out which field a
 * tapped row position refers to by checking which list is open, and flips that 0/1 flag. Header
 * and download changes then rebuild showItems from all the flags in initShowItemList and pass the
 * rows to the adapter. Saving with a list open copies the flags into DevelopUtil and leaves the
 * screen. Saving with the download flag on stores that setting and posts MSG_DOWNLOAD_DATA, and
 * the event subscriber reports completion with a toast.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.SettingTypeRecyclerAdapter
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.util.DevelopUtil
import cn.selnorex.presenter.util.LogUtil

import java.util.Arrays

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Every flag in this class treats 0 as the active value (open, on or selected) and 1 as inactive,
 * and each toggle swaps between the two.
 */
class SettingDevelopTypeUI(context:Context) : BaseUI(context) {
    private var rv_setting : RecyclerView? = null
    /**
     * Row positions are whatever initShowItemList last built, and onToggleClick relies on that
     * same order to map a position back to a field.
     */
    private var showItems : MutableList<ShowItem> ? = ArrayList()
    private var adapter : SettingTypeRecyclerAdapter?= null
    private var lastVersionToggle = 1  //0:版本列表打开   1：版本列表关闭

    /**
     * Same 0-open/1-closed meaning for the newest-version list; initLastVersion and initNewVersion
     * keep at most one of the two lists open.
     */
    private var newVersionToggle =1
    private var startDownloadData = 1 //启动数据下载器 0:开启  1:关闭
    /**
     * 0 after a tap that called uploadDeviceVersion, 1 otherwise; initData sets it to 1, so this
     * starting 0 is replaced before the first tap.
     */
    private var uploadServiceVersion = 0
    private var lastItemVersion = intArrayOf(1,1,1,1,1,1) //出厂版本各项   0：选择   1：未选择  //    图片 Apollo 心率 触屏 Nordic FreeScale
    /**
     * Selections for the newest-version list, with the same index order and 0/1 meaning as
     * lastItemVersion.
     */
    private var newItemVersion = intArrayOf(1,1,1,1,1,1)

    public override fun init() {
        initView()
    }
    private fun initView(){
        // The inflated layout becomes the BaseUI middle view, and rv_setting is found inside it;
        // initData attaches the adapter through rv_setting, so init has to run first or those ?.
        // calls do nothing.
        val ui : ViewGroup = View.inflate(context, R.layout.ui_setting_custom, null) as ViewGroup
        middle = ui
        rv_setting = ViewUtil.returnRecyclerView(context,ui)

    }

    public override fun initData() {
        setEventBus(true)
        // Each entry into the screen starts with both lists closed, nothing selected, download off
        // and upload at 1, dropping choices from a previous visit.
        lastItemVersion = intArrayOf(1,1,1,1,1,1)
        newItemVersion = intArrayOf(1,1,1,1,1,1)
        // The chain copies 1 into startDownloadData, newVersionToggle, lastVersionToggle and
        // uploadServiceVersion in turn.
        startDownloadData = 1
        newVersionToggle = startDownloadData
        lastVersionToggle = newVersionToggle
        uploadServiceVersion = lastVersionToggle
        LogUtil.i(TAG,"init-- newItemVersion: "+Arrays.toString(newItemVersion))
        initShowItemList()
        // The adapter, its footer and the click listener are created only on the first initData;
        // later calls just push the rebuilt rows through addDatas.
        if(adapter == null){
            adapter = SettingTypeRecyclerAdapter()
            adapter?.footer = LayoutInflater.from(context).inflate(R.layout.item_team_member_footer, rv_setting, false)
            rv_setting?.setAdapter(adapter)
            adapter?.setOnItemClickListener(object : OnMemberItemClickListener{
                override fun onItemClick(view: View, position: Int) {
                }
                // What a row means depends on which list is open: with the factory list open, rows
                // 1-6 are its components and row 7 the newest-list header; with the newest list
                // open, row 1 is its header and rows 2-7 its components.
                override fun onToggleClick(view: View, position: Int) {
                    LogUtil.i(TAG,"position: "+position)
                    // Positions 8 and 9 are the download and upload toggles when one list is open;
                    // with both lists closed those toggles sit at rows 2 and 3.
                    when(position){
                        0 -> {
                            //最新/出厂 版本打开/关闭
                            initLastVersion()
                        }
                        1 -> {
                            if(lastVersionToggle == 0 ){//出厂版本
                                // Component flips change only the array and do not rebuild
                                // showItems; the next header or download toggle rebuilds the rows
                                // from the arrays.
                                lastItemVersion[0] = if(lastItemVersion[0] != 0) 0 else 1
                            }else{
                                // With the factory list closed, row 1 is the newest-list header.
                                initNewVersion()
                            }
                        }
                        2 ->{
                            if(lastVersionToggle == 0 ){
                                lastItemVersion[1] = if(lastItemVersion[1] == 0) 1 else 0
                            }else if(newVersionToggle == 0){
                                newItemVersion[0] = if(newItemVersion[0] != 0) 0 else 1
                            }else{
                                initStartDownload()
                            }
                        }
                        3 ->{
                            if(lastVersionToggle == 0 ){
                                lastItemVersion[2] = if(lastItemVersion[2] != 0) 0 else 1
                            }else if(newVersionToggle == 0){
                                newItemVersion[1] = if(newItemVersion[1] == 0) 1 else 0
                            }else{
                                startUploadServiceVersion()
                            }
                        }
                        // Rows 4 to 6 are component rows only while a list is open; with both
                        // lists closed, tapping them changes nothing.
                        4 ->{
                            if(lastVersionToggle == 0 ){
                                lastItemVersion[3] = if(lastItemVersion[3] != 0) 0 else 1
                            }else if(newVersionToggle == 0){
                                newItemVersion[2] = if(newItemVersion[2] != 0) 0 else 1
                            }
                        }
                        5 ->{
                            if(lastVersionToggle == 0 ){
                                lastItemVersion[4] = if(lastItemVersion[4] != 0) 0 else 1
                            }else if(newVersionToggle == 0){
                                newItemVersion[3] = if(newItemVersion[3] != 0) 0 else 1
                            }
                        }
                        6 ->{
                            if(lastVersionToggle == 0 ){
                                lastItemVersion[5] = if(lastItemVersion[5] != 0) 0 else 1
                            }else if(newVersionToggle == 0){
                                newItemVersion[4] = if(newItemVersion[4] != 0) 0 else 1
                            }
                        }
                        7 -> {
                            if(lastVersionToggle == 0 ){
                                // Row 7 is the newest-list header only while the factory list is
                                // open, because its six items push that header down from row 1.
                                initNewVersion()
                            }else if(newVersionToggle == 0){
                                newItemVersion[5] = if(newItemVersion[5] != 0) 0 else 1
                            }
                        }
                        8 ->{
                            initStartDownload()
                        }
                        9 ->{
                            startUploadServiceVersion()
                        }

                    }
                }
            })
        }
        adapter?.addDatas(showItems)
    }

    private fun initShowItemList(){
        // Rows come out as header, six optional components, header, six optional components,
        // download, upload, with each row built from its flag by ToolUtil.returnToggleType; that
        // gives 4 rows with both lists closed and 10 with one open.
        showItems = ToolUtil.initList(showItems)
        showItems?.add(ShowItem(R.string.s_last_version,ToolUtil.returnToggleType(lastVersionToggle, 0)))
        if(lastVersionToggle ==0 ){
            // Array index i becomes row i+1 here, which matches lastItemVersion[i] being flipped
            // at position i+1 in onToggleClick.
            showItems?.add(ShowItem(R.string.s_picture_version,ToolUtil.returnToggleType(lastItemVersion[0], 0)))
            showItems?.add(ShowItem(R.string.s_apollo_version,ToolUtil.returnToggleType(lastItemVersion[1], 0)))
            showItems?.add(ShowItem(R.string.s_heart_rate_version,ToolUtil.returnToggleType(lastItemVersion[2], 0)))
            showItems?.add(ShowItem(R.string.s_touch_version,ToolUtil.returnToggleType(lastItemVersion[3], 0)))
            showItems?.add(ShowItem(R.string.s_nordic_version,ToolUtil.returnToggleType(lastItemVersion[4], 0)))
            showItems?.add(ShowItem(R.string.s_free_scale_version,ToolUtil.returnToggleType(lastItemVersion[5], 0)))
        }
        showItems?.add(ShowItem(R.string.s_new_version,ToolUtil.returnToggleType(newVersionToggle, 0)))
        if(newVersionToggle ==0 ){
            // With the newest list open, its header sits at row 1, so newItemVersion[i] lands on
            // row i+2; for example, position 2 flips newItemVersion[0].
            showItems?.add(ShowItem(R.string.s_picture_version,ToolUtil.returnToggleType(newItemVersion[0], 0)))
            showItems?.add(ShowItem(R.string.s_apollo_version,ToolUtil.returnToggleType(newItemVersion[1], 0)))
            showItems?.add(ShowItem(R.string.s_heart_rate_version,ToolUtil.returnToggleType(newItemVersion[2], 0)))
            showItems?.add(ShowItem(R.string.s_touch_version,ToolUtil.returnToggleType(newItemVersion[3], 0)))
            showItems?.add(ShowItem(R.string.s_nordic_version,ToolUtil.returnToggleType(newItemVersion[4], 0)))
            showItems?.add(ShowItem(R.string.s_free_scale_version,ToolUtil.returnToggleType(newItemVersion[5], 0)))
        }
        showItems?.add(ShowItem(R.string.s_start_download_data,ToolUtil.returnToggleType(startDownloadData, 0)))
        showItems?.add(ShowItem(R.string.s_loading,ToolUtil.returnToggleType(uploadServiceVersion, 0)))
    }

    /**
     * Closing the factory list clears its selections, and opening it closes the newest list and
     * clears that list's selections, so only the open list can hold selected items.
     */
    private fun initLastVersion(){
        //最新/出厂 版本打开/关闭
        lastVersionToggle = if(lastVersionToggle==0)  1 else 0
        if(lastVersionToggle != 0){
            for((index, data) in lastItemVersion.withIndex()){
                lastItemVersion[index] = 1
            }
        }else{
            // Forcing the other header closed keeps the row arithmetic in onToggleClick valid,
            // since that code assumes the two lists are never open together.
            newVersionToggle = 1
            for((index,data) in newItemVersion.withIndex()){
                newItemVersion[index] = 1
            }
        }
        initShowItemList()
        adapter?.addDatas(showItems)
    }
    /**
     * Mirrors initLastVersion for the newest list: closing it clears newItemVersion, and opening
     * it closes the factory list and clears lastItemVersion.
     */
    private fun initNewVersion(){
        //最新/出厂 版本打开/关闭
        newVersionToggle = if(newVersionToggle==0)  1 else 0
        if(newVersionToggle != 0){
            for((index,data) in newItemVersion.withIndex()){
                newItemVersion[index] = 1
            }
        }else{
            lastVersionToggle = 1
            for((index,data) in lastItemVersion.withIndex()){
                lastItemVersion[index] = 1
            }
        }
        initShowItemList()
        adapter?.addDatas(showItems)
    }
    /**
     * Only flips the flag and redraws the rows; the download itself is started in goSave when this
     * flag is 0.
     */
    private fun initStartDownload(){
        //数据下载器 开启/关闭
        startDownloadData = if(startDownloadData==0)  1 else 0
        initShowItemList()
        adapter?.addDatas(showItems)
    }

    /**
     * Each tap swaps uploadServiceVersion. Starting from initData's 1, the first tap sets 0 and
     * calls uploadDeviceVersion with null, and the second tap sets 1 without a call.
     */
    private fun startUploadServiceVersion(){
        LogUtil.i(TAG,"更新设备的版本号信息")
        uploadServiceVersion = if(uploadServiceVersion == 1) 0 else 1
        if(uploadServiceVersion == 0){
            pvServerCall.uploadDeviceVersion(null)
        }
        initShowItemList()
    }


    /**
     * Turning the event bus off here pairs with setEventBus(true) in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        setEventBus(false)
    }

    override fun goBack(){
        // Clears the stored start-download setting that goSave may have turned on, so leaving the
        // screen always leaves it false.
        if(pvSpCall.getStartDownloadData()){
            pvSpCall.setStartDownloadData(false)
        }
        // The settings info screen is shown first, then this screen is removed from UIManager.
        UIManager.changeUI(SettingInfoUI::class.java)
        UIManager.deleteUI(SettingDevelopTypeUI::class.java)
    }

    /**
     * Saving with either list open writes the selections to DevelopUtil, triggers the OTA check
     * and leaves the screen through goBack, returning without reaching the download check
     * below.
     */
    override fun goSave(){
        if(lastVersionToggle == 0 || newVersionToggle == 0){
            resetToggleValue()
            ViewUtil.showToastSuccess(context, false)
            DiffUIFromCustomTypeUtil.isUpdateOTACheckNow()
            goBack()
            return
        }
        // Reached only with both lists closed; with the download flag at 0, the stored setting is
        // turned on and MSG_DOWNLOAD_DATA is posted, and the screen stays open.
        if(startDownloadData == 0){
            pvSpCall.setStartDownloadData(true)
            EventBus.getDefault().post(UIModuleCallBackInfo("MSG_DOWNLOAD_DATA"))
            ViewUtil.showToast(context,"数据下载即将开始,请保持此界面,退出界面则下载终止")
        }
        // This path does not write DevelopUtil, so these are the values left by the last
        // resetToggleValue, which may come from an earlier save.
        LogUtil.i(TAG," isUpdateNewVersion: "+DevelopUtil.isUpdateNewVersion+",\nisUpdateNewApolloVersion: "+DevelopUtil.isUpdateNewApolloVersion
        +",isUpdateNewPictureVersion: "+DevelopUtil.isUpdateNewPictureVersion+",\nisUpdateNewTouchVersion: "+DevelopUtil.isUpdateNewTouchVersion
        +",isUpdateNewHeartRateVersion: "+DevelopUtil.isUpdateNewHeartRateVersion+",\nisUpdateNewNordicVersion: "+DevelopUtil.isUpdateNewNordicVersion
        +",isUpdateNewFreeScaleVersion: "+DevelopUtil.isUpdateNewFreeScaleVersion)
        LogUtil.i(TAG," newItemVersion: "+ Arrays.toString(newItemVersion))
    }
    private fun resetToggleValue(){
        // Each flag is true exactly when its field is 0; the closed list's entries are all 1 after
        // initData, initLastVersion or initNewVersion, so they come out false.
        DevelopUtil.isUpdateLastVersion = lastVersionToggle == 0
        DevelopUtil.isUpdateLastPictureVersion = lastItemVersion[0] == 0
        DevelopUtil.isUpdateLastApolloVersion = lastItemVersion[1] == 0
        DevelopUtil.isUpdateLastHeartRateVersion = lastItemVersion[2] == 0
        DevelopUtil.isUpdateLastTouchVersion = lastItemVersion[3] == 0
        DevelopUtil.isUpdateLastNordicVersion = lastItemVersion[4] == 0
        DevelopUtil.isUpdateLastFreeScaleVersion = lastItemVersion[5] == 0

        DevelopUtil.isUpdateNewVersion = newVersionToggle == 0
        DevelopUtil.isUpdateNewPictureVersion = newItemVersion[0] == 0
        DevelopUtil.isUpdateNewApolloVersion = newItemVersion[1] == 0
        DevelopUtil.isUpdateNewHeartRateVersion = newItemVersion[2] == 0
        DevelopUtil.isUpdateNewTouchVersion = newItemVersion[3] == 0
        DevelopUtil.isUpdateNewNordicVersion = newItemVersion[4] == 0
        DevelopUtil.isUpdateNewFreeScaleVersion = newItemVersion[5] == 0
    }

    override fun getID(): String? {
        return ID.SETTING_DEVELOP_TYPE
    }



    /**
     * Delivered on the main thread, where the toast is shown. Events with a null or empty msgType
     * are dropped, and any type other than MSG_PERMIT_START_DOWNLOAD_DATA is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallBackHandle(event: UIModuleCallBackInfo?) {
        if (event == null || TextUtils.isEmpty(event.msgType)) {
            return
        }
        when (event.msgType) {
            "MSG_PERMIT_START_DOWNLOAD_DATA" -> {
                ViewUtil.showToast(context,"全部下载已完成,请回至主界面查看具体的数据信息")
                LogUtil.i(TAG, "全部下载已完成")
            }
            else->{
            }
        }

    }

    companion object {
        private var TAG = "SettingDevelopTypeUI"
    }
}
