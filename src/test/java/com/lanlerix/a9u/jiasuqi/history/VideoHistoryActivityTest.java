/*
 * Tests the video history screen against rows saved straight into the history database. The list
 * must show one entry per parent, the newest one, ordered newest first. Only type-1 rows should be
 * listed, and tapping a row must start playback with that video's bean.
 */
package com.lanlerix.a9u.jiasuqi.history;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.database.history.History;
import com.jgl.baselibrary.model.RemenBean;
import com.lanlerix.a9u.jiasuqi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Screens;

@RunWith(RobolectricTestRunner.class)
public class VideoHistoryActivityTest {
    /**
     * Saves one history row whose id and mId are the same, so each call adds a distinct row; the
     * title "看过 " plus the mId lets the test tell rows apart.
     */
    static void watched(String mId, String parent, long at, int type) throws Exception {
        History h = new History();
        h.id = mId;
        h.mId = mId;
        h.parentMId = parent;
        h.title = "看过 " + mId;
        h.uuid = "";
        h.hType = type;
        h.updated_at = at;
        BaseApplication.historyDb.save(h);
    }

    static String title(View root, int position) {
        // Reads the title of a row found by position in the screen's list.
        return ((TextView) Screens.row(root, R.id.recyclerView, position).findViewById(R.id.remen_title)).getText().toString();
    }

    @Test
    public void listsTheWatchedVideosNewestFirstOnePerParentAndATapPlaysItAgain() throws Exception {
        BaseApplication.db.delete(History.class);
        long now = System.currentTimeMillis();
        watched("v1", "p1", now - 3000, 1);
        watched("v2", "p1", now - 1000, 1);
        watched("v3", "p2", now - 2000, 1);
        // A row of type 3 that is newer than all the others; the count of 2 shows it is not
        // listed.
        watched("b1", "b1", now - 500, 3);
        VideoHistoryActivity activity = Robolectric.buildActivity(VideoHistoryActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Expected rows: v2 stands for p1 because it is newer than v1 (now − 1000 against now −
        // 3000). v3 stands for p2, and b1 is left out, leaving two.
        assertEquals(2, Screens.rows(root, R.id.recyclerView));
        // v2 at now − 1000 is newer than v3 at now − 2000, so it comes first.
        assertEquals("看过 v2", title(root, 0));
        assertEquals("看过 v3", title(root, 1));

        Screens.tapRow(root, R.id.recyclerView, 0);
        // The tapped row's video is passed on under "remenBean", so its mId matches the row's.
        assertEquals("v2", ((RemenBean) Screens.next().getSerializableExtra("remenBean")).mId);
    }
}
