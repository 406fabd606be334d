package cn.selnorex.sp.util;

import android.text.TextUtils;

import cn.selnorex.PublicConstantSP;
import cn.selnorex.sp.interfaces.PMSPCall;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ToolUtilSP {

    /**
     * The key of the current account and watch: the user id and the MD5 of "deviceType_watchID",
     * of the last watch when none is paired now, or of PublicConstantSP.DATABASE_NOT_BIND when
     * there was none. It is the same key as the presenter's account database name, so per-watch
     * settings and data go together.
     */
    public static String getAccountKey(PMSPCall pmspCall) {
        String name = pmspCall.getDeviceType() + "_" + pmspCall.getWatchID();
        if (TextUtils.isEmpty(pmspCall.getDeviceType()) || TextUtils.isEmpty(pmspCall.getWatchID())) {
            String lastDeviceType = pmspCall.getLastDeviceType();
            String lastWatchID = pmspCall.getLastWatchID();
            if (TextUtils.isEmpty(lastDeviceType) || TextUtils.isEmpty(lastWatchID)) {
                name = PublicConstantSP.DATABASE_NOT_BIND;
            } else {
                name = lastDeviceType + "_" + lastWatchID;
            }
        }
        return pmspCall.getUserId() + "_" + md5(name);
    }

    private static String md5(String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(content.getBytes());
            return new BigInteger(1, digest.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
