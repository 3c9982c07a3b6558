package app.config;

import com.example.threelibrary.ServerSetting;

/** TEMP: the smallest form UserFragment compiles against; i5's AppConfig replaces it. */
public class AppConfig {
    public static String jiasuqiApiUrl = ServerSetting.root();
}
