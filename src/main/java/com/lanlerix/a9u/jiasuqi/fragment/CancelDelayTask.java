/*
 * Runnable that DownloadCancelCallback posts 200 ms after the confirm popup is cancelled; it holds
 * a reference to that callback.
 */
package com.lanlerix.a9u.jiasuqi.fragment;

class CancelDelayTask implements Runnable {
    final DownloadCancelCallback callback;
    CancelDelayTask(DownloadCancelCallback callback) {
        this.callback=callback;
    }

    @Override
    public void run() {
        
    }
}
