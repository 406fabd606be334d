/*
 * Holds the Context that SPManager uses for every preferences file. Each init stores it, hands
 * SPManager the optional maps and seeds defaults, so init must precede other SPManager calls.
 */
package cn.selnorex.sp;

import android.content.Context;

import java.util.Map;

public enum SpAppContext {
    INSTANCE;
    private Context context;

    public void init(Context context) {
        this.context = context;
        SPManager.INSTANCE.setStableDefaultMap(null, null);
        SPManager.INSTANCE.initConfigValue();
    }

    public void init(Context context, Map<String, Object> stableMap, Map<String, Object> defaultMap) {
        this.context = context;
        SPManager.INSTANCE.setStableDefaultMap(stableMap, defaultMap);
        SPManager.INSTANCE.initConfigValue();
    }

    public Context getContext() {
        return context;
    }
}
