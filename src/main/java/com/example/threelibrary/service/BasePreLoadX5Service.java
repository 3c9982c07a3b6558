package com.example.threelibrary.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.smtt.sdk.QbSdk;

/**
 * Preloads the X5 web core (Tencent's TBS) when started, so that the first web page opens fast.
 * When no X5 core is on the device the pages use Android's own WebView; the result is kept in
 * x5Ready.
 */
public class BasePreLoadX5Service extends Service {
    /** Whether the X5 core was loaded; null until the preload has finished. */
    public static Boolean x5Ready;

    @Override
    public void onCreate() {
        super.onCreate();
        QbSdk.preInit(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                x5Ready = isX5;
                stopSelf();
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
