/*
 * Turns a broadcast into an EventBus request to close the foreground service. This happens when
 * the int extra keyed by DiffUIFromCustomTypeUtil.updateReceiverAction() is 0.
 */
package cn.selnorex.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.util.LogUtil

import org.greenrobot.eventbus.EventBus

/**
 * 接收广播，通知关闭前台服务
 */
class StopServiceReceiver : BroadcastReceiver() {
    companion object {
        private var TAG = "StopServiceReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        val bundle = intent.extras
        if (bundle != null) LogUtil.i(TAG, "--------------------接收到广播...true" + bundle.toString())
        // Bundle.getInt returns 0 for a missing key, so a bundle without this extra also posts the
        // close message. Only a null bundle posts nothing.
        val userAnswer = bundle?.getInt(DiffUIFromCustomTypeUtil.updateReceiverAction())
        LogUtil.i(TAG, "userAnswer: $userAnswer")
        if (userAnswer != null && userAnswer == 0) {
            //通知关闭前台服务
            EventBus.getDefault().post(UIModuleCallBackInfo("MSG_TYPE_CLOSE_FOREGROUND_SERVER"))
        }
    }
}
