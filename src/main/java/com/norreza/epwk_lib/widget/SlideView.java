/*
 * Image banner built on `ViewPager`: an inner adapter makes one page per `ImageData`, sized by the
 * image's dimensions and loaded through `GlideImageLoad`. `play` starts a `Timer` whose task posts
 * message 0 every `SLIDE_INTERVAL` ms to a `Handler`, which advances the page and wraps from the
 * last back to the first. `stop` cancels that timer, and a later `play` creates a fresh one. Taps
 * on a page report the current index, and changes to the list made by append, replace or remove
 * report the new count through the same listener. `onInterceptTouchEvent` keeps the parent from
 * taking horizontal swipes but releases mostly vertical drags.
 */
package com.norreza.epwk_lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.ImageData;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SlideView extends ViewPager implements View.OnClickListener {

    /**
     * Milliseconds, used as both the initial delay and the period of the auto-advance timer.
     */
    public static final int SLIDE_INTERVAL = 5000;
    private Handler handler;
    private boolean isPlaying;
    private boolean bHomepage;

    private ImagePagerAdapter adapter;

    private SlideViewItemClickListener lsitener;

    private TimerTask timerTask;

    private Timer timer;

    private float x;
    private float y;

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    @SuppressLint({"HandlerLeak", "NewApi"})
    private void init(Context context) {
        // Disable edge glow.
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        adapter = new ImagePagerAdapter(context);

        setAdapter(adapter);

        // The no-argument `Handler` binds to the thread running `init`, so page changes posted
        // from the `Timer` thread run on that thread, not the timer's.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    // For example, with 3 pages and current item 2, `p` becomes 3 % 3 = 0,
                    // wrapping to the first page. The count check avoids a modulo by zero when the
                    // list is empty.
                    int p = getCurrentItem();
                    if (adapter.getCount() > 0) {
                        p++;
                        p = p % adapter.getCount();
                        setCurrentItem(p);
                    }
                }
            }
        };
    }

    public void addImageDatas(ArrayList<ImageData> datas) {
        // Uses the size of the appended batch only, not the new total.
        setOffscreenPageLimit(datas.size());
        this.adapter.appendImages(datas);
    }

    public void clearImageData() {
        this.adapter.clearImages();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        if (null != lsitener) {
            // The current item stands in for the tapped page, since only the visible page can
            // receive the tap.
            lsitener.itemClick(getCurrentItem());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Remembers where the touch began, so later MOVE events can measure the drag
                // direction.
                x = ev.getX();
                y = ev.getY();
                // 不允许父view拦截滑动事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float x2 = ev.getX();
                float y2 = ev.getY();

                // 第一页时允许父view拦截滑动事件
                if ((getCurrentItem() == 0 && y2 - y > 0)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (Math.abs(y2 - y) > Math.abs(x2 - x) + 10) {
                    // 如果是上下滑动，允许父view拦截，否则不允许拦截
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                break;
            case MotionEvent.ACTION_UP:
                // UP and CANCEL end the gesture, so the parent gets its interception rights back.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void play() {
        // The guard stops the same `TimerTask` being scheduled twice, since a task already
        // scheduled cannot be scheduled again.
        if (isPlaying) {
            return;
        }
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            };
        }
        // Fires first after 5000 ms, then every 5000 ms on the timer's own thread.
        timer.schedule(timerTask, SLIDE_INTERVAL, SLIDE_INTERVAL);
        isPlaying = true;
    }

    public void removeImageData(int index) {
        this.adapter.removeImage(index);
    }

    public void setImageDatas(ArrayList<ImageData> datas) {
        setOffscreenPageLimit(datas.size());
        this.adapter.replaceImages(datas);
    }

    public void setOnSlideViewItemClick(SlideViewItemClickListener lsitener) {
        this.lsitener = lsitener;
    }

    public void setbHomepage(boolean bHomepage) {
        this.bHomepage = bHomepage;
    }

    public void stop() {
        if (timer != null) {
            // A cancelled `Timer` cannot take new tasks, so both references are dropped and the
            // next `play` builds new ones.
            timer.cancel();
            timer = null;
            timerTask = null;
        }
        isPlaying = false;
    }

    private class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<ImageData> images;
        private Context context;

        public ImagePagerAdapter(Context context) {
            this.context = context;
            this.images = new ArrayList<>();
        }

        public void appendImages(ArrayList<ImageData> datas) {
            this.images.addAll(datas);
            // Reports the total count after appending, not the batch size.
            if (null != lsitener) {
                lsitener.urlsSize(images.size());
            }
            notifyDataSetChanged();
        }

        public void replaceImages(ArrayList<ImageData> datas) {
            this.images.clear();
            this.images.addAll(datas);
            if (null != lsitener) {
                lsitener.urlsSize(images.size());
            }
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are the `LinearLayout` returned by `instantiateItem`, so the key object is the
            // view itself.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            if (this.images == null) {
                return 0;
            }
            return this.images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout linear = new LinearLayout(this.context);
            linear.setOrientation(LinearLayout.VERTICAL);
            linear.setGravity(Gravity.CENTER);
            AdjustImageView view = new AdjustImageView(context);
            linear.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            linear.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // Making the wrapper clickable sends each tap to `SlideView.onClick`, which reports
            // the current item.
            linear.setClickable(true);
            linear.setOnClickListener(SlideView.this);
            ImageData data = images.get(position);
            // `w` reads the image height and `h` the width. For example, an 800×400 image gives
            // `w` = 400 and `h` = 800, so `w < h` selects `WIDTH`, and `imgW_H` receives width 800
            // then height 400.
            int w = data.getImgHeight();
            int h = data.getImgWidth();
            // If either dimension is 0 or negative, no type or size is set on the view.
            if (w > 0 && h > 0) {
                if (w < h) {
                    view.setType(AdjustImageView.AdjustImageViewType.WIDTH);
                    view.imgW_H(h, w);
                } else {
                    view.setType(AdjustImageView.AdjustImageViewType.HEIGHT);
                    view.imgW_H(h, w);
                }
            }
            // `bHomepage` picks the rounded loader (radius argument 7) over center-crop. It must
            // be set before pages are instantiated to affect them.
            if (bHomepage) {
                GlideImageLoad.loadRoundImageWithPlaceHolder(context, data.getImgUrl(), view, 7, R.mipmap.default_ad);
            } else {
                GlideImageLoad.loadCenterCropImage(context, data.getImgUrl(), view, R.mipmap.default_ad);
            }

            container.addView(linear);

            return linear;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches because `instantiateItem` returns the page view itself as its key.
            return view == object;
        }

        public void removeImage(int index) {
            // `index` is a list position. An index out of range throws before the listener or
            // adapter is notified.
            this.images.remove(index);
            if (null != lsitener) {
                lsitener.urlsSize(images.size());
            }
            notifyDataSetChanged();
        }

        public void clearImages() {
            // Unlike the other changes to the list, clearing does not call `urlsSize`.
            this.images.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // `POSITION_NONE` makes the pager destroy and rebuild every page on
            // `notifyDataSetChanged`, so replaced or removed images are shown at once.
            return POSITION_NONE;
        }
    }

    /**
     * 点击回调接口回调方法
     */
    public interface SlideViewItemClickListener {

        /**
         * Receives the index of the page that was current when it was tapped.
         */
        void itemClick(int position);

        /**
         * Receives the image count after each append, replace or remove.
         */
        void urlsSize(int size);
    }
}
