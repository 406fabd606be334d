/*
 * Runs a firmware or data upload to one connected device. The public entry points build a file
 * list or take raw images, and let OtaApolloCommand build and start the command. While the command
 * runs, this singleton subscribes to EventBus for Bluetooth messages and feeds them to the
 * command's parse step. Parse codes, timeouts and disconnects all end in sendResult, which calls
 * the stored callback, clears it and unsubscribes. The callback is a single field on the enum
 * instance, so starting a new update replaces the callback of any update still running.
 */
package cn.selnorex.bluetooth.ota;

import android.text.TextUtils;

import cn.selnorex.bluetooth.SelnoRexDevice;
import cn.selnorex.bluetooth.BluetoothLeService;
import cn.selnorex.bluetooth.BluetoothMessage;
import cn.selnorex.bluetooth.interfaces.IUpdateProgressCallBack;
import cn.selnorex.bluetooth.util.LogUtil;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * OTA管理类
 */
public enum OtaManager {
    INSTANCE;
    /**
     * Set at the start of each update and cleared after the first result, so later messages report
     * to no one.
     */
    private IUpdateProgressCallBack iUpdateProgressCallBack;
    private String TAG = OtaManager.class.getSimpleName();

    /**
     * A non-empty fonts path takes precedence: it is sent alone and every other argument is
     * ignored. Otherwise the touch, heart-rate, gallery and Apollo files are queued in that order.
     * Example: TP, HR and a 3-entry gallery give a list of 5 paths and a log ending " 触摸芯片 心率
     * 图库(3张)".
     */
    public void updateApollo(String selnoRexDeviceMac, String updateTPOAD, String updateHRAD, String[] updateGALLERYAD, String updateFONTS, String updateSO, IUpdateProgressCallBack iUpdateProgressCallBack) {
        List<String> fileList = new LinkedList<>();
        String msg = "Apollo系列升级，要升级的芯片有 :";
        if (TextUtils.isEmpty(updateFONTS)) {
            if (!TextUtils.isEmpty(updateTPOAD)) {
                msg = "Apollo系列升级，要升级的芯片有 :";
                msg += " 触摸芯片";
                fileList.add(updateTPOAD);
            }
            if (!TextUtils.isEmpty(updateHRAD)) {
                msg += " 心率";
                fileList.add(updateHRAD);
            }
            if (updateGALLERYAD != null && updateGALLERYAD.length > 0) {
                msg += " 图库(" + updateGALLERYAD.length + "张)";
                for (String s : updateGALLERYAD) {
                    fileList.add(s);
                }
            }
            if (!TextUtils.isEmpty(updateSO)) {
                msg += " Apollo";
                fileList.add(updateSO);
            }
        } else {
            msg = "Apollo系列升级，要升级的芯片有 :";
            msg += " 语言";
            fileList.add(updateFONTS);
        }
        // With nothing to send it returns without calling the callback, so the caller gets no
        // result at all.
        if (fileList.size() == 0) {
            return;
        }
        LogUtil.i(TAG, msg);
        update(selnoRexDeviceMac, fileList, iUpdateProgressCallBack);
    }


    /**
     * 更新上传gps数据
     *
     * @param selnoRexDeviceMac
     * @param gps
     * @param iUpdateProgressCallBack
     */
    public void updateGPS(String selnoRexDeviceMac, String gps, IUpdateProgressCallBack iUpdateProgressCallBack) {
        // An empty path returns silently, also without a callback result.
        if (TextUtils.isEmpty(gps)) {
            return;
        }
        List<String> fileList = new LinkedList<>();
        fileList.add(gps);
        LogUtil.i(TAG, "上传GPS数据");
        update(selnoRexDeviceMac, fileList, iUpdateProgressCallBack);
    }

    /**
     * Shared by both file-based entry points. The callback is stored first so that every failure
     * path below can report false through it.
     */
    private void update(String selnoRexDeviceMac, List<String> fileList, IUpdateProgressCallBack iUpdateProgressCallBack) {
        this.iUpdateProgressCallBack = iUpdateProgressCallBack;
        if (!TextUtils.isEmpty(selnoRexDeviceMac) && OtaApolloCommand.INSTANCE.create(fileList)) {
            // Registration happens before the device lookup, so a missing device relies on
            // sendResult to unregister again.
            register(true);
            SelnoRexDevice selnoRexDevice = BluetoothLeService.deviceMap.get(selnoRexDeviceMac);
            if (selnoRexDevice == null) {
                sendResult(false);
                return;
            }
            OtaApolloCommand.INSTANCE.start(selnoRexDevice, iUpdateProgressCallBack);
        } else {
            LogUtil.i(TAG, "mac为空 或 生成升级命令失败");
            sendResult(false);
        }
    }

