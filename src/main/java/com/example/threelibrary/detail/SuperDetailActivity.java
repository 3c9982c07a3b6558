package com.example.threelibrary.detail;

import com.example.threelibrary.DActivity;

/** TEMP: the smallest compiling form of the post page (issue 9 owns it). */
public class SuperDetailActivity extends DActivity {
}
