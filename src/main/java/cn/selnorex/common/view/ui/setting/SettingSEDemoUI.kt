/*
 * Demo screen that connects to a Bluetooth device by name and exchanges fixed APDU frames with it
 * through the MPS_BLEInterface singleton. The connect button drops any current link and starts a
 * scan. It connects to the first device whose name contains the text in et_device_name and stores
 * that MAC in pvSpCall.mac. The send button expects a device to be connected first. It runs a
 * background thread that sends two fixed commands with pauses between them and logs every returned
 * frame. It then passes one fixed frame to receiveApdu and logs the result.
 */
package cn.selnorex.common.view.ui.setting

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import cn.selnorex.bluetoothscan.interfaces.IBluetoothScanResultCallBack
import cn.selnorex.common.R
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.presenter.util.LogUtil
import com.mps.ble.ByteUtil
import com.mps.ble.MPS_BLEInterface

/**
 * SE demo界面
 */

class SettingSEDemoUI(context: Context) : BaseUI(context) {

    /**
     * Text used as a case-insensitive name filter when connect scans.
     */
    var et_device_name: EditText? = null
    private var bt_connect: Button? = null
    private var bt_send: Button? = null

    override fun init() {
        middle = View.inflate(context, R.layout.activity_demo, null) as ViewGroup
        et_device_name = middle?.findViewById<View>(R.id.et_device_name) as EditText?
        bt_connect = middle?.findViewById<View>(R.id.bt_connect) as Button?
        bt_send = middle?.findViewById<View>(R.id.bt_send) as Button?
        setOnClickListener(bt_connect, bt_send)

    }


    override fun getID(): String? {
        return ID.SETTING_SE_DEMO

    }

    override fun goBack() {
        UIManager.changeUI(SettingUI::class.java)
    }

    /**
     * Both buttons are registered in init through setOnClickListener; the view id picks the
     * action.
     */
    override fun onClick(v: View) {
        when (v.id) {

            R.id.bt_connect -> {
            connect(v)
            }

            R.id.bt_send -> {
            // The same singleton instance serves every exchange on the thread below.
            val mpsBleInterface: MPS_BLEInterface = MPS_BLEInterface.getInstance()
            //要求已保存设备MAC
            pvSpCall.mac as String

            // The exchange runs on a new thread because it sleeps for over four seconds in all and
            // calls sendApdu and receiveApdu, which would otherwise hold up the UI thread.
            Thread {
            try {
                // An interrupted sleep only prints the stack trace, and the exchange carries on.
                Thread.sleep(2000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            var list:MutableList<ByteArray> = mutableListOf()

            // Each reply frame in the returned list is logged as a hex string.
            list=mpsBleInterface.sendApdu(ByteUtil.hexStringToByteArray("00A4040007DD000000000101"))
            for(x in list)
            LogUtil.i(TAG,"----sendApdu11:"+ByteUtil.byteArrayToHexString(x))

            try {
                // A further 2200 ms pause separates the two commands.
                Thread.sleep(2200)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

                list=mpsBleInterface.sendApdu(ByteUtil.hexStringToByteArray("00D1000001"))
            for(x in list) {
                LogUtil.i(TAG,"----sendApdu22:"+ByteUtil.byteArrayToHexString(x))
                try {
                    // A 200 ms wait follows the logging of each reply frame, so a three-frame
                    // reply adds 600 ms.
                    Thread.sleep(200)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }

            var data1b=ByteUtil.hexStringToByteArray("1012000400029000")

            // receiveApdu gets a list holding one fixed frame, and its single byte-array result is
            // logged.
            var data=arrayListOf(data1b)
            var resapdu = mpsBleInterface.receiveApdu(data)
                LogUtil.i(TAG,"----resapdu:"+ByteUtil.byteArrayToHexString(resapdu))
            }.start()
            }

        }

    }

    fun test(){

        var list:MutableList<ByteArray> = mutableListOf()
        val mpsBleInterface: MPS_BLEInterface = MPS_BLEInterface.getInstance()
        var open = mpsBleInterface.openSEChannel()
        println("openSEChannel:"+ByteUtil.byteArrayToHexString(open))

        var close=mpsBleInterface.closeSEChannel()
         println("closeSEChannel:"+ByteUtil.byteArrayToHexString(close))

        list = mpsBleInterface.sendApdu(ByteUtil.hexStringToByteArray("111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111"))

        for(x in list)
            println("sendApdu:"+ByteUtil.byteArrayToHexString(x))


        println("          ...")

        list = mpsBleInterface.sendApdu(ByteUtil.hexStringToByteArray("00A4040000"))

        for(x in list)
            println("sendApdu:"+ByteUtil.byteArrayToHexString(x))



        println("          ...1")

        var data1=ByteUtil.hexStringToByteArray("2012001C001A6F168409A00000015143525300A5")
        var data2=ByteUtil.hexStringToByteArray("21099F08020100800200009000")

        var data=arrayListOf(data1,data2)
        var resapdu = mpsBleInterface.receiveApdu(data)
        println("receiveApdu:"+ByteUtil.byteArrayToHexString(resapdu))



    }

    fun connect(view: View) {
        // The view is cast to Button, so this must be called with the connect button.
        val bt = view as Button
        // The label turns red and reads not-connected before the old link is dropped and the new
        // scan starts.
        bt.text = "未连接"
        bt.setTextColor(Color.parseColor("#FF0000"))
        pvBluetoothCall.disConnect()
        pvBluetoothScanCall.startScan(object : IBluetoothScanResultCallBack {

            override fun onLeScan(device: BluetoothDevice, signalStrength: Int) {
                (context as Activity).runOnUiThread {
                    val deviceName = device.name
                    val deviceMac = device.address
                    // Devices with no name or no address are skipped.
                    if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(deviceMac)) {
                        LogUtil.e(TAG, "扫描到的($deviceName) ")
                        val deviceNameLower = deviceName.toLowerCase()
                        val deviceTarget = et_device_name?.getText().toString().toLowerCase()
                        // Matching is a case-insensitive substring test: typing "se" matches
                        // "MySE-01", and an empty field matches the first named device seen.
                        if (deviceNameLower.contains(deviceTarget)) {
                            LogUtil.w(TAG, "找到目标设备:" + deviceName)
                            // Scanning is stopped before connecting, so the first match found is
                            // the one used.
                            pvBluetoothScanCall.stopScan()
                            //----后面是连接的代码
                            pvBluetoothCall.connect(deviceMac)
                            // The MAC is saved for the send step. The label turns green as soon as
                            // connect is issued, without waiting for any result.
                            pvSpCall.mac = deviceMac
                            bt.text = "已连接"
                            bt.setTextColor(Color.parseColor("#4BAE43"))
                        }
                    }
                }


            }

            override fun onStopScan(isTimeoutStopScan: Boolean) {

                // This handler only logs, so if the scan ends with no match the button keeps its
                // red label.
                LogUtil.i(TAG, "停止扫描")

            }
        })
    }


    companion object {
        var TAG = "SettingSEDemoUI"

    }


}
