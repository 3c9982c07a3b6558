/*
 * Drives the login screen through its form against the test server and reads the outcome from
 * TrStatic. A known name and password finish the screen and keep the user's uuid. A wrong password
 * leaves the screen open and nobody logged in. Each test builds its own activity through login,
 * which fills both fields and clicks submit but does not wait for the reply.
 */
package com.example.threelibrary.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.example.threelibrary.R;
import com.example.threelibrary.util.TrStatic;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    private InfoActivity login(String name, String password) {
        ActivityController<InfoActivity> controller = Robolectric.buildActivity(InfoActivity.class).setup();
        InfoActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.login_name)).setText(name);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        // Returns right after the click, so each caller waits for the outcome it expects, because
        // the reply comes later.
        activity.findViewById(R.id.login_submit).performClick();
        return activity;
    }

    @Test
    public void logsInAgainstTheServerAndKeepsTheUser() {
        assertFalse(TrStatic.checkLogin(false));
        InfoActivity activity = login("test", "123456");
        TestServer.waitFor(activity::isFinishing);
        assertTrue(TrStatic.checkLogin(false));
        // The kept uuid is the same one the other tests use for the seeded user.
        assertEquals("u-1001", TrStatic.getUuid());
    }

    @Test
    public void aWrongPasswordSaysSoAndStays() {
        InfoActivity activity = login("test", "wrong");
        // Any toast ends the wait, so the wording of the error is not pinned down.
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(activity.isFinishing());
        assertFalse(TrStatic.checkLogin(false));
    }
}
