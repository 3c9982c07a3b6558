/*
 * Listener that GameTopAdapter passes to TrStatic.requestPermission. Its callback ignores the
 * CallbackResult and starts downloading the captured bean through the adapter's fragment.
 */
package com.lanlerix.a9u.jiasuqi.fragment;

import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.CallbackResult;
import com.example.threelibrary.util.TrStatic;

class StoragePermissionCallback implements TrStatic.OnCommonListener {
    final GameTopAdapter adapter;
    final SuperBean bean;
    StoragePermissionCallback(GameTopAdapter adapter, SuperBean bean) {
        this.adapter=adapter;
        this.bean=bean;
    }

    @Override
    public void callback(CallbackResult cr) {
        adapter.fragment.downloadGame(bean);
    }
}
