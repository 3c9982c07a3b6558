/*
 * Lists the current user's game downloads and installs a finished one, building on
 * BaseDownActivity's list and download callbacks. initConfig sets the empty text, the title and
 * category 5. getDownFiles loads the matching DownFile rows and attaches each row's Aria
 * DownloadEntity, whose state onInstall checks first. onInstall works on an xUtils background
 * task, posts UI work to the main thread, and chooses by path among a system installer intent,
 * extracting an .apks archive for a picker, and a package installer session. The .apks route
 * passes its lists to the picker through static AppOpsArgs state that it clears first.
 */
package com.lanlerix.a9u.jiasuqi.down;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.inf.IEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.database.down.DownFile;
import com.example.threelibrary.down.BaseDownActivity;
import com.example.threelibrary.util.TrStatic;
import com.fenravex.packagemanager.activities.APKPickerActivity;
import com.fenravex.packagemanager.services.SplitAPKInstallService;

import dialogs.ApkPickerDialog;

import in.sunilpaulmathew.sCommon.APKUtils.sAPKUtils;
import in.sunilpaulmathew.sCommon.InstallerUtils.sInstallerUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import fileutil.FileUtils;

import apklist.ApkListBuilder;

import org.xutils.x;

import splitapk.ApkScanner;
import splitapk.ApkStaging;
import splitapk.ApksArchive;
import shell.appops.AppOpsArgs;
import splitapk.FileLister;

public class GameDownActivity extends BaseDownActivity {
    /**
     * Running, start and stop events arrive here from the generated proxy and are left to
     * BaseDownActivity unchanged.
     */
    @Override
    public void onTaskRunning(DownloadTask task) {
        super.onTaskRunning(task);
    }

    @Override
    public void onTaskStart(DownloadTask task) {
        super.onTaskStart(task);
    }

    @Override
    public void onTaskStop(DownloadTask task) {
        super.onTaskStop(task);
    }

    @Override
    public void initConfig() {
        emptyTip = "你还没有下载任何游戏哦";
        title = "游戏下载";
        // This must match the category value 5 written into the getDownFiles query; changing one
        // without the other makes the list show another category's rows.
        category = 5;
    }

