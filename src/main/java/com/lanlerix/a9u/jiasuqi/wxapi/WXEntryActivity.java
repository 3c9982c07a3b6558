/*
 * Empty subclass that inherits all its behavior from the Umeng library's WXCallbackActivity.
 */
package com.lanlerix.a9u.jiasuqi.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    public WXEntryActivity() {

    }
}
