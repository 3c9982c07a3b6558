/*
 * Paints an optional message over the list whenever there is no adapter or the adapter holds no
 * items.
 */
package com.example.threelibrary.zujian;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView that shows a line of text while its list is empty. */
public class WrapRecyclerView extends RecyclerView {
    private String emptyText;
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WrapRecyclerView(Context context) {
        this(context, null);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyPaint.setColor(Color.GRAY);
        emptyPaint.setTextAlign(Paint.Align.CENTER);
        // 14sp converted to pixels, so the text follows the user's font scale.
        emptyPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        // Without this the framework may skip draw and call only dispatchDraw, so the message
        // would never appear.
        setWillNotDraw(false);
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        // Redraws at once so the change shows without waiting for the list to change.
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // A null text turns the message off.
        if (emptyText != null && (getAdapter() == null || getAdapter().getItemCount() == 0)) {
            // Centered horizontally, with its baseline two text heights below the top padding,
            // e.g. 84px down at a 42px text size.
            canvas.drawText(emptyText, getWidth() / 2f, getPaddingTop() + emptyPaint.getTextSize() * 2, emptyPaint);
        }
    }
}
