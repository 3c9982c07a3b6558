/*
 * Used by UpdateDialog in the same package: it reads isForce and calls putOff or download.
 * download hands FileDownloader a request whose listener only shows toasts for start, failure and
 * completion. The save path depends on versionCode, so setVersionCode must be called before
 * download; without it the file is named update_0.apk.
 */
package update;

import android.content.Context;
import android.os.Environment;

import com.example.threelibrary.util.TrStatic;

import java.io.File;

import app.download.FileDownloader;

/**
 * One offered update: the new version's code, what to do when a forced update is put off, and the
 * download of the new package into the app's download folder as update_<versionCode>.apk.
 */
public class UpdateTask {
    private final Context context;
    private int versionCode;
    private Runnable forceCallback;

    public UpdateTask(Context context) {
        this.context = context;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /** Makes the update forced: it can't be dismissed, and putting it off runs the callback. */
    public void setForceCallback(Runnable forceCallback) {
        this.forceCallback = forceCallback;
    }

    boolean isForce() {
        // The update is forced exactly when a callback is set; there is no separate flag.
        return forceCallback != null;
    }

    void putOff() {
        // Without a callback, putting the update off does nothing.
        if (forceCallback != null) {
            forceCallback.run();
        }
    }

    private File getApkFile() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Falls back to the internal files folder when no external folder is available;
        // versionCode 42 gives update_42.apk in whichever folder is used.
        return new File(dir != null ? dir : context.getFilesDir(), "update_" + versionCode + ".apk");
    }

    public void download(final String url) {
        final String savePath = getApkFile().getPath();
        final FileDownloader.StateListener listener = new FileDownloader.StateListener() {
            @Override
            public void onStart() {
                TrStatic.showToast(context, "开始下载新版本");
            }

            @Override
            public void onFailed(FileDownloader.DownloadState state) {
                TrStatic.showToast(context, "下载失败，请稍后再试");
            }

            @Override
            public void onFileReady(String path, boolean postDelay) {
                TrStatic.showToast(context, "新版本已下载");
            }
        };
        FileDownloader.download(context, new FileDownloader.DownloadRequest() {
            public String getUrl() { return url; }
            public String getSavePath() { return savePath; }
            // No MD5 and a size of 0 are given, so the request carries no expected checksum or
            // length.
            public String getMd5() { return null; }
            public long getFileSize() { return 0; }
            public int getRetryCount() { return 2; }
            public boolean isWifiOnly() { return false; }
            // The URL also serves as the download's key.
            public String getKey() { return url; }
            public FileDownloader.StateListener getListener() { return listener; }
            public FileDownloader.ProgressListener getProgressListener() { return null; }
        });
    }
}
