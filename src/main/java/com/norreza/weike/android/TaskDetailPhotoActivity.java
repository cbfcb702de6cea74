/*
 * Fills a scrollable card from the "taskDetailData" extra, adds a QR code for the "url" extra, and
 * lets the user share a screenshot of the card to WeChat or Moments or save it. initData reads the
 * extras and derives the screenshot name and capture height. initView finds the views and calls
 * bindData, which fills the text and builds the QR bitmap on a worker thread that reports back
 * through handler. Each button first asks for the storage permission group through XXPermissions.
 * Once all are granted, ScreenShot.shootScrollView captures contentScroll to a file, and the share
 * buttons hand that file to ShareSDK through shareToPlatform.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.TaskDetailData;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.ScreenShot;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.service.LoginService;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.HashMap;
import java.util.List;

public class TaskDetailPhotoActivity extends BaseAsyncActivity implements View.OnClickListener{
    private ImageView backButton;
    private ScrollView contentScroll;
    private TextView titleText;
    private TextView moneyText;
    private TextView head3Text;
    private TextView taskTitleText;
    private LinearLayout rewardLayout;
    private TextView head2Text;
    private TextView head1Text;
    private ImageView progressIcon;
    private TextView timeText;
    private TextView taskIdText;
    private TextView contentText;
    private TextView attachmentIcon;
    private ImageView qrCodeImage;
    private ImageView wechatButton;
    private ImageView momentsButton;
    private ImageView saveButton;

    /**
     * Null when the intent carries no task data; bindData then leaves the views unfilled and never
     * builds the QR code.
     */
    private TaskDetailData taskDetail;
    /**
     * Computed from 139 dp in initData and passed as the last argument of every shootScrollView
     * call.
     */
    private int captureHeight;

    private String shareUrl;

    /**
     * Written by the worker thread in bindData before it posts message 1, and read by handler when
     * that message arrives.
     */
    private Bitmap qrBitmap;

    /**
     * One name for every capture of this task, built from its task id; stays null without task
     * data.
     */
    private String screenshotName;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views. Message 0 means QR creation failed; message 1 means qrBitmap is ready.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dissprogressDialog();
                    WKToast.show(TaskDetailPhotoActivity.this,"生成二维码失败");
                    // Without a QR code the card is not offered at all: the screen closes after
                    // the toast.
                    TaskDetailPhotoActivity.this.finish();
                    break;
                case 1:
                    qrCodeImage.setImageBitmap(qrBitmap);
                    dissprogressDialog();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState){
        taskDetail = this.getIntent().getParcelableExtra("taskDetailData");
        shareUrl = this.getIntent().getStringExtra("url");
        if(taskDetail != null) {
            // A task id of 123 gives "tDQRcode123", so repeated captures of one task reuse the
            // same name.
            screenshotName = "tDQRcode" + taskDetail.getTaskID();
        }

        // Converted once here so every capture uses the same pixel value.
        captureHeight = DensityUtil.dp2px(this, 139.0f);

    }

    @Override
    protected void initView(){

        backButton=(ImageView)findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        contentScroll=(ScrollView)findViewById(R.id.content_scroll);
        titleText=(TextView)findViewById(R.id.panel_title);
        moneyText=(TextView)findViewById(R.id.money_text);
        head3Text=(TextView)findViewById(R.id.head3_text);
        taskTitleText=(TextView)findViewById(R.id.task_title_text);
        rewardLayout=(LinearLayout)findViewById(R.id.reward_layout);
        head2Text=(TextView)findViewById(R.id.head2_text);
        head1Text=(TextView)findViewById(R.id.head1_text);
        progressIcon=(ImageView)findViewById(R.id.progress_icon);
        timeText=(TextView)findViewById(R.id.time_text);
        taskIdText=(TextView)findViewById(R.id.task_id_text);
        contentText=(TextView)findViewById(R.id.content_text);
        attachmentIcon=(TextView)findViewById(R.id.attachment_item);
        qrCodeImage=(ImageView)findViewById(R.id.qr_code_image);
        wechatButton=(ImageView)findViewById(R.id.share_wechat);
        wechatButton.setOnClickListener(this);
        momentsButton=(ImageView)findViewById(R.id.share_wechat_moments);
        momentsButton.setOnClickListener(this);
        saveButton=(ImageView)findViewById(R.id.image_save);
        saveButton.setOnClickListener(this);

        // bindData writes into the views found above, so it must run last.
        bindData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.share_wechat:
                // Each share and save path asks for the whole storage group before writing the
                // screenshot file. The three callbacks differ only in the platform used or in
                // skipping the share.
                XXPermissions request = XXPermissions.with(this);
                request.permission(Permission.Group.STORAGE);
                request.request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> deniedPermissions, boolean isAlwaysDenied) {
                        // A permanent denial opens the app's permission settings through
                        // XXPermissions instead of asking again.
                        if (isAlwaysDenied) {
                            showToast("被永久拒绝授权，请手动授予存储权限");
                            XXPermissions.startPermissionActivity(TaskDetailPhotoActivity.this, deniedPermissions);
                        } else {
                            showToast("获取存储权限失败");
                        }
                    }

                    @Override
                    public void onGranted(List<String> perms, boolean allGranted) {
                        // allGranted is false when only part of the group was granted; that case
                        // shows a toast and takes no screenshot.
                        if (allGranted) {
                            try {
                                // The client check comes before the capture, so no file is written
                                // when WeChat is not installed.
                                if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
                                    WKToast.show(TaskDetailPhotoActivity.this, "请安装微信客户端");
                                    return;
                                }
                                // Captures contentScroll under screenshotName and returns the file
                                // path that is shared as an image.
                                String imgPath = ScreenShot.shootScrollView(TaskDetailPhotoActivity.this, contentScroll, screenshotName, captureHeight);
                                Platform.ShareParams palams = new Platform.ShareParams();
                                palams.setImagePath(imgPath);
                                palams.setShareType(Platform.SHARE_IMAGE);
                                shareToPlatform(palams, Wechat.NAME);
                            } catch (Exception e) {
                                WKToast.show(TaskDetailPhotoActivity.this, "分享失败");
                                e.printStackTrace();
                            }
                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }
                });
                break;
            case R.id.share_wechat_moments:
                XXPermissions request2 = XXPermissions.with(this);
                request2.permission(Permission.Group.STORAGE);
                request2.request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> deniedPermissions, boolean isAlwaysDenied) {
                        if (isAlwaysDenied) {
                            showToast("被永久拒绝授权，请手动授予存储权限");
                            XXPermissions.startPermissionActivity(TaskDetailPhotoActivity.this, deniedPermissions);
                        } else {
                            showToast("获取存储权限失败");
                        }
                    }

                    @Override
                    public void onGranted(List<String> perms, boolean allGranted) {
                        if (allGranted) {
                            try {
                                // Same flow as the WeChat button, with the client check and the
                                // share looked up under the WechatMoments platform name.
                                if (!ShareSDK.getPlatform(WechatMoments.NAME).isClientValid()) {
                                    WKToast.show(TaskDetailPhotoActivity.this, "请安装微信客户端");
                                    return;
                                }
                                String imgPath = ScreenShot.shootScrollView(TaskDetailPhotoActivity.this, contentScroll, screenshotName, captureHeight);
                                Platform.ShareParams platParams = new Platform.ShareParams();
                                platParams.setImagePath(imgPath);
                                platParams.setShareType(Platform.SHARE_IMAGE);
                                shareToPlatform(platParams, WechatMoments.NAME);
                            } catch (Exception e) {
                                WKToast.show(TaskDetailPhotoActivity.this, "分享失败");
                                e.printStackTrace();
                            }
                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }
                });
                break;
            case R.id.image_save:
                XXPermissions request3 = XXPermissions.with(this);
                request3.permission(Permission.Group.STORAGE);
                request3.request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> deniedPermissions, boolean isAlwaysDenied) {
                        if (isAlwaysDenied) {
                            showToast("被永久拒绝授权，请手动授予存储权限");
                            XXPermissions.startPermissionActivity(TaskDetailPhotoActivity.this, deniedPermissions);
                        } else {
                            showToast("获取存储权限失败");
                        }
                    }

                    @Override
                    public void onGranted(List<String> perms, boolean allGranted) {
                        if (allGranted) {
                            try {
                                // The returned path is not needed here; saving consists only of
                                // the file the capture writes.
                                ScreenShot.shootScrollView(TaskDetailPhotoActivity.this, contentScroll, screenshotName, captureHeight);
                                WKToast.show(TaskDetailPhotoActivity.this, "图片已保存至exampleapp/文件夹");
                            } catch (Exception e) {
                                WKToast.show(TaskDetailPhotoActivity.this, "保存失败");
                                e.printStackTrace();
                            }
                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // shareToPlatform shows a loading dialog after starting a share and does not close it
        // itself. Pausing this screen dismisses it, and also any dialog left up while the QR code
        // is still being built.
        dissprogressDialog();
    }

    @Override
    public void onRequestFail(int request, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String error_msg) {
        // Any failed request only closes the progress dialog and shows the error text.
        dissprogressDialog();
        WKToast.show(this,error_msg);
    }

    @Override
    public void onRequestSuccess(int request, String result, String rawResult, HttpResult.HttpResultLoadState loadState, String loadMore_url) {
        dissprogressDialog();
        int status= JsonUtil.getStatus(result);
        String msg=JsonUtil.getMsg(result);
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(TaskDetailPhotoActivity.this,"");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_task_detail_photo;
    }

    /**
     * Fills the card from taskDetail and then starts the QR build. Nothing runs when taskDetail is
     * null, so the QR image stays empty.
     */
    private void bindData(){
        if(taskDetail != null){
            // The panel title joins the task's industry name with fixed text.
            titleText.setText(taskDetail.getIndus_id_name() + "类任务正在示例平台寻找人才");
            head3Text.setText(taskDetail.getHead3());
            moneyText.setText(taskDetail.getMoney());
            taskTitleText.setText(taskDetail.getTitle());
            // The reward row is hidden when reward content is empty; otherwise it is shown with
            // head2 as its text.
            if(TextUtil.isEmpty(taskDetail.getRewardContent())){
                rewardLayout.setVisibility(View.GONE);
            }else {
                rewardLayout.setVisibility(View.VISIBLE);
                head2Text.setText(taskDetail.getHead2());
            }
            head1Text.setText(taskDetail.getHead1());
            // The progress icon appears only when the task_progress_button flag equals 1.
            progressIcon.setVisibility(taskDetail.getTask_progress_button() == 1 ? View.VISIBLE : View.GONE);
            if (TextUtil.isEmpty(taskDetail.getHead4())) {
                timeText.setVisibility(View.GONE);
            } else {
                timeText.setVisibility(View.VISIBLE);
                // head4 is formatted by WKStringUtil.taskTime and the result is parsed as HTML
                // before display.
                timeText.setText(Html.fromHtml(WKStringUtil.taskTime(taskDetail.getHead4())));
            }
            taskIdText.setText(taskDetail.getTaskID());
            WebTextFormat.getInstance().setWebText(this,taskDetail.getContent(),contentText);
            // The attachment mark shows when either the file list or the image list has at least
            // one entry; a null list counts as empty.
            if((taskDetail.getFileDatas() != null && taskDetail.getFileDatas().size() > 0) || (taskDetail.getImgDatas() != null && taskDetail.getImgDatas().size() > 0)){
                attachmentIcon.setVisibility(View.VISIBLE);
            }else{
                attachmentIcon.setVisibility(View.GONE);
            }

            // The dialog stays up until handler receives message 0 or 1, or onPause closes it
            // first.
            showLoadingProgressDialog();
            // the QR code with the logo is built off the UI thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Builds a 190 by 190 QR bitmap for shareUrl; addLogo then combines it
                        // with the app logo decoded from resources.
                        Bitmap bm = WKStringUtil.createCode(TaskDetailPhotoActivity.this, shareUrl,190,190,true);
                        Bitmap b2 = BitmapFactory.decodeResource(getResources(),R.mipmap.logo);
                        qrBitmap = WKStringUtil.addLogo(bm, b2);
                        // qrBitmap is assigned before this message is sent, so case 1 in handler
                        // reads the finished bitmap.
                        handler.sendEmptyMessage(1);
                    } catch (Exception e) {
                        // Any failure while building or combining the bitmaps posts message 0, so
                        // the main thread shows the error and closes the screen.
                        handler.sendEmptyMessage(0);
                        e.printStackTrace();
                    }
                }
            }).start();

        }
    }

    /**
     * Looks up the named ShareSDK platform, attaches a listener whose toasts report success, error
     * or cancel, and starts the share with the prepared image parameters.
     */
    private void shareToPlatform(Platform.ShareParams params,String plateFrom){
        Platform share = ShareSDK.getPlatform(plateFrom);
        share.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                WKToast.show(TaskDetailPhotoActivity.this,"分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                WKToast.show(TaskDetailPhotoActivity.this,"分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                WKToast.show(TaskDetailPhotoActivity.this,"分享取消");
            }
        });
        share.share(params);
        // The loading dialog opens after the share call and is closed in onPause.
        showLoadingProgressDialog();
    }
}
