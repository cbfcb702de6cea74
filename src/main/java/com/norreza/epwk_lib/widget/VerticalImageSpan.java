/*
 * Draws an image span centred vertically on its line. getSize enlarges the line metrics so the
 * line is as tall as the image, and draw moves the image to the middle of the line, nudged by a
 * small offset that setLineSpacingMultiplier chooses.
 */
package com.norreza.epwk_lib.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {

    private boolean bLineSpacingMultiplier = false;

    public VerticalImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        if (bLineSpacingMultiplier) {
            // Example: top 0, bottom 60 and image bottom 40 give (60 - 0 - 40) / 2 + 0 = 10 by
            // integer division, then 8.4 with the flag set or 11.3 without.
            canvas.translate(x, ((bottom - top - b.getBounds().bottom) / 2 + top) - 1.6f);
        } else {
            canvas.translate(x, ((bottom - top - b.getBounds().bottom) / 2 + top) + 1.3f);
        }
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            // 获取字体高度
            int fontHeight = fmPaint.bottom - fmPaint.top;        // top是一个负数，大概这个数字刚好能占一行的高度
            int drHeight = rect.bottom - rect.top;                // 图片的高度
            // Ascent and descent together span the image height: for a 48 px image and a 40 px
            // font, ascent is -(24 + 10) = -34 and descent is 24 - 10 = 14.
            int centerY = drHeight / 2 - fontHeight / 4;        // 居中显示
            fm.ascent = -(drHeight / 2 + fontHeight / 4);
            fm.descent = centerY;
            fm.bottom = centerY;
            fm.top = fm.ascent;
        }
        // The width is the bounds' right edge, which equals the image width when the left bound is
        // 0.
        return rect.right;
    }

    public void setLineSpacingMultiplier(boolean bLineSpacingMultiplier) {
        this.bLineSpacingMultiplier = bLineSpacingMultiplier;
    }

}
