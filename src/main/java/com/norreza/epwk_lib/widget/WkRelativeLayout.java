/*
 * A RelativeLayout that lays a status panel over its own content. Construction inflates a panel
 * with loading, error and empty sections and adds it as a full-size child. Each load method fills
 * in the image and text for its section from the fields, then setState hides every child and shows
 * the panel with only that section. For network errors and failures, setState makes the panel
 * clickable so a tap reaches the retry listener. loadSuccess shows the content children and hides
 * the panel. The image, text and alignment setters only take effect on a later load call.
 */
package com.norreza.epwk_lib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

/**
 *
 *         描述：加载中 控件
 */
public class WkRelativeLayout extends RelativeLayout implements View.OnClickListener {

	/**
	 * Image resource ids; initData replaces these zero defaults with the library mipmaps before
	 * the setters can change them.
	 */
	private int LOADING_IMG = 0;
	private int NET_ERROR = 0;
	private int NO_DATA = 0;
	private String default_loadMsg = "";
	private String default_loadNetError = "";
	private String default_loadNetErrorRetry = "";
	private String default_loadNoData = "";
	/**
	 * Read only by setChildViewLayoutParams: when true each section is centered with a zero top
	 * margin, and otherwise topBottomMargin is used if it is above zero.
	 */
	private boolean bCenterAlign = true;	// 居中显示
	private int topBottomMargin;	// 不居中时距父容器顶部的间距

	private View rootView;
	private RelativeLayout allview;
	private LinearLayout wkload_loading;
	private ImageView iv_loading;
	private TextView tv_loading;
	private LinearLayout wkload_net_error;
	private ImageView iv_net_error;
	private TextView tv_net_error;
	private TextView tv_net_error_retry;
	private LinearLayout wkload_no_data;
	private ImageView iv_no_data;
	private TextView tv_no_data;

	public enum LoadState{UNCONNECT, LOADING, LOAD_FAIL, NODATA, SUCCESS}

	public WkRelativeLayout(Context context) {
		this(context, null);
	}

	public WkRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WkRelativeLayout(Context context, AttributeSet attrs,
							int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(21)
	public WkRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr,
							int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	/**
	 * Set in init and used by setAllviewColor to resolve color resources.
	 */
	private Context mContext;

	/**
	 * 全布局背景颜色
	 */
	public void setAllviewColor(){
		allview.setBackgroundColor(mContext.getResources().getColor(R.color.white));
	}

	/**
	 * 全布局背景颜色
	 */
	public void setAllviewColor(int color){
		// color must be a color resource id, not an ARGB value, because it goes through getColor.
		allview.setBackgroundColor(mContext.getResources().getColor(color));
	}
	private void init(Context context){
		// initData reads strings through the view's own getResources, so it can run before
		// mContext is set.
		initData();
		mContext = context;
		// Inflated without a parent and then sized by the match-parent addView below. Because this
		// runs in the constructor, the panel is added before any children declared in XML.
		rootView = LayoutInflater.from(context).inflate(R.layout.layout_wkload, null);
		allview = (RelativeLayout) rootView.findViewById(R.id.allview);

		wkload_loading = (LinearLayout) rootView.findViewById(R.id.wkload_loading);
		iv_loading = (ImageView) rootView.findViewById(R.id.iv_loading);
		tv_loading = (TextView) rootView.findViewById(R.id.tv_loading);

		wkload_net_error = (LinearLayout) rootView.findViewById(R.id.wkload_net_error);
		iv_net_error = (ImageView) rootView.findViewById(R.id.iv_net_error);
		tv_net_error = (TextView) rootView.findViewById(R.id.tv_net_error);
		tv_net_error_retry = (TextView) rootView.findViewById(R.id.tv_net_error_retry);

		wkload_no_data = (LinearLayout) rootView.findViewById(R.id.wkload_no_data);
		iv_no_data = (ImageView) rootView.findViewById(R.id.iv_no_data);
		tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);

		addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	private void initData(){
		//加载中
		LOADING_IMG = R.mipmap.lib_loading_img;
		//网络错误
		NET_ERROR = R.mipmap.lib_net_error;
		//无数据
		NO_DATA = R.mipmap.lib_no_data;

		default_loadMsg = getResources().getString(R.string.lib_loading);
		default_loadNetError = getResources().getString(R.string.lib_net_error);
		default_loadNetErrorRetry = getResources().getString(R.string.lib_click_reload);
		default_loadNoData = getResources().getString(R.string.lib_load_no_data);
	}

	/**
	 * Hides every child, including the panel. It then shows the panel again with all three
	 * sections hidden and its click listener cleared, so setState only has to turn on one section.
	 */
	private void hideAllChildViews() {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childAt = getChildAt(i);
			childAt.setVisibility(View.GONE);
		}

		rootView.setVisibility(View.VISIBLE);
		rootView.setOnClickListener(null);

		wkload_loading.setVisibility(View.GONE);
		wkload_net_error.setVisibility(View.GONE);
		wkload_no_data.setVisibility(View.GONE);
	}

	/**
	 * 设置加载中图片信息
	 */
	public void setLOADING_IMG(int loadingImg) {
		this.LOADING_IMG = loadingImg;
	}

	/**
	 * 设置网络错误图片信息
	 */
	public void setNET_ERROR(int netError) {
		this.NET_ERROR = netError;
	}

