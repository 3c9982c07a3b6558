/*
 * Tests JiaotangFragment hosted in a plain FragmentActivity. A ChurchTestSupport is made before
 * and closed after each test, so opened screens and its bus registration do not carry over. With a
 * logged-in user, the tests check the joined churches, the viewed posts and where add leads;
 * without one, add must ask for a login. Other tests check that the tab sends 10026, so that a
 * HomeActivity behind it requests fine location. They also check that a simulated GPS fix, relayed
 * as 10027, fills the nearby list, with load-more and a retry after a failed page.
 */
package com.lanlerix.a9u.jiasuqi.jiaotang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.R;
import com.lanlerix.a9u.jiasuqi.jiaotang.cun.ProvinceActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class JiaotangFragmentTest {
    private ChurchTestSupport support;
    /**
     * Set by tab() and read by tabWithAFix to reach the host's LocationManager.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        // Made per test: it also empties AppManager's activity stack and starts recording events.
        support = new ChurchTestSupport();
    }

    @After
    public void tearDown() {
        // Unregisters from the bus and destroys the opened screens; without it, the next test's
        // support would share the bus with this one.
        support.close();
    }

    /** The tab as frame 2018 shows it, in a plain host. */
    private View tab() {
        // Opened through support, so that close destroys it.
        host = support.open(FragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class));
        // commitNow attaches the fragment synchronously, so its views exist when findViewById
        // runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new JiaotangFragment()).commitNow();
        return host.findViewById(android.R.id.content);
    }

    private static Intent nextStarted() {
        // Pops the next recorded activity start, or null if there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsTheJoinedChurchesAndViewedPostsAndATapOpensTheChurch() {
        ChurchTestSupport.login();
        View tab = tab();
        // Waits for the first joined church, which for this user is expected to be the church with
        // id cun1.
        View church = ChurchTestSupport.row(tab.findViewById(R.id.jiangtangList), 0);
        assertEquals("花园路福音堂", ChurchTestSupport.text(church, R.id.remen_title));
        // When churches are listed, add is expected to be hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.add_jiaotang).getVisibility());
        // Position 1, so at least two viewed posts are expected.
        View viewed = ChurchTestSupport.row(tab.findViewById(R.id.historyRecyclerView), 1);
        assertTrue(ChurchTestSupport.text(viewed, R.id.simple_title).length() > 0);

        // A tap on the row's parent is expected to open ForFrameActivity with Frame_Key 2012 and
        // the church's id.
        church.findViewById(R.id.parent).performClick();
        Intent intent = nextStarted();
        assertEquals("com.lanlerix.a9u.jiasuqi.ForFrameActivity", intent.getComponent().getClassName());
        assertEquals(2012, intent.getIntExtra("Frame_Key", 0));
        assertEquals("cun1", intent.getStringExtra("queryCunMId"));
    }

    @Test
    public void withoutChurchesAddOpensTheProvincePicker() {
        ChurchTestSupport.login();
        View add = tab().findViewById(R.id.add_jiaotang);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        assertEquals(ProvinceActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void addAsksALoggedOutUserToLogIn() {
        // No user is stored in this test, so add is expected to start InfoActivity.
        tab().findViewById(R.id.add_jiaotang).performClick();
        assertEquals("com.example.threelibrary.login.InfoActivity", nextStarted().getComponent().getClassName());
    }

    @Test
    public void theTabAsksForLocationThroughTheHomeScreen() {
        // HomeActivity is opened first, so it stands behind the tab when the tab posts 10026.
        ChurchTestSupport.HomeActivity home = support.open(ChurchTestSupport.HomeActivity.class, new Intent());
        tab();
        assertTrue(support.sent(10026));
        // The permission request is read from the home activity's shadow, not from the tab's host.
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    /** The tab after a location fix. */
    private View tabWithAFix() {
        // Both location permissions are granted before anything opens, unlike in the
        // permission-request test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        support.open(ChurchTestSupport.HomeActivity.class, new Intent());
        View tab = tab();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.7905);
        fix.setLongitude(113.659);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the listeners on the host's LocationManager; the
        // answer is expected to be posted as 10027, which the wait below polls for.
        shadowOf((LocationManager) host.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        TestServer.waitFor(() -> support.sent(10027));
        return tab;
    }

    @Test
    public void aFixListsTheNearbyChurchesNearestFirstAndLoadMoreAppends() {
        View tab = tabWithAFix();
        RecyclerView nearby = tab.findViewById(R.id.joinRecyclerView);
        // The church nearest these coordinates is expected to head the list.
        assertEquals("文化路恩典堂", ChurchTestSupport.text(ChurchTestSupport.row(nearby, 0), R.id.remen_title));
        // First a page of 20, then one load-more is expected to reach 25.
        TestServer.waitFor(() -> nearby.getAdapter().getItemCount() == 20);
        ((RefreshLayout) tab.findViewById(R.id.refreshLayout)).autoLoadMore();
        TestServer.waitFor(() -> nearby.getAdapter().getItemCount() == 25);
    }

    @Test
    public void aFailedLoadMoreEndsAndTheNextPullAsksThatPageAgain() {
        View tab = tabWithAFix();
        RecyclerView nearby = tab.findViewById(R.id.joinRecyclerView);
        TestServer.waitFor(() -> nearby.getAdapter().getItemCount() == 20);
        RefreshLayout refresh = (RefreshLayout) tab.findViewById(R.id.refreshLayout);
        // The failing load-more runs to its end while the URL is broken; pull waits for the layout
        // to start and return to idle.
        ChurchKit.whileTheServerFails(() -> ChurchKit.pull(refresh, refresh::autoLoadMore));
        // The next pull is expected to ask for the same page again, so the count still reaches 25
        // instead of skipping those rows.
        refresh.autoLoadMore();
        TestServer.waitFor(() -> nearby.getAdapter().getItemCount() == 25);
    }
}
