/*
 * Reads the RemenBean extra and sets titleBar from it before Minit runs, then asks /getVideoInfo
 * for the video's address. Playback starts and history is written only for a reply with code 2 and
 * a videoUrl, so a failed lookup leaves neither. onDestroy stops the player before the activity's
 * own teardown.
 */
package com.lanlerix.a9u.jiasuqi.video;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.database.history.History;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.Md5Util;
import com.example.threelibrary.util.TrStatic;
import com.jgl.baselibrary.model.RemenBean;
import com.lanlerix.a9u.jiasuqi.MActivity;
import com.lanlerix.a9u.jiasuqi.bean.GcwBean;

import org.xutils.http.RequestParams;

/**
 * The video player (extra "remenBean"): plays the video's URL from /getVideoInfo in Android's
 * VideoView and keeps it in the watch history (hType 1), one row per video.
 */
public class VideoPlayActivity extends MActivity {
    /**
     * This extra must be present, because it is dereferenced right after it is read and a missing
     * one throws NullPointerException.
     */
    public RemenBean remenBean;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        remenBean = (RemenBean) getIntent().getSerializableExtra("remenBean");
        titleBar = remenBean.title;
        Minit(this);
        videoView = findViewById(R.id.video_view);
        RequestParams params = TrStatic.buildParams("/getVideoInfo");
        params.addQueryStringParameter("mId", remenBean.mId);
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                VideoInfo info = JsonUtil.parseObject(result, VideoInfo.class).getData();
                if (code != 2 || info == null || info.videoUrl == null) {
                    return;
                }
                title_text.setText(info.getTitle());
                // videoUrl goes through TrStatic.getImageUrl, and VideoView plays the address that
                // call returns.
                videoView.setVideoURI(Uri.parse(TrStatic.getImageUrl(info.videoUrl)));
                videoView.start();
                keepHistory(info);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.showToast(thisActivity, "视频加载失败");
            }
        });
    }

    private void keepHistory(VideoInfo info) {
        History history = new History();
        // The key is the md5 of the video id plus the device uuid, so replaying a video updates
        // its single row and refreshes updated_at.
        history.id = Md5Util.md5(remenBean.mId + TrStatic.getUuid());
        history.mId = remenBean.mId;
        // A video without a parentMId is filed as its own parent; for example, mId "v9" with a
        // null parentMId stores "v9" in both fields.
        history.parentMId = remenBean.parentMId == null ? remenBean.mId : remenBean.parentMId;
        history.vIndex = remenBean.vIndex;
        history.title = info.getTitle();
        history.coverImg = info.getImg();
        history.fromWhere = remenBean.from;
        history.uuid = TrStatic.getUuid();
        history.hType = History.TYPE_VIDEO;
        history.updated_at = TrStatic.getNowTime();
        // A failed save is only logged, and playback carries on.
        try {
            BaseApplication.historyDb.saveOrUpdate(history);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before super.onDestroy so the player is released while the screen
        // closes.
        videoView.stopPlayback();
        super.onDestroy();
    }

    /** /getVideoInfo's answer: the list's fields and the video's address. */
    public static class VideoInfo extends GcwBean {
        /**
         * A null value means there is nothing to play, and onSuccess returns early.
         */
        public String videoUrl;
    }
}