	/**
	 * 设置无数据图片信息
	 */
	public void setNO_DATA(int noData) {
		this.NO_DATA = noData;
	}
	/**
	 * 设置加载中文字信息
	 */
	public void setDefault_loadMsg(String default_loadMsg) {
		this.default_loadMsg = default_loadMsg;
	}
	/**
	 * 设置网络错误文字信息
	 */
	public void setDefault_loadNetError(String default_loadNetError) {
		this.default_loadNetError = default_loadNetError;
	}
	/**
	 * 设置无数据文字信息
	 */
	public void setDefault_loadNoData(String default_loadNoData) {
		this.default_loadNoData = default_loadNoData;
	}

	/**
	 * 重新加载文字信息
	 */
	public void setDefault_loadNetErrorRetry(String default_loadNetErrorRetry) {
		this.default_loadNetErrorRetry = default_loadNetErrorRetry;
	}

	/**
	 * Only loadState calls this, so a change of alignment reaches the sections only when loading
	 * is shown. Nothing removes CENTER_IN_PARENT once it is added, and when centering is off with
	 * a margin of zero the previous margin stays.
	 */
	private void setChildViewLayoutParams() {
		if (bCenterAlign) {
			((LayoutParams) wkload_loading.getLayoutParams())
					.addRule(RelativeLayout.CENTER_IN_PARENT);
			((LayoutParams) wkload_loading.getLayoutParams()).topMargin = 0;

			((LayoutParams) wkload_net_error.getLayoutParams())
					.addRule(RelativeLayout.CENTER_IN_PARENT);
			((LayoutParams) wkload_net_error.getLayoutParams()).topMargin = 0;

			((LayoutParams) wkload_no_data.getLayoutParams())
					.addRule(RelativeLayout.CENTER_IN_PARENT);
			((LayoutParams) wkload_no_data.getLayoutParams()).topMargin = 0;
		} else {
			if (topBottomMargin > 0) {
				((LayoutParams) wkload_loading.getLayoutParams()).topMargin = topBottomMargin;
				((LayoutParams) wkload_net_error.getLayoutParams()).topMargin = topBottomMargin;
				((LayoutParams) wkload_no_data.getLayoutParams()).topMargin = topBottomMargin;
			}
		}
	}

	/**
	 * UNCONNECT and LOAD_FAIL give the same view, the error section, and these are the only states
	 * that make the panel clickable.
	 */
	private void setState(LoadState state) {
		hideAllChildViews();
		if (state == LoadState.LOADING) {
			wkload_loading.setVisibility(View.VISIBLE);
		} else if (state == LoadState.UNCONNECT || state == LoadState.LOAD_FAIL) {
			wkload_net_error.setVisibility(View.VISIBLE);
			rootView.setOnClickListener(this);
		} else if (state == LoadState.NODATA) {
			wkload_no_data.setVisibility(View.VISIBLE);
		} else if (state == LoadState.SUCCESS) {
			showAllChildViews();
		}
	}

	public void setbCenterAlign(boolean bCenterAlign) {
		this.bCenterAlign = bCenterAlign;
	}

	public void setTopBottomMargin(int topBottomMargin) {
		this.topBottomMargin = topBottomMargin;
	}

	/**
	 * Makes every child visible, the panel included, then hides the panel alone. For example, with
	 * the panel and two content children, all three are shown and then the panel is set to GONE.
	 */
	private void showAllChildViews() {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			getChildAt(i).setVisibility(View.VISIBLE);
		}
		rootView.setVisibility(View.GONE);
	}

	/**
	 * 加载中
	 */
	public void loadState(){
		// Layout rules are set before the section becomes visible.
		setChildViewLayoutParams();
		iv_loading.setImageResource(LOADING_IMG);
		tv_loading.setText(default_loadMsg);
		setState(LoadState.LOADING);
	}

	/**
	 * 网络错误
	 */
	public void loadNetError(){
		iv_net_error.setImageResource(NET_ERROR);
		tv_net_error.setText(default_loadNetError);
		tv_net_error_retry.setText(default_loadNetErrorRetry);
		setState(LoadState.UNCONNECT);
	}

	/**
	 * 无数据
	 */
	public void loadNoData(){
		iv_no_data.setImageResource(NO_DATA);
		tv_no_data.setText(default_loadNoData);
		setState(LoadState.NODATA);
	}

	/**
	 * 加载成功
	 */
	public void loadSuccess(){
		setState(LoadState.SUCCESS);
	}

	/**
	 * 加载失败
	 */
	public void loadFail(){
		iv_net_error.setImageResource(NET_ERROR);
		tv_net_error.setText(default_loadNetError);
		tv_net_error_retry.setText(default_loadNetErrorRetry);
		setState(LoadState.LOAD_FAIL);
	}

	/**
	 * Called on panel taps in the error and fail states; while it is null, taps do nothing.
	 */
	private OnReTryListener listener;

	@Override
	public void onClick(View v) {
		// Compares hash codes instead of references; the panel is the only view that ever gets
		// this listener.
		if (rootView.hashCode() == v.hashCode()) {
			if (listener != null) {
				listener.onReTryClick();
			}
		}
	}

	public interface OnReTryListener {
		void onReTryClick();
	}

	/**
	 * 设置重试监听
	 */
	public void setOnReTryListener(OnReTryListener listener) {
		this.listener = listener;
	}
}
