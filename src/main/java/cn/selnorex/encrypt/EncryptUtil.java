/*
 * Looks up the current process name by matching its pid among the running app processes, then
 * checks it against a fixed list of names. A match sets a flag that stays set for the rest of the
 * process.
 */
package cn.selnorex.encrypt;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * 单例，校验当前应用进程名是否在已注册列表中
 */
public enum EncryptUtil {
    INSTANCE;

    /**
     * Starts false and is only ever set to true; no path here resets it.
     */
    private boolean isRegistered = false;

    /**
     * Returns the result cached by an earlier successful checkIsRegistered call, and false until
     * one has succeeded.
     */
    public boolean getIsRegistered() {
        return isRegistered;
    }

    public boolean checkIsRegistered(Context aContext) {
        if(aContext!=null){
            try {
                int pid = android.os.Process.myPid();
                String processName = "";
                ActivityManager activityManager = (ActivityManager) aContext.getSystemService(Context.ACTIVITY_SERVICE);
                // Finds the entry whose pid matches this process; if none matches, processName
                // stays empty and the method returns false.
                for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                    if (appProcess.pid == pid) {
                        processName = appProcess.processName;
                        break;
                    }
                }
                if(!TextUtils.isEmpty(processName)){
                    switch (processName) {
                        case "cn.selnorex.hybridwatchplus":
                        case "com.meihua.olympianus":
                        case "cn.selnorex.Surpass":
                        case "com.aigo.lingdongwatch":
                        case "eu.techmade.techfusion":
                        case "eu.techmade.techfusion2":
                        case "com.allview.allwatchh":
                        case "co.in.titan.connectedx":
                        case "com.festina.smartime":
                        case "com.mykronoz.zetime":
                        case "com.threeplususa.p1":
                        case "com.threeplususa.p1zh":
                        case "com.threeplususa.p1ind":
                        case "com.threeplususa.p1allview":
                        case "cn.selnorex.tianwangino":
                        case "cn.selnorex.iting":
                        case "cn.selnorex.dynamictime.qrcode.demo":
                        case "cn.selnorex.common":
                        case "selnorex.sdk":
                        case "cn.selnorex.p03a":
                            // Sets the flag only on a match; the default branch returns false but
                            // leaves an earlier true flag unchanged.
                            isRegistered = true;
                            return true;
                        default:
                            return false;
                    }
                }
            } catch (Exception e) {
                // Any exception during the lookup is printed and treated as not registered.
                e.printStackTrace();
                return false;
            }
        }
        // A null context, and an empty process name, both reach this false result.
        return false;
    }
}
