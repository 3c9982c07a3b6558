package app.config;

import com.example.threelibrary.ServerSetting;

/** TEMP (i5 owns app.config): the one member the book and audio screens read. */
public class AppConfig {
    /** The hymn list. */
    public static String changshiListUrl = ServerSetting.root() + "/changshiList";
}
