/*
 * Draws nothing itself. Each onDraw call reads the camera framing rectangle and, while
 * resultBitmap is null, asks for that same rectangle to be redrawn after ANIMATION_DELAY
 * milliseconds. That request repeats onDraw, so the view keeps invalidating itself about every 100
 * ms.
 */
package com.norreza.weike.android.qrcode_new.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.norreza.weike.android.qrcode_new.camera.CameraManager;

import java.util.HashSet;

public final class ViewfinderView extends View {

    private Bitmap resultBitmap;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new HashSet<>(5);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = CameraManager.get().getFramingRect();
        // Without a framing rectangle no further redraw is scheduled, so the self-invalidation
        // loop stops until something else invalidates the view.
        if (frame == null) {
            return;
        }
        if (resultBitmap == null) {
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top,
                    frame.right, frame.bottom);
        }
    }

    private static final int ANIMATION_DELAY = 100;

}
