package com.lanlerix.a9u.jiasuqi.tabmain;

import org.xutils.x;

import s7.c_2;

/**
 * Keeps the fragment and the requested page so that confirming can resume that load.
 */
class PermissionConfirmCallback implements c_2 {
    final MainFragment fragment;
    final int page;

    PermissionConfirmCallback(MainFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onConfirm() {
        x.task().postDelayed(new PermissionGrantTask(this), 200);
    }
}
