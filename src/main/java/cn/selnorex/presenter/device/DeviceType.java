/*
 * Holds device model identifier strings and two lookups on them: one maps a model to a prefix
 * string, the other reports whether the model is in a fixed set. Both lookups match the exact,
 * case-sensitive constant value and treat null or empty input as no match.
 */
package cn.selnorex.presenter.device;

import android.text.TextUtils;

public class DeviceType {
    public static final String W06S = "W06S";
    public static final String W007K = "W007K";
    public static final String W007I = "W007I";
    public static final String W007H = "W007H";
    public static final String W007G = "W007G";
    public static final String W007C = "W007C";
    public static final String P02A = "P02A";
    public static final String P01A = "P01A";
    public static final String P01B = "P01B";
    public static final String P01B_TITAN = "P01B_TITAN";
    public static final String L11 = "L11";
    public static final String L28T = "L28T";
    public static final String L28U = "L28U";
    public static final String L38U = "L38U";
    public static final String L38I = "L38I_OEM1_Portronics";
    public static final String WNB11_A = "WNB11-A";
    public static final String WBT21_A = "WBT21-A";
    public static final String L38I_3PLUS = "L38I_3Plus";
    public static final String L42A = "L42A";
    public static final String L42B = "L42B";
    public static final String L42C = "L42C";
    public static final String W007D = "W007D";
    public static final String L53C = "L53C";
    public static final String W007GA = "W007GA";
    public static final String W007GT = "W007GT";
    public static final String W007HA = "W007HA";
    public static final String W007HT = "W007HT";
    public static final String W007CTM = "TM_W007C";
    public static final String X23P = "X23P";
    public static final String X3056 = "X3056";
    public static final String P01AGZ = "P01AGZ";
    public static final String P01ABZ = "P01ABZ";
    public static final String P01AZL = "P01AZL";
    public static final String P02AGZ = "P02AGZ";
    public static final String P01ATW = "P01ATW";
    public static final String W007GTW = "W007GTW";
    public static final String S23 = "S23";

    /**
     * Resolves a prefix by exact match. Several models share one prefix: for example, L42A, L42B
     * and L42C all give "42#". Any unlisted model, such as "W007K", is returned unchanged.
     */
    public static String getOTAPrefixByDeviceType(String deviceType) {
        // Null or empty input yields an empty string, the same result as L28T and L11 below.
        if (TextUtils.isEmpty(deviceType)) {
            return "";
        }
        switch (deviceType) {
            case DeviceType.W06S:
                return "W06S#";
            case DeviceType.L42A:
                return "42#";
            case DeviceType.L42B:
                return "42#";
            case DeviceType.L42C:
                return "42#";
            case DeviceType.L38U:
                return "38U#";
            // Not every prefix ends in '#': this one and several below have no separator.
            case DeviceType.L28U:
                return "28U";
            // The L38I constant holds a longer value, so the switch matches that full string, not
            // "L38I".
            case DeviceType.L38I:
                return "L38OTA";
            case DeviceType.L38I_3PLUS:
                return "38I";
            case DeviceType.L53C:
                return "LBT";
            case DeviceType.W007GTW:
            case DeviceType.P01AZL:
            case DeviceType.P01AGZ:
            case DeviceType.P01ABZ:
            case DeviceType.P01ATW:
                return "P01A";
            case DeviceType.P02AGZ:
                return "P02A";
            case DeviceType.WBT21_A:
                return "WBT21-A#";
            case DeviceType.L28T:
            case DeviceType.L11:
                return "";
            // This returns the constant's own value, so it gives the same result the default
            // branch would.
            case DeviceType.W007CTM:
                return "TM_W007C";
            default:
                return deviceType;
        }
    }

    /**
     * Returns a boxed Boolean that is true only for the seven listed models; for example, "W007GT"
     * gives true while "W007G" gives false.
     */
    public static Boolean isContainsBuildVersion(String deviceType) {
        if (TextUtils.isEmpty(deviceType)) return false;
        switch (deviceType) {
            case WBT21_A:
            case P01AZL:
            case P01ATW:
            case W007GTW:
            case W007GT:
            case W007HT:
            case X3056:
                return true;
            default:
                return false;
        }
    }
}
