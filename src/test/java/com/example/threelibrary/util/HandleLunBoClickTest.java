/*
 * Checks TrStatic.handleLunBoClick for items whose content type is other and whose bundleExtra
 * names a screen class and a bundle of values. A class inside the app is started with those values
 * plus the caller's extras. A class outside it starts nothing and only shows a toast.
 */
package com.example.threelibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.model.LunBoItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HandleLunBoClickTest {
    private static LunBoItemBean other(String screen) {
        String extra = "{\"activity\":\"" + screen + "\",\"bundle\":{\"Frame_Key_int\":\"2015\",\"title\":\"动态\"}}";
        // bundleExtra is itself a JSON string, so extra is encoded once more by JsonUtil.toJson
        // before it goes inside the outer object.
        return JsonUtil.fromJson("{\"contentType\":\"other\",\"bundleExtra\":" + JsonUtil.toJson(extra) + "}", LunBoItemBean.class);
    }

    @Test
    public void anItemOpensTheAppsScreenItNamesWithItsValuesAndTheExtras() {
        DActivity activity = Robolectric.buildActivity(DActivity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("queryCunMId", "cun1");
        TrStatic.handleLunBoClick(activity, other("com.lanlerix.a9u.jiasuqi.ForFrameActivity"), extras);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.lanlerix.a9u.jiasuqi.ForFrameActivity", intent.getComponent().getClassName());
        // The bundle gave Frame_Key_int as the string 2015, and it must arrive as an int under
        // Frame_Key, without the suffix.
        assertEquals(2015, intent.getIntExtra("Frame_Key", 0));
        assertEquals("动态", intent.getStringExtra("title"));
        assertEquals("cun1", intent.getStringExtra("queryCunMId"));
    }

    @Test
    public void aScreenOutsideTheAppIsNotOpened() {
        DActivity activity = Robolectric.buildActivity(DActivity.class).setup().get();
        // The extras are null here, so the refusing path must run without a caller bundle.
        TrStatic.handleLunBoClick(activity, other("com.other.app.StealActivity"), null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }
}
