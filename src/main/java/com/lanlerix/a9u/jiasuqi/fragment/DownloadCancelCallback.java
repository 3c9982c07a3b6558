/*
 * Cancel listener for the confirm popup that GameTopAdapter shows when reviewed is not 1. On
 * cancel it schedules a CancelDelayTask on the xUtils task controller, 200 ms later.
 */
package com.lanlerix.a9u.jiasuqi.fragment;

import org.xutils.x;

import com.lxj.xpopup.interfaces.OnCancelListener;

class DownloadCancelCallback implements OnCancelListener {
    final GameTopAdapter adapter;
    DownloadCancelCallback(GameTopAdapter adapter){
        this.adapter=adapter;
    }

    @Override
    public void onCancel() {
        x.task().postDelayed(new CancelDelayTask(this),200);
    }
}
