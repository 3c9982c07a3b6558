/*
 * Checks that the general settings fragment shows the size of the app's cache folder and empties
 * it on a click. It uses a real file written into a fresh activity's cache.
 */
package com.example.threelibrary.setting;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.allen.library.SuperTextView;
import com.example.threelibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GeneralSettingFragmentTest {
    @Test
    public void showsTheCacheSizeAndClearsIt() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File dir = new File(activity.getCacheDir(), "img");
        dir.mkdirs();
        // 2048 zero bytes give the 2.05 kB asserted below: the size is counted in units of 1000,
        // so 2048 / 1000 = 2.048, shown with two decimals.
        Files.write(new File(dir, "a.png").toPath(), new byte[2048]);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GeneralSettingFragment()).commitNow();
        SuperTextView cache = activity.findViewById(R.id.cache_btn);
        assertEquals("2.05 kB", cache.getRightTextView().getText().toString());
        cache.performClick();
        assertEquals("0 B", cache.getRightTextView().getText().toString());
        // An empty listing means the img subfolder is gone as well, not just the file inside it.
        assertEquals(0, activity.getCacheDir().list().length);
    }
}
