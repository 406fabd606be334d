/*
 * Shows and closes the app's dialogs from one shared object. The kinds are a progress spinner
 * built on AlertDialog, confirm and tip dialogs built on CustomNewDialog, wheel pickers, a watch
 * key dialog, and fixed login-invalid and low-memory dialogs. The object keeps one reference per
 * dialog kind. Most show methods call closeDialog first, which dismisses and nulls the progress,
 * custom, wheel and watch dialogs, so a new one replaces whatever was open. findMobileNewDialog
 * and lowMemoryDialog are built once, kept, and never touched by closeDialog. Button clicks reach
 * callers through DialogOkCallBack and DialogCancelCallBack.
 */
package cn.selnorex.common.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.selnorex.common.R
import cn.selnorex.common.bean.OnClickFindEvent
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.model.DialogContent
import cn.selnorex.common.model.WatchDialogModel
import cn.selnorex.common.view.manager.BottomManager
import cn.selnorex.common.view.manager.TitleManager
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.LoginUI
import cn.selnorex.common.view.ui.dialog.CustomNewDialog
import cn.selnorex.common.view.ui.dialog.WatchKeyDescDialog
import cn.selnorex.common.view.ui.dialog.WheelCustomDialog
import cn.selnorex.presenter.PresenterAppContext
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.logic.NetDownloadCache
import cn.selnorex.presenter.logic.NetUploadCache
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.remotecontrol.RemoteControlManager
import cn.selnorex.presenter.util.LogUtil

import org.greenrobot.eventbus.EventBus

object DialogUtil {
    /**
     * Other code can read this and check isShowing, but only showProgressDialog and closeDialog
     * assign it.
     */
    var progressDialog:AlertDialog?=null
        private set
    var customNewDialog: CustomNewDialog? = null
    var findMobileNewDialog: CustomNewDialog? = null
    var dialogN: WheelCustomDialog? = null
    var lowMemoryDialog: CustomNewDialog? = null
    /**
     * Set each time the low-memory dialog is actually shown. The dialog's negative listener reads
     * it, because that listener is built only once.
     */
    private var lowMemoryActivity: Activity? = null
    //手表按键相关
    var watchDialog: WatchKeyDescDialog? = null
    private val TAG = DialogUtil::class.java.simpleName

    /**
     * Passes allowCancel false, and the next overload passes allowBack true. The dialog therefore
     * closes on back but not on a touch outside it.
     */
    fun showProgressDialog(context: Context, msg: String, isCancelRequest: Boolean) {
        showProgressDialog(context, msg, false, isCancelRequest)
    }

    fun showProgressDialog(context: Context, msg: String, allowCancel: Boolean, isCancelRequest: Boolean) {
        showProgressDialog(context, msg, allowCancel, true, isCancelRequest)
    }

