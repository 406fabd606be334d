/*
 * Singleton that keeps a Context and forwards camera setup, opening, closing and access to
 * CameraManager's shared instance. openDriver turns any exception into false, so to a caller an
 * open that threw looks the same as one that returned false.
 */
package cn.selnorex;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import cn.selnorex.qrCode.camera.CameraManager;

public enum QRCodeSDK {
    INSTANCE;

    private Context context;

    public void initContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void initCamera() {
        CameraManager.init();
    }

    public void closeDriver() {
        CameraManager.get().closeDriver();
    }

    public boolean openDriver(SurfaceHolder surfaceHolder) {
        try {
            return CameraManager.get().openDriver(surfaceHolder);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public Camera getCamera() {
        return CameraManager.get().getCamera();
    }
}
