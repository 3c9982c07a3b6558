package com.example.threelibrary.service_download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.arialyy.aria.core.task.DownloadTask;

/** The download service that Aria reports to; an app's subclass registers with Aria. */
public class BaseDownloadAriaService extends Service {
    /** Hands the bound service to the activity that binds it. */
    public class LocalBinder extends Binder {
        public BaseDownloadAriaService getService() {
            return BaseDownloadAriaService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    /** Runs once the service is created; an app's subclass may prepare its downloads here. */
    public void initDownload() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initDownload();
    }

    /** A download finished. */
    public void onDownloadComplete(DownloadTask task) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
