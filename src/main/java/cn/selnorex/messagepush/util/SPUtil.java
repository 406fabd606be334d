/*
 * Exposes notification switches and per-key settings through one enum instance that forwards every
 * call to the MSP.INSTANCE implementation of PMSPCall, held in mCall.
 */
package cn.selnorex.messagepush.util;

import cn.selnorex.sp.implement.MSP;
import cn.selnorex.sp.interfaces.PMSPCall;

public enum SPUtil {
    INSTANCE;
    private PMSPCall mCall;

    SPUtil() {
        if (mCall == null) {
            mCall = MSP.INSTANCE;
        }
    }

    public boolean getCallSwitch() {
        return mCall.getCallSwitch();
    }

    public boolean getMissCallSwitch() {
        return mCall.getMissCallSwitch();
    }

    public boolean getSMSSwitch() {
        return mCall.getSMSSwitch();
    }

    public boolean getEmailSwitch() {
        return mCall.getEmailSwitch();
    }

    public boolean getSocialSwitch() {
        return mCall.getSocialSwitch();
    }

    public boolean getCalendarSwitch() {
        return mCall.getCalendarSwitch();
    }

    public int getSocialSettingType() {
        return mCall.getSocialSettingType();
    }

    /**
     * Passes 2 as the fallback to getSPValue, then casts the result to Integer and unboxes it, so
     * a stored value of another type throws ClassCastException.
     */
    public int getAppShockRingType(String key) {
        return (Integer) mCall.getSPValue(key, 2);
    }

    public void setAppShockRingType(String key, int type) {
        mCall.setSPValue(key, type);
    }
}
