/*
 * Shows short toasts through the application context, placed at the gravity of the style that init
 * sets, bottom by default. showError writes the throwable to the log before showing its toast.
 * showInfo and showWarning behave exactly like show.
 */
package toast;

import android.util.Log;
import android.widget.Toast;

import com.example.threelibrary.BaseApplication;

/** Short messages for the user as toasts; errors are also written to the log. */
public class ToastUtil {
    private static ToastStyle style = new ToastStyle();

    public static void init(ToastStyle toastStyle) {
        style = toastStyle;
    }

    public static void show(Object message) {
        Toast toast = Toast.makeText(BaseApplication.instance, String.valueOf(message), Toast.LENGTH_SHORT);
        // Both offsets are zero, so the toast sits at the gravity edge itself.
        toast.setGravity(style.gravity, 0, 0);
        toast.show();
    }

    public static void showInfo(String message) {
        show(message);
    }

    public static void showWarning(String message) {
        show(message);
    }

    public static void showError(String message, Throwable error) {
        report(error);
        show(message);
    }

    public static void showError(Throwable error) {
        // String.valueOf turns a null message into the text "null" rather than failing.
        showError(String.valueOf(error.getMessage()), error);
    }

    public static void report(Throwable error) {
        Log.e("ToastUtil", "error", error);
    }
}
