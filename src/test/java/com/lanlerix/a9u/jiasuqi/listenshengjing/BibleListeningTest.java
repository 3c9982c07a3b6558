/*
 * A Robolectric test follows Bible listening from the select screen through the book list and
 * chapter list to playback in MusicService, and then to the history screen. TestServer.ensure runs
 * once before the class. Before each test the download service is made unbindable and the History
 * table is emptied, so the history screen's single row comes from this test's playback. The list
 * helper builds a screen and polls until its music list shows the expected row count, and
 * Screens.next and Screens.tapRow carry the flow from screen to screen.
 */
package com.lanlerix.a9u.jiasuqi.listenshengjing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.database.history.History;
import com.example.threelibrary.service.BaseMusicService;
import com.example.threelibrary.service_download.BaseDownloadAriaService;
import com.lanlerix.a9u.jiasuqi.history.Mp3HistoryActivity;
import com.lanlerix.a9u.jiasuqi.service.MusicService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.Screens;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class BibleListeningTest {
    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    @Before
    public void noDownloadService() throws Exception {
        // These screens also join the download service, which isn't under test here.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), BaseDownloadAriaService.class));
        // Emptying History makes the final expectation of exactly one history row hold.
        BaseApplication.db.delete(History.class);
    }

    /**
     * Builds and fully sets up an activity of type from intent, then polls until
     * musiclist_recyclerview holds rows rows. It returns the decor view, so callers can find views
     * and rows inside it.
     */
    static <A extends Activity> View list(Class<A> type, Intent intent, int rows) {
        View root = Robolectric.buildActivity(type, intent).setup().get().getWindow().getDecorView();
        TestServer.waitFor(() -> Screens.rows(root, R.id.musiclist_recyclerview) == rows);
        return root;
    }

    /**
     * Assumes id names a TextView; any other view type throws ClassCastException.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aBooksChapterPlaysInTheMusicServiceShowsAsPlayingAndIsKeptInTheHistory() {
        SelectListenActivity select = Robolectric.buildActivity(SelectListenActivity.class).setup().get();
        // new_shengjing comes from the app's own R, while the list ids come from the library's R.
        select.findViewById(com.lanlerix.a9u.jiasuqi.R.id.new_shengjing).performClick();
        View books = list(ListenMuluActivity.class, Screens.next(), 3);
        // Book row 0 opens its chapter list, and the titleBar extra carries the book's name.
        Screens.tapRow(books, R.id.musiclist_recyclerview, 0);
        Intent zhang = Screens.next();
        assertEquals("马太福音", zhang.getStringExtra("titleBar"));

        View chapters = list(ListenZhangActivity.class, zhang, 20);
        // Tapping chapter row 1 sets playing_title on the same screen before any service is built.
        Screens.tapRow(chapters, R.id.musiclist_recyclerview, 1);
        assertEquals("马太福音 第2章", text(chapters, R.id.playing_title));
        Intent play;
        // Started services are drained until the MusicService intent appears, because other
        // services may have been started first; if no match remains, getNextStartedService returns
        // null and the loop throws.
        do {
            play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!play.getComponent().getClassName().equals(MusicService.class.getName()));
        String url = play.getStringExtra("url");
        // The url must be the server base returned by ensure followed by this file path.
        assertEquals(TestServer.ensure() + "/files/sj_3_2.mp3", url);

        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it; here the duration is 300_000 ms with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(300_000, 0));
        // The service is built with the captured intent, and startCommand(0, 1) delivers it with
        // flags 0 and start id 1.
        MusicService service = Robolectric.buildService(MusicService.class, play).create().startCommand(0, 1).get();
        TestServer.waitFor(() -> service.getState() == BaseMusicService.STATE_PLAYING);
        // Playing index 1 matches the tapped chapter row 1.
        assertEquals(1, service.getPlayingIndex());

        View history = list(Mp3HistoryActivity.class, new Intent(), 1);
        assertEquals("马太福音 第2章", text(Screens.row(history, R.id.musiclist_recyclerview, 0), R.id.tvTitle));
    }
}
