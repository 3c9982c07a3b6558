/*
 * A ViewPager that keeps page changes under program control. Both touch handlers refuse every
 * event, so swipes never move it. The one-argument page setter jumps straight to the target page.
 */
package com.lanlerix.a9u.jiasuqi.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

// Paging by touch is disabled; pages change only through setCurrentItem, without animation.
public class CustomViewPager extends ViewPager {

    private boolean scanScroll=false;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    /**
     * Only the one-argument form is overridden. A caller using setCurrentItem(item, true) still
     * gets the animated scroll.
     */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent means the pager never claims a gesture, while
        // child views still receive their touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public void setScanScroll(boolean isCanScroll) {
        this.scanScroll = isCanScroll;
    }

}
