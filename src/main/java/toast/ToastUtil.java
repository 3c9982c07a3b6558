package toast;

import com.example.threelibrary.util.TrStatic;

/** TEMP: the smallest form UserFragment compiles against; the core's ToastUtil replaces it. */
public class ToastUtil {
    public static void show(String text) {
        TrStatic.showToast(text);
    }

    public static void show(Throwable error) {
        TrStatic.showToast(String.valueOf(error.getMessage()));
    }
}
