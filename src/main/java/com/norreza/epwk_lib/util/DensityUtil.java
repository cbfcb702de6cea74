/*
 * Turns dp into whole pixels by multiplying by the screen density and rounding to the nearest
 * pixel: 3 dp at density 1.5 gives 4.5 + 0.5, so 5 px.
 */
package com.norreza.epwk_lib.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * DensityUtil converts dp values to pixels for the current screen.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(float dpValue) {
        // Uses the system resources, so no context is needed.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
