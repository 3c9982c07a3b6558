package com.example.threelibrary.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.threelibrary.R;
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
        // The buttons take the app's colorPrimary, which the wrapper's theme would hide.
        TypedValue primary = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        leftButton = add(themed, "详情", 1, primary.data);
        centerButton = add(themed, "", 2, primary.data);
        rightButton = add(themed, "区服", 1, primary.data);
        setButtonType(0);
    }

    private MaterialButton add(Context themed, String text, int weight, int color) {
        MaterialButton button = new MaterialButton(themed);
        button.setText(text);
        button.setBackgroundTintList(ColorStateList.valueOf(color));
        // As wide as its word, so the row keeps room for the game's name.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setPadding(padding, button.getPaddingTop(), padding, button.getPaddingBottom());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight);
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
