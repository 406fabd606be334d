/*
 * Shows a dialog with three panels (measuring, success and failure), one visible at a time.
 * onCreateDialog inflates the layout and builds an AlertDialog that ignores touches outside it.
 * initDialog then finds the views, wires both confirm texts to onClick and starts in the measuring
 * state. Callers later switch the panel with updateSucces or updateFail. Either confirm text
 * dismisses the dialog, and onDismiss passes the dismissal on to the listener given through
 * setOnDissmissListener.
 */
package cn.selnorex.common.view.ui.dialog

import android.app.Dialog
import android.app.DialogFragment
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView

import cn.selnorex.common.R
import cn.selnorex.presenter.implement.PSP

class HeartRateVariabilityDialog : DialogFragment(),View.OnClickListener {
    private var mLayoutMeasuring : LinearLayout?=null
    private var mLayoutCollectFail : LinearLayout?=null
    private var mLayoutCollectSuccess: LinearLayout?=null
    private var mTextSuccConfirm : TextView?=null
    private var mTextFailConfirm : TextView?=null
    private var mTextHrvValue : TextView?=null
    private var mContentView: View?=null
    private var mOnDismissListener : android.content.DialogInterface.OnDismissListener?=null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        // The view must be inflated before initDialog runs, because every lookup there goes
        // through mContentView.
        mContentView = LayoutInflater.from(activity).inflate(R.layout.dialog_heartrate_variability, null)
        builder.setView(mContentView)
        val dlg = builder.create()
        dlg.setCanceledOnTouchOutside(false)
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE)
        initDialog(dlg)
        return dlg
    }

    private fun initDialog(dialog: Dialog) {
        // The lookups use safe calls, so an id not present in the layout leaves its field null,
        // and later visibility changes skip that view.
        mLayoutMeasuring = mContentView?.findViewById<LinearLayout>(R.id.layout_measureing)
        mLayoutCollectSuccess = mContentView?.findViewById<LinearLayout>(R.id.layout_collect_success)
        mLayoutCollectFail = mContentView?.findViewById<LinearLayout>(R.id.layout_collect_failed)
        mTextSuccConfirm =mContentView?.findViewById<TextView>(R.id.text_success_confirm)
        mTextFailConfirm = mContentView?.findViewById<TextView>(R.id.text_fail_confirm)
        mTextHrvValue = mContentView?.findViewById<TextView>(R.id.text_hrv_value)
        mTextSuccConfirm?.setOnClickListener(this)
        mTextFailConfirm?.setOnClickListener(this)
        updateLoading()
    }

    /**
     * This can be called again to go back to the measuring panel, and it restarts the rotation
     * animation each time.
     */
    fun updateLoading(){
        mLayoutCollectSuccess?.visibility = View.GONE
        mLayoutCollectFail?.visibility = View.GONE
        mLayoutMeasuring?.visibility = View.VISIBLE
        mLayoutMeasuring?.findViewById<View>(R.id.img_loading)?.startAnimation(AnimationUtils.loadAnimation(activity,R.anim.hrv_rotate))
    }

    fun updateSucces(){
        val dialog = dialog
        // The state changes only while the dialog exists and is showing, so a call before show or
        // after dismissal does nothing.
        if (null != dialog && dialog.isShowing) {
            mLayoutCollectSuccess?.visibility = View.VISIBLE
            mLayoutCollectFail?.visibility = View.GONE
            mLayoutMeasuring?.visibility = View.GONE
            // The concatenation with an empty string turns the value into text whatever its type;
            // for example, 42 is shown as "42".
            mTextHrvValue?.text = ""+PSP.getLastFatigue()
        }
    }
    fun updateFail(){
        val dialog = dialog
        if (null != dialog && dialog.isShowing) {
            mLayoutCollectFail?.visibility = View.VISIBLE
            mLayoutCollectSuccess?.visibility = View.GONE
            mLayoutMeasuring?.visibility = View.GONE
        }
    }

    /**
     * This runs the parent handling, then forwards to the listener passed to setOnDissmissListener
     * if one was set.
     */
    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        mOnDismissListener?.onDismiss(dialog)
    }

    /**
     * The listener is held only in this field, and a later call replaces the earlier one.
     */
    fun setOnDissmissListener(listener: DialogInterface.OnDismissListener){
        mOnDismissListener = listener
    }

    override fun onClick(v: View) {
        when(v.id){
            // Both confirm texts just dismiss, which runs onDismiss and so reaches the forwarded
            // listener.
            R.id.text_fail_confirm, R.id.text_success_confirm -> {
                dismiss()
            }
        }
    }

    companion object {

        private val TAG = HeartRateVariabilityDialog::class.java.simpleName
    }
}
