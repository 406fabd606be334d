package cn.selnorex.presenter.remotecontrol

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent

import cn.selnorex.bluetooth.implement.ListenDeviceData
import cn.selnorex.bluetooth.interfaces.IListenDeviceDataCallback
import cn.selnorex.bluetooth.util.ParseUtil
import cn.selnorex.messagepush.manager.NoticeResponseManager
import cn.selnorex.messagepush.mode.Notifications
import cn.selnorex.presenter.PresenterAppContext
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.interfaces.IRemoteAutomaticControl
import cn.selnorex.presenter.interfaces.IRemoteFindPhotoControl
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.util.LanguageUtil
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.presenter.util.ModeConvertUtil
import cn.selnorex.presenter.util.SMSReplyUtil

import org.greenrobot.eventbus.EventBus

/**
 * What the watch asks of the phone: finding the phone, ending the hand calibration, an SOS, a
 * quick reply to a message, and the music the phone plays. The watch asks with a frame
 * 6F EF 80 len(2) [request ...] 8F.
 */
object RemoteControlManager : IListenDeviceDataCallback {
    private val TAG = RemoteControlManager::class.java.simpleName

    /** requests in byte 0 of the content of a 0xEF frame from the watch */
    private const val REQUEST_START_FIND_PHONE = 0x02
    private const val REQUEST_END_FIND_PHONE = 0x04
    private const val REQUEST_END_RECTIFY = 0x05
    private const val REQUEST_SOS = 0x06
    /** [request, reply code (SMSReplyUtil), time of the message replied to (4, the watch's time as it was sent)] */
    private const val REQUEST_REPLY = 0x07

    private var lastSongName: String? = null
    private var remoteAutomaticControl: IRemoteAutomaticControl? = null
    private var remoteFindPhoneControl: IRemoteFindPhotoControl? = null
    private val remoteControlCommand = RemoteControlCommand()
    private val handler = Handler(Looper.getMainLooper())

    fun init() {
        ListenDeviceData.listen8002(this)
    }

    /**
     * Keeps the title of the song a music player shows in its notification.
     */
    fun parseSongName(notifications: Notifications) {
        if (!TextUtils.isEmpty(notifications.title)) {
            lastSongName = notifications.title
        }
    }

    fun getLastSongName(): String = lastSongName ?: ""

    fun getRemoteControlCommand(): RemoteControlCommand = remoteControlCommand

    fun registerRemoteAutomatic(control: IRemoteAutomaticControl) {
        remoteAutomaticControl = control
    }

    fun unregisterRemoteAutomatic() {
        remoteAutomaticControl = null
    }

    fun registerRemoteFindPhone(control: IRemoteFindPhotoControl) {
        remoteFindPhoneControl = control
    }

    fun unregister() {
        remoteAutomaticControl = null
        remoteFindPhoneControl = null
    }

    override fun getDeviceData(bytes: ByteArray?) {
        if (bytes == null || bytes.size < 7 || bytes[0] != 0x6F.toByte() || bytes[1] != 0xEF.toByte() || bytes[2] != 0x80.toByte()) {
            return
        }
        // the L38I watch's requests are L38IRemoteControl's
        if ("L38I_OEM1_Portronics" == PSP.deviceType) {
            return
        }
        val request = bytes[5].toInt() and 0xFF
        LogUtil.i(TAG, "watch request: $request")
        handler.post {
            when (request) {
                REQUEST_START_FIND_PHONE -> remoteFindPhoneControl?.startFindPhone()
                REQUEST_END_FIND_PHONE -> remoteFindPhoneControl?.endFindPhone()
                REQUEST_END_RECTIFY -> remoteAutomaticControl?.endRectify()
                REQUEST_SOS -> {
                    PSP.setSosTime(System.currentTimeMillis() / 1000)
                    EventBus.getDefault().post(UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_SEND_SOS))
                }
                REQUEST_REPLY -> NoticeResponseManager.INSTANCE.replyNotification(PresenterAppContext.INSTANCE.context,
                        (ModeConvertUtil.watchTimeToMillis(ParseUtil.bytesToLong(bytes, 7, 10)) / 1000).toInt(),
                        SMSReplyUtil.smsCodeToContent(PBluetooth.languageCode(LanguageUtil.getLanguage()), bytes[6]))
            }
        }
    }

    /**
     * The phone's music player, driven by media keys.
     */
    class RemoteControlCommand {
        fun setPhonePlay() = sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY)

        fun setPhonePause() = sendMediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE)

        fun setPhoneNextSong() = sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT)

        fun setPhonePreSong() = sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS)

        private fun sendMediaKey(keyCode: Int) {
            val context = PresenterAppContext.INSTANCE.context ?: return
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val time = SystemClock.uptimeMillis()
            audioManager.dispatchMediaKeyEvent(KeyEvent(time, time, KeyEvent.ACTION_DOWN, keyCode, 0))
            audioManager.dispatchMediaKeyEvent(KeyEvent(time, time, KeyEvent.ACTION_UP, keyCode, 0))
        }
    }
}
