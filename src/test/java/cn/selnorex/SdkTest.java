package cn.selnorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.selnorex.encrypt.EncryptUtil;
import cn.selnorex.interfaces.DecodeCallBack;
import cn.selnorex.qrCode.decode.CaptureActivityHandler;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {

    @Test
    public void dynamicTimeStartsBehindTheLicenceAndDeviceChecks() {
        DynamicTimeSDK.INSTANCE.initDynamicTime(RuntimeEnvironment.getApplication());
        // the process name is the manifest's package, which is on the licence list; no watch SDK answers the device check
        assertTrue(EncryptUtil.INSTANCE.getIsRegistered());
        assertFalse(cn.selnorex.manager.BluetoothManager.INSTANCE.checkDevice());

        final List<Integer> results = new ArrayList<>();
        DynamicTimeSDK.INSTANCE.initData();
        DynamicTimeSDK.INSTANCE.setParam(new int[]{7, 2});
        for (int i = 0; i < 2; i++) {
            DynamicTimeSDK.INSTANCE.startDynamicTime(DynamicTimeSDK.POINTER_TYPE_STRAIGHT,
                    (resultType, objects) -> results.add(resultType));
        }
        // the analysis found no hand lines twice, so the SDK reports that it moves the hour hand on
        assertEquals(1, results.size());
        assertEquals(Integer.valueOf(1), results.get(0));
    }

    @Test
    public void qrScanOpensTheCameraDecodesAFrameAndCloses() throws Exception {
        QRCodeSDK.INSTANCE.initContext(RuntimeEnvironment.getApplication());
        QRCodeSDK.INSTANCE.initCamera();
        SurfaceHolder holder = new SurfaceView(RuntimeEnvironment.getApplication()).getHolder();
        assertTrue(QRCodeSDK.INSTANCE.openDriver(holder));
        Camera camera = QRCodeSDK.INSTANCE.getCamera();
        assertNotNull(camera);

        final List<String> decoded = new ArrayList<>();
        CaptureActivityHandler handler = new CaptureActivityHandler(new DecodeCallBack() {
            @Override
            public CaptureActivityHandler getCaptureActivityHandler() {
                return null;
            }

            @Override
            public void handleDecode(String url) {
                decoded.add(url);
            }
        });
        assertTrue(shadowOf(camera).isPreviewing());

        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(qrFrame("Info=AA:BB:CC:DD:EE:FF", size.width, size.height));
        for (int i = 0; i < 100 && decoded.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Info=AA:BB:CC:DD:EE:FF", decoded.get(0));

        handler.quitSynchronously();
        QRCodeSDK.INSTANCE.closeDriver();
        assertNull(QRCodeSDK.INSTANCE.getCamera());
    }

    /** An NV21 preview frame whose luminance shows the QR code of the text. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        int side = Math.min(width, height);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                frame[y * width + x] = (x < side && y < side && matrix.get(x, y)) ? 0 : (byte) 255;
            }
        }
        return frame;
    }
}
