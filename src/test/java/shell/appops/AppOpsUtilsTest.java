/*
 * Tests how AppOpsUtils.getAppOps reads an app's operations: through a root shell, or through the
 * privileged Shizuku service when root is refused. A fake Shizuku binder is handed to
 * Shizuku.onBinderReceived to stand in for that service. The read helper names the package,
 * formats each entry as "title on/off, description; " and returns the joined text, so one string
 * comparison covers titles, states and descriptions.
 */
package shell.appops;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;

import com.fenravex.packagemanager.services.UserService;

import moe.shizuku.server.IShizukuService;
import moe.shizuku.server.IShizukuServiceConnection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import rikka.shizuku.Shizuku;

// The device's cmd is stubs/bin/cmd (on the test run's PATH), answering from stubs/bin/appops.txt.
@RunWith(RobolectricTestRunner.class)
public class AppOpsUtilsTest {
    /**
     * The Robolectric application context that every read passes to getAppOps.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void grantRoot() {
        // Clears the root refusal set by a test, so the next test reads through the root shell
        // again.
        System.clearProperty("rootshell.denied");
    }

    private String read(String packageName) {
        // Names the package to query before getAppOps runs.
        AppOpsArgs.addPackage(packageName);
        StringBuilder text = new StringBuilder();
        for (Object op : (List<?>) AppOpsUtils.getAppOps(context)) {
            AppOpsEntry entry = (AppOpsEntry) op;
            text.append(entry.getTitle()).append(entry.isEnabled() ? " on, " : " off, ").append(entry.getDescription()).append("; ");
        }
        return text.toString();
    }

    @Test
    public void readsOpsThroughRootShellSkippingUidModeLines() {
        // Three operations are expected, in the order listed; the uid mode lines of the command
        // output give no entries.
        assertEquals("CAMERA on, Camera; RECORD_AUDIO on, Record audio; READ_CLIPBOARD off, Read clipboard; ",
                read("com.lanlerix.a9u.jiasuqi"));
    }

    @Test
    public void packageWithNoOperationsGivesNoEntries() {
        // A package with no operations gives an empty list, so the text stays empty.
        assertEquals("", read("com.example.none"));
    }

    @Test
    public void withoutRootAsksThePrivilegedService() {
        // Refusing root makes the read go through the Shizuku service instead.
        System.setProperty("rootshell.denied", "true");
        // The binder's addUserService connects a UserService straight away, without starting any
        // process.
        Binder server = new Binder();
        server.attachInterface(new IShizukuService.Default() {
            @Override
            public int addUserService(IShizukuServiceConnection connection, Bundle args) throws android.os.RemoteException {
                connection.connected(new UserService());
                return 0;
            }
        }, IShizukuService.class.getName());
        // Handing the binder to Shizuku makes later calls use this fake service.
        Shizuku.onBinderReceived(server, context.getPackageName());

        // The first call only starts binding; the service answers once connected.
        assertEquals("", read("com.example.game"));
        // Idling the main looper delivers the connection, so the second read is answered by
        // UserService.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WAKE_LOCK on, Wake lock; ", read("com.example.game"));
    }

    @Test
    public void theServiceCountsAsRunningOnlyOncePermissionIsGranted() {
        // Runs once with the permission refused and once with it granted, each time with a fresh
        // binder.
        for (boolean granted : new boolean[] {false, true}) {
            Binder server = new Binder();
            server.attachInterface(new IShizukuService.Default() {
                @Override
                public boolean checkSelfPermission() {
                    return granted;
                }
            }, IShizukuService.class.getName());
            Shizuku.onBinderReceived(server, context.getPackageName());
            // isServiceRunning follows the granted value in both rounds.
            assertEquals(granted, new RootServiceClient().isServiceRunning());
        }
        // Shizuku keeps a granted permission in a static field.
        ReflectionHelpers.setStaticField(Shizuku.class, "permissionGranted", false);
    }
}
