package com.lanlerix.a9u.jiasuqi.hymn;

import android.os.Bundle;
import android.view.View;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.service.BaseMusicService;

import app.config.AppConfig;
import store.ConfigStore;

/** Frame 2031, the hymns (赞美诗): the audio list of AppConfig.changshiListUrl; a tap plays one. */
public class HymnFragment extends DLazyFragment {
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mp3_xima);
        super.onCreateViewLazy(savedInstanceState);
        showOwnTitle();
    }

    /** The list finds its views through the activity, which holds this page's from here on. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new ConfigStore(BaseMusicService.instance, requireActivity(), null, 1201, "", AppConfig.changshiListUrl).load();
    }
}
