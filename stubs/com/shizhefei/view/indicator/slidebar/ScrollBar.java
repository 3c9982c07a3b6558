// Stand-in for the ScrollBar interface of the ViewPagerIndicator library (com.shizhefei), which is not served.
package com.shizhefei.view.indicator.slidebar;

import android.graphics.Canvas;

/** Drawn by an indicator under its selected tab. */
public interface ScrollBar {
    /** Draws the bar for a tab whose bounds are left, top, right, bottom. */
    void draw(Canvas canvas, int left, int top, int right, int bottom);
}
