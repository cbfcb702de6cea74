/*
 * Shows a full-height bottom popup of share buttons and sends a fixed title, description, link and
 * image through ShareSDK platforms. The constructor chosen sets the layout and which buttons are
 * bound: the photo layout adds a photo button, and the "three" layout binds only the moments, Sina
 * and QZone buttons besides the background and quit views. Every click first dismisses the popup.
 * The Wechat and QQ family buttons then check the client with isClientValid before building
 * ShareParams. share() registers this object as the action listener, starts the share and shows a
 * progress dialog. ShareSDK reports back through onComplete, onError or onCancel; each posts a
 * coded message to handler, which calls sharedListener or shows a toast, and each hides the
 * progress dialog.
 */
package com.norreza.weike.android.pop;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.PopupWindowUtil;
import com.norreza.epwk_lib.widget.Progress_Dialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.R;

import java.io.File;
import java.util.HashMap;

public class ShareView implements View.OnClickListener, PlatformActionListener {

    private OnShareViewListener listener;
    private OnSharePhotoListener onSharePhotoListener;
    private PopupWindow window;
    private View view;
    private Activity context;
    /**
     * Share content fixed at construction: url is the link, picUrl the image address, and
     * task_title and task_desc the title and body text.
     */
    private String url, picUrl, task_title;
    private Progress_Dialog progressDialog;
    private String task_desc;
    /**
     * Platform of the most recent share() call; it is replaced on each share.
     */
    private Platform platform;
    /**
     * When set, share results go here instead of the default toasts; only the two constructors
     * that take it set it.
     */
    private OnSharedListener sharedListener;
    private int number;

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Photo variant using the share_photo layout, whose photo_btn is routed to
     * onSharePhotoListener; sharedListener stays null, so results show as toasts.
     */
    public ShareView(Activity context, String url, String pic_url, String task_title, String task_desc, OnSharePhotoListener onSharePhotoListener, OnShareViewListener listener) {
        this.context = context;
        this.url = url;
        this.picUrl = pic_url;
        this.task_title = task_title;
        this.task_desc = task_desc;
        this.onSharePhotoListener = onSharePhotoListener;
        this.listener = listener;
        view = LayoutInflater.from(context).inflate(R.layout.layout_lib_share_photo, null);
        window = PopupWindowUtil.getPopupWindow(context, view);
        initViewPhoto();
    }

    /**
     * Default variant with the wx, friend, Sina, QQ, QZone, copy and quit controls; results always
     * show as toasts.
     */
    public ShareView(Activity context, String url, String pic_url, String task_title, String task_desc, OnShareViewListener listener) {
        this.context = context;
        this.url = url;
        this.picUrl = pic_url;
        this.task_title = task_title;
        this.task_desc = task_desc;
        this.listener = listener;
        view = LayoutInflater.from(context).inflate(R.layout.layout_lib_share, null);
        window = PopupWindowUtil.getPopupWindow(context, view);
        initView();
    }

    /**
     * Same layout and buttons as the default variant, but results are reported to sharedListener.
     */
    public ShareView(Activity context, String url, String pic_url, String task_title, String task_desc, OnShareViewListener listener, OnSharedListener sharedListener) {
        this.context = context;
        this.url = url;
        this.picUrl = pic_url;
        this.task_title = task_title;
        this.task_desc = task_desc;
        this.listener = listener;
        this.sharedListener = sharedListener;
        view = LayoutInflater.from(context).inflate(R.layout.layout_lib_share, null);
        window = PopupWindowUtil.getPopupWindow(context, view);
        initView();
    }

    /**
     * Three-platform variant: only friend_btn, sina_btn and qzone_btn are share buttons here.
     */
    public ShareView(Activity context, String url, String pic_url, String task_title, String task_desc, OnShareViewListener listener, OnSharedListener sharedListener, int number) {
        this.context = context;
        this.url = url;
        this.picUrl = pic_url;
        this.task_title = task_title;
        this.task_desc = task_desc;
        this.listener = listener;
        this.sharedListener = sharedListener;
        this.number = number;
        view = LayoutInflater.from(context).inflate(R.layout.layout_lib_share_three, null);
        window = PopupWindowUtil.getPopupWindow(context, view);
        initViewThree();
    }

