/*
 * Common fields set on every request when it is built: a seq from the current millisecond time,
 * the app version name, a language code, the fixed client type and the customer code. Subclass
 * constructors run this constructor first, so they can override any of these values afterwards.
 */
package cn.selnorex.server.mode.base;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.selnorex.server.ServerVal;
import cn.selnorex.server.util.ServerAppContext;
import cn.selnorex.server.util.ServerUtil;

public class BaseRequest {
    public String seq;
    public String versionNo;
    public int language;
    public String clientType;
    public String customerCode;

    public BaseRequest() {
        seq = String.valueOf(System.currentTimeMillis());
        versionNo = ServerVal.appVersion;

        try {
            Context ctx = ServerAppContext.INSTANCE.getContext();
            // Replaces the ServerVal default with the installed package's version name; on
            // NameNotFoundException the stack trace is printed and the default stays.
            versionNo = "" + ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // For the customer code "titan" the language is fixed at 201; otherwise ServerUtil chooses
        // it.
        if ("titan".equals(ServerVal.customerCode)) {
            language = 201;
        }else {
            language = ServerUtil.returnLanguage();
        }

        clientType = "android";
        customerCode = ServerVal.customerCode;
    }
}
