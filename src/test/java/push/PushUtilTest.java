/*
 * Checks that a push message in the launch intent's extra names an activity and the extras to
 * pass. PushUtil.handlePushMessage is expected to start that activity with those extras.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushUtilTest {
    @Test
    public void theLaunchIntentsPushExtraOpensTheActivityItNames() {
        // The bundle's Frame_Key_int value is the string "2005" but must arrive as the int extra
        // Frame_Key, while title stays a string.
        String message = "{\"activity\":\"com.lanlerix.a9u.jiasuqi.ForFrameActivity\",\"bundle\":{\"Frame_Key_int\":\"2005\",\"title\":\"圈子\"}}";
        Activity launched = Robolectric.buildActivity(Activity.class, new Intent().putExtra("cn.upush.android.EXTRA", message)).setup().get();
        // as HomeActivity's push handler does one second after start
        PushUtil.handlePushMessage(launched, launched.getIntent().getExtras().getString("cn.upush.android.EXTRA"));
        // The started intent is read from the launching activity's shadow, since Robolectric
        // records it instead of starting it.
        Intent opened = shadowOf(launched).getNextStartedActivity();
        assertEquals("com.lanlerix.a9u.jiasuqi.ForFrameActivity", opened.getComponent().getClassName());
        assertEquals(2005, opened.getIntExtra("Frame_Key", 0));
        assertEquals("圈子", opened.getStringExtra("title"));
    }
}
