package com.example.threelibrary.down;

/** The downloaded audio: the download list of category 1 (games are category 5). */
public class Mp3DownActivity extends BaseDownActivity {
    @Override
    public void initConfig() {
        emptyTip = "你还没有下载任何音频哦";
        title = "我的下载";
        category = 1;
    }
}
