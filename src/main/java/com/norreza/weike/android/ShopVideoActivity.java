/*
 * Records a video with the system camera app into a timestamped mp4 under the public Movies
 * directory's EPWK_DEMO folder, then shows where it was saved and its size. ButterKnife binds the
 * button and label after the base onCreate. The recorded button builds the capture intent, and
 * onActivityResult reads back the file whose location was remembered when the intent was sent.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.L;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 店铺页面的视频
 */

public class ShopVideoActivity extends BaseAsyncActivity {
    private String TAG = ShopVideoActivity.class.getSimpleName();

    @Bind(R.id.recorded)
    Button recorded;
    @Bind(R.id.text)
    TextView text;

    /**
     * Sent with the capture intent and compared in onActivityResult to recognise its result.
     */
    private int requestCode = 1;
    private Uri videoUri;
    private File videoFile;

    @Override
    protected int setContentView() {
        return R.layout.layout_videoactivity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate so the layout from setContentView is in place before the
        // views are looked up.
        ButterKnife.bind(this);
    }

    @Override
    public void onRequestSuccess(int requestcode, String data, String url, HttpResult.HttpResultLoadState
            loadstate, String msg) {

    }

    @Override
    public void onRequestFail(int requestcode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState
            loadstate, String msg) {

    }

    @Override
    protected void singleLogin() {

    }

    @OnClick(R.id.recorded)
    public void onClick() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        try {
            // The file is stored in a field because the camera app writes to it and
            // onActivityResult later reads its size.
            File file = createVideoFile();
            videoFile = file;
            // From Android N a content URI from the app's FileProvider is used, with read
            // permission granted to the camera app. Older versions pass a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                videoUri = FileProvider.
                        getUriForFile(this, "com.norreza.weike.android.fileprovider",
                                file);
            } else {
                videoUri = Uri.fromFile(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Limits the recording to 60 seconds.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);//设定录制时间
        intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0.5);//设定视频质量 0-1
        startActivityForResult(intent, requestCode);
    }

    private File createVideoFile() throws IOException {
        // Create a video file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        storageDir = new File(storageDir, "EPWK_DEMO");
        // Create the storage directory if it does not exist
        if (!storageDir.exists()) {
            // If the folder cannot be created, null is returned instead of a file.
            if (!storageDir.mkdirs()) {
                L.d(TAG, "failed to create directory");
                return null;
            }
        }
        String imageFileName = "VID_" + timeStamp;
        File imageF = new File(storageDir + File.separator + imageFileName + ".mp4");
        return imageF;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {

            File imgFile = videoFile;
            // Shows the URI returned by the camera when there is one, otherwise the URI sent out,
            // then the file size in whole kilobytes by integer division. For example, 2,560,000
            // bytes shows as 2500.
            text.setText("Video saved to:\n" + (data != null ? data.getData() : videoUri) + "====" + imgFile.length() / 1024);
        }
    }
}
