/*
 * Checks that WXEntryActivity is exported in the manifest and finishes during its own setup.
 */
package com.lanlerix.a9u.jiasuqi.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.ComponentName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Test
    public void itIsExportedAndFinishesOnceItHasHandedTheCallbackOn() throws Exception {
        // exported is read from the installed package's activity info, so it reflects the merged
        // manifest.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), WXEntryActivity.class), 0).exported);
        // setup runs the full lifecycle; the activity is expected to be finishing once it returns.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
