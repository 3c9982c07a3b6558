/*
 * Drives the demo screen in Robolectric. Two toggle buttons switch the SDK's privacy and debug
 * modes, and each relabels only itself. The open button broadcasts the SDK's reset action.
 */
package com.lanlerix.a9u.jiasuqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import com.example.threelibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sdk.AppSdk;

@RunWith(RobolectricTestRunner.class)
public class HuiDemoActivityTest {
    @Test
    public void eachButtonSwitchesItsModeAndShowsItAndOpenSendsTheReset() {
        // setup() takes the activity through create, start and resume, so both buttons already
        // show their closed labels before any click.
        HuiDemoActivity activity = Robolectric.buildActivity(HuiDemoActivity.class).setup().get();
        Button push = activity.findViewById(R.id.notice_push);
        Button debug = activity.findViewById(R.id.auto_resume);
        assertEquals("消息推送: 已关闭", push.getText().toString());
        assertEquals("自动推送: 已关闭", debug.getText().toString());

        // The privacy toggle changes only its own label; the debug button still reads closed until
        // it is clicked itself.
        push.performClick();
        assertTrue(AppSdk.isPrivacyMode());
        assertEquals("消息推送: 已开启", push.getText().toString());
        assertEquals("自动推送: 已关闭", debug.getText().toString());
        debug.performClick();
        assertTrue(AppSdk.isDebugMode());
        assertEquals("自动推送: 已开启", debug.getText().toString());
        assertEquals("消息推送: 已开启", push.getText().toString());
        push.performClick();
        debug.performClick();

        activity.findViewById(R.id.open).performClick();
        // get(0) reads the first broadcast the application sent, so the open click must be the
        // first broadcast this test causes.
        assertEquals(AppSdk.ACTION_RESET, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }
}
