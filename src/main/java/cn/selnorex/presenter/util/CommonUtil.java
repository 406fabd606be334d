/*
 * Static helpers for the presenter layer, grouped around device firmware updates, local files,
 * networking and Android service housekeeping. The firmware path starts at checkFirmwareDownload.
 * It turns the server's version string into a float and asks checkIsNeedUpdate or
 * checkApolloIsNeedUpdate for one of three results: a local file path, a device-is-newer marker or
 * an empty string. It then writes that result and the version into the server-side OTAPathVersion
 * and returns a small state code. Both comparison helpers let DevelopUtil's static switches force
 * a path regardless of the versions. Cleanup and download work on plain files in the app's files
 * directory, and returnAccountKey hashes the bound device identity into a per-user key.
 */
package cn.selnorex.presenter.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.text.TextUtils;

import cn.selnorex.ota.mode.OTAPathVersion;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.interfaces.PVSPCall;
import cn.selnorex.presenter.logic.NetDownloadCache;
import cn.selnorex.presenter.logic.NetUploadCache;
import cn.selnorex.server.mode.device.FirmwareVersionNew;

import io.reactivex.disposables.Disposable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class CommonUtil {
    private final static String TAG = "CommonUtil";

    /**
     * Name hashed by returnAccountKey when neither the current nor the last device type and watch
     * ID pair is complete, so an unbound user still gets a stable key.
     */
    private static final String DATABASE_NOT_BIND = "iting_not_bind";


    /**
     * 判断网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean checkNetWork(Context context) {
        // A null context yields false before getSystemService is called.
        if (context == null) {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            try {
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // Needs an active network that is both connected and in the CONNECTED state. A
                // missing service, no active network or any exception thrown by the query all end
                // in false.
                if (activeNetInfo != null && activeNetInfo.isConnected() && activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }


    /**
     * 获取定位方式
     *
     * @return Criteria
     */
    public static Criteria getLocationCriteria() {
        // Asks for fine accuracy with bearing but no altitude, allows high power use and rejects
        // providers that may cost money.
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(true);
        criteria.setCostAllowed(false);
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        return criteria;
    }


    /**
     * 获取手机当前语言，并返回天气的代码
     */
    public static int returnLanguage() {
        int language;
        LogUtil.i(TAG, "Locale.getDefault().getLanguage(): " + Locale.getDefault().getLanguage());
        // Maps the default locale's language to a code: zh 200, en 201, fr 202, de 203, it 204.
        // Any other language, for example es, falls back to 202, the same as fr, so the result is
        // always between 200 and 204.
        switch (Locale.getDefault().getLanguage()) {
            case "zh":
                language = 200;
                break;
            case "en":
                language = 201;
                break;
            case "fr":
                language = 202;
                break;
            case "de":
                language = 203;
                break;
            case "it":
                language = 204;
                break;
            default:
                language = 202;
                break;
        }
        return language;
    }

    /**
     * 判断是否是需要下载的固件
     *
     * @param versionNew
     * @param serverOTAPathVersion
     * @param deviceOtaPathVersion
     * @param otaType              0：触摸  1：图库  2：开机画面  3：nordic  4：心率  5：体脂秤
     */
    public static int checkFirmwareDownload(Context context, FirmwareVersionNew versionNew, OTAPathVersion serverOTAPathVersion,
                                            OTAPathVersion deviceOtaPathVersion, int otaType) {
        String firmwarePath = "";
        String fileName;
        float versionFlo;
        if (versionNew == null) {
            return -1;
        }
        // -1 means nothing to download, -2 means the device version is above the server's, and 1
        // means a download is needed. An empty downloadUrl or an unknown otaType leaves -1.
        int state = -1;
        if (!TextUtils.isEmpty(versionNew.downloadUrl)) {
            String[] fileUrlArray = versionNew.downloadUrl.split("/");
            // The file name is the last URL segment, so a URL ending in /fw/abc.bin gives abc.bin.
            // The target path is that name inside the app files directory, the same directory
            // clearOTAFiles sweeps.
            fileName = fileUrlArray[fileUrlArray.length - 1];
            firmwarePath = new File(context.getFilesDir(), fileName).getAbsolutePath();
            // One device type sends dotted digits such as 1.2.3, which Float.parseFloat would
            // reject, so it goes through get38INordicVersion. Every other type must send a plain
            // float string, or parseFloat throws a NumberFormatException that is not caught here.
            if ("L38I_OEM1_Portronics".equals(PSP.INSTANCE.getDeviceType())) {
                versionFlo = get38INordicVersion(versionNew.version);
            } else {
                versionFlo = Float.parseFloat(versionNew.version);
            }

            // Each branch compares against the matching device version field and stores the
            // returned string as the server path. Only when that string is non-empty does it
            // record the server version beside it. The stored string can be the device-is-newer
            // marker rather than a file path.
            switch (otaType) {
                case 0:
                    firmwarePath = checkIsNeedUpdate(versionFlo, deviceOtaPathVersion.touchPanelVersion, firmwarePath, otaType);
                    serverOTAPathVersion.touchPanelPath = firmwarePath;
                    if (!TextUtils.isEmpty(serverOTAPathVersion.touchPanelPath)) {
                        serverOTAPathVersion.touchPanelVersion = versionFlo;
                    }
                    break;
                case 1:
                    LogUtil.i("NetOTA", "Picture--versionNew.build: " + versionNew.build + ",serverVersion: " + versionFlo);
                    firmwarePath = checkIsNeedUpdate(versionFlo, deviceOtaPathVersion.pictureVersion, firmwarePath, otaType);
                    // The picture slot holds an array. It is replaced with a one-element array
                    // only for a non-empty result, so an earlier array survives and still causes
                    // the version to be set below.
                    if (!TextUtils.isEmpty(firmwarePath)) {
                        serverOTAPathVersion.picturePathArray = new String[]{firmwarePath};
                    }
                    if (serverOTAPathVersion.picturePathArray != null &&
                            serverOTAPathVersion.picturePathArray.length > 0) {
                        LogUtil.i("NetOTA", "serverOTAPathVersion.picturePathArray: " +
                                Arrays.toString(serverOTAPathVersion.picturePathArray));
                        serverOTAPathVersion.pictureVersion = versionFlo;
                    }
                    break;
                case 2:
                    LogUtil.i("NetOTA", "apollo--versionNew.build: " + versionNew.build + ",serverVersion: " + versionFlo);
                    // This branch also compares build numbers: versionNew.build is parsed with
                    // Float.valueOf, and the device betaVersion serves as the device build.
                    firmwarePath = checkApolloIsNeedUpdate(versionFlo, deviceOtaPathVersion.apolloVersion, Float.valueOf(versionNew.build), deviceOtaPathVersion.betaVersion, firmwarePath);
                    serverOTAPathVersion.apolloPath = firmwarePath;
                    if (!TextUtils.isEmpty(serverOTAPathVersion.apolloPath)) {
                        serverOTAPathVersion.apolloVersion = versionFlo;
                    }
                    break;
                case 3:
                    firmwarePath = checkIsNeedUpdate(versionFlo, deviceOtaPathVersion.nordicVersion, firmwarePath, otaType);
                    serverOTAPathVersion.nordicPath = firmwarePath;
                    if (!TextUtils.isEmpty(serverOTAPathVersion.nordicPath)) {
                        serverOTAPathVersion.nordicVersion = versionFlo;
                    }
                    break;
                case 4:
                    firmwarePath = checkIsNeedUpdate(versionFlo, deviceOtaPathVersion.heartRateVersion, firmwarePath, otaType);
                    serverOTAPathVersion.heartRatePath = firmwarePath;
                    if (!TextUtils.isEmpty(serverOTAPathVersion.heartRatePath)) {
                        serverOTAPathVersion.heartRateVersion = versionFlo;
                    }
                    break;
                case 5:
                    firmwarePath = checkIsNeedUpdate(versionFlo, deviceOtaPathVersion.freeScaleVersion, firmwarePath, otaType);
                    serverOTAPathVersion.freeScalePath = firmwarePath;
                    if (!TextUtils.isEmpty(serverOTAPathVersion.freeScalePath)) {
                        serverOTAPathVersion.freeScaleVersion = versionFlo;
                    }
                    break;
                default:
                    // Unknown otaType values clear the path, so the state stays -1.
                    firmwarePath = "";
                    break;
            }

            if (!TextUtils.isEmpty(firmwarePath)) {
                // The marker is checked before isUpdate, so a device-newer result gives -2 even
                // though the path string is non-empty.
                if (firmwarePath.equals(DEVICE_VERSION_THAN_SERVER)) {
                    state = -2;
                } else {
                    // A real path becomes state 1 only when the OTA holder reports isUpdate();
                    // otherwise the state stays -1.
                    if (serverOTAPathVersion.isUpdate()) {
                        LogUtil.i("NetOTA", "----OTA  ：清空升级文件，并下载固件中...,otaPath: " + firmwarePath);
                        state = 1;
                    }
                }
            }
        }
        return state;
    }

    /**
     * 38的Nordic版本特殊化
     *
     * @param serverStringVersion
     * @return
     */
    public static float get38INordicVersion(String serverStringVersion) {
        // Strips every dot and divides by 1000, so 1.2.3 becomes 123 and then 0.123. Non-digit
        // characters throw a NumberFormatException and a null string throws a
        // NullPointerException.
        return (Integer.valueOf(serverStringVersion.replace(".", ""))) / 1000f;
    }


    /**
     * Sentinel returned by checkIsNeedUpdate in place of a path when the device firmware is newer;
     * checkFirmwareDownload turns it into state -2.
     */
    private static final String DEVICE_VERSION_THAN_SERVER = "DEVICE_VERSION_THAN_SERVER";

    /**
     * 检测是否是需要更新的版本
     *
     * @param serverVersion 最新的版本号
     * @param deviceVersion 设备的版本号
     * @param otaPath       OTA自动升级包的路径
     * @return
     */
    private static String checkIsNeedUpdate(float serverVersion, float deviceVersion, String otaPath, int otaType) {
        LogUtil.i("NetOTA", "305---serverVersion : " + serverVersion + " deviceVersion : " + deviceVersion);
        // A strictly newer, positive server version returns the download path, for example server
        // 1.2 against device 1.0. A server version of 0 or below never wins here, even when the
        // device value is lower.
        if ((serverVersion > deviceVersion)) {
            if (serverVersion > 0) {
                return otaPath;
            }
        }
        String path = "";
        // Equal versions leave the empty string and a newer device gives the marker. Either can
        // still be replaced by the real path when the matching DevelopUtil switch is on.
        if (deviceVersion > serverVersion) {
            path = DEVICE_VERSION_THAN_SERVER;
        }
        // Type 1 and any other unlisted type return the comparison result unchanged.
        switch (otaType) {
            case 0:
                return DevelopUtil.updateTouchNewPath() ? otaPath : path;
            case 2:
                return DevelopUtil.updatePictureNewPath() ? otaPath : path;
            case 3:
                return DevelopUtil.updateNordicNewPath() ? otaPath : path;
            case 4:
                return DevelopUtil.updateHeartRateNewPath() ? otaPath : path;
            case 5:
                return DevelopUtil.updateFreeScaleNewPath() ? otaPath : path;
        }
        return path;
    }

    /**
     * 检测Apollo是否是需要更新的版本
     *
     * @param serverApolloVersion 服务器Version
     * @param deviceApolloVersion 可能是Apollo的版本也可能是其他版本
     * @param serverBuild         服务器Build
     * @param deviceBuild         设备Beta
     * @param otaPath             OTA自动升级包的路径
     * @return
     */
    private static String checkApolloIsNeedUpdate(float serverApolloVersion, float deviceApolloVersion,
                                                  float serverBuild, float deviceBuild, String otaPath) {
        LogUtil.i("NetOTA", "313---serverApolloVersion : " + serverApolloVersion + " deviceApolloVersion : " + deviceApolloVersion +
                " deviceBetaVersion : " + deviceBuild);
//        判断版本号大还是build号大
        if ((serverApolloVersion > deviceApolloVersion)) {
            if (serverApolloVersion > 0) {
                return otaPath;
            }
        }

        // Scales the device build by the length of its Float string, which always includes a
        // decimal point. 1.5 prints as "1.5" (length 3) and becomes 15, while 12.5 prints as
        // "12.5" (length 4) and becomes 1250. With equal versions, a server build of 16 then beats
        // 1.5, but 1200 does not beat 12.5.
        int length = String.valueOf(deviceBuild).length();
        float realDeviceBuild = deviceBuild * (length > 3 ? 100 : 10);
        if (serverApolloVersion == deviceApolloVersion && serverBuild > realDeviceBuild) {
            return otaPath;
        }
        // An older or equal server version with no newer build returns the path only when both
        // DevelopUtil splash switches are on.
        return DevelopUtil.updateApolloNewPath() ? otaPath : "";
    }

    /**
     * 返回数据库名称
     *
     * @param presenter
     * @return
     */

    public static String returnAccountKey(PVSPCall presenter) {
        // Builds type_watchID from the current binding. If either part is empty, it falls back to
        // the last bound pair, and if that is also incomplete, to the unbound constant.
        String databaseName = presenter.getDeviceType() + "_" + presenter.getWatchID();
        if (TextUtils.isEmpty(presenter.getDeviceType()) || TextUtils.isEmpty(presenter.getWatchID())) {
            String lastDeviceType = presenter.getLastDeviceType();
            String lastWatchID = presenter.getLastWatchID();
            if (TextUtils.isEmpty(lastDeviceType) || TextUtils.isEmpty(lastWatchID)) {
                databaseName = DATABASE_NOT_BIND;
            } else {
                databaseName = lastDeviceType + "_" + lastWatchID;
            }
        }
        LogUtil.i(TAG, "654--configKey--databaseName: " + databaseName);
        // The key is the user ID, an underscore and the MD5 hex of that name, so user 42 bound to
        // type T and watch W gets 42_ followed by the MD5 of T_W. The same inputs always give the
        // same key.
        return presenter.getUserId() + "_" + MD5Operation(databaseName);
    }


    /**
     * 进行md5加密处理
     *
     * @param content
     * @return java.lang.String
     */
    public static final String MD5Operation(String content) {
        try {
            // 得到一个信息摘要器
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII names are hashed in that
            // encoding; null content throws a NullPointerException.
            digest.update(content.getBytes());
            // The hex form of the positive BigInteger drops leading zeros, so the result can be
            // shorter than 32 characters.
            return new BigInteger(1, digest.digest()).toString(16);

        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this empty fallback is not
            // expected in practice.
            return "";
        }
    }


    /**
     * 注册和注销EventBus
     */
    public static void setEventBus(boolean isRegister, Object data) {
        // Null subscribers are ignored.
        if (data == null) {
            return;
        }

        // These two guards make the call idempotent: registering an object that is already
        // registered, which EventBus rejects with an exception, or unregistering one that is not
        // registered, returns without touching EventBus.
        if (isRegister && EventBus.getDefault().isRegistered(data)) {
            return;
        }

        if (!isRegister && !EventBus.getDefault().isRegistered(data)) {
            return;
        }
        if (isRegister) {
            EventBus.getDefault().register(data);
        } else {
            EventBus.getDefault().unregister(data);
        }
    }



    /**
     * Returns true if the given service is running in the current process.
     * Otherwise the service component is toggled to revive it and false is returned.
     */
    public static boolean ensureCollectorRunning(Context context, Class registerClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE as the limit asks for every running service the system will report to
        // this app.
        final List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(
                Integer.MAX_VALUE);
        // A null or empty list returns false without trying to revive the service.
        if (runningServices == null || runningServices.isEmpty()) {
            LogUtil.w(TAG, "ensureCollectorRunning() runningServices is NULL");
            return false;
        }
        boolean running = false;
        for (ActivityManager.RunningServiceInfo service : runningServices) {
            // Only the entry whose component equals registerClass in this context's package is
            // examined.
            if (!service.service.equals(new ComponentName(context, registerClass))) {
                continue;
            }
            // A clientLabel of 0 means there is no label resource, so it is printed as 0 rather
            // than looked up, which would fail.
            LogUtil.w(TAG, "ensureCollectorRunning service - pid: " + service.pid
                    + ", currentPID: " + Process.myPid() + ", clientPackage: "
                    + service.clientPackage + ", clientCount: " + service.clientCount
                    + ", clientLabel: " + ((service.clientLabel == 0) ? "0" : "("
                    + context.getResources().getString(service.clientLabel) + ")"));

            // A match in another process does not count; only an instance in the current process
            // sets running.
            if (service.pid == Process.myPid()) {
                running = true;
            }
        }
        if (running) {
            return true;
        }

        LogUtil.e(TAG, "ensureCollectorRunning: collector not running, reviving...");
        // Revival is attempted only after the loop finds no instance in this process.
        toggleNotificationListenerService(context, registerClass);
        return false;
    }

    /**
     * 将NotificationListenerService给关闭重启
     */
    private static void toggleNotificationListenerService(Context context, Class registerClass) {
        LogUtil.i(TAG, "toggleNotificationListenerService() called");

        ComponentName thisComponent = new ComponentName(context, registerClass);

        PackageManager pm = context.getPackageManager();

        // Disabling and then re-enabling the component makes the package manager drop and
        // re-register it. DONT_KILL_APP keeps this process alive, and the enable must come last so
        // the component ends up enabled.
        pm.setComponentEnabledSetting(thisComponent,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        pm.setComponentEnabledSetting(thisComponent,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }


    public static int getVersionCode(Context mContext) {
        PackageManager manager = mContext.getPackageManager();
        // Falls back to 1 when the package lookup throws NameNotFoundException.
        int code = 1;
        try {
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }


    /**
     * Resets both network caches before the null check, so they are reinitialised even without a
     * context; with a context it also deletes leftover OTA files.
     */
    public static void enterUIInit(Context context, boolean isKillService) {
        NetUploadCache.INSTANCE.init();
        NetDownloadCache.INSTANCE.init();

        if (context == null) {
            return;
        }
        clearOTAFiles(context);
    }

    /**
     * Same cache reset as the two-argument overload, but leaves OTA files in place.
     */
    public static void enterUIInit(Context context) {
        NetUploadCache.INSTANCE.init();
        NetDownloadCache.INSTANCE.init();
    }

    /**
     * 清除Files文件夹下的OTA文件
     *
     * @param context
     */
    public static void clearOTAFiles(Context context) {
        try {
            // Entries whose name contains application or kl17 are removed whole, recursively for
            // directories. Any other entry is removed only if its name ends in .bin, so fw.bin
            // goes but config.json stays. An exception is printed and stops the rest of the sweep.
            File[] files = context.getFilesDir().listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().contains("application")
                            || file.getName().contains("kl17")) {
                        if (file.isDirectory()) {
                            clearDirectory(file);
                        } else {
                            file.delete();
                        }
                    } else {
                        if (file.getName().endsWith(".bin")) {
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除文件夹
     *
     * @param file
     */
    public static void clearDirectory(File file) {
        try {
            // Deletes depth-first so each directory is empty before its own delete. listFiles
            // returns null for a non-directory or on an I/O error, and then nothing is deleted,
            // not even the file itself.
            File[] files = file.listFiles();
            if (files != null) {
                for (File subFile : files) {
                    if (subFile.isDirectory()) {
                        clearDirectory(subFile);
                    } else {
                        subFile.delete();
                    }
                }
                file.delete();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 下载升级文件
     *
     * @param urlString
     * @param filename
     */
    public static boolean downloadFile(String urlString, String filename) {
        try {
            URL url = new URL(urlString);
            HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
            // Waits up to 10 seconds to connect and 30 seconds for each read.
            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(30000);
            int responseCode = httpConnection.getResponseCode();
            // Only HTTP 200 writes the file; any other code or any exception returns false.
            if (responseCode == 200) {
                InputStream is = httpConnection.getInputStream();
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
                        new File(filename)));


                // Copies in 2 KB chunks until read returns -1 at the end of the stream; the file
                // at filename is created or overwritten.
                byte[] buff = new byte[2 * 1024];
                int read = is.read(buff);
                while (read > 0) {
                    bos.write(buff, 0, read);
                    read = is.read(buff);
                }
                is.close();
                bos.close();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null on every path, so a caller can write field = dispose(field) to release the
     * subscription and clear the reference in one step. Exceptions from dispose are swallowed.
     */
    public static Disposable dispose(Disposable disposable) {
        try {
            if (disposable != null) disposable.dispose();
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Folds detailed notification type codes into four older categories: a long list returns 2; 3,
     * 14 and 57 return 3; 4 stays 4; anything else, including 0, 1, 5, 6 and negative bytes,
     * returns 1. For example, 57 gives 3 and 46 gives 1.
     */
    public static byte getOldNotificationType(byte type) {
        switch (type) {
            case 2:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 47:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
                return 2;

            case 3:
            case 14:
            case 57:
                return 3;

            case 4:
                return 4;

            default:
                return 1;
        }
    }
}
