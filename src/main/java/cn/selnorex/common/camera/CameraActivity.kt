package cn.selnorex.common.camera

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.SurfaceHolder
import android.view.View
import android.widget.ImageView

import cn.selnorex.common.L38IRemoteControl
import cn.selnorex.common.R
import cn.selnorex.common.device.ViewUIConfig
import cn.selnorex.common.device.ViewUIConfigUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.view.ui.widget.CameraSurfaceView
import cn.selnorex.presenter.interfaces.IRemoteTakePhotoControl
import cn.selnorex.presenter.util.LogUtil

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The remote-shutter camera: a preview of the back (or front) camera with a shutter button; the
 * watch's camera key takes a photo as well, and the watch is answered once it is saved. Photos go to
 * DCIM/Camera and into the gallery; the newest one is shown beside the shutter.
 */
class CameraActivity : AppCompatActivity(), SurfaceHolder.Callback, IRemoteTakePhotoControl {

    companion object {
        private val TAG = CameraActivity::class.java.simpleName
        private const val REQUEST_CODE_CAMERA_PERMISSION = 2101
    }

    private var camera: Camera? = null
    private var cameraId = Camera.CameraInfo.CAMERA_FACING_BACK
    private var surfaceHolder: SurfaceHolder? = null
    private var takingPhoto = false
    private var answerWatch = false
    private lateinit var surfaceView: CameraSurfaceView
    private lateinit var latestPhoto: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        surfaceView = findViewById(R.id.csv_camera_preview)
        latestPhoto = findViewById(R.id.iv_camera_latest_photo)
        val back = findViewById<ImageView>(R.id.iv_camera_back)
        val reverse = findViewById<ImageView>(R.id.iv_camera_reverse)
        val takePhoto = findViewById<ImageView>(R.id.iv_camera_take_photo)
        if (ViewUIConfigUtil.returnCameraReverseIcon() > 0) reverse.setImageResource(ViewUIConfigUtil.returnCameraReverseIcon())
        if (ViewUIConfig.settingCameraTakePhotoIcon > 0) takePhoto.setImageResource(ViewUIConfig.settingCameraTakePhotoIcon)
        if (ViewUIConfig.settingCameraTopLayoutBG > 0) findViewById<View>(R.id.rl_camera_top).setBackgroundResource(ViewUIConfig.settingCameraTopLayoutBG)
        if (ViewUIConfig.settingCameraBottomLayoutBG > 0) findViewById<View>(R.id.rl_camera_bottom).setBackgroundResource(ViewUIConfig.settingCameraBottomLayoutBG)
        back.setOnClickListener { finish() }
        reverse.setOnClickListener { switchCamera() }
        takePhoto.setOnClickListener { takePhoto(false) }
        // A single camera has nothing to switch to.
        if (Camera.getNumberOfCameras() < 2) reverse.visibility = View.GONE
        surfaceView.holder.addCallback(this)
        L38IRemoteControl.instance.registerRemoteTakePhoto(this)
        showLatestPhoto()
    }

    override fun onResume() {
        super.onResume()
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_CAMERA_PERMISSION)
        }
    }

    override fun onPause() {
        releaseCamera()
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_CAMERA_PERMISSION) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                finish()
            }
        }
    }

    private fun openCamera() {
        if (camera != null) return
        try {
            camera = Camera.open(cameraId)
        } catch (e: Exception) {
            LogUtil.e(TAG, "openCamera: $e")
            camera = null
            return
        }
        startPreview()
    }

    private fun startPreview() {
        val camera = camera ?: return
        val holder = surfaceHolder ?: return
        try {
            camera.setDisplayOrientation(AppUtil.setCameraDisplayOrientation(this, cameraId))
            AppUtil.setCameraPreviewParams(this, camera, surfaceView)
            camera.setPreviewDisplay(holder)
            camera.startPreview()
        } catch (e: Exception) {
            LogUtil.e(TAG, "startPreview: $e")
        }
    }

    private fun releaseCamera() {
        camera?.let {
            it.stopPreview()
            it.release()
        }
        camera = null
        takingPhoto = false
    }

    private fun switchCamera() {
        cameraId = if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) Camera.CameraInfo.CAMERA_FACING_FRONT
        else Camera.CameraInfo.CAMERA_FACING_BACK
        releaseCamera()
        openCamera()
    }

    /** @param fromWatch the watch asked for it, and is answered once the photo is saved */
    private fun takePhoto(fromWatch: Boolean) {
        val camera = camera ?: return
        if (takingPhoto) return
        takingPhoto = true
        answerWatch = fromWatch
        try {
            camera.takePicture(null, null, Camera.PictureCallback { data, cam ->
                savePhoto(data)
                takingPhoto = false
                if (answerWatch) {
                    L38IRemoteControl.instance.sendTakePhotoResponse()
                }
                try {
                    cam.startPreview()
                } catch (e: Exception) {
                    LogUtil.e(TAG, "restart preview: $e")
                }
            })
        } catch (e: Exception) {
            takingPhoto = false
            LogUtil.e(TAG, "takePicture: $e")
        }
    }

    private fun savePhoto(data: ByteArray) {
        try {
            val dir = File(Environment.getExternalStorageDirectory(), "DCIM/Camera")
            if (!dir.exists()) dir.mkdirs()
            val name = "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
            var file = File(dir, "$name.jpg")
            var suffix = 1
            while (file.exists()) file = File(dir, name + "_" + suffix++ + ".jpg")
            file.writeBytes(data)
            AppUtil.addMediaStore(this, file, file.path)
            showPhoto(file.path)
        } catch (e: Exception) {
            LogUtil.e(TAG, "savePhoto: $e")
        }
    }

    private fun showLatestPhoto() {
        try {
            AppUtil.getLatestPhoto(this)?.let { showPhoto(it.second) }
        } catch (e: Exception) {
            LogUtil.e(TAG, "showLatestPhoto: $e")
        }
    }

    private fun showPhoto(path: String) {
        val options = BitmapFactory.Options()
        options.inSampleSize = 8
        BitmapFactory.decodeFile(path, options)?.let { latestPhoto.setImageBitmap(it) }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceHolder = holder
        startPreview()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        surfaceHolder = holder
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceHolder = null
        camera?.stopPreview()
    }

    /** The watch's camera key was pressed. */
    override fun startTakePhoto() {
        runOnUiThread { takePhoto(true) }
    }

    /** The watch left camera mode. */
    override fun endTakePhoto() {
        runOnUiThread { finish() }
    }
}
