/*
 * Shows up to six small icons in a horizontal row, choosing each image from a task code. The six
 * 16 dp image views are created once in init and reused. Each setData or setDataTool call first
 * hides all of them, then makes the first n visible and sets their images in list order. setData
 * takes integer codes; setDataTool takes string keys and refuses lists longer than six.
 */
package com.norreza.epwk_lib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskServiceView extends LinearLayout {

    private Context context;

    public TaskServiceView(Context context) {
        this(context, null);
    }

    public TaskServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public TaskServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TaskServiceView(Context context, AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Each icon is 16 dp square, set 3 dp after the previous one and centred vertically in the
     * row.
     */
    private void createView() {
        ImageView imageView = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(DensityUtil.dp2px(context,16),
                DensityUtil.dp2px(context, 16));
        layoutParams.setMargins(DensityUtil.dp2px(context, 3), 0, 0, 0);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(layoutParams);
        addView(imageView);
    }

    private void hideAllChildViews() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            childView.setVisibility(View.GONE);
        }
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        // This count of six fixes how many icons any call can show.
        for (int i = 0; i < 6; i++) {
            createView();
        }
    }

    /**
     * The slot index is the position in the list. Past the sixth slot, getChildAt returns null;
     * the exception from using it is caught and printed, so setData drops those entries. A code
     * with no case still makes its slot visible, and the slot keeps whatever image it had before.
     */
    private void showTag(final int index, final int type) {
        try {
            ImageView imageView = (ImageView) getChildAt(index);
            imageView.setVisibility(View.VISIBLE);
            switch (type) {
                case 2:
                    imageView.setImageResource(R.mipmap.lib_ding);
                    break;
                case 3:
                    imageView.setImageResource(R.mipmap.lib_ji);
                    break;
                case 4:
                    imageView.setImageResource(R.mipmap.lib_ping);
                    break;
                case 6:
                    imageView.setImageResource(R.mipmap.lib_ying);
                    break;
                case 13:
                    imageView.setImageResource(R.mipmap.lib_wei);
                    break;
                case 25:
                    imageView.setImageResource(R.mipmap.lib_tou);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like the integer version, comparing each key with equals. A null key matches nothing,
     * so its slot is shown with its previous image.
     */
    private void showTag(final int index, final String type) {
        try {
            ImageView imageView = (ImageView) getChildAt(index);
            imageView.setVisibility(View.VISIBLE);
            if ("time".equals(type)) {
                imageView.setImageResource(R.mipmap.ict_time); //计时
            }
            if ("month".equals(type)) {
                imageView.setImageResource(R.mipmap.ict_month); // 包月
            }
            if ("season".equals(type)) {
                imageView.setImageResource(R.mipmap.ict_season); //季度
            }
            if ("half_year".equals(type)) {
                imageView.setImageResource(R.mipmap.ict_half_year); //半年
            }
            if ("year".equals(type)) {
                imageView.setImageResource(R.mipmap.ict_year);  //年
            }
            if ("carry_out".equals(type)) {
                imageView.setImageResource(R.mipmap.ict_complete); //完结
            }
            if ("aftermarket".equals(type)) {
                imageView.setImageResource(R.mipmap.ict_sale);  //售后
            }
            if ("original".equals(type)) {
                imageView.setImageResource(R.mipmap.ict_origin);  //原创
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据任务类型显示不同的 图标
     *
     * @param data task_type
     */
    public void setData(final ArrayList<Integer> data) {
        // Hiding first clears icons left from an earlier, longer list; for example, after five
        // icons a two-item list leaves slots 2 to 4 gone.
        hideAllChildViews();
        // A null list throws here, after every icon has already been hidden.
        int deterMent = data.size();
        for (int i = 0; i < deterMent; i++) {
            showTag(i, data.get(i));
        }
    }

    /**
     * 根据任务类型显示不同的 图标，最多6个
     */
    public void setDataTool(List<String> data){
        hideAllChildViews();
        int deterMent = data.size();
        // The size is checked before any slot is shown, so an over-long list leaves all icons
        // hidden.
        if(deterMent > 6){
            throw new IllegalArgumentException("数量不能超过6个");
        }
        for (int i = 0; i < deterMent; i++) {
            showTag(i, data.get(i));
        }
    }
}
