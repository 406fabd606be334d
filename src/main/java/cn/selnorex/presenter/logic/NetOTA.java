/*
 * Runs a repeating firmware-update check on a main-looper Handler. When a device type is stored,
 * Bluetooth is connected and the network is up, it asks the device for its version, parses it into
 * deviceOTAVersion and requests the server's firmware lists. For each of six slots it picks a
 * server entry, compares it via CommonUtil.checkFirmwareDownload and starts downloads, tracking
 * them in startDownloadNum and downloadUrl. Download completions count down, and at zero a
 * new-version event goes out on EventBus. The runnable reposts itself with interval, which the
 * callbacks keep changing, and nothing reaches the server until updateType is set through
 * checkUpdateNow or setUpdateType.
 */
package cn.selnorex.presenter.logic;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.selnorex.ota.mode.OTAPathVersion;
import cn.selnorex.ota.util.OtaUtil;
import cn.selnorex.presenter.PresenterAppContext;
import cn.selnorex.presenter.event.OtaUpdateEvent;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.implement.PServer;
import cn.selnorex.presenter.interfaces.PVBluetoothCall;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback;
import cn.selnorex.presenter.interfaces.PVSPCall;
import cn.selnorex.presenter.interfaces.PVServerCall;
import cn.selnorex.presenter.interfaces.PVServerCallback;
import cn.selnorex.presenter.mode.UIModuleCallBackInfo;
import cn.selnorex.presenter.util.CommonUtil;
import cn.selnorex.presenter.util.DevelopUtil;
import cn.selnorex.presenter.util.LogUtil;
import cn.selnorex.server.mode.base.BaseResponse;
import cn.selnorex.server.mode.device.FirmwareVersionNew;
import cn.selnorex.server.mode.device.GetFirmwareVersionNewNet;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * NetOTA updater
 */
public enum NetOTA {
    /**
     * Single enum constant, so the handler, the counters and both callbacks are shared by every
     * caller.
     */
    INSTANCE;
    private static final String TAG = NetOTA.class.getSimpleName();
    /**
     * Null until init or reCheckUpdate creates it; while null the runnable and the server callback
     * skip rescheduling, so the periodic chain stops.
     */
    private Handler handler;//ota hander
    /**
     * Delay the runnable uses for its next post: one minute after init, checkUpdateNow or a
     * failure, five minutes once a device query starts, ten minutes when a server check yields no
     * download.
     */
    public int interval = 60 * 1000;//check ota delay time
    public int CHECK_ONE_VERSION_TIME = 60 * 1000;//1 minute
    public int CHECK_TOKEN_VERSION_TIME = 5 * 60 * 1000;//5 minutes
    public int TEM_MINUTES = 10 * 60 * 1000;//temp 10 minutes
    /**
     * Used only when downloads have started, to replace the pending check with one an hour later.
     */
    public int CHECK_TOKEN_VERSION_TIME_C = 60 * 60 * 1000; //1小时
    /**
     * Version text sent with the new-version event; it comes from slot 2 or 3 entries, and
     * startOrDownloadFirmware clears it when slot 1 or 3 has nothing to download.
     */
    public String curServerVersion = "";//current server version
    /**
     * Rebuilt for every server firmware response, passed into checkFirmwareDownload and then read
     * for the local target path of each slot.
     */
    public OTAPathVersion serverOTAPathVersion;//server version needed update
    /**
     * Built in the Bluetooth version callback before the server request, and read by
     * getUpdateIndex and checkFirmwareDownload.
     */
    public OTAPathVersion deviceOTAVersion;//device version needed update
    private String updateType;//update type
    PVServerCall pvServerCall = PServer.INSTANCE;
    PVSPCall pvspCall = PSP.INSTANCE;
    PVBluetoothCall pvBluetoothCall = PBluetooth.INSTANCE;
    /**
     * One check cycle: query the device if possible, otherwise report no new version, then always
     * repost itself.
     */
    Runnable checkUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.i(TAG, "OTA：定时检查OTA中...");
            LogUtil.i(TAG, "pvspCall.getDeviceType() " + pvspCall.getDeviceType());
            LogUtil.i(TAG, "pvBluetoothCall.isConnect() " + pvBluetoothCall.isConnect());
            LogUtil.i(TAG, "CommonUtil.checkNetWork(PresenterAppContext.INSTANCE.getContext()) " + CommonUtil.checkNetWork(PresenterAppContext.INSTANCE.getContext()));

