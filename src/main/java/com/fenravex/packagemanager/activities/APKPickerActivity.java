/*
 * Confirmation screen for one staged APK file: it reads the file from ApkStaging, fills the name,
 * package and formatted size views, and hands the file to SplitAPKInstallService as a one-item
 * list when install is tapped.
 */
package com.fenravex.packagemanager.activities;

import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenravex.packagemanager.R;
import com.fenravex.packagemanager.services.SplitAPKInstallService;

import java.io.File;
import java.util.Collections;

import in.sunilpaulmathew.sCommon.APKUtils.sAPKUtils;
import splitapk.ApkStaging;

/** Shows the staged APK, its package and size, and installs it when asked. */
public class APKPickerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File apk = ApkStaging.staged();
        // Closes before inflating the layout when nothing usable is staged, so no empty screen is
        // shown.
        if (apk == null || !apk.isFile()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_apkpicker);
        // A null package name, e.g. from an unreadable archive, shows a placeholder instead.
        String packageName = sAPKUtils.getPackageName(apk.getPath(), this);
        ((TextView) findViewById(R.id.package_title)).setText(apk.getName());
        ((TextView) findViewById(R.id.package_id)).setText(packageName == null ? "未知包名" : packageName);
        ((TextView) findViewById(R.id.size)).setText(Formatter.formatFileSize(this, apk.length()));
        findViewById(R.id.install).setOnClickListener(v -> {
            // The install runs in the background, so the screen can finish right away; the outcome
            // arrives later through the service.
            SplitAPKInstallService.install(this, Collections.singletonList(apk));
            finish();
        });
        findViewById(R.id.cancel).setOnClickListener(v -> finish());
    }
}
