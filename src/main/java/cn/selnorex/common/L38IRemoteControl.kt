/*
 * Handles the camera remote, find-phone and music controls for one device type. Incoming Bluetooth
 * data is turned into a hex string and matched against fixed command strings. A match goes to the
 * registered photo or find-phone callback, to the music remote-control manager, or to a reply
 * carrying the current song name. Replies are fixed or assembled byte frames sent with
 * MBluetooth.sendCustomLeaf to the MAC address stored in PSP. One eager instance is shared: init
 * must supply the AudioManager before song-name replies can report the playing state, and
 * register8002Listener must run before any data reaches getDeviceData.
 */
package cn.selnorex.common

import android.content.Context
import android.media.AudioManager
import android.text.TextUtils

import cn.selnorex.bluetooth.implement.ListenDeviceData
import cn.selnorex.bluetooth.implement.MBluetooth
import cn.selnorex.bluetooth.interfaces.IListenDeviceDataCallback
import cn.selnorex.bluetooth.util.ParseUtil
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.interfaces.IRemoteFindPhotoControl
import cn.selnorex.presenter.interfaces.IRemoteTakePhotoControl
import cn.selnorex.presenter.remotecontrol.RemoteControlManager
import cn.selnorex.presenter.util.LogUtil

import java.nio.charset.Charset

/**
 * The private constructor and the companion's instance keep one shared object, so callbacks
 * registered from one screen replace those registered from another.
 */
