/*
 * Shows the account settings. Logout removes "userinfo", posts a "loginout" EventMessage on the
 * default EventBus, returns RESULT_OK and closes.
 */
package com.example.threelibrary.login;

import android.os.Bundle;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.EventMessage;

import org.greenrobot.eventbus.EventBus;

/** The account's settings: logging out forgets the kept user and tells the screens with "loginout". */
public class SettingActivity extends DActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Minit(this);
        title_text.setText("账号设置");
        findViewById(R.id.logout).setOnClickListener(v -> {
            // The user is removed before the event is posted, so screens reacting to it find no
            // kept user.
            CacheUtil.remove(this, "userinfo");
            EventBus.getDefault().post(new EventMessage("loginout"));
            setResult(RESULT_OK);
            finish();
        });
    }
}
