/*
 * Singleton that exposes a native calibration routine; the CalibrateTime library loads when the
 * enum initializes.
 */
package cn.selnorex.dynamictime;

public enum CalibrateTime {
    INSTANCE;
    static {
        System.loadLibrary("CalibrateTime");
    }

    /**
     * @param calibrationResult 用于接收返回结果的类
     */
    public native int[] start(CalibrationResult calibrationResult, int calibrateType);
}
