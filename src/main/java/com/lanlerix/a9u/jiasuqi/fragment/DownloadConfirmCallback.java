/*
 * Confirm listener for the popup that GameTopAdapter shows when reviewed is not 1. On confirm it
 * schedules a ConfirmDelayTask on the xUtils task controller, 200 ms later.
 */
package com.lanlerix.a9u.jiasuqi.fragment;

import org.xutils.x;

import com.lxj.xpopup.interfaces.OnConfirmListener;

class DownloadConfirmCallback implements OnConfirmListener {
    final GameTopAdapter adapter;
    DownloadConfirmCallback(GameTopAdapter adapter) {
        this.adapter=adapter;
    }

    @Override
    public void onConfirm() {
        x.task().postDelayed(new ConfirmDelayTask(this),200);
    }
}
