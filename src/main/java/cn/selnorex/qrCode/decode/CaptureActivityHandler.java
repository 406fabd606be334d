package cn.selnorex.qrCode.decode;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import cn.selnorex.interfaces.DecodeCallBack;
import cn.selnorex.qrCode.camera.CameraManager;

/**
 * Runs the scan: starts the preview, decodes preview frames with zxing on a thread of its own and
 * hands the first text found to the callback on the thread that made it; a frame with no code asks
 * for the next one.
 */
public final class CaptureActivityHandler extends Handler implements Camera.PreviewCallback {

    private final DecodeCallBack decodeCallBack;
    private final HandlerThread decodeThread = new HandlerThread("QRCodeDecode");
    private final Handler decodeHandler;
    private final QRCodeReader reader = new QRCodeReader();
    private boolean running;

    public CaptureActivityHandler(DecodeCallBack decodeCallBack) {
        super(Looper.myLooper());
        this.decodeCallBack = decodeCallBack;
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    public void restartPreviewAndDecode() {
        running = true;
        CameraManager.get().requestPreviewFrame(this);
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        final Camera.Size size = camera.getParameters().getPreviewSize();
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, size.width, size.height);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!running) {
                            return;
                        }
                        if (text == null) {
                            restartPreviewAndDecode();
                        } else {
                            running = false;
                            decodeCallBack.handleDecode(text);
                        }
                    }
                });
            }
        });
    }

    /**
     * The text of the QR code in a YUV frame, or null when there is none.
     */
    public String decode(byte[] data, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    public void quitSynchronously() {
        running = false;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeCallbacksAndMessages(null);
    }
}
