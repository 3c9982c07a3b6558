/*
 * Shows the chapter player screen by handing its work to a ConfigStore. The ConfigStore is built
 * from the music service, this activity, the title received as "titleBar", 1201, an empty string
 * and the "/shengjingMp3List" path, and then load is called on it. State changes that arrive
 * through dobusiness, and the service's current state read in onResume, are passed to its update
 * method.
 */
package com.lanlerix.a9u.jiasuqi.listenshengjing;

import android.content.Context;
import android.os.Bundle;

import com.example.threelibrary.R;
import com.example.threelibrary.model.CommenCallBackBean;
import com.lanlerix.a9u.jiasuqi.MActivity;

import toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import store.ConfigStore;

public class ListenZhangActivity extends MActivity {

    public ConfigStore playerHelper;
    List items = new ArrayList<>();
    private boolean firstLoad = true;
    private String defaultRegion = "wuqu";
    private int page = 1;
    private String muluTitle;

    @Override
    public void dobusiness(Context ctx, int type) {
        playerHelper.update(type);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp3_xima);
        // titleBar is set before Minit, so the base setup sees the "章节" title.
        titleBar = "章节";
        Minit(this, true);
        // Read from paramBundle, so Minit must run before this line.
        muluTitle = paramBundle.getString("titleBar");
        playerHelper = new ConfigStore(musicService, thisActivity, muluTitle, 1201, "", "/shengjingMp3List") {
            @Override
            protected void onLoaded(CommenCallBackBean bean) {

            }
        };
        // Loading starts only after the ConfigStore has been fully built.
        playerHelper.load();
    }

    @Override
    protected void onDestroy() {
        // Shows a "子类销毁" toast before the superclass teardown.
        ToastUtil.show("子类销毁");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Syncs the player view with the service only when musicService exists, and any exception
        // is swallowed so that super.onResume still runs.
        try {
            if (musicService != null) {
                playerHelper.update(musicService.getCurrentState());
            }
        } catch (Exception e) {

        }
        super.onResume();
    }
}
