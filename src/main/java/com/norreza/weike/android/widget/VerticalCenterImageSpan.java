/*
 * An ImageSpan that sizes the text line around its drawable and draws the drawable centred on the
 * text. getSize rewrites the line metrics from the drawable's height and the font height. draw
 * shifts the canvas so the drawable's middle meets the text's middle.
 */
package com.norreza.weike.android.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 图片居中显示效果。
 * 构造时传入 ImageSpan.ALIGN_CENTER，然后重写 draw() 和 getSize() 方法实现居中逻辑。
 */
public class VerticalCenterImageSpan extends ImageSpan {

    public VerticalCenterImageSpan(Drawable drawable) {
        super(drawable, ImageSpan.ALIGN_CENTER);
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int bottom = fmPaint.bottom;// 获取下边线的位置
            int top = fmPaint.top;// 获取上边线的位置
            int fontHeight = bottom - top;//获取文字的高度
            int halfDrHeight = (rect.bottom - rect.top) / 2;// 图片高度的一半
            int quarterFontHeight = fontHeight / 4;

            //居中
            int descent = halfDrHeight - quarterFontHeight;
            // Example: a drawable 40 tall with font top -30 and bottom 10 gives fontHeight 40,
            // half 20 and quarter 10. Top and ascent become -30, and bottom and descent become 10.
            fm.top = fm.ascent = -(halfDrHeight + quarterFontHeight);
            fm.bottom = descent;
            fm.descent = descent;
        }
        // The width is the bounds' right edge, which equals the drawable width when the bounds
        // start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        int transY = 0;
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        transY = (bottom - b.getBounds().bottom);
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fm.descent;
        } else if (mVerticalAlignment == ALIGN_CENTER) {
            //居中，表情跟文字居中对齐
            transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        }
        canvas.translate(x, transY + 0.5f);
        b.draw(canvas);
        canvas.restore();
    }
}
