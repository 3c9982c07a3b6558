/*
 * Checks that only the home screen starts locating on event code 10026, and that it posts a single
 * 10027 event carrying its first fix. ChurchTestSupport opens the activities and records EventBus
 * messages in support.events. setUp makes a fresh one for each test and tearDown closes it.
 */
package com.lanlerix.a9u.jiasuqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.EventMessage;
import com.lanlerix.a9u.jiasuqi.jiaotang.ChurchTestSupport;
import com.lanlerix.a9u.jiasuqi.jiaotang.cun.ProvinceActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MActivityTest {
    private ChurchTestSupport support;

    @Before
    public void setUp() {
        support = new ChurchTestSupport();
    }

    @After
    public void tearDown() {
        support.close();
    }

    /**
     * Builds a GPS fix stamped with the current time, so it counts as a fresh reading rather than
     * one from time zero.
     */
    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void onlyTheHomeScreenLocatesOn10026AndSendsItsFirstFixOnce() {
        // Both location permissions are granted before any screen opens, so no permission check
        // stops the home screen from locating.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MActivity other = support.open(ProvinceActivity.class, new Intent());
        MActivity home = support.open(ChurchTestSupport.HomeActivity.class, new Intent());
        // Both screens are open when 10026 is posted; the asserts show only the home screen reacts
        // by creating locationClient.
        EventBus.getDefault().post(new EventMessage(10026, null));
        assertNull(other.locationClient);
        assertNotNull(home.locationClient);

        LocationManager manager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix(30.26, 120.14));
        // A second, different fix follows the first; the count of 1 and the 30.26/120.14 values
        // below prove only the first is forwarded.
        shadowOf(manager).simulateLocation(fix(34.78, 113.68));
        TestServer.waitFor(() -> support.sent(10027));
        long fixes = support.events.stream().filter(m -> m.getCode() == 10027).count();
        assertEquals(1, fixes);
        SuperBean sent = (SuperBean) support.events.stream().filter(m -> m.getCode() == 10027).findFirst().get().getData();
        // Coordinates travel as strings, e.g. the latitude 30.26 arrives as "30.26".
        assertEquals("30.26", sent.getLat());
        assertEquals("120.14", sent.getLng());
    }
}
