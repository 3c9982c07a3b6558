/*
 * Delayed task that saves "ok" under "hasInstallPermission" as a PermissionEvent, then calls
 * loadGames again for the fragment and page held by its callback.
 */
package com.lanlerix.a9u.jiasuqi.tabmain;

import com.example.threelibrary.BaseApplication;

import event.PermissionEvent;

class PermissionGrantTask implements Runnable {
    final PermissionConfirmCallback callback;

    PermissionGrantTask(PermissionConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        BaseApplication.keyValueStore.save(new PermissionEvent("hasInstallPermission", "ok"));
        callback.fragment.loadGames(callback.page);
    }
}
