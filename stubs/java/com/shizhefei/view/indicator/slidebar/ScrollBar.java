// Stand-in for shizhefei ViewPagerIndicator (com.shizhefei.view.indicator.slidebar.ScrollBar): the
// marker drawn under the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.graphics.Canvas;

public interface ScrollBar {

    /** Draws the bar centred in [left, right], resting on bottom. */
    void draw(Canvas canvas, int left, int right, int bottom);
}
