/*
 * Checks two list screens fed by the local test server. The prayer list loads one page of a tag's
 * prayers. The more screen lists entries whose taps start other screens. The Screens helpers read
 * RecyclerView rows and the intent a tap started.
 */
package com.lanlerix.a9u.jiasuqi;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.lanlerix.a9u.jiasuqi.video.VideoCategoryActivity;

import server.Screens;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MorePagesTest {
    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    static String title(View root, int position) {
        // Reads the tv_title text of the row at position in the screen's recyclerView.
        return ((TextView) Screens.row(root, R.id.recyclerView, position).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void prayListShowsTheTagsPrayersInPages() {
        Intent intent = new Intent().putExtra("title", "早安").putExtra("tag", "早安祷告");
        View root = Robolectric.buildActivity(PrayListActivity.class, intent).setup().get().getWindow().getDecorView();
        // The first page for this tag holds 20 rows, so the wait ends once all of them are bound.
        TestServer.waitFor(() -> Screens.rows(root, R.id.recyclerView) == 20);
        assertEquals("新的一天", title(root, 0));
    }

    @Test
    public void moreListsTheServersEntriesAndAnEntryOpensItsScreen() {
        View root = Robolectric.buildActivity(MoreActivity.class, new Intent().putExtra("title", "更多")).setup().get().getWindow().getDecorView();
        // The wait needs at least three rows because the test reads row 1 and taps rows 1 and 0.
        TestServer.waitFor(() -> Screens.rows(root, R.id.recyclerView) >= 3);
        assertEquals("视频", title(root, 1));
        Screens.tapRow(root, R.id.recyclerView, 1);
        // Screens.next() returns the intent the tap started; row 1 opens VideoCategoryActivity,
        // whose title_text repeats the row's title.
        Intent next = Screens.next();
        assertEquals("com.lanlerix.a9u.jiasuqi.video.VideoCategoryActivity", next.getComponent().getClassName());
        assertEquals("视频", ((TextView) Robolectric.buildActivity(VideoCategoryActivity.class, next).setup().get().findViewById(R.id.title_text)).getText().toString());
        Screens.tapRow(root, R.id.recyclerView, 0);
        // Row 0 opens a frame screen instead, chosen by the Frame_Key extra 2031.
        assertEquals(2031, Screens.next().getIntExtra("Frame_Key", 0));
    }
}
