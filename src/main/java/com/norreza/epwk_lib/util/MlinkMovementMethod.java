/*
 * Handles taps on images inside a TextView's spanned text and reports which image was hit.
 * initialize records every ImageSpan source in order. onTouchEvent maps a touch to a text offset,
 * highlights an image span on press and, on release, passes its source, its index and the full
 * source list to the listener. A single shared instance holds this state, so it always reflects
 * the text that was initialized most recently.
 */
package com.norreza.epwk_lib.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 内容区域图片点击事件
 *
 */
public class MlinkMovementMethod extends LinkMovementMethod {

    private HashMap<String, Integer> imgUrlMap = new HashMap<String, Integer>();

    private ImageClickListenr listenr;
    private static MlinkMovementMethod sInstance;
    private ArrayList<String> imgUrls = new ArrayList<String>();

    private MlinkMovementMethod() {
    }

    public static MlinkMovementMethod getInstance() {
        if (sInstance == null)
            sInstance = new MlinkMovementMethod();

        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point from view coordinates to layout coordinates by removing
            // padding and adding the scroll offset, so that getLineForVertical and
            // getOffsetForHorizontal find the character under the finger.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ImageSpan[] pics = buffer.getSpans(off, off, ImageSpan.class);
            if (pics.length != 0) {
                ImageSpan link = pics[0];

                if (action == MotionEvent.ACTION_UP) {
                    if (listenr != null) {
                        try {
                            // The index comes from imgUrlMap; a source missing from the map
                            // unboxes null, and that exception is swallowed along with any
                            // exception thrown by the listener.
                            listenr.onClick(widget, link.getSource(), imgUrlMap.get(link.getSource()), imgUrls);
                        } catch (Exception e) {
                        }
                    }
                    Selection.removeSelection(buffer);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link),
                            buffer.getSpanEnd(link));
                }


                // Returning true for both press and release on an image means the base class never
                // sees that touch.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    public void setImageClickListener(ImageClickListenr listenr) {
        this.listenr = listenr;
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        super.initialize(widget, text);
        imgUrlMap.clear();
        imgUrls.clear();
        int i = 0;
        for (ImageSpan url : text.getSpans(0, text.length(), ImageSpan.class)) {
            // A source that appears twice keeps the index of its last occurrence in the map, while
            // imgUrls holds every occurrence in order.
            imgUrlMap.put(url.getSource(), i);
            imgUrls.add(url.getSource());
            i++;
        }
    }

    public interface ImageClickListenr {
        public void onClick(View view, String url, int index, ArrayList<String> arrayList);
    }

}
