/*
 * Checks that the main activity starts and binds the download service, and that the service hears
 * Aria download events. The first test maps the service's binder onto the bind intent through the
 * shadow application, so the activity's bindService gets a live service. The second test queues a
 * real download from the local test server and waits for the toast the service shows when the task
 * is added.
 */
package com.lanlerix.a9u.jiasuqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.arialyy.aria.core.Aria;
import com.example.threelibrary.util.TrStatic;
import com.lanlerix.a9u.jiasuqi.service.DownloadAriaService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MActivityDownloadServiceTest {
    @BeforeClass
    public static void server() {
        // Starting the server once for the class means the download URL resolves before any test
        // runs.
        TestServer.ensure();
    }

    @Test
    public void startsAndBindsTheAppsDownloadService() {
        MActivity activity = Robolectric.buildActivity(MActivity.class).setup().get();
        DownloadAriaService service = Robolectric.buildService(DownloadAriaService.class).create().get();
        Intent intent = activity.getDownloadAriaServiceIntent();
        // Robolectric delivers no binder by itself; mapping this intent to the service's onBind
        // result lets the activity's connection receive this exact service instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(activity, DownloadAriaService.class), service.onBind(intent));
        activity.Minit(activity, true);
        // Idling the main looper runs the posted bind callbacks, so the assertSame below sees the
        // connected service.
        ShadowLooper.idleMainLooper();
        assertEquals(DownloadAriaService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertSame(service, activity.downloadAriaService);
    }

    @Test
    public void theDownloadServiceHearsAriaThroughItsProxy() {
        DownloadAriaService service = Robolectric.buildService(DownloadAriaService.class).create().get();
        File file = new File(service.getExternalFilesDir("down"), "game_5.apk");
        // Registering StatFs figures for the download folder gives any free-space query on it a
        // non-zero answer.
        ShadowStatFs.registerStats(file.getParentFile(), 100_000, 100_000, 100_000);
        Aria.download(service).load(TestServer.ensure() + "/files/game_5.apk").setFilePath(file.getPath())
                .option(new com.arialyy.aria.core.common.HttpOption().setFileLenAdapter(new TrStatic.ContentLengthAdapter()))
                .ignoreCheckPermissions().create();
        // waitFor polls until the latest toast matches; the leading space is part of the expected
        // text.
        TestServer.waitFor(() -> " 添加到下载列表".equals(ShadowToast.getTextOfLatestToast()));
    }
}
