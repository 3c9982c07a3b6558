package com.example.threelibrary.search;

import com.example.threelibrary.DActivity;

/** TEMP (i8 owns it): the search screen, here only so its callers compile. */
public class SearchParentBaseActivity extends DActivity {
}
