/*
 * Runs a calibration session. start hands a CalibrationResult listener to CalibrateTime, and each
 * reported result is logged and forwarded to the caller's ResultCallBack under a mapped code. Hour
 * and minute readings pile up in the static lists until checkCount samples exist. Each list is
 * then grouped by closeness, the largest group's average is taken, and BluetoothManager is asked
 * to set the time. A run of results with no line found instead steps the hour hand through
 * BluetoothManager.
 */
package cn.selnorex.manager;

import cn.selnorex.LogUtil;
import cn.selnorex.dynamictime.CalibrateTime;
import cn.selnorex.dynamictime.CalibrationResult;
import cn.selnorex.encrypt.EncryptUtil;
import cn.selnorex.interfaces.ResultCallBack;
import cn.selnorex.mode.Angle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public enum DynamicTimeManager {
    INSTANCE;
    /**
     * When true, start skips the registration check.
     */
    private boolean isSelnorexDevice = false;
    /**
     * Set only by start and read by doCallBack; while it is null, results are logged but reach
     * nobody.
     */
    private ResultCallBack resultCallBack;

    public static List<Integer> hourList = new ArrayList<>();  // 每次校正到得到的数据，用来保存时针国对的角度
    public static List<Integer> minList = new ArrayList<>();   // 同上


    /**
     * 检测次次数,默认检测7次结果,如果结果已经校正好准备时间，那么要使设
     * 这个值为0
     */
    private int checkCount = 7;
    /**
     * Number of consecutive -1 results that triggers a hour-hand step; setParam's second value
     * overrides it.
     */
    private int lessLineCount = 3;


    private String TAG = "DynamicTimeManager";


    // 连续没有找到直线的次数
    int lineCount = 0;
    /**
     * resultType selects the case, and objects holds that case's integers; for case 0, objects[0]
     * is the hour reading and objects[1] the minute reading.
     */
    private CalibrationResult calibrationResult111 = new CalibrationResult() {
        @Override
        public void getResult(int resultType, int[] objects) {
            switch (resultType) {
                case -2:
                    doCallBack(-2, null);
                    break;
                case -1:
                    // With lessLineCount 3, the first two consecutive -1 results are silent; the
                    // third resets the counter, reports code 1 and steps the hour hand once.
                    lineCount++;
                    if (lineCount >= lessLineCount) {
                        lineCount = 0;
                        doCallBack(1, null);
                        BluetoothManager.INSTANCE.setHourMoveOne();
                    }
                    break;
                case 0: // 角度

                    // A valid reading breaks any run of -1 results.
                    lineCount = 0;
                    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    int minute = Calendar.getInstance().get(Calendar.MINUTE);
                    int second = Calendar.getInstance().get(Calendar.SECOND);

                    hourList.add(objects[0]);
                    minList.add(objects[1]);
                    doCallBack(1006, intArrayToObjectArray(objects));

                    LogUtil.i(TAG, "---checkCount : " + checkCount + " hourSize : " + hourList.size());
                    // When checkCount is 0, finishing never happens and samples keep accumulating;
                    // with checkCount 7, the seventh reading triggers the decision.
                    if (checkCount > 0 && hourList.size() >= checkCount) {

                        int hourResult = proResult(hourList);
                        int minResult = proResult(minList);

                        // A tie between the two largest groups discards all samples, so collection
                        // starts over from empty lists.
                        if (hourResult == -1 || minResult == -1) {
                            init();
                            break;
                        }
                        LogUtil.i(TAG, "最终结果是，时钟：" + hourResult + " 分钟：" + minResult);
                        // The lists are not cleared here, so each further reading keeps the size
                        // at or above checkCount and reruns the decision.
                        setTimeAndFinish(hourResult, minResult);
                    }
                    LogUtil.i(TAG, "时针：" + objects[0] + " 分钟：" + objects[1] + " 现在时间 " + hour + ":" + minute + ":" + second);
                    break;
                case 1: // 圆心

                    LogUtil.i(TAG, "圆心[" + objects[0] + "," + objects[0] + "]半径:" + objects[0] + " 红点[" + objects[1] + "," + objects[2] + "]");

                    // Codes 10001 to 10005 pass diagnostic geometry to the caller as boxed
                    // integers.
                    doCallBack(10001, intArrayToObjectArray(objects));
                    break;
                case 2: // 所有直线

                    LogUtil.i(TAG, "找到所有的直线：" + Arrays.toString(objects));

                    doCallBack(10002, intArrayToObjectArray(objects));
                    break;
                case 3: // 初步过滤后的直线

                    LogUtil.i(TAG, "初步过滤后的直线：" + Arrays.toString(objects));

                    doCallBack(10003, intArrayToObjectArray(objects));
                    break;
                case 4: // 时针

                    LogUtil.i(TAG, "找到的时针：" + Arrays.toString(objects));

                    doCallBack(10004, intArrayToObjectArray(objects));
                    break;
                case 5: // 分针

                    LogUtil.i(TAG, "找到的分针：" + Arrays.toString(objects));

                    doCallBack(10005, intArrayToObjectArray(objects));
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * State is always reset first. A zero entry keeps the current value, so [0, 5] leaves
     * checkCount unchanged and sets lessLineCount to 5. These values persist, because init does
     * not reset them.
     */
    public void setParam(int[] ints) {
        init();
        if (ints == null || ints.length == 0) {
            return;
        }
        checkCount = ints[0] == 0 ? checkCount : ints[0];
        if (ints.length > 1) {
            lessLineCount = ints[1] == 0 ? lessLineCount : ints[1];
        }
    }

    /**
     * Clears samples and the miss counter but leaves checkCount and lessLineCount.
     */
    public void init() {
        hourList.clear();
        minList.clear();
        lineCount = 0;
    }


    public void start(final int angle, ResultCallBack resultCallBack) {
        // Returns without storing the callback or starting anything unless the device flag is set
        // or EncryptUtil reports registration.
        if (!isSelnorexDevice && !EncryptUtil.INSTANCE.getIsRegistered()) {
            return;
        }
        this.resultCallBack = resultCallBack;
        CalibrateTime.INSTANCE.start(calibrationResult111, angle);
    }

    public void setIsSelnorexDevice(boolean isSelnorexDevice) {
        this.isSelnorexDevice = isSelnorexDevice;
    }

    /**
     * Returns the rounded average of the most populated group, or -1 when the top two groups have
     * equal size. The list must be non-empty, or get(0) throws; callers reach this only once the
     * size is at least a positive checkCount. Example: readings 90, 91, 92, 180 form a group of
     * three near 91 and a group of one at 180.
     */
    private int proResult(List<Integer> list) {
        List<Angle> retAngle = getMyAngle(list);
        Collections.sort(retAngle, angleComparator);
        if (retAngle.size() > 1) {
            if (retAngle.get(0).angleList.size() <= retAngle.get(1).angleList.size()) {
                LogUtil.i(TAG, "第一类和第二类数量一样多，丢弃该结果");
                return -1;
            }
        }
        return  Math.round(retAngle.get(0).avgAngle);
    }

    /**
     * Single greedy pass in which each angle joins the first group whose running average is less
     * than 3 away, otherwise it starts a new group, so the grouping depends on input order.
     */
    private List<Angle> getMyAngle(List<Integer> angleList) {
        List<Angle> retAngle = new ArrayList<>();
        for (int angle : angleList) {
            if (retAngle.size() == 0) {
                retAngle.add(new Angle(angle));
                continue;
            }
            boolean findIt = false;
            for (Angle item : retAngle) {
                if (Math.abs(item.avgAngle - angle) < 3) { // 第几类
                    findIt = true;
                    item.angleList.add(angle);
                    item.countAvg();
                    break;
                }
            }
            if (!findIt) {
                retAngle.add(new Angle(angle));
            }
        }
        return retAngle;
    }

    /**
     * The parameters are swapped in the signature, so larger groups sort first; Collections.sort
     * is stable, so equal-size groups keep their creation order.
     */
    private Comparator<Angle> angleComparator = new Comparator<Angle>() {
        @Override
        public int compare(Angle o2, Angle o1) {
            return o1.angleList.size() - o2.angleList.size();//降序
        }
    };

    private void setTimeAndFinish(double hour, double min) {
        LogUtil.i(TAG, "准备返回成功...");
        // hour min 是分针时针角度
        doCallBack(2, EncryptUtil.INSTANCE.getIsRegistered() ? new Object[]{hour, min} : null);
        LogUtil.i(TAG, "准备返回成功111...");
        // When both values are negative, 0 and 0 are sent; a single negative value is passed on
        // rounded but otherwise unchanged.
        if (hour < 0 && min < 0) {
            BluetoothManager.INSTANCE.machineTiming(0, 0);
        } else {
            BluetoothManager.INSTANCE.machineTiming((int) Math.round(hour), (int) Math.round(min));
        }
    }

    private void doCallBack(int resultType, Object[] objectArray) {

        LogUtil.i(TAG, "resultType : " + resultType + " objectArray : " + (objectArray != null) + " resultCallBack : " + (resultCallBack != null));
        if (resultCallBack != null) {
            resultCallBack.onResult(resultType, objectArray);
        }
    }

    private Object[] intArrayToObjectArray(int[] intArray) {
        // A null input yields an empty array rather than null.
        if (intArray == null) {
            return new Object[0];
        }
        Object[] array = new Object[intArray.length];
        for (int i = 0; i < intArray.length; i++) {
            array[i] = intArray[i];
        }
        return array;
    }
}
