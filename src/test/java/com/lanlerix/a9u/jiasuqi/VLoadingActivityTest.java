/*
 * Robolectric tests for the game acceleration screen, run against a shared local test server. Each
 * test first builds HomeActivity with VPN consent already given. It then opens VLoadingActivity
 * with a game's JSON in the "detail" extra, grants the notification permission it asks for, and
 * mostly waits for the running panel to appear. Assertions read the process-wide VpnState
 * companion, so tear-down stops it before both activities are destroyed, keeping one test's VPN
 * from leaking into the next.
 */
package com.lanlerix.a9u.jiasuqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;

import com.belvetec.ang.dto.VpnConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import app.crypto.VpnState;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class VLoadingActivityTest {
    /**
     * A game with id 1 and two zones. Only the second zone has "selected": true, and the first
     * test expects that zone's name as the VPN's zone. The error test rewrites the id to 999 in
     * this same text.
     */
    static final String STARFLEET = "{\"id\":1,\"name\":\"星际远征\",\"package_name\":\"com.example.game.starfleet\",\"cover_img\":\"/img/game_1.png\","
            + "\"second_list\":[{\"id\":5,\"name\":\"电信一区\"},{\"id\":7,\"name\":\"亚服\",\"selected\":true}]}";
    private ActivityController<HomeActivity> home;
    /**
     * Assigned only by open; every test here calls open, which close relies on when it destroys
     * this controller.
     */
    private ActivityController<VLoadingActivity> controller;

    @BeforeClass
    public static void server() {
        // Runs once per class; the config and error answers the screen fetches come from this
        // server.
        TestServer.ensure();
    }

    /** HomeActivity passes the VPN's states on as event 110002. */
    @Before
    public void home() {
        // the user consented before
        ShadowVpnService.setPrepareResult(null);
        // setup() takes HomeActivity through create, start and resume, so it is live before the
        // loading screen opens on top of it.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
    }

    @After
    public void close() {
        // Stopped before the activities are destroyed, so the next test starts with isRunning()
        // false.
        VpnState.Companion.stop();
        controller.destroy();
        home.destroy();
    }

    /** Opens the screen for the game and answers the notification question. */
    private VLoadingActivity open(String game) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VLoadingActivity.class).putExtra("detail", game);
        controller = Robolectric.buildActivity(VLoadingActivity.class, intent).setup();
        VLoadingActivity activity = controller.get();
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        // The screen's first permission request must be POST_NOTIFICATIONS;
        // requestedPermissions[0] assumes exactly that order.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, ask.requestedPermissions[0]);
        // Feeds a grant back through the activity's own callback, as the system would after the
        // user answers.
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Drops anything started so far, so a later getNextStartedActivity sees only what a test's
        // own click starts.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    private VLoadingActivity running() {
        VLoadingActivity activity = open(STARFLEET);
        // The fun_wrap panel turning VISIBLE is the signal that the VPN is up; it is polled
        // because the config arrives from the server asynchronously.
        TestServer.waitFor(() -> activity.findViewById(R.id.fun_wrap).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void acceleratesTheGameInThePickedRegionAndFillsTheRingWhenItRuns() {
        VLoadingActivity activity = running();
        assertTrue(VpnState.Companion.isRunning());
        assertEquals("亚服", VpnState.Companion.getConfig().getZone());
        assertEquals("com.example.game.starfleet", VpnState.Companion.getConfig().getCurrent_apk());
        // The progress ring fills over time, so it is polled until it reads exactly 100.
        TestServer.waitFor(() -> activity.progressView.getProgress() == 100);
    }

    @Test
    public void stopStopsTheVpnAndCloses() {
        VLoadingActivity activity = running();
        activity.findViewById(R.id.stop_v).performClick();
        assertFalse(VpnState.Companion.isRunning());
        // Finishing may follow the click asynchronously, hence the poll rather than a direct
        // assert.
        TestServer.waitFor(activity::isFinishing);
        assertEquals(View.GONE, activity.findViewById(R.id.fun_wrap).getVisibility());
    }

    @Test
    public void restartFetchesTheConfigAgain() {
        VLoadingActivity activity = running();
        VpnConfig first = VpnState.Companion.getConfig();
        activity.findViewById(R.id.re_start).performClick();
        // Both conditions are needed: a new config object only shows that the fetch happened, and
        // isRunning shows the VPN came back up with it.
        TestServer.waitFor(() -> VpnState.Companion.getConfig() != first && VpnState.Companion.isRunning());
        assertNotSame(first, VpnState.Companion.getConfig());
    }

    @Test
    public void startAppLaunchesTheGame() {
        ComponentName main = new ComponentName("com.example.game.starfleet", "com.example.game.starfleet.Main");
        // Registers an activity with a MAIN/LAUNCHER filter in the game's package, so the package
        // manager can resolve a launch intent for it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
        VLoadingActivity activity = running();
        activity.findViewById(R.id.start_app).performClick();
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void theVpnStartsOnlyOnceTheUserConsents() {
        // A non-null prepare result means the system must ask the user, so the screen has to start
        // this intent for a result before it can start the VPN.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.SETUP"));
        VLoadingActivity activity = open(STARFLEET);
        // The consent intent is started only after the config fetch, so the test polls for it.
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.net.vpn.SETUP", consent.intent.getAction());
        // Checked before the result is delivered, proving that the VPN waits for consent.
        assertFalse(VpnState.Companion.isRunning());
        // RESULT_OK from the consent screen is what lets the VPN start; this assumes the screen
        // starts it synchronously in its result handler.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null);
        assertTrue(VpnState.Companion.isRunning());
    }

    @Test
    public void aServerErrorIsShownAndStartsNothing() {
        // With id 999 the server answers with an error, and the screen shows it as a toast that
        // names the id.
        open(STARFLEET.replace("\"id\":1,", "\"id\":999,"));
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有这个游戏：999", ShadowToast.getTextOfLatestToast());
        assertFalse(VpnState.Companion.isRunning());
    }
}
