package com.example.threelibrary.detail;

import com.example.threelibrary.DActivity;

/** TEMP (i9 owns it): a post's page, here only so its callers compile. */
public class SuperDetailActivity extends DActivity {
}
