package com.lanlerix.a9u.jiasuqi.videoCategoryV;

import com.example.threelibrary.DActivity;

/** TEMP (i11 owns it): its smallest compiling form. */
public class CategoryVerticalActivity extends DActivity {
}