class L38IRemoteControl private constructor() : IListenDeviceDataCallback {
    private var mTakePhotoControl: IRemoteTakePhotoControl? = null
    private var mFindPhoneControl: IRemoteFindPhotoControl? = null
    private var mAudioManager:AudioManager? = null
    /**
     * Without this call mAudioManager stays null and every song-name reply reports music as not
     * playing.
     */
    fun init(context: Context) {
        mAudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * Registers this object through ListenDeviceData.listen8002; until then getDeviceData is not
     * called for that data.
     */
    fun register8002Listener() {
        ListenDeviceData.listen8002(this)
    }

    override   fun getDeviceData(bytes: ByteArray?) {
        // Ignores null data and every device type other than the one named in the check; the bytes
        // are hex-formatted once for the log and again for matching.
        if (bytes != null && "L38I_OEM1_Portronics" == DeviceConfig.deviceType) { //过滤Leaf38Ig的蓝牙命令
            LogUtil.i(TAG, "getDeviceData->bytes:" + ParseUtil.byteArrayToHexString(bytes))
            // The trimmed hex text must equal one of the companion command strings exactly; any
            // other frame falls through the when and is ignored.
            val trim = ParseUtil.byteArrayToHexString(bytes).trim { it <= ' ' }
            when (trim) {
                START_TAKE_PHOTO_COMMAND -> {
                    LogUtil.i(TAG, "控制拍照")
                    // Nothing happens if no photo callback has been registered.
                    mTakePhotoControl?.startTakePhoto()
                }
                START_FIND_PHONE_COMMAND -> {
                    LogUtil.i(TAG, "查找手机")
                    mFindPhoneControl?.startFindPhone()

                }
                CHECK_MUSIC_NAME_COMMAND -> {
                    LogUtil.i(TAG, "获取音乐名称")

                    sendSongName()
                }
                PASUSE_MUSIC_COMMAND -> {
                    LogUtil.i(TAG, "暂停音乐")
                    RemoteControlManager.getRemoteControlCommand().setPhonePause()
                }
                PLAY_MUSIC_COMMAND -> {
                    LogUtil.i(TAG, "播放音乐")
                    RemoteControlManager.getRemoteControlCommand().setPhonePlay()
                }
                NEXT_MUSIC_COMMAND -> {
                    LogUtil.i(TAG, "下一首音乐")
                    RemoteControlManager.getRemoteControlCommand().setPhoneNextSong()
                }
                LAST_MUSIC_COMMAND -> {
                    LogUtil.i(TAG, "上一首音乐")
                    RemoteControlManager.getRemoteControlCommand().setPhonePreSong()
                }
            }
        }
    }

    /**
     * Sends a fixed 11-byte frame to the stored MAC address; it differs from the find-phone
     * response only in the byte at index 5.
     */
    fun sendTakePhotoResponse() {
        val takePhoto = byteArrayOf(
                0x6F, 0xEF.toByte(), 0x71, 0x05, 0x00, 0x03, 0x00, 0x00, 0x00, 0x00, 0x8F.toByte())
        MBluetooth.sendCustomLeaf(null, takePhoto, true, false, 2, PSP.getMAC())
    }

    fun sendFindPhoneResponse() {
        val takePhoto = byteArrayOf(
                0x6F, 0xEF.toByte(), 0x71, 0x05, 0x00, 0x02, 0x00, 0x00, 0x00, 0x00, 0x8F.toByte())
        MBluetooth.sendCustomLeaf(null, takePhoto, true, false, 2, PSP.getMAC())
    }

    /*
    * 发送歌曲名称
    * */
    private fun sendSongName() {
        var sendPackage: ByteArray
        val lastSongName = RemoteControlManager.getLastSongName()
        // Null or empty song names get a fixed 7-byte frame instead of a built one.
        if (TextUtils.isEmpty(lastSongName)) { //如果为空，返回错误信息
            sendPackage = byteArrayOf(
                    0x6F, 0xD0.toByte(), 0x71, 0x01, 0x00, 0xFF.toByte(), 0x8F.toByte())
        } else {
            // Falls back to not playing when init was never called.
            val playing = mAudioManager?.isMusicActive() ?:false
            val isMusic: Byte    //0表示在播放，1表示未播放
            isMusic = (if (playing) 0 else 1).toByte()

            val data = getTrackNameContent(isMusic, lastSongName)
            // If encoding fails, no frame is sent at all, so the device gets no reply.
            if (data == null) {   //获取字节流失败，什么也不处理
                return
            }


            //歌曲名称的长度
            val len = data.size
            //歌曲名称的长度占两个字节
            val lenLittleEndian = ParseUtil.intToByteArray(len, 2)
            // The frame has three fixed header bytes, the length bytes from index 3, the payload
            // from index 5 and a fixed last byte, so its size is len + 6. For example, the name
            // "ab" gives a 3-byte payload (the state byte plus two UTF-8 bytes) and a 9-byte frame
            // with its trailer at index 8.
            sendPackage = ByteArray(len + 6)
            sendPackage[0] = 0x6F.toByte()
            sendPackage[1] = 0xD0.toByte()
            sendPackage[2] = 0x71.toByte()
            System.arraycopy(lenLittleEndian, 0, sendPackage, 3, lenLittleEndian.size)
            System.arraycopy(data, 0, sendPackage, 5, data.size)

            sendPackage[sendPackage.size - 1] = 0x8F.toByte()
        }

        MBluetooth.sendCustomLeaf(null, sendPackage, true, false, 2, PSP.getMAC())
    }

    /**
     * Replaces any earlier photo callback; only one is kept at a time.
     */
    fun registerRemoteTakePhoto(takePhotoControl: IRemoteTakePhotoControl) {
        LogUtil.i(TAG, "注册L38拍照监听")
        mTakePhotoControl = takePhotoControl
    }

    fun registerRemoteFindPhone(findPhoneControl: IRemoteFindPhotoControl) {
        mFindPhoneControl = findPhoneControl
    }

    /*
     * 获取tracknName 字节流
     * */
    private fun getTrackNameContent(type: Byte, trackName: String): ByteArray? {
        var sendPackage: ByteArray? = null
        try {
            val charset = Charset.forName("utf-8")
            val data = trackName.toByteArray(charset)
            sendPackage = ByteArray(data.size + 1)
            sendPackage[0] = type
            System.arraycopy(data, 0, sendPackage, 1, data.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return sendPackage
    }

    companion object {

        private val TAG = L38IRemoteControl::class.java.simpleName
        /**
         * Commands are compared as text against the hex form of incoming frames, so their spacing
         * and letter case must match what ParseUtil.byteArrayToHexString produces after trimming.
         */
        private var START_TAKE_PHOTO_COMMAND = "6F EF 80 04 00 03 00 00 00 8F"
        private var START_FIND_PHONE_COMMAND = "6F EF 80 04 00 02 00 00 00 8F"
        private var CHECK_MUSIC_NAME_COMMAND = "6F D0 80 01 00 04 8F"
        private var PASUSE_MUSIC_COMMAND = "6F D0 80 01 00 01 8F"
        private var PLAY_MUSIC_COMMAND = "6F D0 80 01 00 00 8F"
        private var NEXT_MUSIC_COMMAND = "6F D0 80 01 00 03 8F"
        private var LAST_MUSIC_COMMAND = "6F D0 80 01 00 02 8F"
        /**
         * Created eagerly when the companion loads, before init has given it an AudioManager.
         */
        val instance = L38IRemoteControl()


    }


}
