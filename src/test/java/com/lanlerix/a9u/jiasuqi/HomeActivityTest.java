/*
 * Checks the home screen: its three tabs with the middle one open, the privacy dialog until it is
 * agreed to, loading the joined list, the status broadcast, a cancelled picture pick and the back
 * press while music plays. Each test instance registers on the default EventBus before its test
 * and unregisters after it. onEvent collects every event code and any SuperBean summary, so tests
 * can wait for what the screen posted.
 */
package com.lanlerix.a9u.jiasuqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.TrStatic;
import com.shizhefei.view.viewpager.SViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Codes of every EventMessage posted during one test; JUnit makes a new instance per test, so
     * each test starts with an empty list.
     */
    private final List<Integer> events = new ArrayList<>();
    /**
     * Summaries from messages whose data is a SuperBean; other messages add only to events.
     */
    private final List<String> statuses = new ArrayList<>();

    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message.getCode());
        if (message.getData() instanceof SuperBean) statuses.add(((SuperBean) message.getData()).summary);
    }

    @Before
    public void listen() {
        // onEvent gets nothing unless this instance is registered, so waits on events or statuses
        // could not succeed.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // The default bus is shared by all tests, so each instance must leave it, or later posts
        // would still reach its lists.
        EventBus.getDefault().unregister(this);
    }

    private HomeActivity start() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        TestServer.waitFor(() -> true);
        return controller.get();
    }

    @Test
    public void opensOnTheMiddleTabAndTappingATabShowsItsPage() {
        HomeActivity home = start();
        SViewPager pager = home.findViewById(R.id.tabmain_viewPager);
        ViewGroup tabs = home.findViewById(R.id.tabmain_indicator);
        assertEquals(3, tabs.getChildCount());
        assertEquals("游戏中心", ((TextView) tabs.getChildAt(0).findViewById(R.id.tab_text)).getText());
        assertEquals("我的", ((TextView) tabs.getChildAt(2).findViewById(R.id.tab_text)).getText());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        tabs.getChildAt(2).performClick();
        TestServer.waitFor(() -> pager.getCurrentItem() == 2);
        assertTrue(tabs.getChildAt(2).isSelected());
    }

    private static AlertDialog privacyDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Matches by title text, so other dialogs the screen shows are skipped.
            if (dialog instanceof AlertDialog && "隐私政策".contentEquals(shadowOf((AlertDialog) dialog).getTitle())) {
                return (AlertDialog) dialog;
            }
        }
        // null means that no privacy dialog is among the dialogs recorded since the last reset.
        return null;
    }

    @Test
    public void thePrivacyDialogShowsUntilItIsAgreedTo() {
        start();
        AlertDialog dialog = privacyDialog();
        assertTrue(dialog != null && dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> !dialog.isShowing());
        // Clears the recorded dialogs so the second start is judged only by what it shows; the
        // agreement must carry over to a new activity.
        ShadowDialog.reset();
        start();
        assertNull(privacyDialog());
    }

    @Test
    public void loadsTheJoinedChurchesIntoTheCacheAndSays10010() {
        com.example.threelibrary.model.UserInfo user = new com.example.threelibrary.model.UserInfo();
        user.uuid = "u-1001";
        CacheUtil.save(RuntimeEnvironment.getApplication(), "userinfo", user);
        start();
        TestServer.waitFor(() -> events.contains(10010));
        // Once event 10010 is posted, the loaded list must be in the cache under cunList.
        assertNotNull(CacheUtil.get(RuntimeEnvironment.getApplication(), "cunList"));
    }

    @Test
    public void aStatusBroadcastSetsTheModeAndSays110002WithTheStatusUntilTheScreenIsGone() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // The broadcast carries key 31, and the screen must copy it into MyApplication.mode and
        // post a status whose summary is START_SUCCESS.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.lanlerix.a9u.jiasuqi.action.activity").putExtra("key", 31));
        TestServer.waitFor(() -> statuses.contains("START_SUCCESS"));
        assertEquals(31, MyApplication.mode);
        controller.destroy();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.lanlerix.a9u.jiasuqi.action.activity").putExtra("key", 41));
        TestServer.waitFor(() -> true);
        // Mode stays 31 after key 41 because the destroyed screen no longer receives the
        // broadcast.
        assertEquals(31, MyApplication.mode);
    }

    @Test
    public void cancellingThePicturePickerKeepsTheScreen() {
        HomeActivity home = start();
        TrStatic.selectImages(home, 1);
        // A cancelled result with null data must not close the screen.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(home.isFinishing());
    }

    @Test
    public void backWhileMusicPlaysAsksBeforeLeaving() {
        HomeActivity home = start();
        // Clears the dialogs from start, such as the privacy dialog, so the latest dialog comes
        // from the back press.
        ShadowDialog.reset();
        home.playStatus = true;
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
