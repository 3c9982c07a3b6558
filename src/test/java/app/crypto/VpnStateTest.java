/*
 * Robolectric tests that register a receiver for BroadcastSender.ACTION_STATUS before each test
 * and collect the "key" extra of each intent in arrival order. Each test then drives VpnState and
 * BroadcastSender and compares the collected keys with an expected list. The main looper is idled
 * before each assert so that pending broadcasts are delivered first.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.belvetec.ang.dto.VpnConfig;
import com.example.threelibrary.util.JsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VpnStateTest {
    /**
     * Keys in arrival order; an intent with no key extra is recorded as 0.
     */
    private final List<Integer> keys = new ArrayList<>();

    @Before
    public void listen() {
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                keys.add(intent.getIntExtra("key", 0));
            }
        }, new IntentFilter(BroadcastSender.ACTION_STATUS), Context.RECEIVER_NOT_EXPORTED);
    }

    private static VpnConfig config(String core) {
        // The core config is embedded as a JSON string value under vpn_config, so toJson quotes
        // and escapes it.
        return JsonUtil.fromJson("{\"vpn_config\":" + JsonUtil.toJson(core) + "}", VpnConfig.class);
    }

    @Test
    public void eachChangeAndEachQuestionIsReportedOnTheStatusAction() {
        Context app = RuntimeEnvironment.getApplication();
        BroadcastSender.INSTANCE.sendPrimary(app, 1, "");
        VpnState.Companion.start(config("{\"address\":\"127.0.0.1\",\"port\":10007}"));
        BroadcastSender.INSTANCE.sendPrimary(app, 1, "");
        VpnState.Companion.stop();
        ShadowLooper.idleMainLooper();
        // Expects exactly the keys 12, 31, 11 and 41, in that order, from the two sendPrimary
        // calls with start between them and stop after.
        assertEquals(Arrays.asList(12, 31, 11, 41), keys);
    }

    @Test
    public void aConfigThatIsNoJsonOrNamesNoServerDoesNotStart() {
        VpnState.Companion.start(config("not json"));
        VpnState.Companion.start(config("{\"port\":10007}"));
        ShadowLooper.idleMainLooper();
        // Neither config may leave VpnState running; the test expects exactly the keys 1002 and
        // 32, in that order.
        assertEquals(Arrays.asList(1002, 32), keys);
        assertFalse(VpnState.Companion.isRunning());
    }
}
