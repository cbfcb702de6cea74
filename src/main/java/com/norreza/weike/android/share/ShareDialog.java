/*
 * Shows a popup of share targets at the bottom of the screen and sends a title, text, link and
 * image to WeChat, WeChat Moments, QQ, QZone or Sina Weibo through ShareSDK, or copies the link.
 * Each constructor inflates one of three layouts and wires its views to onClick. onClick dismisses
 * the popup, checks the client for the WeChat and QQ targets, builds ShareParams and calls
 * shareTo, which registers this object as the platform listener and shows a sending progress
 * dialog. ShareSDK's callbacks post a message to the handler, whose arg1 code selects a
 * result-listener call or a toast, and then dismiss the progress dialog.
 */
package com.norreza.weike.android.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.PopupWindowUtil;
import com.norreza.epwk_lib.widget.Progress_Dialog;
import com.norreza.epwk_lib.widget.WKToast;

import java.io.File;
import java.util.HashMap;

public class ShareDialog implements OnClickListener, PlatformActionListener {
	private PopupWindow popupWindow;
	private Activity activity;
	private String shareUrl;
	private String imageUrl;
	private String title;
	private String text;
	private Progress_Dialog progressDialog;
	private Platform platform;
	private View contentView;
	private ShareResultListener shareListener;
	private PhotoClickListener photoListener;

