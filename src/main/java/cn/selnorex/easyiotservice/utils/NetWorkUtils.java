/*
 * Reports whether the device currently has an active network that is connected, returning false
 * when the connectivity service or the active network is absent.
 */
package cn.selnorex.easyiotservice.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

    public static boolean haveInternet(Context aContext) {
        // 检查网络是否可用
        ConnectivityManager manager = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (null == manager) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return !(null == info || !info.isConnected());
    }
}
