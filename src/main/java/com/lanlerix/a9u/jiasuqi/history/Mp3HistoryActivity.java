/*
 * Listening-history screen that hands its loading and refresh work to a ConfigStore built with the
 * history type, request code 1201 and the list URL. The store is created after Minit and loaded at
 * once in onCreate. After that, codes from dobusiness and the music service state on each resume
 * are passed to loader.update.
 */
package com.lanlerix.a9u.jiasuqi.history;

import android.content.Context;
import android.os.Bundle;

import com.example.threelibrary.R;
import com.example.threelibrary.model.CommenCallBackBean;
import com.lanlerix.a9u.jiasuqi.MActivity;

import app.config.AppConfig;
import toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import store.ConfigStore;

public class Mp3HistoryActivity extends MActivity
{
    public ConfigStore loader;
    List items = new ArrayList<>();
    private boolean hasMore = true;
    private int page = 1;
    private boolean loading = false;
    private String tag;

    long lastUpdateTime = 1642990058354L;

    @Override
    public void dobusiness(Context mContext, int resultCode) {
        // Each code delivered here reaches the loader unchanged. This depends on loader being set,
        // which happens in onCreate.
        loader.update(resultCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp3_xima);
        titleBar = "收听历史";
        Minit(this, true);
        // The fields passed in hold whatever Minit left in them, and tag has not been assigned at
        // this point, so it is still null.
        loader = new ConfigStore(musicService, thisActivity, tag, 1201, ConfigStore.HISTORY, AppConfig.changshiListUrl) {
            @Override
            protected void onLoaded(CommenCallBackBean requestObject) {
            }
        };
        loader.load();
    }

    @Override
    protected void onDestroy() {
        ToastUtil.show("子类销毁");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Skipped when there is no music service, and any exception from update is swallowed so
        // that super.onResume always runs.
        try {
            if (musicService != null) {
                loader.update(musicService.getState());
            }
        } catch (Exception e) {
        }
        super.onResume();
    }
}
