// Stand-in for Baidu Map's BitmapDescriptor: an icon for markers, from a resource or a bitmap.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapDescriptor {
    private final int resId;
    private Bitmap bitmap;

    BitmapDescriptor(int resId, Bitmap bitmap) {
        this.resId = resId;
        this.bitmap = bitmap;
    }

    /** The icon's bitmap, or null when the resource can't be drawn. */
    Bitmap getBitmap(Resources res) {
        if (bitmap == null && resId != 0) {
            try {
                Drawable d = res.getDrawable(resId, null);
                int w = Math.max(1, d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 48);
                int h = Math.max(1, d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 48);
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                d.setBounds(0, 0, w, h);
                d.draw(new Canvas(bitmap));
            } catch (Exception e) {
                return null;
            }
        }
        return bitmap;
    }

    /**
     * Only drops the bitmap reference, and an icon made from a resource is drawn again on its next
     * use; the Baidu SDK recycles the bitmap itself.
     */
    public void recycle() {
        bitmap = null;
    }
}
