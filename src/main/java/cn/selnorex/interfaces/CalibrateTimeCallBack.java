package cn.selnorex.interfaces;

/**
 * Result codes for onResult: negative values are failures, small positive values are progress
 * steps, RESULT_SUCCESS and RESULT_FINISH mark completion.
 */
public interface CalibrateTimeCallBack {


    int RESULT_ERROR_IMG_PATH_OR_CALLBACK = -100;//路径错误  或 没有设置回调

    int RESULT_NO_FIND_CIRCLES = -1;//原始图中未找到有井字的圆
    int RESULT_NO_FIND_BIG_CIRCLES = -2;//压缩后无大圆
    int RESULT_NO_FIND_RED_DOT = -3;//未找到中心红点
    int RESULT_NO_FIND_HOUR_MINUTE = -4;//未找到 时，分
    int RESULT_TURN_180_AND_REDO = -5;//需要旋转180度再识别
    int RESULT_LINE_TOO_FEW = -6;//线段太少
    int RESULT_NO_FIND_MINUTE = -7;//分的指针无明显偏移
    int RESULT_CLOSE_TO_6 = -8;//接近6点
    int RESULT_IMG_SKEW = -9;//图片歪了
    int RESULT_HOUR_MINUTE_DEVIATION_LARGE = -10;//极端情况做的调整。时间是12点左右   时表   或   分表    view偏移角度过大，太接近    12点或6点

    int RESULT_SUCCESS = 10;

    int RESULT_FIND_CIRCLES = 1;
    int RESULT_FIND_RED_DOT = 3;
    int RESULT_FIND_HOUR_MINUTE = 4;
    int RESULT_IS_OK = 5;
    int RESULT_FINISH = 100;


    /**
     * The extra values in obj depend on the result code; callers must check result before reading
     * them.
     */
    void onResult(int result, Object... obj);
}
