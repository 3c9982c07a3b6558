package com.lanlerix.a9u.jiasuqi.fragment;

import org.xutils.x;

import s7.c_2;

class DownloadConfirmCallback implements c_2 {
    final GameTopAdapter adapter;
    DownloadConfirmCallback(GameTopAdapter adapter) {
        this.adapter=adapter;
    }

    @Override
    public void onConfirm() {
        x.task().postDelayed(new ConfirmDelayTask(this),200);
    }
}
