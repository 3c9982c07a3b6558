package app.config;

import com.example.threelibrary.ServerSetting;

/** TEMP (i5 owns app.config): the members the book, audio and user screens read. */
public class AppConfig {
    /** The hymn list. */
    public static String changshiListUrl = ServerSetting.root() + "/changshiList";
    public static String jiasuqiApiUrl = ServerSetting.root();
}