    /**
     * Every bound view goes to onClick; the background and quit views have no branch there, so
     * they only dismiss the popup.
     */
    private void initViewThree() {
        view.findViewById(R.id.shareview_bg).setOnClickListener(this);
        view.findViewById(R.id.friend_btn).setOnClickListener(this);
        view.findViewById(R.id.sina_btn).setOnClickListener(this);
        view.findViewById(R.id.qzone_btn).setOnClickListener(this);
        view.findViewById(R.id.lib_share_quit).setOnClickListener(this);
    }

    private void initView() {
        view.findViewById(R.id.shareview_bg).setOnClickListener(this);
        view.findViewById(R.id.wx_btn).setOnClickListener(this);
        view.findViewById(R.id.friend_btn).setOnClickListener(this);
        view.findViewById(R.id.sina_btn).setOnClickListener(this);
        view.findViewById(R.id.qq_btn).setOnClickListener(this);
        view.findViewById(R.id.qzone_btn).setOnClickListener(this);
        view.findViewById(R.id.copy_btn).setOnClickListener(this);
        view.findViewById(R.id.lib_share_quit).setOnClickListener(this);
    }

    private void initViewPhoto() {
        view.findViewById(R.id.shareview_bg).setOnClickListener(this);
        view.findViewById(R.id.wx_btn).setOnClickListener(this);
        view.findViewById(R.id.friend_btn).setOnClickListener(this);
        view.findViewById(R.id.sina_btn).setOnClickListener(this);
        view.findViewById(R.id.qq_btn).setOnClickListener(this);
        view.findViewById(R.id.qzone_btn).setOnClickListener(this);
        view.findViewById(R.id.copy_btn).setOnClickListener(this);
        view.findViewById(R.id.photo_btn).setOnClickListener(this);
        view.findViewById(R.id.lib_share_quit).setOnClickListener(this);
    }

