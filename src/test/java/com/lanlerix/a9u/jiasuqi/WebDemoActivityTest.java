/*
 * Checks that WebDemoActivity loads the server's /demo page. It also checks that its WebViewClient
 * keeps a navigation to /webapp inside the WebView by returning true.
 */
package com.lanlerix.a9u.jiasuqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import com.example.threelibrary.ServerSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class WebDemoActivityTest {
    @Test
    public void showsTheDemoPageAndStaysOnIt() {
        WebDemoActivity activity = Robolectric.buildActivity(WebDemoActivity.class).setup().get();
        assertEquals(ServerSetting.root() + "/demo", shadowOf(activity.webView).getLastLoadedUrl());
        // WebResourceRequest is an interface, so a dynamic Proxy stands in for it. getUrl returns
        // the /webapp URL and every other method returns null, which is enough for the client to
        // decide.
        assertTrue(shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView,
                (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                        (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(ServerSetting.root() + "/webapp") : null)));
    }
}
