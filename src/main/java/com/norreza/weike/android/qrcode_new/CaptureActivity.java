/*
 * Runs the QR scan screen. After the camera permission is granted and the preview surface exists,
 * the camera opens and hands one preview frame at a time to a background decode thread. That
 * thread answers mainHandler with DECODED, which ends the screen with the text, or with
 * DECODE_FAILED, which asks for the next frame. AUTO_FOCUS keeps focusing going. Permission and
 * surface can arrive in either order, and whichever comes last starts initCamera. onResume builds
 * the decode thread and onPause closes the camera and the thread, so each resume starts fresh.
 */
package com.norreza.weike.android.qrcode_new;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.R;
import com.norreza.weike.android.qrcode_new.camera.CameraManager;
import com.norreza.weike.android.qrcode_new.view.ViewfinderResultPointCallback;
import com.norreza.weike.android.qrcode_new.view.ViewfinderView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Scans a QR code with the camera (zxing decodes the preview frames). Started for a result by the home page; on a
 * code it returns RESULT_OK with the decoded text in the "result" extra.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * DECODE is handled by decodeHandler on the decode thread; DECODED, DECODE_FAILED and
     * AUTO_FOCUS are handled by mainHandler.
     */
    private static final int DECODE = 1;
    private static final int DECODED = 2;
    private static final int DECODE_FAILED = 3;
    private static final int AUTO_FOCUS = 4;

    private ViewfinderView viewfinderView;
    private SurfaceHolder surfaceHolder;
    /**
     * hasSurface and permitted are the two conditions for opening the camera, and each path that
     * sets one of them checks the other.
     */
    private boolean hasSurface;
    private boolean permitted;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * One reader serves every frame. Its hints are set once in onCreate, and only decode uses it,
     * on the decode thread.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    /**
     * Runs on the main thread, so the camera calls and onDecoded, which finishes the activity,
     * never run on the decode thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DECODED:
                    onDecoded((String) msg.obj);
                    break;
                case DECODE_FAILED:
                    // Frames are one-shot, so without this request the scan would stop after the
                    // first frame without a code.
                    CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
                    break;
                case AUTO_FOCUS:
                    // Re-arms focusing with this handler as target, so focusing keeps cycling for
                    // as long as AUTO_FOCUS messages keep arriving.
                    CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // CameraManager.get returns null until init has run. Init keeps the first instance, so a
        // later onCreate reuses it.
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limiting the reader to QR_CODE stops it from trying other formats on every frame. The
        // point callback passes candidate points to ViewfinderResultPointCallback along with
        // viewfinderView.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultPointCallback(viewfinderView));
        reader.setHints(hints);
        // The answer comes back asynchronously, and the surface may already exist by then, which
        // is why onGranted opens the camera when hasSurface is set. A denial shows a toast and
        // closes the screen.
        XXPermissions.with(this).permission(Permission.CAMERA).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                permitted = true;
                if (hasSurface) {
                    initCamera(surfaceHolder);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                WKToast.show(CaptureActivity.this, "获取相机权限失败");
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new thread is made on every resume, because onPause quits the previous one and a
        // HandlerThread cannot be started twice.
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        surfaceHolder = surfaceView.getHolder();
        // When the surface outlived a pause, surfaceCreated does not fire again, so the camera
        // opens here. Otherwise opening waits for the surface callback.
        if (hasSurface && permitted) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // Pending messages are dropped first, so none of them reaches the camera after it is
        // closed. The preview stops before the driver is released, and the decode thread quits
        // last.
        mainHandler.removeCallbacksAndMessages(null);
        CameraManager.get().stopPreview();
        CameraManager.get().closeDriver();
        decodeThread.quit();
        super.onPause();
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            // Any exception while opening, including the IOException for no camera, shows a toast
            // and ends the screen before the preview is touched.
            CameraManager.get().openDriver(holder);
        } catch (Exception e) {
            WKToast.show(this, "相机打开失败");
            finish();
            return;
        }
        // The order matters: requestPreviewFrame and requestAutoFocus do nothing unless the
        // preview is running, so startPreview must come first.
        CameraManager.get().startPreview();
        viewfinderView.invalidate();
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        CameraManager.get().requestAutoFocus(mainHandler, AUTO_FOCUS);
    }

    /** Runs on the decode thread: a found code goes back as DECODED, else the next frame is asked for. */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            // The whole frame becomes luminance data, and HybridBinarizer turns it into black and
            // white for the reader.
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                    CameraManager.get().buildLuminanceSource(data, width, height)));
            // decodeWithState uses the hints set in onCreate instead of taking new hints on each
            // call.
            result = reader.decodeWithState(bitmap);
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame
        } finally {
            // Clears the reader's state between frames, whether or not a code was found.
            reader.reset();
        }
        if (result != null) {
            mainHandler.obtainMessage(DECODED, result.getText()).sendToTarget();
        } else {
            // An empty result asks for the next frame, so only one frame is ever in flight at a
            // time.
            mainHandler.sendEmptyMessage(DECODE_FAILED);
        }
    }

    /**
     * Returns the decoded text to the caller and closes the screen, which stops the frame loop
     * through onPause.
     */
    private void onDecoded(String text) {
        Intent data = new Intent();
        data.putExtra("result", text);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against opening the camera twice if surfaceCreated fires again without a
        // surfaceDestroyed in between.
        if (!hasSurface) {
            hasSurface = true;
            if (permitted) {
                initCamera(holder);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared here; the camera itself is closed in onPause.
        hasSurface = false;
    }
}
