// Stand-in for WXCallbackActivity of the Umeng share SDK (com.umeng.socialize), which is not served.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/** WeChat's answer screen; shares do not go through WeChat here, so it just closes. */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
