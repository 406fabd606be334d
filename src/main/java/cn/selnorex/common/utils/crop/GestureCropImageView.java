package cn.selnorex.common.utils.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.OutputStream;

/**
 * The picture under the crop frame: drag it with one finger, pinch to scale it (when scaling is on);
 * when the fingers lift it is moved back so that it covers the whole frame. cropAndSaveImage writes
 * the part under the frame, no larger than the maximum result size, to the output Uri.
 */
public class GestureCropImageView extends TransformImageView {

    /** How far beyond the size that just covers the frame the picture may be enlarged. */
    private static final float MAX_SCALE_MULTIPLIER = 10f;

    /** Told when the frame's aspect ratio is set (UCropView passes it on to the OverlayView). */
    interface CropBoundsChangeListener {
        void onCropAspectRatioChanged(float cropRatio);
    }

    private final RectF cropRect = new RectF();
    private float targetAspectRatio;
    private int maxResultImageSizeX;
    private int maxResultImageSizeY;
    private boolean scaleEnabled = true;
    private boolean initialPositionSet;
    private float minScale = 1f;
    private CropBoundsChangeListener cropBoundsChangeListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float max = minScale * MAX_SCALE_MULTIPLIER;
                float scale = getCurrentScale();
                if (scale * factor > max) {
                    factor = max / scale;
                }
                postScale(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                postTranslate(-distanceX, -distanceY);
                return true;
            }
        });
    }

    void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        cropBoundsChangeListener = listener;
    }

    public float getTargetAspectRatio() {
        return targetAspectRatio;
    }

    /** Width to height of the crop frame; 0 or less lets the frame take the view's own shape. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        if (cropBoundsChangeListener != null) {
            cropBoundsChangeListener.onCropAspectRatioChanged(targetAspectRatio);
        }
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        this.maxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        this.maxResultImageSizeY = maxResultImageSizeY;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    /** The frame, in this view's coordinates (set by the OverlayView through UCropView). */
    void setCropRect(RectF rect) {
        cropRect.set(rect);
        if (!initialPositionSet) {
            setupInitialImagePosition();
        } else {
            setImageToWrapCropBounds();
        }
    }

    @Override
    protected void onImageLoaded() {
        super.onImageLoaded();
        initialPositionSet = false;
        setupInitialImagePosition();
    }

    /** The picture just covering the frame, centred on it. */
    private void setupInitialImagePosition() {
        if (viewBitmap == null || cropRect.isEmpty()) {
            return;
        }
        float width = viewBitmap.getWidth();
        float height = viewBitmap.getHeight();
        minScale = Math.max(cropRect.width() / width, cropRect.height() / height);
        currentImageMatrix.reset();
        currentImageMatrix.postScale(minScale, minScale);
        currentImageMatrix.postTranslate(cropRect.centerX() - width * minScale / 2, cropRect.centerY() - height * minScale / 2);
        setImageMatrix(currentImageMatrix);
        initialPositionSet = true;
        if (transformImageListener != null) {
            transformImageListener.onScale(getCurrentScale());
        }
    }

    /** Enlarges and moves the picture as far as needed for it to cover the whole frame. */
    public void setImageToWrapCropBounds() {
        if (viewBitmap == null || cropRect.isEmpty()) {
            return;
        }
        RectF image = getCurrentImageRect();
        float grow = Math.max(cropRect.width() / image.width(), cropRect.height() / image.height());
        if (grow > 1f) {
            postScale(grow, cropRect.centerX(), cropRect.centerY());
            image = getCurrentImageRect();
        }
        float dx = 0;
        float dy = 0;
        if (image.left > cropRect.left) {
            dx = cropRect.left - image.left;
        } else if (image.right < cropRect.right) {
            dx = cropRect.right - image.right;
        }
        if (image.top > cropRect.top) {
            dy = cropRect.top - image.top;
        } else if (image.bottom < cropRect.bottom) {
            dy = cropRect.bottom - image.bottom;
        }
        postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewBitmap == null) {
            return super.onTouchEvent(event);
        }
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setImageToWrapCropBounds();
        }
        return true;
    }

    /**
     * Writes the part of the picture under the frame to the output Uri given with setImageUri,
     * scaled down to the maximum result size when larger; offsets and size are in the loaded
     * picture's pixels.
     */
    public void cropAndSaveImage(Bitmap.CompressFormat compressFormat, int compressQuality, BitmapCropCallback cropCallback) {
        try {
            if (viewBitmap == null || imageOutputUri == null) {
                throw new IllegalStateException("No picture to crop");
            }
            if (cropRect.isEmpty()) {
                throw new IllegalStateException("The crop frame has no size yet");
            }
            setImageToWrapCropBounds();
            Matrix inverse = new Matrix();
            currentImageMatrix.invert(inverse);
            RectF source = new RectF(cropRect);
            inverse.mapRect(source);
            int left = Math.max(0, Math.round(source.left));
            int top = Math.max(0, Math.round(source.top));
            int width = Math.min(viewBitmap.getWidth() - left, Math.round(source.width()));
            int height = Math.min(viewBitmap.getHeight() - top, Math.round(source.height()));
            if (width <= 0 || height <= 0) {
                throw new IllegalStateException("The crop frame lies outside the picture");
            }
            Bitmap cropped = Bitmap.createBitmap(viewBitmap, left, top, width, height);
            float shrink = 1f;
            if (maxResultImageSizeX > 0 && width > maxResultImageSizeX) {
                shrink = Math.min(shrink, maxResultImageSizeX / (float) width);
            }
            if (maxResultImageSizeY > 0 && height > maxResultImageSizeY) {
                shrink = Math.min(shrink, maxResultImageSizeY / (float) height);
            }
            if (shrink < 1f) {
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * shrink)),
                        Math.max(1, Math.round(height * shrink)), true);
            }
            try (OutputStream out = getContext().getContentResolver().openOutputStream(imageOutputUri)) {
                if (out == null || !cropped.compress(compressFormat, compressQuality, out)) {
                    throw new IllegalStateException("Cannot write the cropped picture to " + imageOutputUri);
                }
            }
            cropCallback.onBitmapCropped(imageOutputUri, left, top, cropped.getWidth(), cropped.getHeight());
        } catch (Exception e) {
            cropCallback.onCropFailure(e);
        }
    }
}
