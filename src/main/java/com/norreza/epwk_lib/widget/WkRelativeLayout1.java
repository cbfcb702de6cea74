/*
 * Swaps a page's content for one of three status panels inflated from layout_wkload1: loading,
 * network error and no data. Construction inflates the panels into rootView, adds it as a
 * full-size child and starts a GIF in the loading image. Callers then drive the view with
 * loadState, loadFail, loadNetError, loadNoData or loadSuccess. Each of these ends in setState,
 * which hides every child and then shows one panel, or on success shows the other children and
 * hides rootView. Setters for images, texts, margin and alignment only store values, which take
 * effect on the next matching load call.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.norreza.epwk_lib.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * 网络请求加载情况控件
 */

public class WkRelativeLayout1 extends RelativeLayout implements View.OnClickListener {

    private View rootView;
    /**
     * Drawable resource ids for the three panels' images; they stay zero until initData fills in
     * the library defaults, and the setters may replace them later.
     */
    private int LOADING_IMG = 0;
    private int NET_ERROR = 0;
    private int NO_DATA = 0;
    /**
     * Panel texts read from string resources by initData; the setters replace them for later load
     * calls.
     */
    private String default_loadMsg = "";
    private String default_loadNetError = "";
    private String default_loadNetErrorRetry = "";
    private String default_loadNoData = "";
    private Context mContext;
    /**
     * When true, setChildViewLayoutParams centers each panel with a fixed 120dp top margin; when
     * false it uses topBottomMargin instead.
     */
    private boolean bCenterAlign = true;
    //网络请求数据加载前上下的间距
    private int topBottomMargin;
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

    /**
     * Receives retry taps; may stay null, in which case onClick does nothing.
     */
    private OnReTryListener listener;

    /**
     * 加载界面的一些状态:
     *
     *  未连接网络;正在加载;加载失败;加载无数据;加载成功
     */
    public enum LoadState {
        UNCONNECT, LOADING, LOAD_FAIL, NODATA, SUCCESS
    }

    public WkRelativeLayout1(Context context, AttributeSet attrs) {
        // Passing 0 as defStyleAttr applies no default style attribute.
        this(context, attrs, 0);
    }

