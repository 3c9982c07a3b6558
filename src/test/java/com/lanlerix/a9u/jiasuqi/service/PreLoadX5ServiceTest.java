/*
 * Starts PreLoadX5Service and polls until the static x5Ready is set. Because the core is absent on
 * this device, the value must end as false, not merely leave null behind.
 */
package com.lanlerix.a9u.jiasuqi.service;

import static org.junit.Assert.assertEquals;

import com.example.threelibrary.service.BasePreLoadX5Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class PreLoadX5ServiceTest {
    @Test
    public void startingItPreloadsTheX5CoreWhichIsNotOnThisDevice() {
        Robolectric.buildService(PreLoadX5Service.class).create().startCommand(0, 1);
        TestServer.waitFor(() -> BasePreLoadX5Service.x5Ready != null);
        assertEquals(false, BasePreLoadX5Service.x5Ready);
    }
}
