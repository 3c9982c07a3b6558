// Stand-in for SuperTextView of the SuperTextView library (com.allen.library), which is not served.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings-style row: a text at the left and one at the right, with an optional drawable
 * beside the right text. The left text starts as the layout's android:text. The whole row takes
 * a click listener.
 */
public class SuperTextView extends LinearLayout {
    private final TextView leftView;
    private final TextView rightView;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float dp = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(pad, 0, pad, 0);
        }
        setMinimumHeight((int) (48 * dp));
        leftView = text(context, Color.BLACK, 15);
        rightView = text(context, Color.GRAY, 14);
        rightView.setCompoundDrawablePadding((int) (4 * dp));
        addView(leftView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            leftView.setText(a.getText(0));
            a.recycle();
        }
    }

    private static TextView text(Context context, int color, float sp) {
        TextView view = new TextView(context);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setSingleLine(true);
        return view;
    }

    public SuperTextView setLeftString(CharSequence text) {
        leftView.setText(text);
        return this;
    }

    public SuperTextView setRightString(CharSequence text) {
        rightView.setText(text);
        return this;
    }

    public SuperTextView setRightTextColor(int color) {
        rightView.setTextColor(color);
        return this;
    }

    /** Puts the drawable before the right text; null removes it. */
    public SuperTextView setRightTvDrawableLeft(Drawable drawable) {
        if (drawable != null && drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] current = rightView.getCompoundDrawables();
        rightView.setCompoundDrawables(drawable, current[1], current[2], current[3]);
        return this;
    }

    public TextView getRightTextView() {
        return rightView;
    }
}
