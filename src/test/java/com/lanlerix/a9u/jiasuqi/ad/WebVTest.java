/*
 * Tests WebV, the ad list page, by feeding link taps straight to its WebViewClient. A link carries
 * a target package after "@@@". When an activity in that package handles http VIEW intents, the
 * tap opens the URL with the "@@@" part removed in that package. Otherwise it opens the same
 * stripped URL with no package, which leaves the choice of browser to the system.
 */
package com.lanlerix.a9u.jiasuqi.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import com.example.threelibrary.ServerSetting;
import com.lanlerix.a9u.jiasuqi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebVTest {
    /**
     * Format is path plus "@@@" plus package; the tests expect the data string to be
     * "/demo?from=ad1" under the server root and the package to be com.example.game.starfleet.
     */
    private static final String LINK = "/demo?from=ad1@@@com.example.game.starfleet";

    private Intent tap(WebV activity) {
        return tap(activity, LINK);
    }

    private Intent tap(WebV activity, String link) {
        WebView web = activity.findViewById(R.id.wv_webview);
        // Uses the String-URL overload of shouldOverrideUrlLoading. Whatever the client starts is
        // then read back from the activity's shadow.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ServerSetting.root() + link);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loadsTheAdListAndOpensALinkInItsAppWhenInstalled() throws Exception {
        WebV activity = Robolectric.buildActivity(WebV.class).setup().get();
        // The ad list with id 11 is what the page loads on creation.
        assertEquals(ServerSetting.root() + "/index/adlist?id=11", shadowOf((WebView) activity.findViewById(R.id.wv_webview)).getLastLoadedUrl());
        ComponentName game = new ComponentName("com.example.game.starfleet", "com.example.game.starfleet.Web");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        // Registers an activity in the game package with a VIEW/DEFAULT filter for the http
        // scheme, so that the package can handle the link.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(game, filter);
        Intent opened = tap(activity);
        assertEquals("com.example.game.starfleet", opened.getPackage());
        assertEquals(ServerSetting.root() + "/demo?from=ad1", opened.getDataString());
    }

    @Test
    public void withoutTheAppTheLinkOpensInTheBrowser() {
        WebV activity = Robolectric.buildActivity(WebV.class).setup().get();
        Intent opened = tap(activity);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertNull(opened.getPackage());
        assertEquals(ServerSetting.root() + "/demo?from=ad1", opened.getDataString());
        // A package with no registered activity also falls back to a plain VIEW intent, with the
        // "@@@" suffix still stripped.
        assertEquals(ServerSetting.root() + "/demo?from=ad1", tap(activity, "/demo?from=ad1@@@com.tmall.wireless").getDataString());
    }
}
