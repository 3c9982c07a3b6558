package com.example.threelibrary;

/**
 * The one setting that every base URL of the app is read from: the root of the app's backend.
 * It points at this machine; the start command and the tests set the system property
 * "jiasuqi.server" to the server stand-in they started, before the app starts.
 */
public final class ServerSetting {
    private ServerSetting() {}

    public static String root() {
        return System.getProperty("jiasuqi.server", "http://127.0.0.1:8080");
    }
}
