/*
 * Image view that darkens its drawable while it is pressed, as long as masking is enabled.
 * setPressed passes each pressed state to applyMask, which sets or clears a multiply color filter
 * and schedules a redraw. setEnabledMaskable changes the flag and clears any filter currently
 * applied.
 */
package com.lanlerix.a9u.jiasuqi.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

public class MaskableImageView extends AppCompatImageView {

    private boolean maskEnabled = true;

    public MaskableImageView(Context context) {
        super(context);
    }

    public MaskableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void applyMask(boolean pressed) {
        if (pressed) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                // Multiplying by 0x88 in each channel scales every color to 136/255, about 53
                // percent brightness, and leaves alpha unchanged.
                drawable.setColorFilter(0xFF888888, PorterDuff.Mode.MULTIPLY);
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                drawable.clearColorFilter();
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    // 外部控制是否开启灰色遮罩
    public void setEnabledMaskable(boolean enabled) {
        maskEnabled = enabled;
        // The filter is cleared whether masking is being turned on or off, so a view that was left
        // darkened is restored.
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawable.clearColorFilter();
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // With masking off, press changes leave the drawable's filter as it is.
        if (maskEnabled) {
            applyMask(pressed);
        }
    }
}
