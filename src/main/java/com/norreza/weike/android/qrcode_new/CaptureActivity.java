package com.norreza.weike.android.qrcode_new;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norreza.epwk_lib.BaseActivity;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.R;
import com.norreza.weike.android.qrcode_new.camera.CameraManager;

/**
 * The QR scan screen: shows the camera preview under the viewfinder, decodes preview frames with
 * zxing until a code is read, and returns its text to the caller as the "result" extra with
 * RESULT_OK. Without a camera it says so and returns nothing.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final int AUTO_FOCUS = 1;

    private final QRCodeReader reader = new QRCodeReader();
    private boolean hasSurface;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == AUTO_FOCUS) {
                CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
            }
        }
    };

    @Override
    protected int setContentView() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.scan_qrcode));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CameraManager.init(getApplication());
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeMessages(AUTO_FOCUS);
        CameraManager.get().stopPreview();
        CameraManager.get().closeDriver();
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            CameraManager.get().openDriver(holder);
        } catch (Exception e) {
            WKToast.show(this, getString(R.string.scan_no_camera));
            finish();
            return;
        }
        CameraManager.get().startPreview();
        CameraManager.get().requestPreviewFrame(this);
        CameraManager.get().requestAutoFocus(handler, AUTO_FOCUS);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point size = CameraManager.get().getPreviewSize();
        Result result = null;
        if (size != null && data != null) {
            try {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.x, size.y, 0, 0, size.x, size.y, false);
                result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (NotFoundException | com.google.zxing.ChecksumException | com.google.zxing.FormatException e) {
                result = null;
            } finally {
                reader.reset();
            }
        }
        if (result == null) {
            // nothing readable in this frame: ask for the next one
            CameraManager.get().requestPreviewFrame(this);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("result", result.getText());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