    public WkRelativeLayout1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WkRelativeLayout1(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public WkRelativeLayout1(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        // Runs before mContext is set; it only needs the view's own getResources(), which the
        // super constructor has already made available.
        initData();//设置默认样式
        mContext = context;
        // Inflating with a null parent drops the layout root's own layout params, so the addView
        // call below gives rootView MATCH_PARENT in both directions.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_wkload1, null);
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

        // rootView is added during construction, so any children declared inside this layout in
        // XML are added after it. The hide and show helpers treat rootView like any other child
        // and then set its visibility on its own.
        this.addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The memory cache is skipped and only the source bytes are kept on disk, so each new
        // instance decodes the GIF from disk rather than sharing a decoded drawable.
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .skipMemoryCache(true)//跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.DATA);//只缓存原始数据

        Glide.with(mContext).asGif()
                .load(R.drawable.load)
                .apply(options)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false leaves Glide to handle the failure on the target in its
                        // normal way.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Limits the animation to 20 plays instead of looping forever; returning
                        // false still lets Glide set the drawable into iv_loading.
                        resource.setLoopCount(20);//设置循环次数
                        return false;
                    }
                })
                .into(iv_loading);
    }
    private void initData(){
        LOADING_IMG = R.mipmap.ic_load_bg_gif;
        NET_ERROR = R.mipmap.ic_net_error;
        NO_DATA = R.mipmap.ic_load_no_data;

        default_loadMsg =getResources().getString(R.string.lib_loading);
        default_loadNetError = getResources().getString(R.string.lib_net_error);
        default_loadNetErrorRetry = getResources().getString(R.string.lib_click_reload);
        default_loadNoData = getResources().getString(R.string.lib_load_no_data);
    }

    /**
     * Called only from loadState, so changes made through setbCenterAlign or setTopBottomMargin
     * apply when the loading state is next shown. Each cast needs the panel's layout params to be
     * RelativeLayout.LayoutParams, or it throws ClassCastException.
     */
    private void setChildViewLayoutParams() {

        if (bCenterAlign) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) wkload_loading.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            // dp2px scales 120dp by the screen density, so a density of 2.0 gives a 240px margin.
            params.topMargin = DensityUtil.dp2px(120);

            params = (RelativeLayout.LayoutParams) wkload_net_error.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.topMargin = DensityUtil.dp2px(120);

            params = (RelativeLayout.LayoutParams) wkload_no_data.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.topMargin = DensityUtil.dp2px(120);


        } else {
            // A margin of zero or less leaves the panels' current top margins alone. That includes
            // a 120dp margin from an earlier centered pass, and the CENTER_IN_PARENT rule added
            // then is also kept.
            if (topBottomMargin > 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) wkload_loading.getLayoutParams();
                params.topMargin = topBottomMargin;

                params = (RelativeLayout.LayoutParams) wkload_net_error.getLayoutParams();
                params.topMargin = topBottomMargin;

                params = (RelativeLayout.LayoutParams) wkload_no_data.getLayoutParams();
                params.topMargin = topBottomMargin;
            }
        }
    }

    public void setTopBottomMargin(int topBottomMargin) {
        this.topBottomMargin = topBottomMargin;
    }

    public void setbCenterAlign(boolean bCenterAlign) {
        this.bCenterAlign = bCenterAlign;
    }

    public void setAllviewColor() {
        this.allview.setBackgroundColor(mContext.getResources().getColor(R.color.white));
    }

    /**
     * color is looked up as a color resource id through getColor, not used as an ARGB value.
     */
    public void setAllviewColor(int color) {
        this.allview.setBackgroundColor(mContext.getResources().getColor(color));
    }

    public void setOnReTryListener(OnReTryListener listener) {
        this.listener = listener;
    }

    /**
     * Stored only; the new image appears on the next loadState call.
     */
    public void setLOADING_IMG(int LOADING_IMG) {
        this.LOADING_IMG = LOADING_IMG;
    }

    public void setNET_ERROR(int NET_ERROR) {
        this.NET_ERROR = NET_ERROR;
    }

    public void setNO_DATA(int NO_DATA) {
        this.NO_DATA = NO_DATA;
    }

    public void setDefault_loadMsg(String default_loadMsg) {
        this.default_loadMsg = default_loadMsg;
    }

    public void setDefault_loadNetError(String default_loadNetError) {
        this.default_loadNetError = default_loadNetError;
    }

    public void setDefault_loadNetErrorRetry(String default_loadNetErrorRetry) {
        this.default_loadNetErrorRetry = default_loadNetErrorRetry;
    }

    public void setDefault_loadNoData(String default_loadNoData) {
        this.default_loadNoData = default_loadNoData;
    }

    /**
     * 正在加载的显示样式以及加载的动画效果，在此设置
     */

    public void loadState() {
        // Layout params are set before the panel becomes visible, so it is laid out with the
        // current alignment settings.
        setChildViewLayoutParams();
        iv_loading.setImageResource(LOADING_IMG);
        tv_loading.setText(default_loadMsg);
        setState(LoadState.LOADING);
    }

    /**
     * 加载失败的显示样式，在此设置
     */
    public void loadFail() {
        iv_net_error.setImageResource(NET_ERROR);
        tv_net_error.setText(default_loadNetError);
        tv_net_error_retry.setText(default_loadNetErrorRetry);
        // Shows the same image and texts as loadNetError; the two differ only in the state passed
        // to setState, which handles both the same way.
        setState(LoadState.LOAD_FAIL);
    }

    /**
     * 网络未连接的显示样式，在此设置
     */
    public void loadNetError() {
        iv_net_error.setImageResource(NET_ERROR);
        tv_net_error.setText(default_loadNetError);
        tv_net_error_retry.setText(default_loadNetErrorRetry);

        setState(LoadState.UNCONNECT);
    }

    /**
     * 服务器无数据的时候显示的状态样式，在此设置
     */
    public void loadNoData() {
        iv_no_data.setImageResource(NO_DATA);
        tv_no_data.setText(default_loadNoData);
        setState(LoadState.NODATA);
    }

    /**
     * 数据加载成功,显示原始布局
     */
    public void loadSuccess() {
        // Hides rootView and makes every other child visible again.
        setState(LoadState.SUCCESS);
    }

    private void setState(LoadState state) {
        // Starting from a blank state leaves exactly one panel visible afterwards and removes any
        // retry listener left from an earlier error state.
        hideAllChildViews();
        if (state == LoadState.LOADING) {
            wkload_loading.setVisibility(View.VISIBLE);
        } else if (state == LoadState.UNCONNECT || state == LoadState.LOAD_FAIL) {
            wkload_net_error.setVisibility(View.VISIBLE);
            // The whole of rootView becomes the retry target, so a tap anywhere on the error
            // screen reaches onClick; the two error states are the only ones that register it.
            rootView.setOnClickListener(this);
        } else if (state == LoadState.NODATA) {
            wkload_no_data.setVisibility(View.VISIBLE);
        } else if (state == LoadState.SUCCESS) {
            this.showAllChildViews();
        }
    }

    /**
     * Hides every child, including rootView, then shows rootView again with all three panels gone
     * and no click listener; setState then turns one panel back on.
     */
    private void hideAllChildViews() {
        int count = this.getChildCount();
        for (int i = 0; i < count; ++i) {
            this.getChildAt(i).setVisibility(View.GONE);
        }

        rootView.setVisibility(View.VISIBLE);
        rootView.setOnClickListener(null);
        wkload_loading.setVisibility(View.GONE);
        wkload_net_error.setVisibility(View.GONE);
        wkload_no_data.setVisibility(View.GONE);
    }

    /**
     * Every child is made visible, including any the caller had hidden itself, and then rootView
     * alone is hidden.
     */
    private void showAllChildViews() {
        int count = this.getChildCount();
        for (int i = 0; i < count; ++i) {
            this.getChildAt(i).setVisibility(View.VISIBLE);
        }

        rootView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Compares hash codes rather than references; only rootView registers this listener, so
        // clicks from it always pass the test.
        if (rootView.hashCode() == v.hashCode()) {
            if (listener != null) {
                listener.onReTryClick();
            }
        }
    }

    /**
     * 重新加载的回调接口
     */

    public interface OnReTryListener {
        /**
         * Called once per tap on the error screen while a failure or unconnected state is shown.
         */
        void onReTryClick();
    }


}
