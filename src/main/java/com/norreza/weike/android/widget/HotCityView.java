/*
 * Lays out city buttons in rows of three inside a vertical LinearLayout and reports taps through
 * OnCityClickListener with the city's name and id. setData and showCities both rebuild the whole
 * view from the given list, and a null list just empties it. Each button carries the city name and
 * id as keyed view tags, and onClick reads them back, so no copy of the list is kept.
 */
package com.norreza.weike.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.model.database.HistoryCity;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.R;

import java.util.List;

/**
 * -定义常用城市view
 * -实现城市的显示和点击功能
 */
public class HotCityView extends LinearLayout implements View.OnClickListener {

    /**
     * Kept from construction so child views can be built later.
     */
    private Context context;
    private OnCityClickListener listener;

    public HotCityView(Context context) {
        super(context);
        init(context);
    }

    public HotCityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    public HotCityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
    }

    public void setData(List<HistoryCity> cities) {
        showCities(cities);
    }

    public void showCities(List<HistoryCity> cities) {
        // The views are cleared before the null check, so passing null leaves the view empty.
        removeAllViews();
        if (cities != null) {
            setView(cities);
        }
    }

    private void setView(List<HistoryCity> cities) {
        removeAllViews();
        // Params for each horizontal row, which wraps its buttons.
        LayoutParams ZParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//宽高自适应
        int size = cities.size();
        // Every city cell is 90dp wide with 6dp above and below and 15dp on the right; this one
        // params object is passed for all cells.
        LayoutParams CParams = new LayoutParams(DensityUtil.dp2px(context, 90), LayoutParams.WRAP_CONTENT);//宽度90dp，高度自适应
        CParams.setMargins(0, DensityUtil.dp2px(context, 6f), DensityUtil.dp2px(context, 15f),
                DensityUtil.dp2px(context, 6f));
        CParams.gravity = Gravity.CENTER;
        LinearLayout temp = null;
        for (int i = 0; i < size; i++) {
            // A new row starts at every third city. For example, 7 cities give rows holding 0–2,
            // 3–5 and 6. Index 0 always takes this branch, so temp is set before the else branch
            // uses it.
            if (i % 3 == 0) {
                temp = new LinearLayout(context);
                temp.setOrientation(HORIZONTAL);
                temp.setGravity(Gravity.CENTER_VERTICAL);
                temp.addView(createCityView(cities.get(i)), CParams);
                addView(temp, ZParams);
            } else {
                temp.addView(createCityView(cities.get(i)), CParams);
            }
        }
    }

    /**
     * 生成城市按钮
     */
    private TextView createCityView(HistoryCity city) {
        TextView cityView = new TextView(context);
        // TextView applies its filters to setText as well, so a name longer than four characters
        // is shown cut to its first four.
        cityView.setFilters(new InputFilter[]{ //设置过滤器，最大长度4
                new InputFilter.LengthFilter(4)
        });
        cityView.setText(city.getName());
        cityView.setGravity(Gravity.CENTER);
        // The tags hold the full name even when the visible text is cut.
        cityView.setTag(R.id.tag_city_name, city.getName());
        cityView.setTag(R.id.tag_city_id, city.getCityId());
        cityView.setOnClickListener(this);
        cityView.setSingleLine(true);
        cityView.setTextColor(getResources().getColor(R.color.text_02_666));
        cityView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.fifteen_sp));
        cityView.setBackgroundResource(R.drawable.common_rectangle_gray_stroke);
        cityView.setPadding(DensityUtil.dp2px(context, 15f), DensityUtil.dp2px(context, 5f),
                DensityUtil.dp2px(context, 15f), DensityUtil.dp2px(context, 5f));
        return cityView;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The id tag is cast to int, so it must hold a non-null Integer.
            listener.onCityClick((String) v.getTag(R.id.tag_city_name),
                    (int) v.getTag(R.id.tag_city_id));
        }
    }

    public interface OnCityClickListener {
        void onCityClick(String cityName, int cityId);
    }

    /**
     * The listener may stay null; taps then do nothing.
     */
    public void setLinstener(OnCityClickListener listener) {
        this.listener = listener;
    }
}
