/*
 * Shows a share panel at the bottom of the screen and sends a title, description, link and image
 * to the ShareSDK platform the user picks. Each constructor inflates one of three layouts and
 * registers click handling for only the buttons that layout contains. A tap closes the panel,
 * checks that the WeChat or QQ client is installed where the target needs it, builds ShareParams
 * and calls share. share registers this object as the platform's listener and shows a progress
 * dialog. The result callbacks post a message to handler and close the dialog, and handler then
 * notifies OnSharedListener or shows a toast.
 */
package com.norreza.epwk_lib.popup;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.PopupWindowUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.Progress_Dialog;
import com.norreza.epwk_lib.widget.WKToast;

import java.io.File;
import java.util.HashMap;

public class ShareView implements View.OnClickListener, PlatformActionListener {

    private OnShareViewListener listener;
    private OnSharedListener sharedListener;
    /**
     * Set only by the photo-layout constructor and called only when photo_btn is tapped.
     */
    private OnSharePhotoListener onSharePhotoListener;
	private PopupWindow window;
	private View view;
	private Activity context;
    /**
     * Created on the first share and reused for every later one.
     */
    private Progress_Dialog progressDialog;

    private String task_title, task_desc,picUrl, url;
	private Platform platform;
	private int number;

	public void setNumber(int number) {
		this.number = number;
	}

    /**
     * Uses the photo layout, which adds photo_btn. No OnSharedListener is set here, so share
     * results appear as toasts.
     */
    public ShareView(Activity context, String url, String picUrl, String task_title, String task_desc, OnSharePhotoListener onSharePhotoListener,OnShareViewListener listener) {
        this.context = context;
        this.url = url;
        this.picUrl = picUrl;
        this.task_title = task_title;
        this.task_desc = task_desc;
        this.onSharePhotoListener = onSharePhotoListener;
        this.listener = listener;
        view = LayoutInflater.from(context).inflate(R.layout.layout_lib_share_photo, null);
        window = PopupWindowUtil.getPopupWindow(context, view);
        initViewPhoto();
    }

	/**
	 * Uses the standard layout without an OnSharedListener, so results appear as toasts.
	 */
	public ShareView(Activity context, String url, String picUrl, String task_title, String task_desc, OnShareViewListener listener)
	{
		this.context = context;
		this.url = url;
		this.picUrl = picUrl;
		this.task_title = task_title;
		this.task_desc = task_desc;
		this.listener = listener;
		view = LayoutInflater.from(context).inflate(R.layout.layout_lib_share, null);
		window = PopupWindowUtil.getPopupWindow(context, view);
		initView();
	}

	/**
	 * Uses the standard layout and reports results to sharedListener instead of showing toasts.
	 */
	public ShareView(Activity context, String url, String picUrl, String task_title, String task_desc, OnShareViewListener listener, OnSharedListener sharedListener)
	{
		this.context = context;
		this.url = url;
		this.picUrl = picUrl;
		this.task_title = task_title;
		this.task_desc = task_desc;
		this.listener = listener;
		this.sharedListener = sharedListener;
		view = LayoutInflater.from(context).inflate(R.layout.layout_lib_share, null);
		window = PopupWindowUtil.getPopupWindow(context, view);
		initView();
	}

