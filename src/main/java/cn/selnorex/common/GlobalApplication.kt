/*
 * Sets up the app's process-wide state when the Android application starts, and does so only in
 * the main process. It first configures the customer type and UI flags and stores the application
 * context in a static field. It then initialises the image loaders, logging, Bluetooth,
 * preferences, presenter, server, database, third-party login, OTA and toast modules in a fixed
 * order. The steps read each other's results: CustomConfig must run before the server values copy
 * its customer type, and the static context must be set before initBase hands it to every module.
 * An activity lifecycle listener keeps the last resumed activity in a static field for global
 * access.
 */
package cn.selnorex.common

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication
import android.text.TextUtils
import android.util.Log

import cn.selnorex.bluetooth.BluetoothAppContext
import cn.selnorex.bluetoothscan.BluetoothScanAppContext
import cn.selnorex.common.device.CustomConfig
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.ViewUIConfig
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.custom.BoxingGlideLoader
import cn.selnorex.db.DBAppContext
import cn.selnorex.ota.util.OtaAppContext
import cn.selnorex.presenter.PPublicVar
import cn.selnorex.presenter.PresenterAppContext
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.ServerVal
import cn.selnorex.server.util.ServerAppContext
import cn.selnorex.sp.SpAppContext
import cn.selnorex.thirdpartyloginshare.ThirdPartLoginShareAppContext

import com.bilibili.boxing.BoxingMediaLoader
import com.bilibili.boxing.loader.IBoxingMediaLoader
import com.bumptech.glide.request.target.ViewTarget
import com.facebook.drawee.backends.pipeline.Fresco
import com.mic.etoast2.EToastUtils
import com.mob.MobSDK

import org.litepal.LitePal

class GlobalApplication: MultiDexApplication() {
    override fun onCreate() {
        Log.e(TAG, "onCreate")
        //只在主进程中初始化
        val processName = ToolUtil.getProcessName(android.os.Process.myPid())
        val packageName = packageName
        // When the process name can't be read, the process is treated as the main one; any other
        // named process returns here without running any setup.
        if (!TextUtils.isEmpty(processName) && processName != packageName) {
            return
        }
        //初始化支持的sdk
        CustomConfig.setConfig(packageName)
        // The custom type has to be set first because CustomConfig.customType is read later
        // for ServerVal and PPublicVar.
        DiffUIFromCustomTypeUtil.setIsAllview()

        //控制UI是否显示，第一次设置时controllerName不传
        ViewUIConfig.setConfig()

        // Must come before initBase, which passes this static context to every module;
        // ServerAppContext asserts it non-null with !!.
        context = applicationContext

        // SimpleDraweeView (layouts, the title bar) needs Fresco before any layout is inflated.
        Fresco.initialize(this)

        // Glide's ViewTarget stores its request under this tag id instead of the view's plain tag,
        // so views can still use setTag; it has to be set before Glide first loads into a view.
        ViewTarget.setTagId(R.id.glide_tag)

        initBase()

        //支持Leaf38BI的相机遥控功能
        L38IRemoteControl.instance.init(this)

        //体重历史天气的key
        PPublicVar.INSTANCE.weatherListKey = PublicConstant.WEATHER_LIST_KEY

        //MMS_DESC
        PPublicVar.INSTANCE.mmsImageDesc =
            ("(" + context?.getString(R.string.s_picture_desc)) + ")"
        // The same temporary photo path is also given to ServerVal.avatarPath in initBase.
        PPublicVar.INSTANCE.tempAvatar = PublicConstant.PATH_TEMP_PHOTO

        // Registers the Glide-based loader as Boxing's global media loader.
        BoxingMediaLoader.getInstance().init(BoxingGlideLoader() as IBoxingMediaLoader)
        super.onCreate()
        // The lifecycle listener is registered only after all module setup and super.onCreate, so
        // currentActivity stays null until the first activity resumes.
        registerActivityLifecycleCallbacks()
        EToastUtils.init(this)
    }

