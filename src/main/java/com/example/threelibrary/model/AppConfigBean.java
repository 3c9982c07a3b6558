package com.example.threelibrary.model;

/** The app's switches as the server's /getAppConfig gives them. */
public class AppConfigBean {
    /** 1 once the store review is passed: the download UI shows. */
    public int reviewed;
    public int huiSDKBanner;
}
