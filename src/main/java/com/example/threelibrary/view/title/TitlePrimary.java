/*
 * Styled heading text view: bold 16sp dark text with padding set in code, and a click hook that
 * forwards to its own listener type.
 */
package com.example.threelibrary.view.title;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/** A section's heading: its title (the layout's android:text, or setTitle) takes a click. */
public class TitlePrimary extends AppCompatTextView {
    public TitlePrimary(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10dp in pixels on three sides and half that at the bottom, e.g. 30px and 15px at density
        // 3.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding / 2);
        setTextSize(16);
        setTextColor(Color.parseColor("#212121"));
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setTitle(String title) {
        setText(title);
    }

    public void setOnTitleClickListener(final OnTitleClickListener listener) {
        // Null clears the click handler instead of wrapping a null reference.
        setOnClickListener(listener == null ? null : listener::onClick);
    }

    public interface OnTitleClickListener {
        void onClick(View view);
    }
}