    @Override
    public void onInstall(DownFile downFile, int position) {
        // Only Aria's STATE_COMPLETE allows installing; every other state just shows a toast.
        if (downFile.getDownloadEntity().getState() != IEntity.STATE_COMPLETE) {
            TrStatic.showToast("下载中不能安装");
        } else {
            File apkFile = new File(downFile.getPath());
            if (!apkFile.exists()) {
                Log.e("FileDebug", "File does not exist at path: " + downFile.getPath());
                return;
            }
            // xUtils runs this Runnable off the main thread so extraction and file scans do not
            // block the UI. Starting activities and showing toasts go back through x.task().post.
            x.task().run(new Runnable() {
                @Override
                public void run() {
                    // The match is on the whole path string, not just the ending. "/d/game.apk"
                    // takes this branch. "/d/game.apks" also contains ".apk", so it is excluded
                    // here and reaches the next branch. "/d/game.xapk" contains neither and falls
                    // through to the session install.
                    if (apkFile.toString().indexOf(".apk") > -1 && !(apkFile.toString().indexOf(".apks") > -1)) {
                        // 创建一个Intent
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The authority is the application id plus ".fileProvider". It must equal
                        // a provider declared in the manifest, or getUriForFile throws
                        // IllegalArgumentException. The read grant lets the installer open the
                        // content URI.
                        Uri apkUri = FileProvider.getUriForFile(thisActivity, TrStatic.applicationId + ".fileProvider", apkFile);
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        x.task().post(() -> thisActivity.startActivity(intent));
                    } else if (apkFile.toString().indexOf(".apks") > -1) {
                        // Every .apks install reuses this one folder, so leftovers from an earlier
                        // extraction are deleted first to keep them out of the scan below.
                        String tempDir = new File(thisActivity.getExternalFilesDir(null), "cache/game/temp").getPath() + "/";
                        File outputDir = new File(tempDir);
                        if (FileUtils.exists(outputDir)) {
                            for (File staleFile : FileLister.listFiles(outputDir)) {
                                FileUtils.delete(staleFile);
                            }
                        }
                        // AppOpsArgs holds static lists shared across installs, so the previous
                        // run's entries are dropped before new paths are added.
                        if (AppOpsArgs.apkList() != null) {
                            AppOpsArgs.apkList().clear();
                        }
                        // try-with-resources closes the archive whether extraction succeeds or
                        // throws. On IOException, the toast is posted to the main thread and
                        // nothing further runs.
                        try (ApksArchive archive = new ApksArchive(downFile.getPath())) {
                            archive.extractTo(tempDir);
                        } catch (IOException e) {
                            Log.d("1", String.valueOf(e));
                            x.task().post(() -> TrStatic.showToast("安装失败"));
                            return;
                        }
                        // Collects .apk files at the top of the output folder and one directory
                        // level below; deeper files are not added.
                        for (File file : FileLister.listFiles(outputDir)) {
                            if (file.isFile() && file.getName().endsWith(".apk")) {
                                AppOpsArgs.addPath(file.getAbsolutePath());
                            } else if (file.isDirectory()) {
                                for (File nestedFile : FileLister.listFiles(new File(outputDir, file.getName()))) {
                                    if (nestedFile.isFile() && nestedFile.getName().endsWith(".apk")) {
                                        AppOpsArgs.addPath(nestedFile.getAbsolutePath());
                                    }
                                }
                            }
                        }
                        //取消收集到数组
                        AppOpsArgs.selected().clear();
                        // Candidate paths come from ApkScanner.findApks, keeping only entries that
                        // are files and pass isApk.
                        List<String> apkPaths = new ArrayList<>();
                        for (File file : ApkScanner.findApks()) {
                            if (file.isFile() && ApkScanner.isApk(file.getAbsolutePath())) {
                                apkPaths.add(file.getAbsolutePath());
                            }
                        }
                        // Each path toggles its entry. Because selected was just cleared, a path
                        // seen once is added and a repeat removes it again, so [a, b, a] leaves
                        // only [b].
                        for (int i = 0; i < apkPaths.size(); i++) {
                            if (AppOpsArgs.selected().contains(apkPaths.get(i))) {
                                AppOpsArgs.selected().remove(apkPaths.get(i));
                            } else {
                                AppOpsArgs.selected().add(apkPaths.get(i));
                            }
                        }
                        // Records the package name of each selected file and skips files whose
                        // package name comes back null.
                        for (String rawPath : AppOpsArgs.selected()) {
                            if (sAPKUtils.getPackageName(rawPath, thisActivity) != null) {
                                AppOpsArgs.addPackage(Objects.requireNonNull(sAPKUtils.getPackageName(rawPath, thisActivity)));
                            }
                        }
                        //判断选择的数量
                        x.task().post(() -> {
                        // Exactly one selected file is staged and opened in APKPickerActivity.
                        // Zero or several selected files fall through to the dialog, which is
                        // built from apkList rather than from selected.
                        if (AppOpsArgs.selected().size() == 1) {
                            ApkStaging.stage(new File(AppOpsArgs.selected().get(0)));
                            Intent intent = new Intent(thisActivity, APKPickerActivity.class);
                            startActivity(intent);
                        } else {
                            AppOpsArgs.setItems(ApkListBuilder.build(AppOpsArgs.apkList(), thisActivity));
                            if (AppOpsArgs.apkList() != null) {
                                new ApkPickerDialog(thisActivity).setCancelable(false).show();
                            }
                        }
                        });
                    } else {
                        // The session is opened first so its id can be checked. Each check that
                        // follows logs under InstallError and returns without writing to or
                        // committing the session.
                        int sessionId = sInstallerUtils.createSession(sInstallerUtils.makeInstallParams(1L), thisActivity);
                        // 检查文件长度
                        if (apkFile.length() < 0) {
                            Log.e("InstallError", "File length is negative: " + apkFile.length());
                            return;
                        }
                        // 检查 sessionId
                        if (sessionId < 0) {
                            Log.e("InstallError", "Invalid session ID: " + sessionId);
                            return;
                        }
                        // 检查文件名和路径
                        if (apkFile.getName() == null || apkFile.getName().isEmpty()) {
                            Log.e("InstallError", "File name is empty");
                            return;
                        }
                        if (apkFile.toString() == null || apkFile.toString().isEmpty()) {
                            Log.e("InstallError", "File path is empty");
                            return;
                        }
                        // 检查文件是否存在
                        if (!apkFile.exists()) {
                            Log.e("InstallError", "File does not exist: " + apkFile.getAbsolutePath());
                            return;
                        }
                        // 检查文件是否可读
                        if (!apkFile.canRead()) {
                            Log.e("InstallError", "Cannot read file: " + apkFile.getAbsolutePath());
                            return;
                        }
                        // Writes the file into the session, sized by apkFile.length(), before
                        // committing it with an Intent aimed at SplitAPKInstallService.
                        sInstallerUtils.runInstallWrite(apkFile.length(), sessionId, apkFile.getName(), apkFile.toString(), thisActivity);
                        sInstallerUtils.doCommitSession(sessionId, new Intent(thisActivity, SplitAPKInstallService.class), thisActivity);
                    }
                }
            });
        }
    }

    @Override
    public List getDownFiles() {
        List<DownFile> downFiles = new ArrayList<>();
        try {
            // Filters to the current user's uuid and category 5, ordered by created_at. A null
            // result from findAll is replaced by an empty list, so callers never get null.
            downFiles = BaseApplication.db.selector(DownFile.class).where("uuid", "=", TrStatic.getUuid()).and("cateGory", "=", 5).orderBy("created_at", true).findAll();
            if (downFiles == null) {
                downFiles = new ArrayList<>();
            }
            for (DownFile downFile : downFiles) {
                DownloadEntity downloadEntity = new DownloadEntity();
                // Rows with taskId 0 keep whatever DownloadEntity they already had, and the fresh
                // entity created above is discarded for them. All other rows get Aria's entity for
                // their task id.
                if (downFile.getTaskId() != 0) {
                    downloadEntity = Aria.download(this).getDownloadEntity(downFile.getTaskId());
                    downFile.setDownloadEntity(downloadEntity);
                }
            }

        } catch (Exception e) {
            // Exceptions are only printed. If one occurs partway through the loop, rows already
            // processed keep their entities and the list is returned as it stands; if the query
            // itself fails, the initial empty list is returned.
            e.printStackTrace();
        }
        return downFiles;
    }

    /**
     * No-breakpoint, cancel, complete and fail events are forwarded by the proxy and handled
     * entirely by BaseDownActivity.
     */
    @Override
    public void onNoSupportBreakPoint(DownloadTask task) {
        super.onNoSupportBreakPoint(task);
    }

    @Override
    public void onTaskCancel(DownloadTask task) {
        super.onTaskCancel(task);
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        super.onTaskComplete(task);
    }

    @Override
    public void onTaskFail(DownloadTask task) {
        super.onTaskFail(task);
    }
}
