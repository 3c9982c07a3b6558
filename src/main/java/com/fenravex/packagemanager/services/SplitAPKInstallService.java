/*
 * Drives a PackageInstaller session in two halves: install opens a session sized to all files,
 * writes each file into it and commits it with an intent aimed at this service, and onStartCommand
 * later receives the status the installer sends back.
 */
package com.fenravex.packagemanager.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.IBinder;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import in.sunilpaulmathew.sCommon.InstallerUtils.sInstallerUtils;

import org.xutils.x;

/**
 * Hears how an install through Android's PackageInstaller went: asks the user to confirm when the
 * installer wants it, else says whether the app was installed.
 */
public class SplitAPKInstallService extends Service {
    /** Installs the APKs, a base and its splits, as one app; the outcome comes to this service. */
    public static void install(Context app, List<File> apks) {
        // Runs off the main thread because the files are streamed into the session.
        x.task().run(() -> {
            long size = 0;
            for (File apk : apks) {
                size += apk.length();
            }
            // The total of all file sizes tells the installer how much space the session needs; a
            // negative id means no session was made.
            int sessionId = sInstallerUtils.createSession(sInstallerUtils.makeInstallParams(size), app);
            if (sessionId < 0) {
                // Toasts must be shown on the main thread, hence the post.
                x.task().post(() -> Toast.makeText(app, "安装失败：无法创建安装会话", Toast.LENGTH_SHORT).show());
                return;
            }
            for (File apk : apks) {
                // Every file goes into the same session, so the installer treats them as parts of
                // one app.
                sInstallerUtils.runInstallWrite(apk.length(), sessionId, apk.getName(), apk.getPath(), app);
            }
            // The commit's result comes back by starting this service with the status extras.
            sInstallerUtils.doCommitSession(sessionId, new Intent(app, SplitAPKInstallService.class), app);
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing intent, e.g. after the service is recreated, is treated as a failure.
        int status = intent == null ? PackageInstaller.STATUS_FAILURE
                : intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (confirm != null) {
                // Needed because a service has no activity task to start the confirm screen in.
                confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(confirm);
            }
        } else if (status == PackageInstaller.STATUS_SUCCESS) {
            Toast.makeText(this, "安装成功", Toast.LENGTH_SHORT).show();
        } else {
            String message = intent == null ? null : intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
            Toast.makeText(this, "安装失败" + (message == null ? "" : "：" + message), Toast.LENGTH_SHORT).show();
        }
        // Stops only for this start id, so a later status already queued keeps the service alive.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
