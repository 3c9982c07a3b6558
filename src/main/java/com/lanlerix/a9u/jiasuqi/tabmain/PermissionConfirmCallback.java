/*
 * Confirm handler for the local-app-list dialog: after a 200 ms delay on xUtils' task controller,
 * it runs PermissionGrantTask with the stored fragment and page.
 */
package com.lanlerix.a9u.jiasuqi.tabmain;

import org.xutils.x;

import com.lxj.xpopup.interfaces.OnConfirmListener;

class PermissionConfirmCallback implements OnConfirmListener {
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