    @JvmOverloads
    fun showProgressDialog(context: Context?, msg: String, allowCancel: Boolean, allowBack: Boolean, isCancelRequest: Boolean, cancelCallBack: DialogInterface.OnDismissListener? = null) {
        // Runs before the null check, so a null context still clears the current dialogs and shows
        // nothing.
        closeDialog()
        if (context == null) return
        progressDialog = AlertDialog.Builder(context).create()
        // The title bar is removed and the window background cleared, so only the inflated
        // dialog_progress layout is drawn.
        progressDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        progressDialog?.window?.setBackgroundDrawable(null)
        val view = View.inflate(context, R.layout.dialog_progress, null)
        view?.findViewById<ImageView>(R.id.iv_icon)?.setImageResource(DiffUIFromCustomTypeUtil.updateNotifyIcon())
        view?.findViewById<TextView>(R.id.tv_msg)?.text = msg
        progressDialog?.setView(view)
        // allowBack false makes the dialog non-cancelable, which blocks back and outside taps
        // alike, and allowCancel is then ignored. With allowBack true, back cancels and
        // allowCancel alone decides outside taps.
        if (!allowBack) {
            progressDialog?.setCancelable(false)
        } else {
            progressDialog?.setCanceledOnTouchOutside(allowCancel)
        }
        if (cancelCallBack != null) {
            progressDialog?.setOnDismissListener(cancelCallBack)
        }
        // show() can throw, for example when the Activity's window is no longer valid. The
        // exception is printed, not rethrown, and progressDialog keeps the unshown dialog until
        // the next closeDialog.
        try {
            progressDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Dismisses and nulls four references in a fixed order. If one dismiss throws, the remaining
     * steps are skipped and those references keep their values. The exception is logged, not
     * rethrown.
     */
    fun closeDialog() {
        try {
            val progressDialogShowState = progressDialog?.isShowing
            progressDialog?.dismiss()
            progressDialog = null
            val customDialog = customNewDialog?.isVisible
            customNewDialog?.dismiss()
            customNewDialog = null
            // CustomNewDialog's own static dialog field is cleared along with this object's
            // reference.
            CustomNewDialog.dialog = null

            val wheelCustomDialog = dialogN?.isVisible
            dialogN?.dismiss()
            dialogN = null
            //关闭手表按键DIALOG
            val watchDialogStatus = watchDialog?.isVisible
            watchDialog?.dismiss()
            watchDialog = null
        } catch (e: java.lang.Exception) {
            LogUtil.i(TAG, "关闭对话框异常")
            e.printStackTrace()
        }
    }


    /**
     * Builds the login-invalid dialog only on the first call and then reuses it. Its negative
     * button switches to LoginUI. A null activity still builds the dialog but shows nothing.
     */
    fun showFindMobileDialog(context: Activity?) {
        if (findMobileNewDialog == null) {
            findMobileNewDialog = CustomNewDialog().setDialogContent(
                    DialogContent(R.string.s_cancel_empty,
                            R.string.s_login_invalid,
                            R.string.s_ok_capital)).setNegativeButton(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    UIManager.changeUI(LoginUI::class.java, null, false)
                }
            })
            findMobileNewDialog?.isCancelable = false
        }
        // Cannot be null here, because the block above assigns it when it was missing. A dialog
        // already on screen is not shown twice.
        if (findMobileNewDialog!!.isVisible) return
        context?.let { findMobileNewDialog?.show(it) }
    }

    /**
     * isCancelRequest true leads to allowCancel false and allowBack true: back closes the dialog,
     * outside taps do not.
     */
    fun showLoadingDialog(context: Context) {
        val msg = context.getString(R.string.s_loading)
        showProgressDialog(context, msg, true)
    }

    fun showLoadingDialog(context: Context, isCancelRequest: Boolean) {
        val msg = context.getString(R.string.s_loading)
        showProgressDialog(context, msg, isCancelRequest)
    }

    /**
     * Non-cancelable confirm dialog with OK and Cancel labels and no cancel callback.
     */
    fun showChooseGrayGoogleDialog(context: Activity, title: Any, content: Any, dialogOkCallBack: DialogOkCallBack) {
        LogUtil.i("BaseDialogFragment", "showTipDialog执行了---145")
        showChooseGrayGoogleDialog(context, title, content, R.string.s_ok_capital, R.string.s_cancel, false, dialogOkCallBack, null)
    }

