/*
 * Checks that CategoryVerticalActivity shows the title passed in its intent and lists the videos
 * from the API path it was given. It also checks that tapping a video opens the player.
 */
package com.lanlerix.a9u.jiasuqi.videoCategoryV;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanlerix.a9u.jiasuqi.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Screens;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryVerticalActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    @Test
    public void listsTheApisVideosUnderItsTitle() {
        // The api extra is a path on the test server; the title extra is shown as the screen's
        // title.
        Intent intent = new Intent().putExtra("title", "随便看看").putExtra("api", "/recommendList");
        CategoryVerticalActivity activity = Robolectric.buildActivity(CategoryVerticalActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waiting for 20 rows means the first page from /recommendList has arrived.
        TestServer.waitFor(() -> Screens.rows(root, R.id.recyclerView) == 20);
        assertEquals("随便看看", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        // Any row should start VideoPlayActivity; row 1 is tapped here.
        Screens.tapRow(root, R.id.recyclerView, 1);
        assertEquals("com.lanlerix.a9u.jiasuqi.video.VideoPlayActivity", Screens.nextClass());
    }
}
