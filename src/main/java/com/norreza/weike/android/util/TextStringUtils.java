/*
 * Colours ranges of a TextView's text. Each SpanColorHolder gives a start, an exclusive end and a
 * colour value applied as a ForegroundColorSpan. With no holders, the plain text is set.
 */
package com.norreza.weike.android.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextStringUtils {

    public static class SpanColorHolder {
        public SpanColorHolder(int start, int end, int color) {
            this.start = start;
            this.end = end;
            this.color = color;
        }

        /**
         * color is a colour value passed straight to ForegroundColorSpan, not a resource id.
         */
        int start, end, color;
    }

    public static void setSpanTextView(TextView textView, String content, SpanColorHolder... colorHolders) {
        if (null == colorHolders || colorHolders.length == 0) {
            textView.setText(content);
        } else {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
            for (int i = 0; i < colorHolders.length; i++) {
                SpanColorHolder colorHolder = colorHolders[i];
                // Holders are applied in order. SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at a
                // range's end take on its colour.
                spannableString.setSpan(new ForegroundColorSpan(colorHolder.color),
                        colorHolder.start, colorHolder.end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(spannableString);
        }
    }
}
