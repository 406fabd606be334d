/*
 * Keeps a single screen host that shows one BaseUI at a time inside the activity's rl_ui
 * container. init binds the activity and finds the container, and it must run first: without a
 * container, changeUI still builds and caches a screen but shows nothing. changeUI reuses or
 * builds a screen by reflection, keyed by its class's simple name, swaps its view into the
 * container and makes it current. Start, stop and destroy notices reach every cached screen, but
 * pause and the activity callbacks reach only the current one.
 */
package cn.selnorex.common.view.manager

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import cn.selnorex.common.R
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.presenter.util.LogUtil

import org.greenrobot.eventbus.EventBus

/***
 * UIManager
 * Single object, so every screen shares one activity, one container and one cache.
 */
object UIManager {

    private var activity: Activity? = null
    var currentUI: BaseUI? = null
    private var rl_ui: RelativeLayout? = null
    var lastUI: String? = null
    /**
     * Keyed by simple class name, so two BaseUI classes with the same simple name in different
     * packages would share one entry.
     */
    private val UICache = HashMap<String, BaseUI>()
    private var isFirstTry = 0
    /**
     * Returns the live cache typed as read-only, so it always reflects later adds and removals.
     */
    fun getUiCache(): Map<String, BaseUI> {
        return UICache
    }

    val uiView: RelativeLayout?
        get() {
            LogUtil.i(TAG, "getUIView() rl_ui : " + (rl_ui != null))
            return rl_ui
        }
    val middleViewY: Float
        get() = if (rl_ui == null) 0f else rl_ui!!.y
    val middleView: View?
        get() = rl_ui
    /**
     * changeUI passes this as the constructor argument only when no activity is bound.
     */
    private val context: Context?
        get() {
            LogUtil.i(TAG, "getContext() rl_ui : " + (rl_ui != null))
            return if (rl_ui == null) null else rl_ui!!.context
        }

    /**?
     * 初始化
     * @param activity1
     */
    fun init(activity1: Activity) {
        isFirstTry = 0
        this.activity = activity1
        rl_ui = activity?.findViewById<View>(R.id.rl_ui) as RelativeLayout? // 中间部分
    }

    fun onDestroy() {
        // Cached screens are destroyed while the activity and container are still set, then every
        // shared reference is dropped.
        clearAllUI()
        activity = null
        rl_ui = null
        currentUI = null
        lastUI = ""
    }

    /**
     * 清除所有 UI
     */
    fun clearAllUI() {
        try {
            // An exception from any onDestroy jumps to the catch before clear runs, so the cache
            // keeps all its entries.
            for ((_, value) in UICache) {
                value.onDestroy()
            }
            UICache.clear()
            System.gc()
        } catch (e: Exception) {
            LogUtil.i(TAG, "清除所有UI异常...")
        }
    }

    /**
     * 删除单个 UI
     * @param delUI 删除的 UI
     */
    fun deleteUI(delUI: Class<*>?) {
        try {
            val simpleName = delUI?.simpleName ?: ""
            // A null class gives an empty name and is ignored, and an uncached class is a no-op;
            // currentUI is not touched, so deleting the shown screen leaves it current.
            if (!TextUtils.isEmpty(simpleName) && UICache.containsKey(simpleName)) {
                LogUtil.i(TAG, "删除$simpleName")
                UICache[simpleName]?.onDestroy()
                UICache.remove(simpleName)
            }
        } catch (e: Exception) {
            LogUtil.i(TAG, "删除UI异常...")
        }
    }

    /**
     * Reaches every cached screen, visible or not.
     */
    fun notifyOnStart() {
        for ((_, value) in UICache) {
            value.onStart()
        }
    }

    fun notifyOnStop() {
        for ((_, value) in UICache) {
            value.onStop()
        }
    }

    /**
     * Unlike start and stop, only the current screen is paused.
     */
    fun notifyOnPause() {
        currentUI?.onPause()
    }

    /**
     * Unlike clearAllUI, the destroyed screens stay in the cache.
     */
    fun notifyOnDestroy() {
        for ((_, value) in UICache) {
            value.onDestroy()
        }
    }

    /**
     * These forwards reach only the current screen and do nothing before the first successful
     * changeUI.
     */
    fun onActivityResume() {
        currentUI?.onActivityResume()
    }

    fun onActivityPause() {
        currentUI?.onActivityPause()
    }

    fun onActivityDestroy() {
        currentUI?.onActivityDestroy()
    }

    fun onActivityStart() {
        currentUI?.onActivityStart()
    }

    fun onActivityStop() {
        currentUI?.onActivityStop()
    }

    @JvmOverloads
    fun changeUI(newUIClass: Class<out BaseUI>, bundle: Bundle? = null, isAddToCache: Boolean = true) {
        LogUtil.i(TAG, "UI 切换...!!!")
        // Exact class match: calling changeUI(LoginUI) while LoginUI is shown returns before the
        // new bundle is applied.
        if (currentUI?.javaClass == newUIClass) {
            LogUtil.i(TAG, "当前UI和要切换的UI一致,不需要切换...!!!")
            return
        }
        var curUI: BaseUI? = null
        val uiName = newUIClass.simpleName
        if (UICache.containsKey(uiName)) {
            LogUtil.i(TAG, "缓存中存在($uiName)UI...!!!")
            curUI = UICache[uiName]
        } else {
            try {
                LogUtil.i(TAG, "缓存中没有($uiName)UI...!!!")
                // Needs a public constructor taking one Context; otherwise getConstructor throws,
                // which is logged and the switch is abandoned.
                val ct = newUIClass.getConstructor(Context::class.java)
                curUI = ct
                        .newInstance(activity ?: context) as BaseUI
                UICache[uiName] = curUI
            } catch (e: Exception) {
                LogUtil.e(TAG, "创建构造器($uiName)失败...!!!")
                if (isFirstTry > 0) {
                    isFirstTry += 1
                    changeUI(newUIClass, bundle, isAddToCache)
                }
                e.printStackTrace()
                return
            }
        }
        // With no container bound, the new screen stays cached but the display and currentUI are
        // unchanged.
        if (curUI != null && rl_ui != null) {
            try {
                // The old screen is paused and recorded in lastUI before being replaced; lastUI
                // becomes null when nothing was shown.
                currentUI?.onPause()
                lastUI = currentUI?.javaClass?.simpleName
                curUI.bundle = bundle
                rl_ui?.removeAllViews()
                // If the new screen has no view, the container is already empty but currentUI
                // still refers to the paused old screen.
                val view = curUI.view ?: return
                val parent = view.parent
                // A view may have only one parent, so it is detached from any earlier one before
                // addView.
                if (parent != null) {
                    (parent as ViewGroup).removeAllViews()
                }
                rl_ui?.addView(view)
                currentUI = curUI
                // The ID is posted after currentUI is set, so subscribers see the new screen
                // already installed.
                EventBus.getDefault().post(currentUI?.getID())
                curUI.onResume()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun changeUI(newUIClass: Class<out BaseUI>, isAddToCache: Boolean) {
        changeUI(newUIClass, null, isAddToCache)
    }

    private val TAG = UIManager::class.java.simpleName
}
