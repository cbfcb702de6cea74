// Stand-in for shizhefei ViewPagerIndicator (com.shizhefei.view.indicator.slidebar.ColorBar): a plain
// coloured bar, height pixels tall and (when set) width pixels wide.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ColorBar implements ScrollBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;
    private int width;

    public ColorBar(Context context, int color, int height) {
        paint.setColor(color);
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas, int left, int right, int bottom) {
        int w = width > 0 ? width : right - left;
        int center = (left + right) / 2;
        canvas.drawRect(center - w / 2f, bottom - height, center + w / 2f, bottom, paint);
    }
}
