/*
 * Keeps one process-wide instance, created by init and read by get. The call order is openDriver,
 * then startPreview, then requestPreviewFrame and requestAutoFocus; the last two do nothing unless
 * the camera is open and previewing. stopPreview and closeDriver undo those steps. The previewing
 * flag tracks the preview state, so repeated start or stop calls are not passed on to the camera.
 */
package com.norreza.weike.android.qrcode_new.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The camera behind the QR scanner: opens the back camera on a preview surface, hands single preview frames and
 * auto-focus results to a Handler, and gives the framing rectangle that ViewfinderView draws and the decoder reads.
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private final AutoFocusHandler autoFocusHandler = new AutoFocusHandler();
    private Camera camera;
    private Rect framingRect;
    private Point previewSize;
    private boolean previewing;

    private CameraManager(Context context) {
        // Keeps the application context, so the static instance does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open returns null when the device has no back-facing camera, and that null is
            // turned into an IOException for the caller.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            // The preview size is read once, when the camera opens. If it is null,
            // requestPreviewFrame's callback drops every frame.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewSize = size == null ? null : new Point(size.width, size.height);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            // Setting camera to null lets a later openDriver open the camera again. previewing is
            // reset because a released camera no longer previews.
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clears any pending one-shot callback before stopping, so no frame is delivered after
            // the stop.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** One preview frame goes to the handler as message what, with the frame's bytes as obj and its size as arg1/arg2. */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            // A one-shot callback fires for the next frame only, so the caller must request again
            // after each frame.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    // A dropped frame gets no request after it, so the frame loop stops here when
                    // previewSize is null.
                    if (previewSize != null) {
                        handler.obtainMessage(what, previewSize.x, previewSize.y, data).sendToTarget();
                    }
                }
            });
        }
    }

    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            // The single autoFocusHandler is retargeted on each call, so the latest handler and
            // message code win.
            autoFocusHandler.setHandler(handler, what);
            try {
                // autoFocus can throw a RuntimeException; it is logged, and focusing stops until
                // the next request.
                camera.autoFocus(autoFocusHandler);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /** The centred square of the screen where a code is looked for; null before the camera is open. */
    public Rect getFramingRect() {
        if (camera == null) {
            return null;
        }
        // Computed once and cached, so later calls keep the first screen size.
        if (framingRect == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // On a 1080×1920 screen, side is 810, left is 135 and top is 555, giving the rect
            // (135, 555, 945, 1365).
            int side = Math.min(dm.widthPixels, dm.heightPixels) * 3 / 4;
            int left = (dm.widthPixels - side) / 2;
            int top = (dm.heightPixels - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /** The whole preview frame as luminance for the decoder. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // The source covers the full frame rather than the framing rect, and the last argument
        // false keeps the image unmirrored.
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
