/*
 * Callback that supplies a CaptureActivityHandler and receives a decoded string.
 */
package cn.selnorex.interfaces;

import cn.selnorex.qrCode.decode.CaptureActivityHandler;

public interface DecodeCallBack {
    CaptureActivityHandler getCaptureActivityHandler();
    void handleDecode(String url);
}
