/*
 * WebView that measures itself at its full content height, so it does not scroll on its own.
 */
package com.lanlerix.a9u.jiasuqi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class NoScrollTCWebView extends WebView {
    public NoScrollTCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public NoScrollTCWebView(Context context) {
        super(context);
    }

    public NoScrollTCWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in the 30 size bits of a measure spec; with AT_MOST the view
        // takes as much height as its content needs.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