    /**
     * 手环升级
     */
    public void updateImage(String selnoRexDeviceMac, byte[] image1, byte[] image2, byte[] bluetoothImage, IUpdateProgressCallBack iUpdateProgressCallBack) {
        // Same flow as update, but the command is built from the three raw image arrays instead of
        // file paths.
        this.iUpdateProgressCallBack = iUpdateProgressCallBack;
        if (!TextUtils.isEmpty(selnoRexDeviceMac) && OtaApolloCommand.INSTANCE.create(image1, image2, bluetoothImage)) {
            register(true);
            SelnoRexDevice selnoRexDevice = BluetoothLeService.deviceMap.get(selnoRexDeviceMac);
            if (selnoRexDevice == null) {
                sendResult(false);
                return;
            }
            OtaApolloCommand.INSTANCE.start(selnoRexDevice, iUpdateProgressCallBack);
        } else {
            LogUtil.i(TAG, "mac为空 或 生成升级命令失败");
            sendResult(false);
        }
    }

    /**
     * Forces the failure code 102, so a caller can end an update and release the callback and
     * subscription.
     */
    public void end() {
        proResult(102);
    }

    /**
     * Delivered on the main thread, and only between register(true) and the following sendResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothMessageHandle(BluetoothMessage bleMessage) {
        if (bleMessage != null) {
            if (TextUtils.isEmpty(bleMessage.msgType)) {
                return;
            }
            switch (bleMessage.msgType) {
                case "cn.selnorex.bluetooth.ACTION_GATT_TIMEOUT":
                    LogUtil.v(TAG, "----------------------蓝牙消息 : 超时(" + bleMessage.msgType + ")-----------------------------");
                    // Timeout and disconnect discard the command state before reporting failure,
                    // so a later update starts from a fresh command.
                    OtaApolloCommand.INSTANCE.clear();
                    sendResult(false);
                    break;
                case "cn.selnorex.bluetooth.ACTION_GATT_DISCONNECTED":
                    LogUtil.v(TAG, "----------------------蓝牙消息 : 断开连接(" + bleMessage.msgType + ")-----------------------------");
                    OtaApolloCommand.INSTANCE.clear();
                    sendResult(false);
                    break;
                case "cn.selnorex.bluetooth.ACTION_DATA_1532_SEND_CALLBACK":
                    // A send-completion event carries no payload, so parse is given null. Any code
                    // other than 100 or 102 counts as still in progress and is ignored by
                    // proResult.
                    proResult(OtaApolloCommand.INSTANCE.parse(null));
                    break;
                case "cn.selnorex.bluetooth.ACTION_DATA_1531_AVAILABLE":
                    //解析成功 或 解析失败
                    proResult(OtaApolloCommand.INSTANCE.parse(bleMessage.msgContent));
                    break;
            }
        }
    }

    // 100: success, 102: finished without success
    private void proResult(int result) {
        // Any other code leaves the callback and subscription in place.
        switch (result) {
            case 100:
                sendResult(true);
                break;
            case 102:
                sendResult(false);
                break;
        }
    }

    private void sendResult(boolean isSuccess) {
        LogUtil.i(TAG, "OTA升级结果:" + isSuccess + " iUpdateProgressCallBack : " + (iUpdateProgressCallBack != null));
        if (iUpdateProgressCallBack != null) {
            iUpdateProgressCallBack.updateResult(isSuccess);
        }
        // Cleared after notifying, so a late timeout or disconnect event cannot report a second
        // result.
        iUpdateProgressCallBack = null;
        register(false);
    }

    private void register(boolean register) {
        // Returns when the instance is already in the requested state. EventBus throws on a second
        // register of the same subscriber, so this guard lets repeated update calls pass without
        // error.
        if (register && EventBus.getDefault().isRegistered(this) || !register && !EventBus.getDefault()
                .isRegistered(this)) {
            return;
        }
        if (register) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }
}
