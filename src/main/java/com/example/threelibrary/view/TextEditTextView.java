/*
 * Edit field that sees key events before the input method handles them, and reports a released
 * back key, with the view's current height, to the one listener registered.
 */
package com.example.threelibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/** An input field that tells its listener when the back key closes the keyboard. */
public class TextEditTextView extends AppCompatEditText {
    private OnKeyBoardHideListener listener;

    public TextEditTextView(Context context) {
        super(context);
    }

    public TextEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyBoardHideListener(OnKeyBoardHideListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key-up of back counts, so one press fires once rather than on both down and up;
        // with no listener set the event just passes through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null) {
            listener.onKeyBoardHide(getHeight(), event);
        }
        // Returns the default handling's result, so this view never consumes the event itself.
        return super.onKeyPreIme(keyCode, event);
    }

    public interface OnKeyBoardHideListener {
        void onKeyBoardHide(int mHeight, KeyEvent event);
    }
}
