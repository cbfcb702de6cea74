/*
 * Builds and sends a report for the task and work ids passed in the launching Intent. The user
 * picks a report type from a popup, types a description and attaches images from the album or
 * camera. Images are compressed on worker threads and handed back through the handler, which
 * appends each one to three lists kept in step by index: the on-screen imageList, imgUrls and
 * photoModels. Submit sends only the local file paths, and a response with status 1 closes the
 * screen with a result code.
 */
package com.norreza.weike.android;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.AlbumGridActivity;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.HeadPopWindow;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.util.BitMapUtil;
import com.norreza.epwk_lib.util.L;
import com.norreza.epwk_lib.util.OpenCamera;
import com.norreza.epwk_lib.util.SDCardPaths;
import com.norreza.epwk_lib.widget.PhotoWallLayout;
import com.norreza.epwk_lib.widget.SquareWidthImageView;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkImageViewList;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.share.TypeSelectPopWindow;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, image-list listener and photo-wall listener, so the add, delete
 * and preview callbacks below all change the same shared lists.
 */
public class ReportActivity extends BaseAsyncActivity implements View.OnClickListener, WkImageViewList.OnWkImageViewListListener, PhotoWallLayout.OnPhotoWallListener{

    private TextView tvTitle, tvContent;
    private EditText etInput;
    private Button btnSubmit;
    private LinearLayout layoutRoot;
    private String content;
    private String taskId;
    private String workId;
    /**
     * Report type sent on submit; stays "1" until a choice in the type popup replaces it.
     */
    private String type = "1";
    private HeadPopWindow headPopWindow;
    private ArrayList<String> imgUrls;
    private ArrayList<PhotoWallModel> photoModels;
    private WkImageViewList imageList;
    private PhotoWallPopWindow photoWallPopWindow;
    /**
     * Byte budget for a compressed image (1024*1024 = 1048576); compressImage aims for 55% of it.
     */
    private long maxSize = 1024*1024;
    /**
     * Receives results from the compression threads so that the views and lists are changed only
     * in handleMessage, on the handler's thread.
     */
    Handler handler = new Handler(){

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            String url = (String)msg.obj;
            switch (msg.what){
                case 0://多图 压缩
                    // Album images arrive one message each, and the dialog stays open until the
                    // closing what=2 message.
                    imageList.addImgUrl(url);
                    imgUrls.add(url);
                    addPhotoModel(url);
                    break;
                case 1://单图 直接添加
                    dissprogressDialog();
                    // A camera shot is a single image, so its message also closes the progress
                    // dialog.
                    imageList.addImgUrl(url);
                    imgUrls.add(url);
                    addPhotoModel(url);
                    break;
                case 2:
                    // Sent once after the album loop, behind every what=0 message from the same
                    // thread, so the dialog closes after the last image has been added.
                    dissprogressDialog();
                    break;
            }
        }
    };

    protected int setContentView(){
        return R.layout.activity_report;
    }

    protected void initData(Bundle savedInstanceState) {
        imgUrls = new ArrayList<>();
        photoModels = new ArrayList<>();
        // The ids are read once here and passed unchanged to submitWorkReport.
        taskId = getIntent().getStringExtra("taskid");
        workId = getIntent().getStringExtra("workid");
    }

    protected void initView() {
        setTitleText(getString(R.string.report_submit));

        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvContent = (TextView)findViewById(R.id.report_content);
        findViewById(R.id.title);
        imageList = (WkImageViewList)findViewById(R.id.img_desc);
        tvTitle.setOnClickListener(this);
        imageList.setOnWkImageViewListListener(this);

        etInput = (EditText)findViewById(R.id.work_report_desc);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only when the length is exactly 100, so the toast shows on reaching that
                // length and not for every further change.
                if (s.length() == 100) {
                    WKToast.show(ReportActivity.this, getString(R.string.reported_max_length));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnSubmit = (Button)findViewById(R.id.btn_sub);
        btnSubmit.setOnClickListener(this);
        layoutRoot = (LinearLayout)findViewById(R.id.root);
        // Fills imgUrls from any models already in photoModels and hands that list to the image
        // view.
        loadImages();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1000://相册
                // The album screen reports success with result code 1, not RESULT_OK, and puts the
                // chosen paths under "photo".
                if(resultCode == 1){
                    showLoadingProgressDialog(getString(R.string.reported_compressed_image));
                    final List<String> uri = (List<String>) data.getSerializableExtra("photo");
                    final int size = uri.size();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for(int i = 0; i < size; i++){
                                String imgUrl = uri.get(i);
                                // The prefix is stripped so the bitmap can be read from a plain
                                // path and added back after compression.
                                imgUrl = imgUrl.replace("file://", "");
                                imgUrl = compressImage(imgUrl);
                                Message msg = new Message();
                                if(imgUrl != null) {
                                    imgUrl = "file://" + imgUrl;
                                }else {
                                    imgUrl = uri.get(i);
                                }
                                msg.obj = imgUrl;
                                msg.what = 0;
                                handler.sendMessage(msg);
                            }
                            Message msg = new Message();
                            msg.what = 2;
                            handler.sendMessage(msg);
                        }
                    }).start();
                }
                break;
            case 9999:
                if(resultCode == RESULT_OK){
                    showLoadingProgressDialog(getString(R.string.reported_compressed_image));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Saving and compressing the photo both run off the UI thread; the
                            // result goes back as a what=1 message.
                            String path = OpenCamera.getInstance().savePhoto(ReportActivity.this, resultCode, data);
                            String imgUrl = compressImage(path);
                            imgUrl = "file://" + imgUrl;
                            Message msg = new Message();
                            msg.obj = imgUrl;
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }).start();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.tv_title:
                TypeSelectPopWindow typeWindow = new TypeSelectPopWindow(new TypeSelectPopWindow.TypeSelectListener() {
                    @Override
                    public void onReportSelected(Map<String, String> result) {
                        tvTitle.setText(result.get("title"));
                        tvContent.setText(result.get("content"));
                        // Keeps the type from the chosen entry so the next submit sends it.
                        type = result.get("type");
                    }
                });
                typeWindow.init(ReportActivity.this);
                typeWindow.showAt(layoutRoot);
                break;
            case R.id.btn_sub:
                // The description is read only at submit time, trimmed of leading and trailing
                // blanks.
                content = etInput.getText().toString().trim();
                submit();
                break;
        }
    }

    @Override
    public void delImageClick(View v, String imgUrl, int pos) {

    }

    @Override
    public void addImage() {
        // Requests the camera permission together with the group Permission.Group.STORAGE. The popup for
        // choosing album or camera opens only if every requested permission is granted.
        XXPermissions request = XXPermissions.with(this);
        request.permission(Manifest.permission.CAMERA);
        request.permission(Permission.Group.STORAGE);
        request.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> grantedPermissions, boolean allGranted) {
                if (allGranted) {
                    // The popup object is created on the first grant and reused for later
                    // additions.
                    if (headPopWindow == null) {
                        headPopWindow = new HeadPopWindow();
                    }
                    showHeadPopWindow(imageList);
                } else {
                    // Shown when some permissions were granted but not all; the picker stays
                    // closed.
                    showToast("获取权限成功，部分权限未正常授予");
                }
            }

            @Override
            public void onDenied(List<String> deniedPermissions, boolean neverAskAgain) {
                // On a permanent denial, the denied list is passed to XXPermissions.startPermissionActivity so the user can grant
                // the permissions by hand.
                if (neverAskAgain) {
                    showToast("被永久拒绝授权，请手动授予拍照存储权限");
                    XXPermissions.startPermissionActivity(ReportActivity.this, deniedPermissions);
                }else {
                    showToast("获取拍照存储权限失败");
                }
            }
        });
    }

    /**
     * Removes the same index from the view and both lists so they stay aligned; each add appends
     * to all three in the same order.
     */
    @Override
    public void onDelClick(View v, int index) {
        imageList.removePic(index);
        imgUrls.remove(index);
        photoModels.remove(index);
    }

    @Override
    public void onDownClick(View v, int index) {

    }

    @Override
    public void imageClick(SquareWidthImageView v, int index) {
        // Created once and reused; later taps only load the current models and the tapped index.
        if(photoWallPopWindow == null) {
            photoWallPopWindow = new PhotoWallPopWindow(this, 0, 8);
            photoWallPopWindow.setOnPhotoWallListener(this);
        }
        photoWallPopWindow.setDatas(photoModels, index);
    }

    @Override
    public void onOkClick(View v, ArrayList<PhotoWallModel> models) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState httpResultLoadState, String msg) {
        // Any failed request closes the progress dialog and shows the message it received.
        dissprogressDialog();
        WKToast.show(ReportActivity.this, msg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String msg, HttpResult.HttpResultLoadState httpResultLoadState, String url) {
        dissprogressDialog();
        int status = JsonUtil.getStatus(result);
        // Status 1 in the JSON reply means success: the caller gets result code 198 and the screen
        // closes. Any other status shows the server's message and leaves the form open.
        if(1 == status){
            WKToast.show(ReportActivity.this, getString(R.string.report_success));
            setResult(198);
            finish();
        }else {
            WKToast.show(ReportActivity.this, JsonUtil.getMsg(result));
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.logout(this, "");
    }

    private void loadImages(){
        int size = photoModels.size();
        // Copies each model's URL into imgUrls so the shown list and the models start in the same
        // order.
        for(int i = 0; i < size; i++){
            PhotoWallModel model = photoModels.get(i);
            String url = model.getPhotoUrl();
            imgUrls.add(url);
        }
        imageList.setImgUrls(imgUrls);
    }

    private void submit(){
        showLoadingProgressDialog();

        ArrayList<String> nPath = new ArrayList<>();
        //只上传file path 不发送 url
        int size = imgUrls.size();
        for(int i = 0; i < size; i++) {
            String fileImg = imgUrls.get(i);
            L.i("test", "put_path=" + fileImg);
            if(fileImg.startsWith("file://")){
                nPath.add(fileImg.replace("file://", ""));
            }
        }

        // Replies arrive in onRequestSuccess or onRequestFail, and both close the dialog opened
        // above.
        ApiRequests.submitWorkReport(taskId, workId, content, type, nPath, 100, this.hashCode());
    }


    /**
     * Images added here get type 1 with an empty id and name; only the URL is filled.
     */
    private void addPhotoModel(String photoUrl){
        PhotoWallModel model = new PhotoWallModel();
        model.setPhotoId("");
        model.setType(1);
        model.setPhotoUrl(photoUrl);
        model.setPhotoName("");
        photoModels.add(model);
    }

    /**
     * Returns the path of a JPEG copy in the cache folder, null when the source cannot be decoded,
     * or the input path if the copy cannot be written.
     */
    private String compressImage(String imgUrl){
        Bitmap sourceBit = BitMapUtil.getBitmapCompressFromFile(imgUrl);
        ByteArrayOutputStream  byteArrayOutputStream = null;
        if(sourceBit == null) {
            return null;
        }else {
            byteArrayOutputStream = new ByteArrayOutputStream();
            int quality = 100;
            sourceBit.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            double vr = 0.55;
            // lower the JPEG quality until the size is under the limit, never going below 10
            while(byteArrayOutputStream.toByteArray().length/(double)maxSize > vr && quality > 10){
                // The buffer is cleared before each re-encode so only the newest JPEG is measured
                // and written.
                byteArrayOutputStream.reset();
                quality -= 10;
                sourceBit.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            }

            File file = new File(imgUrl);
            // The copy is named after the source file, so picking a file with the same name again
            // overwrites the earlier cache copy.
            File cacheFile = new File(SDCardPaths.CACHE, "cache_" + file.getName());
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(cacheFile);
                byteArrayOutputStream.writeTo(fos);
                fos.close();
                return cacheFile.getAbsolutePath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached only when writing the cache file threw, so the uncompressed original path is
        // used.
        return imgUrl;
    }

    private void showHeadPopWindow(View headView){
        headPopWindow.initPopuWindow(headView, ReportActivity.this, new HeadPopWindow.HeadPopCallBack() {
            @Override
            public void album() {
                Intent intent = new Intent();
                intent.setClass(ReportActivity.this, AlbumGridActivity.class);
                // Caps the album pick at the free slots out of five: with three images shown, the
                // album allows two more.
                intent.putExtra("size", 5-imageList.getCount());
                // Request code 1000 routes the chosen photos to the album branch of
                // onActivityResult.
                startActivityForResult(intent, 1000);
            }

            @Override
            public void camera() {
                OpenCamera openCamera = OpenCamera.getInstance();
                // The camera result comes back to onActivityResult under request code 9999.
                openCamera.openCamera(ReportActivity.this);
            }
        });
    }



}
