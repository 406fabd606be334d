/*
 * Singleton facade for the watch-time analysis: each method forwards to the registration,
 * Bluetooth or time-analysis manager singleton, and getVersion returns a fixed version string.
 */
package cn.selnorex;

import android.content.Context;

import cn.selnorex.encrypt.EncryptUtil;
import cn.selnorex.interfaces.ResultCallBack;
import cn.selnorex.manager.BluetoothManager;
import cn.selnorex.manager.DynamicTimeManager;

public enum DynamicTimeSDK {

    INSTANCE;

    /**
     * Pointer types for startDynamicTime: straight hands or bending hands.
     */
    public static final int POINTER_TYPE_STRAIGHT = 0;
    public static final int POINTER_TYPE_BENDING = 1;

    /**
     * 初始化指针时间
     *
     * @param context 上下文
     */
    public void initDynamicTime(Context context) {
        EncryptUtil.INSTANCE.checkIsRegistered(context);
        BluetoothManager.INSTANCE.checkDevice();
    }

    /**
     * 初始化数据
     */
    public void initData() {
        DynamicTimeManager.INSTANCE.init();
    }

    /**
     * 传入表盘类型开始分析手表时间
     *
     * @param pointerType 表盘类型
     * @param callBack    回调
     */
    public void startDynamicTime(int pointerType, ResultCallBack callBack) {
        // The callback is handed to the manager unchanged, and results come back through it rather
        // than as a return value.
        DynamicTimeManager.INSTANCE.start(pointerType, callBack);
    }

    /**
     * 初始化微调参数
     *
     * @param param 参数数组
     */
    public void setParam(int[] param) {
        DynamicTimeManager.INSTANCE.setParam(param);
    }

    public String getVersion() {
        return "2.0.1";
    }
}