	// arg1: 0 success, 1 error, 2 cancelled
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// obj holds the platform name only for success; onCancel and onError leave it unset,
			// and only case 0 reads it.
			String platformName = (String) msg.obj;
			switch (msg.arg1) {
			case 0:
				if (null != shareListener) {
					shareListener.shareSuccess(platformName);
				} else {
					WKToast.show(activity, activity.getString(R.string.lib_share_success));
				}

				break;
			case 1:
				if (null != shareListener) {
					shareListener.shareError();
				} else {
					WKToast.show(activity, activity.getString(R.string.lib_share_false));
				}
				break;
			// A cancellation is reported to the listener as an error and uses the same failure
			// toast as case 1.
			case 2:
				if (null != shareListener) {
					shareListener.shareError();
				} else {
					WKToast.show(activity, activity.getString(R.string.lib_share_false));
				}
				break;
			}
		}
	};

	/**
	 * No constructor stores the ShareEventListener argument. This one sets no result listener, so
	 * share results appear as toasts.
	 */
	public ShareDialog(Activity activity, String shareUrl, String imageUrl, String title, String text, ShareEventListener listener) {
		this.activity = activity;
		this.shareUrl = shareUrl;
		this.imageUrl = imageUrl;
		this.title = title;
		this.text = text;
		contentView = LayoutInflater.from(activity).inflate(R.layout.layout_lib_share, null);
		popupWindow = PopupWindowUtil.getPopupWindow(activity, contentView);
		bindDefaultClickListeners();
	}

	/**
	 * Same default layout as the first constructor, plus a ShareResultListener that takes the
	 * place of the toasts.
	 */
	public ShareDialog(Activity activity, String shareUrl, String imageUrl, String title, String text, final ShareEventListener listener, ShareResultListener shareListener) {
		this.activity = activity;
		this.shareUrl = shareUrl;
		this.imageUrl = imageUrl;
		this.title = title;
		this.text = text;
		this.shareListener = shareListener;
		contentView = LayoutInflater.from(activity).inflate(R.layout.layout_lib_share, null);
		popupWindow = PopupWindowUtil.getPopupWindow(activity, contentView);
		bindDefaultClickListeners();
	}

	/**
	 * Uses the photo layout, which adds photo_btn handled through photoListener; shareListener
	 * stays null here, so results appear as toasts.
	 */
	public ShareDialog(Activity activity, String shareUrl, String imageUrl, String title, String text, PhotoClickListener PhotoClickListener, final ShareEventListener listener) {
		this.activity = activity;
		this.shareUrl = shareUrl;
		this.imageUrl = imageUrl;
		this.title = title;
		this.text = text;
		this.photoListener = PhotoClickListener;
		contentView = LayoutInflater.from(activity).inflate(R.layout.layout_lib_share_photo, null);
		popupWindow = PopupWindowUtil.getPopupWindow(activity, contentView);
		bindPhotoClickListeners();
	}

	/**
	 * Uses the three-target layout, which binds only Moments, Weibo and QZone besides the
	 * background and quit views.
	 */
	public ShareDialog(Activity activity, String shareUrl, String imageUrl, String title, String text, final ShareEventListener listener, ShareResultListener shareListener, int layoutType) {
		this.activity = activity;
		this.shareUrl = shareUrl;
		this.imageUrl = imageUrl;
		this.title = title;
		this.text = text;
		this.shareListener = shareListener;
		contentView = LayoutInflater.from(activity).inflate(R.layout.layout_lib_share_three, null);
		popupWindow = PopupWindowUtil.getPopupWindow(activity, contentView);
		bindThreeClickListeners();
	}

	public void setLayoutType(int layoutType) {
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The popup is dismissed for every id, so the background and quit views, which match no
		// branch below, just close it.
		popupWindow.dismiss();
		if (viewId == R.id.wx_btn) {
			// WeChat and Moments both require the WeChat client; without it a toast is shown and
			// nothing is shared and no progress dialog appears.
			if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
				WKToast.show(activity, "请安装微信客户端");
				return;
			} else {
				ShareParams shareParams = new ShareParams();
				shareParams.setTitle(title);
				shareParams.setText(text);
				shareParams.setUrl(shareUrl);
				shareParams.setImageUrl(imageUrl);
				shareParams.setShareType(Platform.SHARE_WEBPAGE);
				shareTo(shareParams, Wechat.NAME);
			}
		} else if (viewId == R.id.friend_btn) {
			if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
				WKToast.show(activity, "请安装微信客户端");
				return;
			} else {
				ShareParams shareParams = new ShareParams();
				shareParams.setTitle(title);
				shareParams.setText(text);
				shareParams.setUrl(shareUrl);
				shareParams.setImageUrl(imageUrl);
				shareParams.setShareType(Platform.SHARE_WEBPAGE);
				shareTo(shareParams, WechatMoments.NAME);
			}
		} else if (viewId == R.id.qq_btn) {
			// QQ receives the link through setTitleUrl rather than setUrl and sets no share type.
			if (!ShareSDK.getPlatform(QQ.NAME).isClientValid()) {
				WKToast.show(activity, "请安装QQ客户端");
				return;
			} else {
				ShareParams shareParams = new ShareParams();
				shareParams.setTitle(title);
				shareParams.setText(text);
				shareParams.setTitleUrl(shareUrl);
				shareParams.setImageUrl(imageUrl);
				shareTo(shareParams, QQ.NAME);
			}
		} else if (viewId == R.id.qzone_btn) {
			// QZone is also gated on the QQ client.
			if (!ShareSDK.getPlatform(QQ.NAME).isClientValid()) {
				WKToast.show(activity, "请安装QQ客户端");
				return;
			} else {
				ShareParams shareParams = new ShareParams();
				shareParams.setTitle(title);
				shareParams.setText(text);
				shareParams.setTitleUrl(shareUrl);
				shareParams.setImageUrl(imageUrl);
				shareParams.setShareType(Platform.SHARE_WEBPAGE);
				shareTo(shareParams, QZone.NAME);
			}
		} else if (viewId == R.id.sina_btn) {
			// Weibo has no client check; the link is appended to the title as plain text, so title
			// "Job" and url u give "Job u".
			ShareParams shareParams = new ShareParams();
			shareParams.setText(title + " " + shareUrl);
			shareParams.setImageUrl(imageUrl);
			shareTo(shareParams, SinaWeibo.NAME);
		} else if (viewId == R.id.copy_btn) {
			DeviceUtil.copyString2Clipbord(activity, shareUrl);
		} else if (viewId == R.id.photo_btn) {
			if (photoListener != null) {
				photoListener.onPhotoClick();
			}
		}
	}

	@Override
	public void onCancel(Platform sharePlatform, int action) {
		// arg1 2 marks cancellation. The handler processes it on the thread that constructed this
		// dialog, whatever thread ShareSDK calls back on.
		Message msg = handler.obtainMessage();
		msg.arg1 = 2;
		handler.sendMessage(msg);

		dismissProgress();
	}

	@Override
	public void onComplete(Platform sharePlatform, int action, HashMap<String, Object> result) {
		Message msg = handler.obtainMessage();
		msg.arg1 = 0;
		msg.obj = sharePlatform.getName();
		handler.sendMessage(msg);
		dismissProgress();
	}

	@Override
	public void onError(Platform sharePlatform, int action, Throwable throwable) {
		Message msg = handler.obtainMessage();
		msg.arg1 = 1;
		handler.sendMessage(msg);
		dismissProgress();
	}

	public interface ShareEventListener {

	}

	public interface ShareResultListener {
		void shareSuccess(String type);

		void shareError();
	}

	/**
	 * Each bind method must list only ids present in its inflated layout, because
	 * setOnClickListener on a missing view would throw.
	 */
	private void bindDefaultClickListeners() {
		contentView.findViewById(R.id.shareview_bg).setOnClickListener(this);
		contentView.findViewById(R.id.wx_btn).setOnClickListener(this);
		contentView.findViewById(R.id.friend_btn).setOnClickListener(this);
		contentView.findViewById(R.id.sina_btn).setOnClickListener(this);
		contentView.findViewById(R.id.qq_btn).setOnClickListener(this);
		contentView.findViewById(R.id.qzone_btn).setOnClickListener(this);
		contentView.findViewById(R.id.copy_btn).setOnClickListener(this);
		contentView.findViewById(R.id.lib_share_quit).setOnClickListener(this);
	}

	private void bindPhotoClickListeners() {
		contentView.findViewById(R.id.shareview_bg).setOnClickListener(this);
		contentView.findViewById(R.id.wx_btn).setOnClickListener(this);
		contentView.findViewById(R.id.friend_btn).setOnClickListener(this);
		contentView.findViewById(R.id.sina_btn).setOnClickListener(this);
		contentView.findViewById(R.id.qq_btn).setOnClickListener(this);
		contentView.findViewById(R.id.qzone_btn).setOnClickListener(this);
		contentView.findViewById(R.id.copy_btn).setOnClickListener(this);
		contentView.findViewById(R.id.photo_btn).setOnClickListener(this);
		contentView.findViewById(R.id.lib_share_quit).setOnClickListener(this);
	}

	private void bindThreeClickListeners() {
		contentView.findViewById(R.id.shareview_bg).setOnClickListener(this);
		contentView.findViewById(R.id.friend_btn).setOnClickListener(this);
		contentView.findViewById(R.id.sina_btn).setOnClickListener(this);
		contentView.findViewById(R.id.qzone_btn).setOnClickListener(this);
		contentView.findViewById(R.id.lib_share_quit).setOnClickListener(this);
	}

	/**
	 * One Progress_Dialog is reused across shares; any exception while creating or showing it is
	 * printed and swallowed.
	 */
	private void showProgress() {
		try {
			if (progressDialog == null) {
				progressDialog = new Progress_Dialog(activity);
			}
			progressDialog.setMessage(activity.getString(R.string.sending));
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The height is reset to fill the parent on every show, and the popup is anchored to the
	 * bottom of the window that holds parent.
	 */
	public void show(View parent) {
		if (null != popupWindow) {
			popupWindow.setHeight(LayoutParams.MATCH_PARENT);
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Called from the screen's onResume: a share hands over to another app, so coming back means
	 * the sending progress is over.
	 */
	public void onResume() {
		// Clears the sending dialog even if no ShareSDK callback has arrived yet.
		dismissProgress();
	}

	/**
	 * Same effect as onResume.
	 */
	public void onActivityResume() {
		onResume();
	}

	/**
	 * Does nothing when no dialog exists or it is hidden, so the callbacks and onResume can each
	 * call it.
	 */
	public void dismissProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Progress is shown only after share has been started; any of the three callbacks or onResume
	 * clears it.
	 */
	private void shareTo(ShareParams sp, String name) {
		platform = null;
		platform = ShareSDK.getPlatform(name);
		platform.setPlatformActionListener(this);
		platform.share(sp);
		showProgress();
	}

	public interface PhotoClickListener {
		public void onPhotoClick();
	}

	/**
	 * Shares to Weibo only after GlideImageLoad reports the image download as finished. The params
	 * still send imageUrl, with prefix put before text, so prefix "Look: " and text "x" give
	 * "Look: x".
	 */
	public void shareImageToSina(final String prefix) {
		GlideImageLoad.getSDcardPath(activity, imageUrl, new GlideImageLoad.OnImageDownListener() {

			@Override
			public void onDownEnd(File file) {
				ShareParams shareParams = new ShareParams();

				shareParams.setText(prefix + text);
				shareParams.setTitleUrl(shareUrl);
				shareParams.setImageUrl(imageUrl);
				shareTo(shareParams, SinaWeibo.NAME);
			}
		});
	}
}
