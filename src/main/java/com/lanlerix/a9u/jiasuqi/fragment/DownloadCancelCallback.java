package com.lanlerix.a9u.jiasuqi.fragment;

import org.xutils.x;

import s7.a_2;

class DownloadCancelCallback implements a_2 {
    final GameTopAdapter adapter;
    DownloadCancelCallback(GameTopAdapter adapter){
        this.adapter=adapter;
    }

    @Override
    public void onCancel() {
        x.task().postDelayed(new CancelDelayTask(this),200);
    }
}