    /**
     * The height is set to MATCH_PARENT before each show, so the popup covers the screen whatever
     * height PopupWindowUtil gave it.
     */
    public void showAtLocation(View v) {
        if (window != null) {
            window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }

    private void showProgressDialog() {
        try {

            // The progress dialog is created once and reused; any exception while showing it is
            // only logged.
            if (progressDialog == null) {
                progressDialog = new Progress_Dialog(context);

            }
            progressDialog.setMessage(context.getString(R.string.loading_value));
            progressDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public so that callers can hide the spinner too; it does nothing unless the dialog is
     * showing.
     */
    public void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // The popup closes on every click, background and quit included, before any share starts.
        window.dismiss();
        if (id == R.id.wx_btn) {
            // 微信好友
            ShareSDK.getPlatform(Wechat.NAME).isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean) {
                        WKToast.show(context, "请安装微信客户端");
                    } else {
                        Platform.ShareParams params = new Platform.ShareParams();
                        params.setTitle(task_title);
                        params.setText(task_desc);
                        params.setUrl(url);
                        params.setImageUrl(picUrl);
                        params.setShareType(Platform.SHARE_WEBPAGE);
                        share(params, Wechat.NAME);
                    }
                }
            });

        } else if (id == R.id.friend_btn) {
            // 微信朋友圈
            ShareSDK.getPlatform(Wechat.NAME).isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean) {
                        WKToast.show(context, "请安装微信客户端");
                    } else {
                        Platform.ShareParams params = new Platform.ShareParams();
                        params.setTitle(task_title);
                        params.setText(task_desc);
                        params.setUrl(url);
                        params.setImageUrl(picUrl);
                        params.setShareType(Platform.SHARE_WEBPAGE);
                        share(params, WechatMoments.NAME);
                    }
                }
            });

        } else if (id == R.id.qq_btn) {
            // QQ
            ShareSDK.getPlatform(QQ.NAME).isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean) {
                        WKToast.show(context, "请安装QQ客户端");
                    } else {
                        Platform.ShareParams params = new Platform.ShareParams();
                        params.setTitle(task_title);
                        params.setText(task_desc);
                        params.setTitleUrl(url);
                        params.setImageUrl(picUrl);
                        share(params, QQ.NAME);
                    }
                }
            });

        } else if (id == R.id.qzone_btn) {
            // QQ空间
            ShareSDK.getPlatform(QQ.NAME).isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean) {
                        WKToast.show(context, "请安装QQ客户端");
                    } else {
                        Platform.ShareParams params = new Platform.ShareParams();
                        params.setTitle(task_title);
                        params.setText(task_desc);
                        params.setTitleUrl(url);
                        params.setImageUrl(picUrl);
                        params.setShareType(Platform.SHARE_WEBPAGE);
                        share(params, QZone.NAME);
                    }
                }
            });

        } else if (id == R.id.sina_btn) {
            // 新浪
            Platform.ShareParams params = new Platform.ShareParams();
            params.setText(task_title + " " + url);
            params.setImageUrl(picUrl);
            share(params, SinaWeibo.NAME);

        } else if (id == R.id.copy_btn) {
            // Copy places only the link on the clipboard; nothing is shared and no progress dialog
            // appears.
            DeviceUtil.copyString2Clipbord(context, url);
        } else if (id == R.id.photo_btn) {
            if (onSharePhotoListener != null) {
                onSharePhotoListener.sharePhoto();
            }
        }
    }

    /**
     * The listener is registered before share() so the outcome reaches onComplete, onError or
     * onCancel. The progress dialog appears after the call, and those callbacks hide it.
     */
    private void share(Platform.ShareParams params, String name) {
        platform = null;
        platform = ShareSDK.getPlatform(name);
        platform.setPlatformActionListener(this);
        platform.share(params);
        showProgressDialog();
    }

    public interface OnShareViewListener {

        void sinaShare(String task_url, String task_title);
    }

    public interface OnSharePhotoListener {
        void sharePhoto();
    }

    /**
     * Runs only once GlideImageLoad reports the picture through its callback. It then shares to
     * Sina with thinkSpeak joined directly to task_desc, with no separator, the link as title URL
     * and picUrl as the image.
     */
    public void sinaShare(final String thinkSpeak) {
        GlideImageLoad.getSDcardPath(context, picUrl, new GlideImageLoad.OnImageDownListener() {
            @Override
            public void onDownEnd(File file) {
                Platform.ShareParams params = new Platform.ShareParams();
                params.setText(thinkSpeak + task_desc);
                params.setTitleUrl(url);
                params.setImageUrl(picUrl);
                share(params, SinaWeibo.NAME);
            }
        });

    }

    /**
     * Built with the no-argument constructor, so messages are handled on the looper of the thread
     * that created this ShareView. arg1 selects the outcome: 0 is success, with the platform name
     * in obj; 1 is error and 2 is cancel.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj is null for error and cancel messages, and only case 0 reads it.
            String obj = (String) msg.obj;
            switch (msg.arg1) {
                case 0:
                    if (sharedListener != null) {
                        sharedListener.shareSuccess(obj);
                    } else {
                        WKToast.show(context, context.getString(R.string.lib_share_success));
                    }
                    break;
                case 1:
                    if (sharedListener != null) {
                        sharedListener.shareError();
                    } else {
                        WKToast.show(context, context.getString(R.string.lib_share_false));
                    }
                    break;
                // A cancel is reported exactly like an error, through shareError or the failure
                // toast.
                case 2:
                    if (sharedListener != null) {
                        sharedListener.shareError();
                    } else {
                        WKToast.show(context, context.getString(R.string.lib_share_false));
                    }
                    break;

            }
        }
    };

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The result is posted to handler rather than acted on here, so toasts and listener calls
        // run on the handler's thread.
        Message msg = handler.obtainMessage();
        msg.arg1 = 0;
        // The finishing platform's name is what shareSuccess later receives.
        msg.obj = platform.getName();
        handler.sendMessage(msg);
        dismissProgressDialog();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Message msg = handler.obtainMessage();
        msg.arg1 = 1;
        handler.sendMessage(msg);
        dismissProgressDialog();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message msg = handler.obtainMessage();
        // Cancel gets its own code, 2, although handler treats it like code 1.
        msg.arg1 = 2;
        handler.sendMessage(msg);
        dismissProgressDialog();
    }

    /**
     * shareSuccess receives the name of the platform that completed; shareError covers both
     * failures and cancellations.
     */
    public interface OnSharedListener {
        void shareSuccess(String names);

        void shareError();
    }
}
