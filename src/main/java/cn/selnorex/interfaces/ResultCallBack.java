package cn.selnorex.interfaces;

/**
 * Result codes for onResult; the payload in obj depends on the code.
 */
public interface ResultCallBack {

    int ERROR_NO_FOUND_RED_DOT = -2;//未找到中心红色原点
    int RESULT_HOUR_OR_MINUTE_MOVE_ONE = 1;//时或分的指针根据其他像素点再次旋转角度获取时或分
    int RESULT_SUCCESS = 2;//时或者分 结果相同 返回结果
    int RESULT_QR_CODE = 3;//二维码识别结果



    void onResult(int result, Object... obj);
}
