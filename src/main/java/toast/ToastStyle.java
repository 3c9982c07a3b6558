package toast;

import android.view.Gravity;

/** How ToastUtil shows its toasts. */
public class ToastStyle {
    public int gravity = Gravity.BOTTOM;
}
