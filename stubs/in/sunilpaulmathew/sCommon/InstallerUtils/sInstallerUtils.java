// Stand-in for sInstallerUtils of the sCommon library (in.sunilpaulmathew.sCommon), which is not served.
package in.sunilpaulmathew.sCommon.InstallerUtils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Installs APKs through Android's PackageInstaller: a session, its APKs written in, then committed. */
public class sInstallerUtils {
    private static final String TAG = "sInstallerUtils";

    public static PackageInstaller.SessionParams makeInstallParams(long totalSize) {
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        if (totalSize > 0) {
            params.setSize(totalSize);
        }
        return params;
    }

    /** The new session's id, or -1 when none could be made. */
    public static int createSession(PackageInstaller.SessionParams params, Context context) {
        try {
            return context.getPackageManager().getPackageInstaller().createSession(params);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "createSession", e);
            return -1;
        }
    }

    /** Writes the file at path into the session as the APK splitName. */
    public static void runInstallWrite(long size, int sessionId, String splitName, String path, Context context) {
        try (PackageInstaller.Session session = context.getPackageManager().getPackageInstaller().openSession(sessionId);
             InputStream in = new FileInputStream(path);
             OutputStream out = session.openWrite(splitName, 0, size)) {
            byte[] buffer = new byte[64 * 1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            session.fsync(out);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "runInstallWrite " + path, e);
        }
    }

    /** Commits the session; the installer's status is sent to the service that callbackIntent names. */
    public static void doCommitSession(int sessionId, Intent callbackIntent, Context context) {
        try (PackageInstaller.Session session = context.getPackageManager().getPackageInstaller().openSession(sessionId)) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
            PendingIntent pendingIntent = PendingIntent.getService(context, sessionId, callbackIntent, flags);
            session.commit(pendingIntent.getIntentSender());
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "doCommitSession", e);
        }
    }
}
