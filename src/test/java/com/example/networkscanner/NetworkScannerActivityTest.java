/*
 * Robolectric tests of NetworkScannerActivity, which is built fresh before each test. One test
 * compares the local IP the activity shows with the host's own non-loopback IPv4 addresses, read
 * here through NetworkInterface, and checks that the refresh button shows the same text again. The
 * other test clicks scan and waits for the button's label to change. It then binds each adapter
 * row by hand to read its IP and host name. waitFor drives the main looper, since the activity's
 * results are applied there.
 */
package com.example.networkscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class NetworkScannerActivityTest {
    private NetworkScannerActivity activity;

    @Before
    public void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetworkScannerActivity.class);
        activity = Robolectric.buildActivity(NetworkScannerActivity.class, intent).setup().get();
    }

    /**
     * Non-loopback IPv4 addresses of every interface, in enumeration order; empty when the host
     * has none.
     */
    private static List<String> localIpv4() throws Exception {
        List<String> ips = new ArrayList<>();
        for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                if (address instanceof Inet4Address && !address.isLoopbackAddress()) ips.add(address.getHostAddress());
            }
        }
        return ips;
    }

    /** Runs the main looper until done, for at most 30 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idles the main looper so posted results apply, then sleeps so background work can
            // advance; on timeout it just returns and the asserts decide.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void showsTheLocalIpAndRefreshReadsItAgain() throws Exception {
        TextView ip = activity.findViewById(R.id.tvLocalIp);
        // Waits until the field shows any text at all.
        waitFor(() -> ip.length() > 0);
        String shown = ip.getText().toString();
        List<String> ips = localIpv4();
        // With no address the activity must show the not-connected text, otherwise one of the
        // host's addresses after the label; the shown text serves as the failure message.
        assertTrue(shown, ips.isEmpty() ? shown.equals("本机 IP: 未连接") : ips.contains(shown.replace("本机 IP: ", "")));

        // Cleared first, so the wait below ends only when refresh writes the text again.
        ip.setText("");
        activity.findViewById(R.id.btnRefreshIp).performClick();
        waitFor(() -> ip.length() > 0);
        assertEquals(shown, ip.getText().toString());
    }

    @Test
    public void scanListsTheHostsOfTheSubnetThatAnswer() throws Exception {
        // Scans only inside the network namespace .ci/run makes: 10.77.0.1 and .2 on a veth pair.
        List<String> ips = localIpv4();
        // Anywhere else the test is skipped through assumeTrue rather than failed.
        assumeTrue("not inside the run's network namespace", !ips.isEmpty() && ips.stream().allMatch(a -> a.startsWith("10.77.0.")));

        Button scan = activity.findViewById(R.id.btnScanNetwork);
        scan.performClick();
        // The scan counts as finished when the button shows the rescan label.
        waitFor(() -> "重新扫描".contentEquals(scan.getText()));

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> found = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row is created and bound by hand, so every adapter item is read whatever is
            // laid out on screen; view type 0 is used for all rows.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            found.add(((TextView) row.itemView.findViewById(R.id.tvDeviceIp)).getText().toString());
            // Every host found must also have a non-empty host name.
            assertFalse(((TextView) row.itemView.findViewById(R.id.tvDeviceHostName)).getText().toString().isEmpty());
        }
        // Exactly the pair's two addresses, in this order, and the host's own address is one of
        // them.
        assertEquals(List.of("10.77.0.1", "10.77.0.2"), found);
    }
}
