package com.example.threelibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/** TEMP (i5 owns it): three buttons in a row. */
public class TripleMaterialButton extends LinearLayout {
    private final Button left, center, right;

    public TripleMaterialButton(Context context) {
        this(context, null);
    }

    public TripleMaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(left = new Button(context));
        addView(center = new Button(context));
        addView(right = new Button(context));
        left.setText("左");
        right.setText("区服");
    }

    public Button getCenterButton() {
        return center;
    }

    public void setButtonType(int type) {
    }

    public void setOnLeftButtonClickListener(View.OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    public void setOnCenterButtonClickListener(View.OnClickListener listener) {
        center.setOnClickListener(listener);
    }

    public void setOnRightButtonClickListener(View.OnClickListener listener) {
        right.setOnClickListener(listener);
    }
}
