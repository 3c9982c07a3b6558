package com.example.threelibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;

/**
 * A game's three buttons in a row: left, center (the main action) and right. The type says which
 * show: 0 the center one, 1 center and right, 2 all three.
 */
public class TripleMaterialButton extends LinearLayout {
    private final MaterialButton leftButton;
    private final MaterialButton centerButton;
    private final MaterialButton rightButton;

    public TripleMaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Context themed = new ContextThemeWrapper(context, com.google.android.material.R.style.Theme_MaterialComponents_Light_Bridge);
        leftButton = add(themed, "详情", 1);
        centerButton = add(themed, "", 2);
        rightButton = add(themed, "区服", 1);
        setButtonType(0);
    }

    private MaterialButton add(Context themed, String text, int weight) {
        MaterialButton button = new MaterialButton(themed);
        button.setText(text);
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight);
        lp.setMargins(4, 0, 4, 0);
        addView(button, lp);
        return button;
    }

    public Button getCenterButton() {
        return centerButton;
    }

    public void setButtonType(int type) {
        leftButton.setVisibility(type == 2 ? VISIBLE : GONE);
        rightButton.setVisibility(type >= 1 ? VISIBLE : GONE);
    }

    public void setOnLeftButtonClickListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setOnCenterButtonClickListener(OnClickListener listener) {
        centerButton.setOnClickListener(listener);
    }

    public void setOnRightButtonClickListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }
}
