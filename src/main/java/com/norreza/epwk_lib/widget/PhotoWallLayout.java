/*
 * Full-screen photo pager that shows PhotoWallModel images in a ViewPager with a circle indicator,
 * a "position/total" title, per-photo check flags and download, delete and confirm controls. Data
 * enters through setData or setDatas, which replace the list, or addData and addDatas, which
 * append. These update urls and size and refresh the adapter, which builds one PhotoView per page
 * and loads it with Glide. Page changes arrive through the indicator, which calls onPageSelected
 * here; that updates nowPosition, the checkbox, the title and the download button, then forwards
 * to an outer listener. Button clicks become OnPhotoWallListener calls, while TYPE_PHOTOWALL and
 * TYPE_AVATAR choose which bars show and how photo taps behave.
 */
package com.norreza.epwk_lib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.photoview.PhotoView;
import com.norreza.epwk_lib.photoview.PhotoViewAttacher;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhotoWallLayout extends RelativeLayout implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    private Context context;
    private View rootView;
    private TextView titleText, navText;
    private CheckBox ckeckCB;
    private View photo_nav;
    private ViewPager.OnPageChangeListener pcListener;
    private ArrayList<PhotoWallModel> urls;
    /**
     * TYPE_PHOTOWALL shows the bottom download/delete bar; TYPE_AVATAR shows the top nav and the
     * OK bar and lets photo taps toggle them.
     */
    public static final int TYPE_PHOTOWALL = 0, TYPE_AVATAR = 1;
    private int type = TYPE_PHOTOWALL;
    private WKViewPager viewPage;
    private CirclePageIndicator indicator;
    /**
     * Index of the page treated as current by the buttons, the checkbox and the title; set by
     * setCurrentItem and onPageSelected.
     */
    private int nowPosition = 0;
    private PhotoWallAdapter adapter;
    /**
     * Mirrors urls.size() after any data call; -1 means no data yet, which the adapter reports as
     * zero pages.
     */
    private int size = -1;
    private ImageButton downBtn, delBtn;
    private RelativeLayout photo_btn_bottom, btn_bottom;
    private View delView;
    private OnPhotoWallListener pwListener;
    private OnPhotoWallClickListener clickListener;
    /**
     * Maps page index to whether that photo is checked; an index with no entry is recorded as
     * checked when its page is first shown (see changeCheck).
     */
    private HashMap<Integer, Boolean> checkMap;

    public PhotoWallLayout(Context context) {
        this(context, null);
    }

    public PhotoWallLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PhotoWallLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public PhotoWallLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        checkMap = new HashMap<>();
        // Inflated against this layout without attaching, so the XML's RelativeLayout params are
        // resolved, then the view is added explicitly.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_lib_photowall, this, false);
        titleText = (TextView) rootView.findViewById(R.id.photowall_text);
        navText = (TextView) rootView.findViewById(R.id.photowall_nav_title);
        ckeckCB = (CheckBox) rootView.findViewById(R.id.photowall_check);
        viewPage = (WKViewPager) rootView.findViewById(R.id.photo_viewPage);
        indicator = (CirclePageIndicator) rootView.findViewById(R.id.photo_indicator);
        downBtn = (ImageButton) rootView.findViewById(R.id.photo_down);
        delBtn = (ImageButton) rootView.findViewById(R.id.photo_del);
        photo_btn_bottom = (RelativeLayout) rootView.findViewById(R.id.photo_btn_bottom);
        btn_bottom = (RelativeLayout) rootView.findViewById(R.id.photo_ok_bar);
        photo_nav = rootView.findViewById(R.id.photo_nav);
        delView = rootView.findViewById(R.id.photo_pop);
        // The delete-confirmation overlay starts hidden; the delete button shows it and its OK,
        // quit or dark background hides it.
        delView.setVisibility(View.GONE);
        addView(rootView);

        downBtn.setOnClickListener(this);
        delBtn.setOnClickListener(this);
        rootView.findViewById(R.id.photo_ok).setOnClickListener(this);
        rootView.findViewById(R.id.photo_darkbg).setOnClickListener(this);
        rootView.findViewById(R.id.photo_del_ok).setOnClickListener(this);
        rootView.findViewById(R.id.photo_del_quit).setOnClickListener(this);
        rootView.findViewById(R.id.photowall_nav_back).setOnClickListener(this);
        adapter = new PhotoWallAdapter();
        viewPage.setAdapter(adapter);
        indicator.setViewPager(viewPage);
        // The indicator takes over the pager's page callback, so page events reach this class
        // through the indicator; outside code should use setOnPageChangeListener here rather than
        // on the pager.
        indicator.setOnPageChangeListener(this);
        ckeckCB.setOnClickListener(this);
        // Applies the default TYPE_PHOTOWALL bar layout.
        changeTypeView(type);
    }

    private void setTitle(int position) {
        // Example: size 7 at position 3 shows "3/7"; position is 1-based here, so callers pass
        // index + 1.
        if (size == 0) {
            titleText.setText("");
        } else {
            titleText.setText(position + "/" + size);
        }
    }

    /**
     * Replaces the list with one photo; checkMap is left as it was, unlike setDatas.
     */
    public void setData(PhotoWallModel m) {
        if (urls == null) {
            urls = new ArrayList<>();
        }
        urls.clear();
        addData(m);
    }

    /**
     * Needs urls to exist, so setData or setDatas must run first; the title is reset to page 1
     * whatever page is shown.
     */
    public void addData(PhotoWallModel m) {
        urls.add(m);
        size = urls.size();
        adapter.notifyDataSetChanged();
        setTitle(1);
    }

    public void setDatas(ArrayList<PhotoWallModel> mDatas) {
        checkMap.clear();
        if (urls == null) {
            urls = new ArrayList<>();
        }
        urls.clear();
        addDatas(mDatas);
    }

    /**
     * Marks every index up to the new size as checked, earlier photos included: with 2 photos
     * where index 1 was unchecked, adding 3 leaves all 5 checked. Needs urls from setData or
     * setDatas, and unlike addData does not refresh the title.
     */
    public void addDatas(ArrayList<PhotoWallModel> mDatas) {
        urls.addAll(mDatas);
        size = urls.size();
        for (int i = 0; i < size; i++) {
            checkMap.put(i, true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * -1 until setDownBtnVisibility first runs; that first value is then kept and decides whether
     * changeDownBtn ever manages the button.
     */
    private int defaultDownVisibility = -1;

    public void setDownBtnVisibility(int visibility) {
        // changeDownBtn acts only when this is already VISIBLE, so only the caller's first call
        // fixes the default. Example: passing GONE first keeps the button hidden on every page.
        if (defaultDownVisibility == -1) {
            defaultDownVisibility = visibility;
        }
        downBtn.setVisibility(visibility);
    }

    public void setDelBtnVisibility(int visibility) {
        delBtn.setVisibility(visibility);
    }

    /**
     * Positions at or beyond the current count are ignored. checkMap is reindexed after a
     * removal so later flags follow their photos.
     */
    public void delData(int position) {
        if (size <= position) {
            return;
        }
        urls.remove(position);
        size = urls.size();
        // Example: with 4 photos, deleting index 1 leaves size 3; the loop copies flag 2 to 1 and
        // flag 3 to 2, then the stale key 3 is removed below.
        for (int i = position; i < size; i++) {
            Boolean c = checkMap.get(i + 1);
            if (c != null) {
                checkMap.put(i, c);
            } else {
                checkMap.remove(i);
            }
        }
        checkMap.remove(size);
        // nowPosition is not changed here; the title shows position + 1 against the new size.
        setTitle(position + 1);
        adapter.notifyDataSetChanged();
    }

    public PhotoWallModel getData(int position) {
        PhotoWallModel s = null;
        // An out-of-range index, or urls still null, is caught, and null is returned instead of an
        // exception.
        try {
            s = urls.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public int getCount() {
        return size;
    }

    public void setCurrentItem(int position) {
        // nowPosition is set first so changeCheck reads the new page's flag; the indicator then
        // moves the pager.
        nowPosition = position;
        changeCheck();
        indicator.setCurrentItem(position);
        setTitle(nowPosition + 1);
        // Needs data at position; an index outside urls throws here.
        changeDownBtn(urls.get(nowPosition).getPhotoUrl());
    }

    public void changeTypeView(int type) {
        this.type = type;
        // Any other type value is stored but leaves the bars unchanged.
        if (type == TYPE_PHOTOWALL) {
            photo_nav.setVisibility(View.GONE);
            btn_bottom.setVisibility(View.GONE);
            photo_btn_bottom.setVisibility(View.VISIBLE);
        } else if (type == TYPE_AVATAR) {
            photo_nav.setVisibility(View.VISIBLE);
            btn_bottom.setVisibility(View.VISIBLE);
            photo_btn_bottom.setVisibility(View.GONE);
        }
    }

    public class PhotoWallAdapter extends PagerAdapter {

        /**
         * Because every page is reported as gone, each notifyDataSetChanged destroys and recreates
         * all live pages and reloads their images.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;// 该方法用于判断该滑动的分页页面是否需要更新视图、需要更新时必须返回POSITION_NONE
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Keeps the pager at zero pages until the first data call replaces the -1.
            return size != -1 ? size : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new PhotoView for each page; taps go to photoViewClick, which reads type at tap
            // time.
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    photoViewClick(view, v, v1);
                }
            });
            container.addView(
                    photoView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            GlideImageLoad.loadFitCenterImage(context,urls.get(position).getPhotoUrl(), photoView);
            // The view itself is the page key, which is why isViewFromObject compares by identity
            // and destroyItem removes the object directly.
            return photoView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every button, including the delete prompt and the checkbox, is ignored while no
        // OnPhotoWallListener is set.
        if (pwListener != null) {
            if (id == R.id.photo_down) {
                pwListener.onDownClick(v, nowPosition);
            } else if (id == R.id.photo_del) {
                delView.setVisibility(View.VISIBLE);
            } else if (id == R.id.photo_ok) {
                ArrayList<PhotoWallModel> selected = new ArrayList<>();
                // Collects photos flagged true in checkMap; their order follows HashMap iteration,
                // which is not guaranteed to match page order.
                for (Map.Entry<Integer, Boolean> me : checkMap.entrySet()) {
                    if (me.getValue()) {
                        selected.add(urls.get(me.getKey()));
                    }
                }
                pwListener.onOkClick(v, selected);
            } else if (id == R.id.photo_darkbg || id == R.id.photo_del_quit) {
                delView.setVisibility(View.GONE);
            } else if (id == R.id.photo_del_ok) {
                // Only hides the prompt and reports nowPosition; removing the photo is left to the
                // listener, for example through delData.
                delView.setVisibility(View.GONE);
                pwListener.onDelClick(v, nowPosition);
            } else if (R.id.photowall_check == id) {
                // Stores the checkbox's new state for the current page so changeCheck restores it
                // when the page is shown again.
                if (ckeckCB.isChecked()) {
                    checkMap.put(nowPosition, true);
                } else {
                    checkMap.put(nowPosition, false);
                }

            } else if (R.id.photowall_nav_back == id) {
                // The back arrow reuses the photo-click callback.
                if (clickListener != null) {
                    clickListener.onPohotoClick();
                }
            }
        }
    }

    public void setOnPhotoWallListener(OnPhotoWallListener pwListener) {
        this.pwListener = pwListener;
    }

    public void setOnPhotowallClickListener(OnPhotoWallClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnPhotoWallListener {
        public void onDownClick(View v, int position);

        public void onOkClick(View v, ArrayList<PhotoWallModel> urls);

        public void onDelClick(View v, int position);

    }

    public interface OnPhotoWallClickListener {
        public void onPohotoClick();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        if (pcListener != null) {
            pcListener.onPageScrollStateChanged(arg0);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (pcListener != null) {
            pcListener.onPageScrolled(arg0, arg1, arg2);
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        // State is updated before the outer listener is called, so it sees the new position, title
        // and flag; urls must hold arg0.
        nowPosition = arg0;
        changeCheck();
        setTitle(arg0 + 1);
        changeDownBtn(urls.get(arg0).getPhotoUrl());
        if (pcListener != null) {
            pcListener.onPageSelected(arg0);
        }
    }

    private void changeCheck() {
        // A page shown for the first time is recorded as checked, so OK includes it unless the
        // user unchecks it.
        if (checkMap.containsKey(nowPosition)) {
            ckeckCB.setChecked(checkMap.get(nowPosition));
        } else {
            checkMap.put(nowPosition, true);
            ckeckCB.setChecked(checkMap.get(nowPosition));
        }
    }

    private void changeDownBtn(String url) {
        if (defaultDownVisibility == View.VISIBLE) {
            if (!url.startsWith("file://")) {
                try {
                    new URL(url);
                    setDownBtnVisibility(View.VISIBLE);
                } catch (MalformedURLException e) {
                    setDownBtnVisibility(View.GONE);
                }
            } else {
                setDownBtnVisibility(View.GONE);
            }
        }

    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pcListener = listener;
    }

    private void photoViewClick(View view, float v, float v1) {
        // Avatar mode toggles the top nav and OK bar together on each tap, keeps the photowall bar
        // hidden and never notifies clickListener.
        if (type == TYPE_AVATAR) {
            if (photo_nav.getVisibility() == View.VISIBLE) {
                photo_nav.setVisibility(View.GONE);
                btn_bottom.setVisibility(View.GONE);
                photo_btn_bottom.setVisibility(View.GONE);
            } else {
                photo_nav.setVisibility(View.VISIBLE);
                btn_bottom.setVisibility(View.VISIBLE);
                photo_btn_bottom.setVisibility(View.GONE);
            }
        }
        if (clickListener != null) {
            // In photowall mode taps are passed on to clickListener instead.
            if (type != TYPE_AVATAR) {
                clickListener.onPohotoClick();
            }
        }
    }
}
