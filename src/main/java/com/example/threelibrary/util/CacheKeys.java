package com.example.threelibrary.util;

/** The keys of what CacheUtil keeps. */
public class CacheKeys {
    /** The audio list being played, with its selected item. */
    public static final String playList = "playList";
}
