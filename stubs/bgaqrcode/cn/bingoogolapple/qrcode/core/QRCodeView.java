/*
 * Stand-in for the BGA QRCode view library (cn.bingoogolapple.qrcode.core), which is not served: only
 * the members the app uses. The app drives the camera and decodes the frames itself (zxing core) and
 * only implements the view's Delegate, through which scan results are reported.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Told the outcome of a scan. */
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
