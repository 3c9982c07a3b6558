/*
 * Tests the game downloads screen against the test server and real Aria downloads. Each test
 * clears the DownFile table and reports free space for the download folder. The first test starts
 * two downloads, throttles them so the in-progress state can be seen, and follows the newest row
 * until the finished apk is offered for install. The rest call onInstall directly with files made
 * on disk to cover the three install paths: a one-apk .apks bundle, a multi-apk bundle, and any
 * other file sent through the session installer.
 */
package com.lanlerix.a9u.jiasuqi.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.database.down.DownFile;
import com.example.threelibrary.util.TrStatic;
import com.fenravex.packagemanager.activities.APKPickerActivity;
import com.fenravex.packagemanager.services.SplitAPKInstallService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.TestServer;
import splitapk.ApkStaging;

@RunWith(RobolectricTestRunner.class)
public class GameDownActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    @Before
    public void start() throws Exception {
        // Set per test because TrStatic is static state shared across the process.
        TrStatic.applicationId = app.getPackageName();
        BaseApplication.db.delete(DownFile.class);
        // Reports 100,000 total, free and available blocks for the download folder, so space
        // checks before a download do not fail under Robolectric.
        ShadowStatFs.registerStats(app.getExternalFilesDir("down"), 100_000, 100_000, 100_000);
    }

    private static DownFile download(DActivity host, String mid) {
        DownFile downFile = new DownFile();
        downFile.setMid(mid);
        downFile.setDetailType("normal");
        downFile.setFun(5);
        // Starts the download through the app's own entry point; fun 5 is the value the game list
        // screen shows rows for.
        TrStatic.downFile(downFile, host);
        // The record's id becomes nonzero once it has been saved, which the caller needs before a
        // later screen reads the table.
        TestServer.waitFor(() -> downFile.id != 0);
        return downFile;
    }

    /** A text of the list's first row as it shows now. */
    private static String text(RecyclerView list, int id) {
        // Reads row 0 through its ViewHolder, so each call sees the text as bound at that moment;
        // this polls well inside waitFor.
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheUsersGameDownloadsNewestFirstFollowingAriaAndInstallsAFinishedApk() throws Exception {
        GameDownActivity empty = Robolectric.buildActivity(GameDownActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_tip).getVisibility());
        assertEquals("你还没有下载任何游戏哦", ((TextView) empty.findViewById(R.id.empty_tip)).getText().toString());
        DActivity host = Robolectric.buildActivity(DActivity.class).setup().get();
        // Throttles Aria so the download lasts long enough to observe "下载中" with a percent other
        // than 0% and 100%.
        Aria.get(host).getDownloadConfig().setMaxSpeed(64);
        try {
            download(host, "g3");
            // g4 is started after g3, so with newest first it becomes row 0, whose file is
            // game_4.apk below.
            download(host, "g4");
            DownFile song = new DownFile();
            song.setFun(1);
            song.uuid = "";
            // A record with fun 1 that should not be listed; the count of 2 below proves it is
            // filtered out.
            BaseApplication.db.save(song);
            GameDownActivity activity = Robolectric.buildActivity(GameDownActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals("九州幻想", text(list, R.id.down_title));
            TestServer.waitFor(() -> text(list, R.id.down_state).equals("下载中") && !text(list, R.id.down_percent).matches("0%|100%"));
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            // A tap while the download is still running must not install, and shows a toast
            // instead.
            assertEquals("下载中不能安装", ShadowToast.getTextOfLatestToast());
            TestServer.waitFor(() -> text(list, R.id.down_state).equals("已完成，点击安装") && text(list, R.id.down_percent).equals("100%"));
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent install = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.lanlerix.a9u.jiasuqi.fileProvider", install.getData().getAuthority());
            assertTrue(install.getData().getPath().endsWith("/down/game_4.apk"));
            // The apk is shared through the app's FileProvider, so the installer needs read
            // permission on the URI.
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        } finally {
            // Set back to 0 in finally so the throttle does not outlive this test, even when an
            // assert fails.
            Aria.get(host).getDownloadConfig().setMaxSpeed(0);
        }
    }

    /** A finished download of a file made here, as the list hands it to onInstall. */
    private DownFile finished(String name, String... apks) throws Exception {
        File file = new File(app.getExternalFilesDir("down"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // With no apk names the file is three plain bytes, which is not a zip, so it takes the
            // session installer path.
            if (apks.length == 0) {
                out.write(new byte[]{1, 2, 3});
            } else {
                ZipOutputStream zip = new ZipOutputStream(out);
                for (String apk : apks) {
                    zip.putNextEntry(new ZipEntry(apk));
                    // Each entry gets the same few bytes; only the entry names matter to the
                    // install code under test.
                    zip.write(new byte[]{'P', 'K', 3, 4, 9});
                }
                // finish() writes the zip's central directory; the try-with-resources closes the
                // underlying stream.
                zip.finish();
            }
        }
        DownFile downFile = new DownFile();
        downFile.path = file.getPath();
        DownloadEntity entity = new DownloadEntity();
        entity.setState(DownloadEntity.STATE_COMPLETE);
        // A COMPLETE entity is what makes onInstall treat the row as finished.
        downFile.setDownloadEntity(entity);
        return downFile;
    }

    /**
     * Finishes the one session made through the installer, as Android's installer does: the status
     * goes to the service that the commit named. The screen's installer is taken before the install
     * starts, as the app's background thread takes it too.
     */
    private void installerAnswers(PackageInstaller installer, boolean succeeds) {
        TestServer.waitFor(() -> {
            try {
                // getAllSessions() is empty until the install code creates a session, so get(0)
                // throws and the poll retries.
                int session = installer.getAllSessions().get(0).getSessionId();
                shadowOf(installer).setSessionSucceeds(session);
                return true;
            } catch (RuntimeException notCommittedYet) {
                return false;
            }
        });
        // The shadow records the status intent the commit addressed to SplitAPKInstallService
        // instead of running it, so the test fills in the status and runs the service itself.
        Intent status = shadowOf(app).getNextStartedService();
        assertEquals(SplitAPKInstallService.class.getName(), status.getComponent().getClassName());
        status.putExtra(PackageInstaller.EXTRA_STATUS, succeeds ? PackageInstaller.STATUS_SUCCESS : PackageInstaller.STATUS_FAILURE_INVALID);
        // The message is set in both cases; only the failure toast shows it, as in
        // "安装失败：INSTALL_FAILED_INVALID_APK".
        status.putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, "INSTALL_FAILED_INVALID_APK");
        Robolectric.buildService(SplitAPKInstallService.class, status).create().startCommand(0, 1);
    }

    @Test
    public void anApksWithOneApkStagesItForTheApkPickerWhichInstallsIt() throws Exception {
        GameDownActivity activity = Robolectric.buildActivity(GameDownActivity.class).setup().get();
        // The position argument is 0; the DownFile is not in the table, so onInstall is exercised
        // directly without a list.
        activity.onInstall(finished("one.apks", "base.apk"), 0);
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(APKPickerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The single apk is copied out of the bundle to a staging place that the picker screen
        // then reads.
        assertEquals("base.apk", ApkStaging.staged().getName());
        APKPickerActivity picker = Robolectric.buildActivity(APKPickerActivity.class).setup().get();
        assertEquals("base.apk", ((TextView) picker.findViewById(com.fenravex.packagemanager.R.id.package_title)).getText().toString());
        PackageInstaller installer = picker.getPackageManager().getPackageInstaller();
        picker.findViewById(com.fenravex.packagemanager.R.id.install).performClick();
        installerAnswers(installer, true);
        assertEquals("安装成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anApksWithSeveralApksOpensThePickerDialog() throws Exception {
        GameDownActivity activity = Robolectric.buildActivity(GameDownActivity.class).setup().get();
        // Of three entries only the two ending in .apk are offered. The second is shown by file
        // name alone, without its "splits/" folder.
        activity.onInstall(finished("split.apks", "base.apk", "splits/config.arm64_v8a.apk", "readme.txt"), 0);
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        assertEquals("config.arm64_v8a.apk", dialog.getListView().getAdapter().getItem(1));
    }

    @Test
    public void anotherFileGoesThroughTheSessionInstallerToTheInstallService() throws Exception {
        GameDownActivity activity = Robolectric.buildActivity(GameDownActivity.class).setup().get();
        PackageInstaller installer = activity.getPackageManager().getPackageInstaller();
        // A ".bin" that is not a zip goes straight to the session installer; the failure answer
        // must surface as a toast.
        activity.onInstall(finished("game.bin"), 0);
        installerAnswers(installer, false);
        assertEquals("安装失败：INSTALL_FAILED_INVALID_APK", ShadowToast.getTextOfLatestToast());
    }
}
