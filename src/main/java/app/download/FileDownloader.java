/*
 * Downloads a URL into a sibling ".tp" temp file and renames it to the save path once the optional
 * MD5 matches. A partial temp file is resumed with an HTTP Range request. download queues a job on
 * a TaskExecutor shared by all requests with the same key. That job checks for an already valid
 * file, the stop/delete flags and the network state, then calls doDownload once per attempt up to
 * the retry count. The returned handle only sets volatile flags, which the job reads between
 * attempts and the read loop reads between chunks. Listener callbacks are posted to the main
 * thread through MainThreadHandler, so they run after the worker's steps rather than inside them.
 */
package app.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import app.thread.MainThreadHandler;
import app.thread.TaskExecutor;
import app.util.CryptoUtils;
import app.util.NetworkUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public abstract class FileDownloader {
    /**
     * Maps request key to executor, so requests with the same key share one executor; download
     * only ever adds entries here.
     */
    private static Map<String, TaskExecutor> taskMap = new HashMap<>();

    /**
     * A temp file shorter than the expected size is kept so the download can resume from its end;
     * one at or above that size is deleted and recreated empty. With a fileSize of 0, any existing
     * temp file has length >= 0, so every attempt restarts from zero.
     */
    private static File prepareTempFile(DownloadRequest request) throws IOException {
        String tempPath = toTempPath(request.getSavePath());
        File file = new File(tempPath);
        if (file.exists()) {
            if (file.length() < request.getFileSize()) {
                return file;
            } else {
                file.delete();
            }
        }

        File parent = file.getParentFile();
        if (parent != null) {
            // Missing parent directories are created, but a parent path that exists as a regular
            // file makes the attempt fail with an IOException.
            if (!parent.exists()) {
                parent.mkdirs();
            } else if (!parent.isDirectory()) {
                throw new IOException("can not create file because the target dir is not directory");
            }
        }
        file.createNewFile();

        return file;
    }

    /**
     * For example "/a/b.apk" becomes "/a/b.apk.tp"; handleCancel builds the same name with a
     * literal suffix.
     */
    public static String toTempPath(String savePath) {
        return savePath + ".tp";
    }

    private static void notifyStarted(final StateListener listener, String url) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
    }

    private static void notifyProgress(final ProgressListener listener, final long totalLength, final long startLength, final long progress) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgress(totalLength, startLength, progress);
                }

            }
        });
    }

    /**
     * Reads the full size from a header such as "bytes 100-999/1000", which gives 1000. Returns -1
     * when the header is absent or has no slash, or when the text after the slash does not parse
     * (for example "*" throws NumberFormatException, which is caught).
     */
    private static long getRangeTotalLength(HttpURLConnection connection) {
        try {
            String contentRange = connection.getHeaderField("Content-Range");
            if (!TextUtils.isEmpty(contentRange)) {
                int index = contentRange.indexOf("/");
                if (index >= 0) {
                    return Long.parseLong(contentRange.substring(index + 1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Runs one attempt and maps every outcome, including exceptions, to a DownloadState.
     */
    private static DownloadState doDownload(DownloadRequest request, TaskControl control, ProgressListener progressListener) {
        InputStream is = null;
        File tempFile = null;
        HttpURLConnection connection = null;
        RandomAccessFile fos = null;

        try {
            notifyStarted(request.getListener(), request.getUrl());

            tempFile = prepareTempFile(request);
            fos = new RandomAccessFile(tempFile, "rw");

            URL urlObj = new URL(request.getUrl());
            connection = (HttpURLConnection) urlObj.openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);

            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Accept",
                    "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8");
            connection.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/72.0.3626.109 Safari/537.36");
            connection.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.9");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Accept-Encoding", "identity");

            //if not a new file, continue to download from start position
            long start = tempFile.length();
            long totalRead = start;

            // "bytes=N-" asks for everything from byte N on; with an empty temp file N is 0, so
            // the whole file is requested.
            connection.setRequestProperty("Range", "bytes=" + start + "-");
            // The flags are checked before connecting, so a stop or delete issued during setup
            // avoids the network request.
            if (control.deleted) {
                tempFile.delete();
                return DownloadState.TASK_DELETED;
            }

            if (control.stopped) {
                return DownloadState.TASK_STOPPED;
            }
            connection.connect();
            int responseCode = connection.getResponseCode();
            // A 206 means the server honoured the range, and start plus the remaining length must
            // equal the expected size when one is known. For example, start 400 with
            // Content-Length 600 matches a fileSize of 1000. A missing Content-Length gives 400 +
            // (-1) = 399, which fails and returns RETRY_ERR.
            if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
                long remainSize = getContentLength(connection);
                if (!isLengthValid(start + remainSize, request.getFileSize())) {
                    return DownloadState.RETRY_ERR;
                }
            } else if (responseCode == HttpURLConnection.HTTP_OK) {
                // A 200 carries the whole body, so writing restarts at offset 0 over the bytes
                // already in the temp file.
                totalRead = 0;
            } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                return DownloadState.NOT_FOUND;
            }

            // The total size comes from the Content-Range total, then from Content-Length, then
            // from the requested size. For a 206 response without Content-Range, Content-Length
            // counts only the remaining bytes.
            long totalLength = getRangeTotalLength(connection);

            if (totalLength == -1) {
                totalLength = getContentLength(connection);
            }

            if (totalLength == -1) {
                totalLength = request.getFileSize();
            }

            notifyProgress(progressListener, totalLength, totalRead, totalRead);
            is = connection.getInputStream();

            // The write position is start after a 206 and 0 after a 200.
            fos.seek(totalRead);
            long progressNotifyStart = System.currentTimeMillis();

            byte[] buffer = new byte[1024 * 64];
            int readCount = 0;
            // position before the most recent write, reported with the final progress
            long progress = totalRead;
            // The read happens before the flags are tested, so a chunk read after a stop or delete
            // is dropped without being written.
            while ((readCount = is.read(buffer)) != -1 && !control.deleted && !control.stopped) {
                fos.write(buffer, 0, readCount);
                long newTotalRead = totalRead + readCount;
                // progress keeps the offset before this write, and it becomes the startLength
                // argument of the callbacks below.
                progress = totalRead;
                totalRead = newTotalRead;

                long now = System.currentTimeMillis();
                // Progress is posted about once per second at most. The temp file's existence is
                // checked at the same moments, so deleting it mid-download ends the attempt with
                // FILE_LOST.
                if (now - progressNotifyStart > 1000) {
                    progressNotifyStart = now;
                    notifyProgress(progressListener, totalLength, progress, totalRead);
                    if (!tempFile.exists()) {
                        return DownloadState.FILE_LOST;
                    }

                }
            }

            // After the loop, the flags tell a cancel apart from a normal end of stream.
            if (control.deleted) {
                tempFile.delete();
                return DownloadState.TASK_DELETED;
            }

            if (control.stopped) {
                return DownloadState.TASK_STOPPED;
            }

            notifyProgress(progressListener, totalLength, progress, totalLength);
            // The existing target is deleted before the rename. A failed rename also returns
            // ILL_MD5 and leaves the full temp file in place.
            if (checkMd5(tempFile, request.getMd5())) {
                File saveFile = new File(request.getSavePath());
                saveFile.delete();
                if (tempFile.renameTo(saveFile)) {
                    return DownloadState.SUCCESSED;
                }
            }
            return DownloadState.ILL_MD5;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return DownloadState.NOT_FOUND;
        } catch (Exception e) {
            e.printStackTrace();
            return DownloadState.RETRY_ERR;
        } finally {
            // These close steps run on every return path above, including the early cancel
            // returns.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Every outcome other than a file being ready reaches the listener through onFailed, including
     * TASK_STOPPED and TASK_DELETED.
     */
    private static void notifyFinished(final StateListener listener, final DownloadState state) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailed(state);
                }
            }
        });
    }

    /**
     * The must flag reaches onFileReady as postDelay. It is false with no delay for an existing
     * valid file, and true with a 1000 ms delay after a fresh download.
     */
    private static void postFileReady(final StateListener listener, final String filePath, final boolean must, long delay) {
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFileReady(filePath, must);
                }
            }
        }, delay);
    }

    private static void notifyRetry(final ProgressListener listener, final int retryCount) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRetry(retryCount);
                }
            }
        });
    }

    /**
     * A fileLen of 0 or less means the size is unknown and any length passes. For example (999,
     * 1000) fails, while (999, 0) passes.
     */
    private static boolean isLengthValid(long length, long fileLen) {
        if (fileLen <= 0) {
            return true;
        }

        return fileLen == length;
    }

    /**
     * When both flags are set, stop wins. Delete removes both the saved file and the temp file. A
     * true result tells the job to end.
     */
    private static boolean handleCancel(DownloadRequest request, TaskControl control) {
        final StateListener listener = request.getListener();

        if (control.stopped) {
            notifyFinished(listener, DownloadState.TASK_STOPPED);
            return true;
        }

        if (control.deleted) {
            new File(request.getSavePath()).delete();
            new File(request.getSavePath() + ".tp").delete();
            notifyFinished(listener, DownloadState.TASK_DELETED);
            return true;
        }

        return false;
    }

    /**
     * A null or empty md5 skips the check. The comparison ignores case, so upper- and lower-case
     * hex digests are treated as equal.
     */
    private static boolean checkMd5(File file, String md5) {
        if (!TextUtils.isEmpty(md5)) {
            return md5.equalsIgnoreCase(CryptoUtils.fileMd5(file));
        }

        return true;
    }

    /**
     * Returns the handle at once; stop and delete affect only the job queued by this call.
     */
    public static DownloadHandle download(final Context context, final DownloadRequest request) {
        TaskExecutor executor = taskMap.get(request.getKey());
        if (executor == null) {
            executor = new TaskExecutor();
            taskMap.put(request.getKey(), executor);
        }
        final TaskControl control = new TaskControl();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final StateListener listener = request.getListener();
                final ProgressListener progressListener = request.getProgressListener();
                try {
                    // This check runs before any work, so a handle stopped before the job starts
                    // ends it without touching the network.
                    if (handleCancel(request, control)) {
                        return;
                    }
                    File saveFile = new File(request.getSavePath());
                    // An existing target with the expected size and MD5 is reported ready without
                    // downloading it again.
                    if (saveFile.exists()) {
                        if (isLengthValid(saveFile.length(), request.getFileSize()) && checkMd5(saveFile, request.getMd5())) {
                            postFileReady(listener, request.getSavePath(), false, 0);
                            return;
                        }
                    }

                    // A retry count below 1 becomes 1, so 0 still gives one attempt.
                    int retryCount = request.getRetryCount() >= 1 ? request.getRetryCount() : 1;

                    for (int i = 0; i < retryCount; i++) {
                        if (handleCancel(request, control)) {
                            return;
                        }

                        // onRetry receives the attempt index, starting at 1 for the first retry.
                        if (i > 0) {
                            notifyRetry(progressListener, i);
                        }

                        // The network is checked before each attempt. No network, or a mobile
                        // network on a wifi-only request, ends the job without trying further.
                        NetworkInfo networkInfo = NetworkUtil.getActiveNetworkInfo(context);
                        if (networkInfo == null) {
                            notifyFinished(listener, DownloadState.NO_NETWORK);
                            return;
                        }
                        if (request.isWifiOnly() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            notifyFinished(listener, DownloadState.NET_2G3G4G);
                            return;
                        }

                        DownloadState state = doDownload(request, control, progressListener);
                        if (state == DownloadState.SUCCESSED) {
                            postFileReady(listener, request.getSavePath(), true, 1000);
                            return;
                        } else if (state == DownloadState.ILL_MD5 && i == 0) {
                            continue;
                        } else if (state == DownloadState.RETRY_ERR) {
                            // RETRY_ERR waits two seconds before the next attempt.
                            Thread.sleep(2000);
                        } else {
                            notifyFinished(listener, state);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached when the loop runs out of attempts (for example ILL_MD5 with a retry
                // count of 1, or RETRY_ERR on the last attempt) or when an exception is thrown,
                // including an interrupted sleep.
                notifyFinished(listener, DownloadState.OTHER_ERR);
            }
        });
        return control;
    }

    public interface DownloadHandle {
        void stop();

        void delete();
    }

    public interface DownloadRequest {
        String getUrl();

        String getSavePath();

        String getMd5();

        long getFileSize();

        int getRetryCount();

        boolean isWifiOnly();

        String getKey();

        StateListener getListener();

        ProgressListener getProgressListener();
    }

    public interface StateListener {
        void onStart();

        void onFailed(DownloadState state);

        void onFileReady(String savePath, boolean postDelay);
    }

    public interface ProgressListener {
        void onProgress(long totalLength, long startLength, long progress);

        void onRetry(int retryCount);
    }

    /**
     * The flags are written on the caller's thread and read on the worker's thread; volatile makes
     * those writes visible to the worker without locking.
     */
    private static class TaskControl implements DownloadHandle {
        public volatile boolean stopped = false;
        public volatile boolean deleted = false;

        @Override
        public void stop() {
            stopped = true;
        }

        @Override
        public void delete() {
            deleted = true;
        }
    }

    public enum DownloadState {
        //success
        SUCCESSED,

        //failure, but should retry
        RETRY_ERR,

        /**
         * Set from the handle's delete and stop calls respectively.
         */
        TASK_DELETED, TASK_STOPPED,
        /**
         * NET_2G3G4G means a wifi-only request met a mobile network. ILL_MD5 also covers a failed
         * rename after a matching MD5.
         */
        NO_NETWORK, NET_2G3G4G, ILL_MD5,
        /**
         * FILE_LOST means the temp file disappeared during reading. OTHER_ERR follows exhausted
         * attempts or an unexpected exception in the job.
         */
        FILE_LOST, NOT_FOUND, OTHER_ERR
    }

    /**
     * Returns -1 when Content-Length is missing or not a number, and callers treat -1 as an
     * unknown length.
     */
    private static long getContentLength(HttpURLConnection connection) {
        try {
            String contentLenStr = connection.getHeaderField("Content-Length");

            if (!TextUtils.isEmpty(contentLenStr)) {
                return Long.parseLong(contentLenStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
