/*
 * Builds its whole bar in code: a white horizontal row holding a back arrow and a single-line
 * search box that fills the remaining width. The back arrow reports to the registered listener, or
 * finishes the hosting activity when none is set; text and focus events of the search box go
 * straight to the callbacks passed in.
 */
package com.example.threelibrary.view.title;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title bar with a back button and a search field. Actions: 1 back, 3 search field clicked.
 */
public class CommonTitleBar extends LinearLayout {
    public static final int ACTION_LEFT_BUTTON = 1;
    public static final int ACTION_SEARCH = 3;

    public final TextView backView;
    public final EditText searchTextView;
    private OnTitleBarListener listener;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8dp converted to pixels by screen density, e.g. 24px on a density-3 screen; the arrow
        // reuses it for its side gaps.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.WHITE);
        backView = new TextView(context);
        backView.setText("〈");
        backView.setTextSize(20);
        backView.setTextColor(Color.DKGRAY);
        // Double padding on the right keeps the arrow apart from the search box.
        backView.setPadding(padding, 0, padding * 2, 0);
        addView(backView);
        searchTextView = new EditText(context);
        searchTextView.setSingleLine();
        searchTextView.setTextSize(14);
        // Zero width with weight 1 lets the box take whatever space the arrow leaves.
        addView(searchTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        backView.setOnClickListener(v -> {
            // A listener takes over the back action completely; the activity is finished only when
            // none is set and the context is an Activity, otherwise the click does nothing.
            if (listener != null) {
                listener.onClicked(v, ACTION_LEFT_BUTTON, null);
            } else if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        });
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    /**
     * Adds rather than replaces, so each call stacks another watcher on the search box.
     */
    public void setTextChangeListener(final OnTextChangeListener textListener) {
        searchTextView.addTextChangedListener(textListener);
    }

    public void setFocusListener(final OnFocusListener focusListener) {
        // Adapts the listener to the platform's focus callback; each call replaces the previous
        // one.
        searchTextView.setOnFocusChangeListener(focusListener::onFocusChange);
    }

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }

    /**
     * Redeclares TextWatcher's three methods unchanged, so implementers must still supply all
     * three.
     */
    public interface OnTextChangeListener extends TextWatcher {
        @Override
        void onTextChanged(CharSequence s, int start, int before, int count);

        @Override
        void afterTextChanged(Editable s);

        @Override
        void beforeTextChanged(CharSequence s, int start, int count, int after);
    }

    public interface OnFocusListener {
        void onFocusChange(View v, boolean hasFocus);
    }
}
