package binder;

import android.os.IBinder;

import com.example.threelibrary.service_download.BaseDownloadAriaService;

/** Gets the service back out of the binder that a local service handed to its client. */
public class BinderUtil {
    public static Object unwrap(IBinder binder) {
        if (binder instanceof BaseDownloadAriaService.LocalBinder) {
            return ((BaseDownloadAriaService.LocalBinder) binder).getService();
        }
        return null;
    }
}
