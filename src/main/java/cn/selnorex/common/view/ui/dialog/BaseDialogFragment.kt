/*
 * Shows a dialog fragment through an activity's fragment manager while tolerating a destroyed
 * manager, a finishing activity and already-saved state. show adds the fragment in one
 * remove-then-add transaction, onDismiss removes it again, and onCreate drops any saved state.
 */
package cn.selnorex.common.view.ui.dialog

import android.app.Activity
import android.app.DialogFragment
import android.app.FragmentManager
import android.content.DialogInterface
import android.os.Bundle

import cn.selnorex.presenter.util.LogUtil

open class BaseDialogFragment:DialogFragment(){

    companion object {
        private var TAG = "BaseDialogFragment"
    }



    fun show(activity: Activity) {
        var fragmentManager =  activity.fragmentManager
        // Every subclass shown this way uses the same tag.
        show(fragmentManager, TAG)
    }

    // 先移除再添加同一个 Fragment 实例，并允许状态丢失地提交
    override fun show(manager: FragmentManager, tag: String) {
        if (manager.isDestroyed){
            return
        }
        if (activity != null && activity!!.isFinishing){
            return
        }

        val transaction = manager.beginTransaction()
        // Removing first keeps a still-attached instance, such as the shared AlbumDialog, from
        // being added twice, which the fragment manager rejects.
        transaction.remove(this)
        transaction.add(this, tag)
        try {
            // Allowed after the host has saved its state, where plain commit throws; any failure
            // is printed and swallowed.
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun onDismiss(dialog: DialogInterface) {
        val activity = activity
        // Removal is skipped when detached or while the activity finishes.
        if (activity != null && !activity.isFinishing) {
            activity.fragmentManager.beginTransaction()
                    .remove(this).commitAllowingStateLoss()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // With saved state the base onCreate gets no state, so restored dialog state is not applied.
        if (savedInstanceState == null) {
            super.onCreate(savedInstanceState)
        } else {
            super.onCreate(null)
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {

        //可理解为当activity被系统回收时，outstate被带入onCreate
        //或onRestoreInstanceState
        if (!activity.isFinishing) {
            super.onSaveInstanceState(outState)
        }
        LogUtil.i(TAG, "onSaveInstanceStatez执行了")
    }
}
