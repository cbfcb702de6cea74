/*
 * Footer view for a list that loads more rows when pulled up. It inflates a layout holding a
 * progress view and a tip text, and `setState` switches the text and the progress visibility among
 * four states. `hide` and `show` change the container's height. `setBottomMargin` and
 * `getBottomMargin` let the owning list move the container by a pull distance. The four tip
 * strings are static, so every footer shares them, and each new footer reloads three of them from
 * resources and resets the no-more text.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

/**
 * XListView的底部布局
 */
public class RKXListViewFooter extends LinearLayout {

	public final static int STATE_NORMAL = 0; // 普通状态
	public final static int STATE_READY = 1; // 准备状态
	public final static int STATE_LOADING = 2; // 加载状态
	public final static int STATE_NOMORE = 3; // 没有更多
	/**
	 * Static and non-final, so `setNoMoreMsg` on one footer changes the text for every footer,
	 * until the next footer is constructed and resets it.
	 */
	private static String TEXT_NOMORE = "别拉了，人家是有底线的";
	private static String TEXT_NORMAL = "点击或上拉加载更多";
	private static String TEXT_READY = "松开载入更多";
	private static String TEXT_LOADING = "正在加载";
	/**
	 * Starts at `STATE_NORMAL` while the text view shows whatever the layout defines, so calling
	 * `setState(STATE_NORMAL)` on a fresh footer returns early and never writes `TEXT_NORMAL`.
	 */
	private int state = STATE_NORMAL;
	private RelativeLayout container;// 容器
	private TextView stateText_tv;// 状态文本
	private View progress_pb; // 进度

	private boolean isTaskDetail = false;

	public RKXListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public RKXListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// footer内容
		container = (RelativeLayout) View.inflate(context,
				R.layout.layout_xlistview_footer, null);
		// The container is added with `LinearLayout` params, which is why the later casts of its
		// layout params to `LayoutParams` hold.
		addView(container, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
		progress_pb = container.findViewById(R.id.pb_footer_progress);
		// The progress view stays hidden until `setState` enters the loading state.
		progress_pb.setVisibility(View.INVISIBLE);
		stateText_tv = (TextView) container.findViewById(R.id.tv_footer_tip);
		TEXT_NORMAL = getResources().getString(R.string.lib_normal);
		TEXT_READY = getResources().getString(R.string.lib_ready);
		TEXT_LOADING = getResources().getString(R.string.lib_loading);
		TEXT_NOMORE = "别拉了，人家是有底线的";
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * hide footer when disable pull load more
	 */
	public void hide() {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		// Height 0 collapses the footer but keeps it attached, so `show` can restore it.
		lp.height = 0;
		container.setLayoutParams(lp);
	}

	public void setBottomMargin(int height) {
		// A negative height is ignored, leaving the old margin in place rather than clamping it to
		// 0.
		if (height < 0)
			return;
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.bottomMargin = height;
		container.setLayoutParams(lp);
	}

	public void setIsTaskDetail(boolean Detail) {
		this.isTaskDetail = Detail;
	}

	public void setNoMoreMsg(String msg) {
		TEXT_NOMORE = msg;
	}

	public void setState(int state) {
		// Repeating the current state skips all view updates. An unknown value matches no case but
		// is still stored at the end.
		if (this.state == state)
			return;
		switch (state) {
		case STATE_NORMAL:
			progress_pb.setVisibility(View.INVISIBLE);
			stateText_tv.setText(TEXT_NORMAL);
			break;
		case STATE_READY:
			progress_pb.setVisibility(View.INVISIBLE);
			stateText_tv.setText(TEXT_READY);
			break;
		case STATE_LOADING:
			progress_pb.setVisibility(View.VISIBLE);
			stateText_tv.setText(TEXT_LOADING);
			break;
		case STATE_NOMORE:
			progress_pb.setVisibility(View.INVISIBLE);
			stateText_tv.setText(TEXT_NOMORE);
			break;
		}
		this.state = state;
	}

	public void show() {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		// In task-detail mode the footer shrinks to a 5-pixel strip and both children are set to
		// GONE. Otherwise it wraps its content.
		if (isTaskDetail) {
			lp.height = 5;
			stateText_tv.setVisibility(View.GONE);
			progress_pb.setVisibility(View.GONE);
		} else {
			lp.height = LayoutParams.WRAP_CONTENT;
		}
		container.setLayoutParams(lp);
	}
}
