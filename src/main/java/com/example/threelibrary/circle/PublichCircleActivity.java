package com.example.threelibrary.circle;

import com.example.threelibrary.DActivity;

/** TEMP: the smallest compiling form of the publish screen that PublishMenu opens; its owner's version replaces it. */
public class PublichCircleActivity extends DActivity {
}
