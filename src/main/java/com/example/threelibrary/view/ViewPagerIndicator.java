/*
 * Builds a centered row of round dots for a ViewPager: setViewPager creates one child view per
 * adapter page and hooks a page listener, and select repaints every dot so only the current page's
 * dot is opaque white.
 */
package com.example.threelibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/** One dot per page of a pager; the dot of the page shown is filled. */
public class ViewPagerIndicator extends LinearLayout {
    private ViewPager pager;
    /**
     * Kept as one instance so it can be detached from a previous pager before attaching to a new
     * one.
     */
    private final ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** Shows the pager's pages as dots, again after each change of its adapter. */
    public void setViewPager(ViewPager viewPager) {
        // Without this a replaced pager would keep repainting these dots.
        if (pager != null) {
            pager.removeOnPageChangeListener(listener);
        }
        pager = viewPager;
        pager.addOnPageChangeListener(listener);
        removeAllViews();
        // A pager without an adapter yields no dots.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            // Half-size margins on both sides leave a full dot width between neighbours, e.g. 6dp
            // dots with 3dp on each side.
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, lp);
        }
        // Paints the starting state, since the page listener only fires on later changes.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Other dots get white at half alpha (0x80); a position past the last child leaves all
            // dots dimmed.
            dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            getChildAt(i).setBackground(dot);
        }
    }
}