	/**
	 * Uses the three-button layout and also stores number.
	 */
	public ShareView(Activity context, String url, String picUrl, String task_title, String task_desc, OnShareViewListener listener, OnSharedListener sharedListener, int number)
	{
		this.context = context;
		this.url = url;
		this.picUrl = picUrl;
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
	 * Registers only the background, friend, sina, qzone and quit views, so the wx, qq, copy and
	 * photo branches of onClick are never reached from this layout.
	 */
	private void initViewThree()
	{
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
     * Shows the panel at the bottom of the parent's window with zero offsets.
     */
    public void showAtLocation(View parent) {
		if (window != null) {
			window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}

    /**
     * Any exception from creating or showing the dialog is printed and ignored, so a failed dialog
     * never stops the share that was already started.
     */
    private void showProgressDialog() {
        try {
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
     * Public so callers can close the dialog themselves. It only acts while the dialog is showing.
     */
    public void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The panel is closed before any branch runs. Taps on shareview_bg and lib_share_quit
		// match no branch, so they only close the panel.
		window.dismiss();
		if (id == R.id.wx_btn) {
			if(!ShareSDK.getPlatform(Wechat.NAME).isClientValid())
			{
				WKToast.show(context, "请安装微信客户端");
			}
			else
			{
				Platform.ShareParams params = new Platform.ShareParams();
				params.setTitle(task_title);
				params.setText(task_desc);
				params.setUrl(url);
				params.setImageUrl(picUrl);
				params.setShareType(4);
				share(params, Wechat.NAME);
			}
		} else if (id == R.id.friend_btn) {
			// The Moments target checks the Wechat platform's client, because both targets need
			// the same app.
			if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
				WKToast.show(context, "请安装微信客户端");
			} else {
				Platform.ShareParams params = new Platform.ShareParams();
				params.setTitle(task_title);
				params.setText(task_desc);
				params.setUrl(url);
				params.setImageUrl(picUrl);
				params.setShareType(4);
				share(params, WechatMoments.NAME);
			}
		} else if (id == R.id.qq_btn) {
			if(!ShareSDK.getPlatform(QQ.NAME).isClientValid())
			{
				WKToast.show(context, "请安装QQ客户端");
			}
			else
			{
				// Unlike the WeChat targets, QQ and QZone receive the link through setTitleUrl
				// instead of setUrl.
				Platform.ShareParams params = new Platform.ShareParams();
				params.setTitle(task_title);
				params.setText(task_desc);
				params.setTitleUrl(url);
				params.setImageUrl(picUrl);
				share(params, QQ.NAME);
			}
		} else if (id == R.id.qzone_btn) {
			if(!ShareSDK.getPlatform(QQ.NAME).isClientValid())
			{
				WKToast.show(context, "请安装QQ客户端");
			}
			else
			{
				Platform.ShareParams params = new Platform.ShareParams();
				params.setTitle(task_title);
				params.setText(task_desc);
				params.setTitleUrl(url);
				params.setImageUrl(picUrl);
				params.setShareType(4);
				share(params, QZone.NAME);
			}
		} else if (id == R.id.sina_btn) {
			// Weibo has no client check. The title and url are joined by one space into the text,
			// and no title or description field is set.
			Platform.ShareParams params = new Platform.ShareParams();
			params.setText(task_title + " " + url);
			params.setImageUrl(picUrl);
			share(params, SinaWeibo.NAME);
		} else if (id == R.id.copy_btn) {
			// Copies only the link and shows no progress dialog, because no platform share is
			// started.
			DeviceUtil.copyString2Clipbord(context, url);
		} else if (id == R.id.photo_btn) {
			if(onSharePhotoListener != null)
			{
				onSharePhotoListener.sharePhoto();
			}
		}
	}

    /**
     * The listener must be set before share so the result callbacks reach this object. The
     * progress dialog is shown after the share call returns.
     */
    private void share(Platform.ShareParams params, String Name) {
        platform = null;
        platform = ShareSDK.getPlatform(Name);
        platform.setPlatformActionListener(this);
        platform.share(params);
        showProgressDialog();
    }

    /**
     * Shares to Weibo once GlideImageLoad reports the download has ended. text is placed directly
     * before task_desc with no separator, so "Hi" and "Desc" become "HiDesc".
     */
    public void sinaShare(final String text) {
        GlideImageLoad.getSDcardPath(context, picUrl, new GlideImageLoad.OnImageDownListener() {
            @Override
            public void onDownEnd(File file) {
                Platform.ShareParams params = new Platform.ShareParams();
                params.setText(text + task_desc);
                params.setTitleUrl(url);
                params.setImageUrl(picUrl);
                share(params, SinaWeibo.NAME);
            }
        });
    }

    /**
     * A Handler made without a Looper binds to the thread that constructs this ShareView, which
     * must have a Looper. The toast and listener calls therefore run on that thread, whichever
     * thread reports the result.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            String shareType;
            shareType = (String) msg.obj;
            // The callbacks below set arg1 to 0 for success, 1 for error and 2 for cancel, and
            // only success puts the platform name in obj. When sharedListener is set, the return
            // skips the toast, and a cancel is reported through shareError just like a failure.
            switch (msg.arg1) {
                case 0:
                    // 成功
                    if (sharedListener != null) {
                        sharedListener.shareSuccess(shareType);
                        return;
                    }
                    WKToast.show(context, context.getString(R.string.lib_share_success));
                    break;
                case 1:
                    // 失败
                    if (sharedListener != null) {
                        sharedListener.shareError();
                        return;
                    }
                    WKToast.show(context, context.getString(R.string.lib_share_false));
                    break;
                case 2:
                    // 取消
                    if (sharedListener != null) {
                        sharedListener.shareError();
                        return;
                    }
                    WKToast.show(context, context.getString(R.string.lib_share_false));
                    break;
            }
        }

    };

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		// obtainMessage takes a message from the pool. The dialog is closed after the result is
		// queued.
		Message msg = handler.obtainMessage();
		msg.arg1 = 0;
		msg.obj = arg0.getName();
		handler.sendMessage(msg);
        dismissProgressDialog();
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Message msg = handler.obtainMessage();
		msg.arg1 = 1;
		handler.sendMessage(msg);
        dismissProgressDialog();
    }

	@Override
	public void onCancel(Platform arg0, int arg1) {
		Message msg = handler.obtainMessage();
		msg.arg1 = 2;
		handler.sendMessage(msg);
        dismissProgressDialog();
    }

    public interface OnShareViewListener
	{
		void sinaShare(String text,String url);
	}

    public interface OnSharePhotoListener
    {
        void sharePhoto();
    }

    /**
     * shareSuccess receives the name of the platform that finished, and shareError is called both
     * on failure and on cancel.
     */
    public interface OnSharedListener {
        void shareSuccess(String shareType);

        void shareError();
    }

}