    /**
     * The dialog is neither stored nor closed by closeDialog. The only hook is a click on
     * ll_show_choice, which calls onClickOK and does not dismiss the dialog.
     */
    fun showUserPrivacyPolicyDialog(context: Activity,dialogOkCallBack: DialogOkCallBack) {
        val builder = AlertDialog.Builder(context).create()
        builder?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        builder?.window?.setBackgroundDrawable(null)
        val view = View.inflate(context, R.layout.dialog_user_privacy_agreement_layout, null)
        (view.findViewById<View>(R.id.ll_show_choice) as LinearLayout).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                dialogOkCallBack.onClickOK()
            }
        })
        builder?.setView(view)
        builder?.show()

    }

    /**
     * Same as the confirm dialog, but cancelable, so back or an outside tap can close it.
     */
    fun showKeepRunningBackDialog(context: Activity, title: Any, content: Any, dialogOkCallBack: DialogOkCallBack,dialogCancelCallBack: DialogCancelCallBack?) {
        LogUtil.i("BaseDialogFragment", "showTipDialog执行了---145")
        showChooseGrayGoogleDialog(context, title, content,  R.string.s_ok_capital, R.string.s_cancel, true, dialogOkCallBack,dialogCancelCallBack)
    }


    /**
     * Like the four-argument form, but takes an optional cancel callback.
     */
    fun showChooseGrayGoogleDialog(context: Activity, title: Any, content: Any, dialogOkCallBack: DialogOkCallBack, dialogCancelCallBack: DialogCancelCallBack? = null) {
        LogUtil.i("BaseDialogFragment", "showTipDialog执行了---145")
        showChooseGrayGoogleDialog(context, title, content, R.string.s_ok_capital, R.string.s_cancel, false, dialogOkCallBack,dialogCancelCallBack)
    }

    /**
     * Core confirm dialog. closeDialog runs before the null check, and the content comes from
     * CustomNewDialog.instance, not a new object. Each button first calls the caller's callback
     * and then posts OnClickFindEvent, so EventBus subscribers run after the callback. isCancle
     * sets whether back and outside taps close it.
     */
    fun showChooseGrayGoogleDialog(activity: Activity?, title: Any, content: Any, positiveText: Int, negativeText: Int, isCancle: Boolean, dialogOkCallBack: DialogOkCallBack?,dialogCancelCallBack: DialogCancelCallBack?) {
        closeDialog()
        if (activity == null) return
        LogUtil.i("BaseDialogFragment", "showTipDialog执行了---123")
        customNewDialog = CustomNewDialog.instance.setDialogContent(DialogContent(title, content,  positiveText, negativeText)).setNegativeButton(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialogCancelCallBack?.onClickCancel()
                EventBus.getDefault().post(OnClickFindEvent())
            }
        }).setPositiveButton(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialogOkCallBack?.onClickOK()
                EventBus.getDefault().post(OnClickFindEvent())
            }
        })
        customNewDialog?.isCancelable = isCancle
        customNewDialog?.show(activity)


    }

    /**
     * Returns the dialog without showing or storing it. The caller must show it, and closeDialog
     * will not dismiss it. It is built with CustomNewDialog() rather than the shared instance.
     */
    fun showEditTextDialog(title: Any, editTextStr: String, dialogOkCallBack: DialogOkCallBack?, dialogCancelCallBack: DialogCancelCallBack?): CustomNewDialog {
        LogUtil.i("BaseDialogFragment", "showEditTextDialog---123")
        return CustomNewDialog().setDialogContent(DialogContent(title, R.string.s_ok_capital, R.string.s_cancel, true,editTextStr)).setNegativeButton(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialogCancelCallBack?.onClickCancel()
            }
        }).setPositiveButton(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialogOkCallBack?.onClickOK()
            }
        })
    }

    /**
     * A tip with one Yes button and no callbacks. The -1 is passed through to DialogContent as the
     * title.
     */
    fun showTipDialog(activity: Activity?, resId: Int) {
        LogUtil.i("BaseDialogFragment", "showTipDialog执行了:")
        closeDialog()
        if (activity == null) return
        customNewDialog = CustomNewDialog.instance.setDialogContent(DialogContent(-1, resId, R.string.s_yes_capital))
        customNewDialog?.show(activity)
    }
    /**
     * Like showTipDialog, but with caller-supplied title, details and subtitle strings.
     */
    fun showDiscEditDialog(activity: Activity?,title:String,details:String,subTitle:String) {
        LogUtil.i("BaseDialogFragment", "showTipDialog执行了")
        closeDialog()
        if (activity == null) return
        customNewDialog = CustomNewDialog.instance.setDialogContent(DialogContent(title,details,subTitle, R.string.s_yes_capital))
        customNewDialog?.show(activity)
    }

    /**
     * Returns null when activity is null. The returned dialog can be passed to
     * refreshWheelCustomDialog later to swap the three lists without rebuilding the dialog.
     */
    fun showWheelCustomDialog(activity: Activity?, leftList: MutableList<String>?, leftSelectPos: Int, centerList: MutableList<String>?, centerSelectPos: Int, rightList: MutableList<String>?, rightSelectPos: Int, listener: WheelCustomDialog.OnWheelDialogStatusClickListener): WheelCustomDialog? {
        closeDialog()
        if (activity == null) return null
        dialogN = initWheelCustomDialog(listener)
        dialogN?.setData(leftList, leftSelectPos, centerList, centerSelectPos, rightList, rightSelectPos)
        dialogN?.show(activity)
        return dialogN
    }

    /**
     * Time-picker variant. hour, apm, minute and is24h go to setTimeSelectorData instead of three
     * string lists.
     */
    fun showWheelCustomDialog(activity: Activity?, hour: Int, apm: Int, minute: Int, is24h: Boolean, listener: WheelCustomDialog.OnTimePickerWheelDialogStatusClickListener): WheelCustomDialog? {
        closeDialog()
        if (activity == null) return null
        dialogN = initWheelCustomDialog(listener)
        dialogN?.setTimeSelectorData(activity, hour, apm, minute, is24h)
        dialogN?.show(activity)
        return dialogN
    }

    /**
     * Also assigns dialogN, so closeDialog can find the picker even when it is built through this
     * method alone.
     */
    fun initWheelCustomDialog(listener: WheelCustomDialog.OnTimePickerWheelDialogStatusClickListener): WheelCustomDialog? {
        dialogN = WheelCustomDialog.instance
        dialogN?.setOnDialogStatusClickListener(listener)
        return dialogN
    }

    fun initWheelCustomDialog(listener: WheelCustomDialog.OnWheelDialogStatusClickListener): WheelCustomDialog? {
        dialogN = WheelCustomDialog.instance
        dialogN?.setOnDialogStatusClickListener(listener)
        return dialogN

    }

    /**
     * Does not call closeDialog. watchDialog is reassigned before the null check, so a null
     * activity replaces the reference without showing anything. The setting click is forwarded to
     * dialogOkCallBack.
     */
    fun showWatchKeySettingDialog(activity: Activity?, watchModel: WatchDialogModel, dialogOkCallBack: DialogOkCallBack?) {
        watchDialog = WatchKeyDescDialog.getInstance()
        if (activity == null) return
        watchDialog?.setWatchDialogModel(watchModel)
        watchDialog?.setOnDialogSettingClickListener(object : WatchKeyDescDialog.OnDialogSettingClickListener {
            override fun onWatchKeySettingClick() {
                dialogOkCallBack?.onClickOK()
            }

        })
        watchDialog?.show(activity)
    }

    /**
     * Forwards the new lists and selected positions to the given dialog. dialogN is not consulted.
     */
    fun refreshWheelCustomDialog(wheelCustomDialogN: WheelCustomDialog, leftList: MutableList<String>, leftSelectPos: Int, centerList: MutableList<String>, centerSelectPos: Int, rightList: MutableList<String>, rightSelectPos: Int) {
        wheelCustomDialogN?.refreshData(leftList, leftSelectPos, centerList, centerSelectPos, rightList, rightSelectPos)
    }

    fun showLowMemoryDialog(context: Activity) {
        // Built only on the first call. The negative button's listener tears down using the
        // Activity from the call that last showed the dialog.
        if (lowMemoryDialog == null) {
            lowMemoryDialog = CustomNewDialog().setDialogContent(
                    DialogContent(R.string.s_cancel_empty,
                        R.string.s_memory_invalid,
                        R.string.s_dialog_close)).setNegativeButton(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The Activity recorded by the last show. It is non-null once the dialog has
                    // been shown, because show always follows that assignment.
                    val context = lowMemoryActivity ?: return
                    // Tears down the common base, the UI managers, Bluetooth, the network caches,
                    // remote control and push, and stops the network background task, in that
                    // order. Then it asks for the foreground service to close.
                    AppUtil.baseCommonDestroy(context)
                    UIManager.onActivityDestroy()
                    UIManager.onDestroy()
                    BottomManager.onDestroy()
                    TitleManager.onDestroy()
                    PBluetooth.endService()
                    NetDownloadCache.INSTANCE.onDestroy()
                    NetUploadCache.INSTANCE.onDestroy()
                    RemoteControlManager.unregister()
                    PresenterAppContext.INSTANCE.onExitPush()
                    ToolUtil.setStartNetBackgroundTask(context, false)
                    EventBus.getDefault().post(UIModuleCallBackInfo("MSG_TYPE_CLOSE_FOREGROUND_SERVER"))
                }
            })
            lowMemoryDialog?.isCancelable = false
        }
        // Returns before lowMemoryActivity is reassigned, so while the dialog is visible the
        // Activity that first showed it stays recorded.
        if (lowMemoryDialog!!.isVisible) return
        lowMemoryActivity = context
        lowMemoryDialog?.show(context)
    }

    /**
     * Implemented by callers. The show methods call onClickOK from the positive or confirm action.
     */
    interface DialogOkCallBack {
        fun onClickOK()
    }
    /**
     * Optional in most show methods, and called only from a negative button.
     */
    interface DialogCancelCallBack {
        fun onClickCancel()
    }
}
