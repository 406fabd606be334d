package cn.selnorex.common

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.content.ContextCompat
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View

import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.device.ViewUIConfig
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.BottomManager
import cn.selnorex.common.view.manager.TitleManager
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.RequestPermissionUI
import cn.selnorex.common.view.ui.widget.AdvanceDrawerLayout
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.logic.NetOTA
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.util.CommonUtil
import cn.selnorex.server.ServerVal

import com.facebook.drawee.view.SimpleDraweeView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pub.devrel.easypermissions.EasyPermissions

/**
 * The one Activity: it holds the title bar (TitleManager), the screen container (UIManager), the
 * bottom bar (BottomManager) and the profile drawer, starts the background work, and hands the
 * Activity's events (results, permissions, back key, touch, drawer, lifecycle) to the current
 * screen. It opens on RequestPermissionUI, told whether a stored login is still valid.
 */
class MainActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {

    private var drawer: AdvanceDrawerLayout? = null
    private var navHead: SimpleDraweeView? = null
    private var navWeather: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        PublicVar.allActivities.add(this)
        findViewById<View>(R.id.drawer_layout).setBackgroundResource(ViewUIConfig.baseThemeBackground)

        UIManager.init(this)
        BottomManager.init(this)
        TitleManager.init(this)
        initDrawer()
        CommonUtil.setEventBus(true, this)

        startBackground()
        showFirstScreen()
    }

    private fun initDrawer() {
        drawer = findViewById(R.id.drawer_layout)
        PublicVar.drawer = drawer
        val navigationView = drawer!!.getChildAt(1) as NavigationView
        navigationView.inflateMenu(ViewUIConfig.navigationViewMenuLayout)
        navigationView.itemTextColor = ContextCompat.getColorStateList(this, ViewUIConfig.navigationViewMenuTextColor)
        navigationView.setBackgroundResource(ViewUIConfig.navigationViewBG)
        val header = navigationView.inflateHeaderView(R.layout.nav_header_main)
        navHead = header.findViewById(R.id.iv_nav_head)
        navWeather = header.findViewById(R.id.ll_nav_weather)
        navigationView.setNavigationItemSelectedListener { item ->
            drawer?.closeDrawer(GravityCompat.START)
            UIManager.currentUI?.onNavigationItemSelected(item)
            true
        }
        drawer!!.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                onDrawerChange()
            }

            override fun onDrawerStateChanged(newState: Int) {
                if (newState == DrawerLayout.STATE_DRAGGING) onDrawerChange()
            }
        })
        // Locked until a screen that offers it (TitleManager unlocks it on the home screen).
        ViewUtil.setDrawerLockMode(false)
    }

    /** fills the drawer (profile menu, photo, weather) for the current screen */
    private fun onDrawerChange() {
        UIManager.currentUI?.onDrawerChange(drawer!!, navHead!!)
        DiffUIFromDeviceTypeUtil.updateNavWeather(navWeather!!, PSP)
    }

    /**
     * The global service and the background logic (OTA check, upload and download of the caches,
     * the background poll of weather, sync and reconnect); the poll is stopped first so a second
     * start of the Activity in one process does not run two of them.
     */
    private fun startBackground() {
        startService(Intent(this, GlobalTask::class.java))
        NetOTA.INSTANCE.init()
        CommonUtil.enterUIInit(applicationContext)
        ToolUtil.setStartNetBackgroundTask(this, false)
        ToolUtil.setStartNetBackgroundTask(this, true)
    }

    /**
     * A stored login is valid when auto-login is on and a token is kept; its token then goes with
     * the requests, and the device type of the bound watch is set up.
     */
    private fun showFirstScreen() {
        val loggedIn = PSP.getAutoLogin() && !TextUtils.isEmpty(PSP.getToken())
        if (loggedIn) {
            ServerVal.accessToken = PSP.getToken()
            ToolUtil.startSetDeviceType(PSP)
            if (ToolUtil.checkWatchBindState()) ToolUtil.setConnectNetBackgroundTask(true)
        }
        val bundle = Bundle()
        bundle.putBoolean(PublicConstant.BUNDLE_WELCOME_ENTER_RESULT, loggedIn)
        UIManager.changeUI(RequestPermissionUI::class.java, bundle)
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().post(63)
        UIManager.onActivityStart()
    }

    override fun onResume() {
        super.onResume()
        UIManager.onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        UIManager.onActivityPause()
    }

    override fun onStop() {
        super.onStop()
        UIManager.onActivityStop()
        EventBus.getDefault().post(64)
    }

    override fun onDestroy() {
        CommonUtil.setEventBus(false, this)
        UIManager.onActivityDestroy()
        UIManager.onDestroy()
        BottomManager.onDestroy()
        TitleManager.onDestroy()
        PublicVar.drawer = null
        PublicVar.allActivities.remove(this)
        super.onDestroy()
    }

    /**
     * MSG_TYPE_CLOSE_ACTIVITY (the phone's language changed): the Activity is built again in the
     * new language. MSG_TYPE_TOKEN_EXPIRED: the server no longer takes the login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallBackHandle(info: UIModuleCallBackInfo?) {
        when (info?.msgType) {
            "MSG_TYPE_CLOSE_ACTIVITY" -> recreate()
            "MSG_TYPE_TOKEN_EXPIRED" -> BaseUI.showLoginInvalidDialog(this)
        }
    }

    override fun onBackPressed() {
        val ui = UIManager.currentUI
        when {
            drawer?.isDrawerOpen(GravityCompat.START) == true -> drawer?.closeDrawer(GravityCompat.START)
            ui != null -> ui.goBack()
            else -> super.onBackPressed()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return UIManager.currentUI?.onTouchEvent(event) ?: super.onTouchEvent(event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UIManager.currentUI?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The answer goes to this Activity's callbacks (handed on to the screen) and runs the screen's
     * @AfterPermissionGranted methods.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this, UIManager.currentUI)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        UIManager.currentUI?.onPermissionsGranted(requestCode, perms)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        UIManager.currentUI?.onPermissionsDenied(requestCode, perms)
    }
}
