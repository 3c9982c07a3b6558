/*
 * Download service that registers itself with Aria when created, so Aria's task events reach it,
 * and unregisters when destroyed. Aria's events then reach the public handlers here, which show a
 * short toast for start, stop, cancel, failure and missing breakpoint support, and pass a
 * completed task on to onDownloadComplete. Creation and cleanup of the base service run after
 * registering and after unregistering.
 */
package com.lanlerix.a9u.jiasuqi.service;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.example.threelibrary.service_download.BaseDownloadAriaService;
import com.example.threelibrary.util.TrStatic;

public class DownloadAriaService extends BaseDownloadAriaService {
        @Override
        public void initDownload() {

        }

        @Override
        public void onCreate() {

            Aria.download(this).register();//注册aria下载，否则会收不到回调
            super.onCreate();
        }

        @Override
        public void onDestroy() {
            // Pairs with the register call in onCreate so a destroyed service stops receiving task
            // callbacks.
            Aria.download(this).unRegister();
            super.onDestroy();
        }

        //不支持断点的回调
        public void warnNoBreakPoint(DownloadTask task) {
            TrStatic.showToast("该下载链接不支持断点");
        }

        //取消下载
        public void showCancelToast(DownloadTask task) {
            TrStatic.showToast("取消下载");
        }

        //下载完成
        public void handleComplete(DownloadTask task) {
            //在这里处理任务完成的状态
            onDownloadComplete(task);
        }

        //下载失败
        public void showFailToast(DownloadTask task) {
            TrStatic.showToast("下载失败");
        }

        //下载中
        public void reportFileSize(DownloadTask task) {
                task.getFileSize();


        }

        //开始下载
        public void showStartToast(DownloadTask task) {
            TrStatic.showToast(" 添加到下载列表");
        }

        //停止下载
        public void showStopToast(DownloadTask task) {
            TrStatic.showToast("停止下载");
        }
}
