/*
 * Picks region-dependent defaults from the current custom type. Each public method reads the type
 * through returnCustomType and switches on it, and unlisted types take the default branch. The
 * type is read afresh on every call, so a change takes effect on the next call.
 */
package cn.selnorex.presenter.device;

import android.text.TextUtils;

import cn.selnorex.presenter.PPublicVar;

public class DiffValueFromCutomType {

    public static String getDiffCountry() {
        switch (returnCustomType()) {
            case CustomType.Allview:
                return "RO";
            case CustomType.TECH_FUSION:
                return "IT";
            case CustomType.TITAN:
                return "IN";
            default:
                return "CN";
        }
    }

    /**
     * Falls back to PPublicVar.defaultCustomType when the configured value is null or empty.
     */
    private static String returnCustomType() {
        String customType = PPublicVar.INSTANCE.getCustomType();
        if (TextUtils.isEmpty(customType)) customType = PPublicVar.defaultCustomType;
        return customType;
    }

    /**
     * 默认城市ID
     */
    public static int diffCityCountryHomeZone() {
        switch (returnCustomType()) {
            case CustomType.Allview:// 罗马尼亚
                return 10067;
            default:
                return 10039;
        }
    }

    /*默认时区ID与城市名*/
    public static String[] getDiffCountryHomeZonIDAndCityName() {
        // Returns a new two-element array each call, with a time-zone ID at index 0 and a city
        // name at index 1.
        switch (returnCustomType()) {
            case CustomType.Allview:// 罗马尼亚
                return new String[]{"Europe/Bucharest", "Bucharest"};
            default:
                return new String[]{"Asia/Shanghai", "Beijing"};
        }
    }

    public static boolean isWeatherUseGoogleMap() {
        boolean isUseGoogleMap = false;
        switch (returnCustomType()) {
            case CustomType.Allview:// 罗马尼亚
                isUseGoogleMap = true;
                break;
        }
        return isUseGoogleMap;
    }

}
