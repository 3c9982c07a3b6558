/*
 * Runnable that DownloadConfirmCallback posts 200 ms after the confirm popup is confirmed; it
 * holds a reference to that callback.
 */
package com.lanlerix.a9u.jiasuqi.fragment;

class ConfirmDelayTask implements Runnable {
    final DownloadConfirmCallback callback;
    ConfirmDelayTask(DownloadConfirmCallback callback) {
        this.callback=callback;
    }

    @Override
    public void run() {
        
    }
}