            // All three conditions are needed; if any fails, the cycle only posts
            // MSG_TYPE_NO_NEW_VERSION and retries after the current interval.
            if (!TextUtils.isEmpty(pvspCall.getDeviceType()) && pvBluetoothCall.isConnect() && CommonUtil.checkNetWork(PresenterAppContext.INSTANCE.getContext())) {
                LogUtil.w(TAG, "OTA：设备已连上并网络可用，获取设备版本");
                // Set before the query, so if no version callback arrives the next cycle runs five
                // minutes later.
                interval = CHECK_TOKEN_VERSION_TIME;
                // The device type picks the query: X23P and W06S use getLemovtDeviceVersion with
                // arguments 1 and 2, the listed L and WNB types use getDeviceVersion, and any
                // other type uses getDeviceVersionEx, whose failure falls back to
                // getDeviceVersion.
                switch (pvspCall.getDeviceType()) {
                    case "X23P":
                        pvBluetoothCall.getLemovtDeviceVersion(pvBluetoothCallback, 1, 2);
                        break;
                    case "W06S":
                        pvBluetoothCall.getLemovtDeviceVersion(pvBluetoothCallback, 1, 2);
                        break;
                    case "WNB11-A":
                    case "L38U":
                    case "L28U":
                    case "L28T":
                    case "L11":
                    case "L38I_OEM1_Portronics":
                        pvBluetoothCall.getDeviceVersion(pvBluetoothCallback);
                        break;
                    default:
                        pvBluetoothCall.getDeviceVersionEx(pvBluetoothCallback);
                        break;
                }

            } else {
                LogUtil.e(TAG, "OTA：设备没连上或没有网络，再过" + interval / 1000 + "秒重试...!!!");
                EventBus.getDefault().post(new UIModuleCallBackInfo("MSG_TYPE_NO_NEW_VERSION"));
            }
            // Reposts with interval as it stands now; the server callback may later remove this
            // post and schedule its own.
            if (handler != null) {
                handler.postDelayed(checkUpdateRunnable, interval);
            }
        }
    };
    /**
     * download file paths (0 touch 1 picture 2 apollo 3 nordic 4 heart 5 free scale)
     */
    private String[] downloadUrl = new String[6];
    /**
     * start download count
     */
    private int startDownloadNum = 0;
    /**
     * Handles both the firmware-list response and each finished download, sharing
     * serverOTAPathVersion, downloadUrl and startDownloadNum between them.
     */
    PVServerCallback pvServerCallback = new PVServerCallback() {

        @Override
        public void onSuccess(BaseResponse baseResponse, RequestType requestType) {
            switch (requestType) {
                case GET_FIRMWARE_VERSION:
                    if (!(baseResponse instanceof GetFirmwareVersionNewNet)) {
                        return;
                    }
                    GetFirmwareVersionNewNet.FirmwareVersionList firmwareVersion = ((GetFirmwareVersionNewNet) baseResponse).firmwareVersion;
                    if (firmwareVersion == null) {
                        return;
                    }
                    // Reset per response so the download-completion scan sees only this round's
                    // paths and counts.
                    serverOTAPathVersion = new OTAPathVersion();
                    startDownloadNum = 0;
                    Arrays.fill(downloadUrl, "");
                    FirmwareVersionNew fvn = null;
                    // Holds only the most recently processed slot's result, so the checks after
                    // the loop reflect the last slot with a non-empty list.
                    int result = -1;//固件比较结果，-1：不需要下载
                    // Slots with a null or empty list are skipped and leave fvn and result from
                    // the previous slot unchanged.
                    for (int i = 0; i < 6; i++) {//0:触摸屏，1：图片库，2：阿波罗, 3: NORDIC   4:HEART  5：FREE SCALE
                        if (i == 0) {
                            if (firmwareVersion.T == null || firmwareVersion.T.size() == 0) continue;
                            // The index from getUpdateIndex goes through DevelopUtil before it is
                            // used to pick the list entry.
                            fvn = firmwareVersion.T.get(DevelopUtil.updateTouchLastNum(getUpdateIndex(firmwareVersion.T, 0)));
                        } else if (i == 1) {
                            if (firmwareVersion.R == null || firmwareVersion.R.size() == 0) continue;
                            fvn = firmwareVersion.R.get(DevelopUtil.updatePictureLastNum(getUpdateIndex(firmwareVersion.R, 1)));
                        } else if (i == 2) {
                            if (firmwareVersion.A == null || firmwareVersion.A.size() == 0) continue;
                            fvn = firmwareVersion.A.get(DevelopUtil.updateApolloLastNum(getUpdateIndex(firmwareVersion.A, 2)));
                        } else if (i == 3) {
                            if (firmwareVersion.N == null || firmwareVersion.N.size() == 0) continue;
                            fvn = firmwareVersion.N.get(DevelopUtil.updateNordicLastNum(getUpdateIndex(firmwareVersion.N, 3)));
                        } else if (i == 4) {
                            if (firmwareVersion.H == null || firmwareVersion.H.size() == 0) continue;
                            fvn = firmwareVersion.H.get(DevelopUtil.updateHeartRateLastNum(getUpdateIndex(firmwareVersion.H, 4)));
                        } else if (i == 5) {
                            if (firmwareVersion.K == null || firmwareVersion.K.size() == 0) continue;
                            fvn = firmwareVersion.K.get(DevelopUtil.updateFreeScaleLastNum(getUpdateIndex(firmwareVersion.K, 5)));
                        }
                        // A 0.0 version never sets the text; if slots 2 and 3 both set it, slot 3
                        // wins, and slot 3 with nothing to download then clears it again.
                        if (i == 2 && !fvn.version.equals("0.0")) {
                            if ("WNB11-A".equals(pvspCall.getDeviceType())) {
                                curServerVersion = fvn.version;
                            } else {
                                curServerVersion = fvn.version + " build" + fvn.build;
                            }
                        } else if (i == 3 && !fvn.version.equals("0.0")) {
                            curServerVersion = fvn.version;
                        }
                        // startOrDownloadFirmware treats a negative result as nothing to do, a
                        // positive one as delete-and-download, and zero as a pending slot with no
                        // request.
                        result = CommonUtil.checkFirmwareDownload(PresenterAppContext.INSTANCE.getContext(), fvn, serverOTAPathVersion, deviceOTAVersion, i);
                        LogUtil.i(TAG, "result: " + result);
                        startOrDownloadFirmware(result, i, fvn);
                    }
                    // Nothing to download anywhere: the already posted next check is removed and
                    // not replaced, so checking stops until init or checkUpdateNow runs again.
                    if (result == -1 && startDownloadNum == 0) {
                        if (handler != null) {
                            handler.removeCallbacks(checkUpdateRunnable);
                        }
                        //upgrade completed, cancel the OTA notification at main UI
                        EventBus.getDefault().post(new UIModuleCallBackInfo("MSG_TYPE_NO_NEW_VERSION"));
                        return;
                    }
                    LogUtil.i(TAG, "startDownloadNum: " + startDownloadNum + ",downloadUrl: " + Arrays.toString(downloadUrl));
                    // Downloads are pending, so the next check is pushed to one hour out instead
                    // of the shorter interval.
                    if (startDownloadNum > 0) {
                        if (handler != null) {
                            handler.removeCallbacks(checkUpdateRunnable);
                            //Detect hardware version updates every hour
                            handler.postDelayed(checkUpdateRunnable, CHECK_TOKEN_VERSION_TIME_C);
                        }
                    } else {
                        // No repost here: the check already posted by the runnable stays in place,
                        // and ten minutes applies only from its next repost; a result of -2 also
                        // reports the device version to the server.
                        interval = TEM_MINUTES;
                        if (result == -2) {
                            pvServerCall.uploadDeviceVersion(pvServerCallback);
                        }
                    }
                    break;
                case DOWNLOAD_FIRMWARE:
                    // Both version objects must exist, because completions are matched against
                    // paths set from them.
                    if (serverOTAPathVersion == null || deviceOTAVersion == null) {
                        LogUtil.i(TAG, "serverOTAPathVersion 为 null，apk出错，请检查");
                        return;
                    }
                    // Each completion rescans all six slots; any recorded path whose file exists
                    // is counted done, unzipped if it ends in zip and cleared so it is not counted
                    // twice.
                    for (int i = 0; i < 6; i++) { //0:触摸屏，1：图片库，2：阿波罗，3: NORDIC   4:HEART  5:free scale
                        String filePath = null;
                        if (!TextUtils.isEmpty(downloadUrl[i]) && (new File(filePath = downloadUrl[i])).exists()) {
                            if (filePath.endsWith("zip")) {
                                OtaUtil.unZip(downloadUrl[i]);
                            }
                            LogUtil.i(TAG, "filePath: " + filePath);
                            startDownloadNum--;
                            downloadUrl[i] = "";
                        }
                    }
                    // Reaching zero means every started slot has its file, so the UI gets the
                    // version text and the paths, and the check interval returns to one minute.
                    if (startDownloadNum == 0) {
                        LogUtil.i(TAG, "下载固件成功: 全部下载完成了...");
                        //notify the UI that a new version is ready
                        EventBus.getDefault().post(new UIModuleCallBackInfo("MSG_TYPE_NEW_VERSION", curServerVersion, serverOTAPathVersion));
                        interval = CHECK_ONE_VERSION_TIME;
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSuccess(RequestType requestType) {

        }

        @Override
        public void onFail(RequestType requestType, int i, String s) {
            switch (requestType) {
                // A failed download reschedules the whole check one minute later, replacing any
                // pending post.
                case DOWNLOAD_FIRMWARE:
                    interval = CHECK_ONE_VERSION_TIME;
                    reCheckUpdate(false);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFail(RequestType requestType, String s) {

        }


        @Override
        public void onSuccess(Object result, RequestType requestType) {

        }
    };
    PVBluetoothCallback pvBluetoothCallback = new PVBluetoothCallback() {
        @Override
        public void onSuccess(Object[] objects, int totalNum, int currentNum, String macAddress, BluetoothCommandType bluetoothCommandType) {
            // Only the two version commands are handled; other command types are ignored.
            if (bluetoothCommandType == BluetoothCommandType.GET_DEVICE_VERSION || bluetoothCommandType == BluetoothCommandType.GET_DEVICE_VERSION_EX) {
                LogUtil.w(TAG, "OTA：获取设备版本成功,updateType:" + updateType + " 设备版本:" + pvspCall.getDeviceVersion());
                // Without an update type or a stored device version the cycle ends here and no
                // server request is made.
                if (TextUtils.isEmpty(updateType) || TextUtils.isEmpty(pvspCall.getDeviceVersion())) {
                    return;
                }
                // For this device type only the Nordic version is filled, taken from the stored
                // version by get38INordicVersion.
                if ("L38I_OEM1_Portronics".equals(pvspCall.getDeviceType())) {//这儿要过滤nordic的固件版本
                    deviceOTAVersion = new OTAPathVersion();
                    deviceOTAVersion.nordicVersion = CommonUtil.get38INordicVersion(pvspCall.getDeviceVersion());
                } else {
                    deviceOTAVersion = DevelopUtil.updateLastVersion(OtaUtil.parseDeviceVersion(pvspCall.getDeviceVersion()));
                }
                LogUtil.i(TAG, "OTA：准备获取网络固件版本--90--deviceOTAVersion: " + deviceOTAVersion.toString());
                // Cleared before the request so no old text reaches the event; if the network is
                // down now, nothing is sent until the next scheduled cycle.
                curServerVersion = "";
                if (CommonUtil.checkNetWork(PresenterAppContext.INSTANCE.getContext())) {
                    CommonUtil.clearOTAFiles(PresenterAppContext.INSTANCE.getContext());
                    pvServerCall.getFirmwareVersionNew(pvServerCallback, deviceOTAVersion);
                }
            }
        }

        @Override
        public void onFail(String s, BluetoothCommandType bluetoothCommandType) {
            // An extended-query failure retries once with the plain query; any other failure
            // retries the whole check in one minute.
            if (bluetoothCommandType == BluetoothCommandType.GET_DEVICE_VERSION_EX) {
                LogUtil.i(TAG, "OTA：获取设备版本失败...");
                pvBluetoothCall.getDeviceVersion(pvBluetoothCallback);
            } else {
                interval = CHECK_ONE_VERSION_TIME;
                reCheckUpdate(false);
            }
        }
    };


    /**
     * Maps slot index 0–5 to its local target path, then either records a pending download or
     * reports that the slot needs nothing.
     */
    private void startOrDownloadFirmware(int result, int i, FirmwareVersionNew fvn) {
        String changeOTAPath = "";//OTA文件是属于触摸，图片库，Nordic，阿波罗里哪一种的路径
        switch (i) {
            case 0:
                changeOTAPath = serverOTAPathVersion.touchPanelPath;
                break;
            case 1:
                // Pictures use only the first entry of the path array; an empty or null array
                // leaves the path empty, so the slot counts as nothing to do.
                if (serverOTAPathVersion.picturePathArray != null && serverOTAPathVersion.picturePathArray.length > 0) {
                    changeOTAPath = serverOTAPathVersion.picturePathArray[0];
                }
                break;
            case 2:
                changeOTAPath = serverOTAPathVersion.apolloPath;
                break;
            case 3:
                changeOTAPath = serverOTAPathVersion.nordicPath;
                break;
            case 4:
                changeOTAPath = serverOTAPathVersion.heartRatePath;
                break;
            case 5:
                changeOTAPath = serverOTAPathVersion.freeScalePath;
                break;
        }
        String url = fvn.downloadUrl;
        // A negative result, a missing URL or a missing local path all mean no download; one
        // OtaUpdateEvent is posted for each such slot.
        if (result < 0 || TextUtils.isEmpty(url) || TextUtils.isEmpty(changeOTAPath)) {
            if (i == 1 || i == 3) {
                curServerVersion = "";
            }
            LogUtil.i(TAG, "OTA：检查版本完成：没有需要升级的...url: " + url + ",result: " + result + ",pos: " + i + ",changeOTAPath: " + changeOTAPath);
            EventBus.getDefault().post(new OtaUpdateEvent());
        } else {
            startDownloadNum++;
            downloadUrl[i] = changeOTAPath;
            // With zero, the slot is counted and its path recorded but not requested; it is
            // cleared only when a later completion finds a file at that path.
            if (result > 0) {//清空原来下载的文件，再下载
                new File(changeOTAPath).delete();
                pvServerCall.downloadByURL(url, new File(changeOTAPath), pvServerCallback);
                LogUtil.i(TAG, "OTA：清空升级文件，并下载固件中...changeOTAPath: " + changeOTAPath + ",url: " + url + ",pos: " + i);

            }
        }
    }

    /**
     * Removing callbacks first keeps repeated calls from starting a second chain; the first check
     * runs one minute after this call.
     */
    public void init() {
        LogUtil.i(TAG, "开启定时检查OTA...");
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        interval = CHECK_ONE_VERSION_TIME;
        handler.removeCallbacks(checkUpdateRunnable);
        handler.postDelayed(checkUpdateRunnable, interval);
        startDownloadNum = 0;
    }

    /**
     * Dropping the handler stops reposting, but reCheckUpdate, and so checkUpdateNow or a failure
     * callback, creates a new one.
     */
    public void onDestroy() {
        LogUtil.i(TAG, "销毁检查OTA线程");
        if (handler != null) {
            handler.removeCallbacks(checkUpdateRunnable);
            handler = null;
        }
    }

    /**
     * Stores the type the version callback requires, deletes old OTA files and runs a check at
     * once on the handler.
     */
    public void checkUpdateNow(String updateType) {
        LogUtil.i(TAG, "升级类型:" + updateType);
        this.updateType = updateType;
        CommonUtil.clearOTAFiles(PresenterAppContext.INSTANCE.getContext());
        interval = CHECK_ONE_VERSION_TIME;
        reCheckUpdate(true);
    }

    /**
     * Replaces any pending check: true runs it on the handler's next turn, false waits the current
     * interval.
     */
    private void reCheckUpdate(boolean isNowTime) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.removeCallbacks(checkUpdateRunnable);
        if (isNowTime) {
            handler.post(checkUpdateRunnable);
        } else {
            handler.postDelayed(checkUpdateRunnable, interval);
        }

    }

    public void setUpdateType(String updateType) {
        LogUtil.i(TAG, "设置升级类型:" + updateType);
        this.updateType = updateType;
    }

    /**
     * Picks the device version field for the slot; deviceOTAVersion must be set, and a slot
     * outside 0–5 gives index 0.
     */
    public int getUpdateIndex(List<FirmwareVersionNew> list, int pos) {
        if (pos == 0) {
            return getUpdateIndex(list, deviceOTAVersion.touchPanelVersion);
        } else if (pos == 1) {
            return getUpdateIndex(list, deviceOTAVersion.pictureVersion);
        } else if (pos == 2) {
            return getUpdateIndex(list, deviceOTAVersion.apolloVersion, deviceOTAVersion.betaVersion);
        } else if (pos == 3) {
            return getUpdateIndex(list, deviceOTAVersion.nordicVersion);
        } else if (pos == 4) {
            return getUpdateIndex(list, deviceOTAVersion.heartRateVersion);
        } else if (pos == 5) {
            return getUpdateIndex(list, deviceOTAVersion.freeScaleVersion);
        } else {
            return 0;
        }
    }

    /**
     * Returns the first entry that is newer than the device and forced (byforce 1), otherwise the
     * last index; e.g. versions 1.0, 1.2 (not forced), 1.3 (forced) with device 1.1 gives 2, and
     * with no forced entry also 2.
     */
    public int getUpdateIndex(List<FirmwareVersionNew> list, float deviceVersion) {
        int i = 0;
        for (FirmwareVersionNew fvn : list) {
            try {
                float serverVersion = Float.parseFloat(fvn.version);
                if (serverVersion > deviceVersion) {
                    if (Integer.valueOf(fvn.byforce) == 1) {
                        break;
                    }
                }
            } catch (Exception e) {
                // An unparsable version or byforce only logs, and that entry is still counted in
                // the index.
                e.printStackTrace();
            }
            i++;
        }
        return i == list.size() ? i - 1 : i;
    }

    public int getUpdateIndex(List<FirmwareVersionNew> list, float deviceVersion, float betaDeviceVersion) {
        // Scales the beta number to build units by its text length: 0.5 prints as three characters
        // and becomes 5, while 0.25 prints as four and becomes 25.
        betaDeviceVersion *= (String.valueOf(betaDeviceVersion).length() > 3) ? 100f : 10f;
        int i = 0;
        for (FirmwareVersionNew fvn : list) {
            try {
                float serverVersion = Float.parseFloat(fvn.version);
                float serverBuild = Float.parseFloat(fvn.build);
                // Newer means a higher version, or the same version with a higher build than the
                // scaled beta value; for example version 2.1 with build 26 beats a device at 2.1
                // with beta 0.25.
                if (serverVersion > deviceVersion || (serverVersion == deviceVersion && serverBuild > betaDeviceVersion)) {//服务器版本比当前版本高
                    if (Integer.valueOf(fvn.byforce) == 1) {//强制升级
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            i++;
        }
        // Falls back to the last entry when nothing forced was found; the callers skip empty
        // lists, which would give -1.
        return i == list.size() ? i - 1 : i;
    }
}
