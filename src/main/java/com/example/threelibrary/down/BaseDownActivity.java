package com.example.threelibrary.down;

import com.example.threelibrary.DActivity;

/** TEMP: the smallest form Mp3DownActivity compiles against; i6's BaseDownActivity replaces it. */
public class BaseDownActivity extends DActivity {
    public String emptyTip;
    public String title;
    public int category;

    public void initConfig() {
    }
}
