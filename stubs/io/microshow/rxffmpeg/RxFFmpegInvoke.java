// Stand-in for RxFFmpegInvoke of the RxFFmpeg library (io.microshow.rxffmpeg), which is not served.
package io.microshow.rxffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs an ffmpeg-style command without ffmpeg: it copies the input file (the argument after
 * "-i") to the output path (the last argument) on a background thread, with no encoding. The
 * listener hears progress (percent, milliseconds so far) and then onFinish, onCancel (after
 * {@link #exit()}) or onError, all on the main thread.
 */
public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public interface IFFmpegListener {
        void onFinish();

        void onProgress(int progress, long progressTime);

        void onCancel();

        void onError(String message);
    }

    /** Stops the command that is running, if any; its listener hears onCancel. */
    public void exit() {
        cancelled = true;
    }

    public void runCommandAsync(final String[] command, final IFFmpegListener listener) {
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                runCommand(command, listener);
            }
        }, "rxffmpeg").start();
    }

    private void runCommand(String[] command, IFFmpegListener listener) {
        String input = null;
        for (int i = 0; i + 1 < command.length; i++) {
            if ("-i".equals(command[i])) {
                input = command[i + 1];
            }
        }
        if (input == null) {
            main.post(() -> listener.onError("no input file (-i) in the command"));
            return;
        }
        File in = new File(input);
        File out = new File(command[command.length - 1]);
        long start = System.currentTimeMillis();
        long total = in.length();
        long done = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
            int n;
            while (!cancelled && (n = is.read(buffer)) > 0) {
                os.write(buffer, 0, n);
                done += n;
                int percent = total > 0 ? (int) (done * 100 / total) : 100;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    long time = System.currentTimeMillis() - start;
                    main.post(() -> listener.onProgress(percent, time));
                }
            }
        } catch (IOException e) {
            out.delete();
            main.post(() -> listener.onError(String.valueOf(e.getMessage())));
            return;
        }
        if (cancelled) {
            out.delete();
            main.post(listener::onCancel);
        } else {
            main.post(listener::onFinish);
        }
    }
}
