/*
 * Holder passed to native calibration; its empty getResult hooks do nothing unless overridden.
 */
package cn.selnorex.dynamictime;

public class CalibrationResult {
    public int code;

    public void getResult(int[] dataArray) {
    }

    public void getResult(int resultType, int[] dataArray) {
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
