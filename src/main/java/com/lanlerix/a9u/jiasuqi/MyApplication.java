package com.lanlerix.a9u.jiasuqi;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.model.SuperBean;

/** The app's application: the base library's, with the accelerator's state. */
public class MyApplication extends BaseApplication {
    public static MyApplication instance;
    /** The VPN's last status code, as HomeActivity's receiver got it. */
    public static int mode;
    /** The game last opened for acceleration. */
    public static SuperBean superConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