    /**
     * Calls the framework's one-argument overload with an anonymous listener; only
     * onActivityResumed and onActivityDestroyed act, so currentActivity is the most recently
     * resumed activity until an activity of its class is destroyed.
     */
    private fun registerActivityLifecycleCallbacks() {
        //当Activity生命周期发生变化时的回调，这里只是实现了几种方法将当前的Activity保存起来，以实现全局管理的效果
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            //当Activity被销毁时，回调该方法
            override fun onActivityDestroyed(activity: Activity?) {
                // Compares class names rather than instances: destroying any activity of the same
                // class as the current one clears it, and a null activity matches only when
                // nothing is current.
                val name = currentActivity?.javaClass?.name
                val name1 = activity?.javaClass?.name
                if (name == name1) {
                    currentActivity = null
                }
            }

            //当Activity被创建时，回调该方法
            override fun onActivityCreated(activity: Activity?, bundle: Bundle?) {

            }

            //当Activity由后台切换到前台时，回调该方法
            override fun onActivityResumed(activity: Activity?) {
                currentActivity = activity
            }


            //当Activity不可见时，回调该方法
            override fun onActivityPaused(activity: Activity?) {

            }

            override fun onActivitySaveInstanceState(activity: Activity?, bundle: Bundle?) {

            }

            //当Activity可见时，回调该方法
            override fun onActivityStarted(activity: Activity?) {

            }

            //当Activity退出时，回调该方法
            override fun onActivityStopped(activity: Activity?) {

            }


        })
    }

    /**
     * Initialises the modules in dependency order: logging first so later steps can log, then
     * Bluetooth, preferences, presenter and server, which take the static context, then database,
     * login and OTA, and finally the app id, host, version and SDK values that ServerVal and
     * PPublicVar expose.
     */
    private fun initBase() {
        //日志输出初始化
        LogUtil.init(PublicConstant.isPrintfLog, PublicConstant.isWriteLog)
        //蓝牙初始化
        BluetoothAppContext.init(context, PublicConstant.isPrintfLog)
        //蓝牙扫描初始化
        BluetoothScanAppContext.init(context)
        //SP初始化
        SpAppContext.INSTANCE.init(context, AppUtil.getStateSPMap(), AppUtil.getDefaultMap())
        //Presenter初始化
        PresenterAppContext.INSTANCE.setContext(context)
        //服务器
        ServerAppContext.init(context!!, PublicConstant.isPrintfLog)
        ServerVal.isRelease = PublicConstant.isRelease
        ServerVal.avatarPath = PublicConstant.PATH_TEMP_PHOTO
        ServerVal.customerCode = CustomConfig.customType
        //LitePal数据库初始化
        LitePal.initialize(this)
        DBAppContext.init(context)
        //第三方登陆初始化
        ThirdPartLoginShareAppContext.init(context)
        //升级ota
        OtaAppContext.init(context)
        //服务器
        ServerVal.isRelease = PublicConstant.isRelease
        ServerVal.avatarPath = PublicConstant.PATH_TEMP_PHOTO
        Log.e(TAG, "ServerVal: " + ServerVal.isRelease.toString())
        //应用渠道
        initAppCode()

        //获取安装包版本信息,并把相关信息赋值给URL配置中
        PublicConstant.APP_VERSION = packageManager.getPackageInfo(packageName, 0).versionName
        // The installed package's versionName becomes both the PublicConstant copy and the app
        // version that ServerVal carries.
        ServerVal.appVersion = PublicConstant.APP_VERSION
        PPublicVar.INSTANCE.customType = CustomConfig.customType
        //支持用户第三方登陆 微信QQ登陆
        MobSDK.init(this)
        //获取第三方产品渠道，用于升级时的标识
        PSP.packgeName = packageName
    }

    /**
     * Fixes the app id at 85 and takes the server host from the JVM system property
     * selnorex.server.host, falling back to the built-in default when the property is unset.
     */
    private fun initAppCode() {
        ServerVal.appId = 85
        ServerVal.host = System.getProperty("selnorex.server.host", "https://service.example/")
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Loads the secondary dex files into the class loader before onCreate runs, so classes
        // outside the main dex can be found once initialisation starts.
        MultiDex.install(base)
    }

    companion object {

        private val TAG = GlobalApplication::class.java.simpleName
        /**
         * Holds the application context once onCreate has passed the process check; it stays null
         * before that and in other processes.
         */
        var context: Context? = null
        /**
         * Written only by the lifecycle listener; null until the first activity resumes, and null
         * again after an activity of its class is destroyed.
         */
        var currentActivity: Activity? = null
            private set


    }
}
