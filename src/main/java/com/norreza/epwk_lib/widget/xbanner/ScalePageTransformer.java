/*
 * Scales each banner page by its distance from the centre. Position 0 gives 1.0, an absolute
 * position of 1 or more gives 0.85, and 0.5 gives 0.925, linear in between.
 */
package com.norreza.epwk_lib.widget.xbanner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Banner page transformer: the centred page is shown at full size and the pages beside it
 * shrink (down to MIN_SCALE) the further they are from the centre.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.85f;

	@Override
	public void transformPage(View page, float position) {
		float distance = Math.min(1f, Math.abs(position));
		float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - distance);
		page.setScaleX(scale);
		page.setScaleY(scale);
	}
}
