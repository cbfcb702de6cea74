/*
 * An ImageSpan that can centre its drawable on the middle of the text's font rather than on the
 * baseline or bottom. getSize reshapes the line's font metrics around the drawable's height and
 * returns its right bound as the width; draw shifts the canvas so the image lands on that line
 * according to mVerticalAlignment.
 */
package com.norreza.weike.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {


    /**
     * Only this constructor selects font-centre alignment; the others keep ImageSpan's default or
     * the alignment passed in.
     */
    public VerticalImageSpan(Drawable b) {
        super(b, ALIGN_FONTCENTER);
    }

    public VerticalImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public VerticalImageSpan(Context context, int va, int resourceId) {
        super(context, va, resourceId);
    }

    /**
     * The value 2 differs from ImageSpan's ALIGN_BOTTOM (0) and ALIGN_BASELINE (1).
     */
    private static final int ALIGN_FONTCENTER = 2;

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        // image to draw
        Drawable b = getDrawable();
        // The save and restore pair undoes the translate, so later drawing on this canvas is not
        // shifted.
        canvas.save();
        // font metrics of text to be replaced
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fm.descent;
        } else if (mVerticalAlignment == ALIGN_FONTCENTER) {
            // With baseline y=100, ascent -30, descent 8 and bounds 0 to 20, this gives
            // (8+100+70)/2-10=79, so the image spans 79 to 99, centred on 89.
            transY = (fm.descent + y + (y + fm.ascent)) / 2 - b.getBounds().bottom / 2;
        }

        canvas.translate(x, transY + 0.5f);
        b.draw(canvas);
        canvas.restore();
    }


    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        // fm is null when only the width is asked for, and then the line metrics are left alone.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // With drawable height 20 and font height 40, ascent and top become -20 and descent
            // and bottom 0.
            fm.ascent = -drHeight / 2 - fontHeight / 4;
            fm.descent = (drHeight) / 2 - fontHeight / 4;
            fm.bottom = (drHeight) / 2 - fontHeight / 4;
            fm.top = -drHeight / 2 - fontHeight / 4;
        }

        // The right bound equals the width only when the bounds start at zero.
        return rect.right;
    }
}
