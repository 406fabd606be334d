package cn.selnorex.presenter.implement

import android.text.TextUtils

import cn.selnorex.bluetooth.ota.OtaManager
import cn.selnorex.ota.interfaces.IUpdateProgressCallBack
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.interfaces.PVBluetoothCallback.BluetoothCommandType
import cn.selnorex.presenter.interfaces.PVOtaCall

/**
 * Updates of the bound watch: the watch is put into its update mode (ENTER_UPDATE_MODE reaches
 * the caller's callback), then the files go to it one after another through OtaManager.
 */
object POta : PVOtaCall {
    private var callback: PVBluetoothCallback? = null

    override fun update(dfuName: String?, touchPanelPath: String?, heartRatePath: String?, freeScalePath: String?, picturePath: String?,
                        fontsPath: String?, nordicPath: String?, progressCallBack: IUpdateProgressCallBack, cb: PVBluetoothCallback?) {
        val pictures = listOf(picturePath, freeScalePath).filter { !TextUtils.isEmpty(it) }.map { it!! }.toTypedArray()
        updateApollo(dfuName, touchPanelPath, heartRatePath, pictures, fontsPath, nordicPath, progressCallBack, cb)
    }

    override fun updateApollo(dfuName: String?, touchPanelPath: String?, heartRatePath: String?, picturePathArray: Array<String>?,
                              fontsPath: String?, apolloPath: String?, progressCallBack: IUpdateProgressCallBack, cb: PVBluetoothCallback?) {
        callback = cb
        PBluetooth.enterUpdateMode(object : PVBluetoothCallback {
            override fun onSuccess(objects: Array<Any>?, len: Int, dataType: Int, mac: String, type: BluetoothCommandType) {
                callback?.onSuccess(objects, len, dataType, mac, type)
                OtaManager.INSTANCE.updateApollo(mac, touchPanelPath, heartRatePath, picturePathArray, fontsPath, apolloPath, progressCallBack)
            }

            override fun onFail(mac: String, type: BluetoothCommandType) {
                callback?.onFail(mac, type)
            }
        })
    }

    override fun updateImage(dfuName: String?, crcStartAddress: ByteArray?, totalBin: ByteArray?, cidFlag: ByteArray?,
                             progressCallBack: IUpdateProgressCallBack) {
        OtaManager.INSTANCE.updateImage(PSP.getMAC(), crcStartAddress, totalBin, cidFlag, progressCallBack)
    }

    override fun clearCallback() {
        callback = null
    }

    /**
     * Bluetooth went off: the update under way has failed.
     */
    override fun onBluetoothClose() {
        OtaManager.INSTANCE.end()
    }
}
