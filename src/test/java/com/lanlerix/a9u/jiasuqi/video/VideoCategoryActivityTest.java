/*
 * Robolectric tests for VideoCategoryActivity, whose tabs and video lists come from the test
 * server. They cover playing a tapped video and recording it in the history, retrying a failed
 * page, switching tabs through an EventBus message, and the toast shown when the tab list fails.
 * Lists are looked up from the window's decor view, because they live inside the pager's fragments
 * rather than in the activity's own layout.
 */
package com.lanlerix.a9u.jiasuqi.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.database.history.History;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.TrStatic;
import com.jgl.baselibrary.model.RemenBean;
import com.lanlerix.a9u.jiasuqi.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.greenrobot.eventbus.EventBus;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Screens;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class VideoCategoryActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    @Test
    public void tabsFromTheServerListTheirVideosAndAVideoPlaysItsUrlAndIsKeptInTheHistory() throws Exception {
        // Clears earlier history so the lookup below finds this video's record.
        BaseApplication.db.delete(History.class);
        VideoCategoryActivity activity = Robolectric.buildActivity(VideoCategoryActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waits for three tabs and a first page of 20 videos in the visible list.
        TestServer.waitFor(() -> ((ViewPager) activity.findViewById(R.id.fragment_tabmain_viewPager)).getAdapter().getCount() == 3
                && Screens.rows(root, R.id.recyclerView) == 20);
        Screens.tapRow(root, R.id.recyclerView, 0);
        Intent next = Screens.next();
        assertEquals("com.lanlerix.a9u.jiasuqi.video.VideoPlayActivity", next.getComponent().getClassName());
        // The tapped row's RemenBean is passed on in the intent as a serializable extra.
        assertEquals("v1", ((RemenBean) next.getSerializableExtra("remenBean")).mId);

        // The player is built from the recorded intent, and its VideoView's shadow shows the URI
        // it was given.
        VideoView view = Robolectric.buildActivity(VideoPlayActivity.class, next).setup().get().findViewById(com.example.threelibrary.R.id.video_view);
        TestServer.waitFor(() -> shadowOf(view).getVideoURIString() != null);
        // ensure returns the server's base URL, so the expected URI is that URL plus
        // /files/video_1.mp4.
        assertEquals(TestServer.ensure() + "/files/video_1.mp4", shadowOf(view).getVideoURIString());
        // hType 1 selects the history record this playback writes.
        History kept = BaseApplication.historyDb.selector(History.class).where("hType", "=", 1).findFirst();
        assertEquals("v1", kept.parentMId);
        assertEquals("新游宣传片", kept.title);
    }

    @Test
    public void aFailedPageComesAgainATabMessageSwitchesTabsAndAFailedTabListSaysSo() {
        VideoCategoryActivity activity = Robolectric.buildActivity(VideoCategoryActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        ViewPager pager = activity.findViewById(R.id.fragment_tabmain_viewPager);
        TestServer.waitFor(() -> pager.getAdapter().getCount() == 3 && Screens.rows(root, R.id.recyclerView) == 20);
        RefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        String base = TrStatic.baseUrl;
        TrStatic.baseUrl = base + "/off";
        try {
            refresh.autoLoadMore();
            // The load-more must end before the second activity is built, so both failures happen
            // under the /off prefix.
            TestServer.waitFor(() -> refresh.getState() == RefreshState.None);
            // A second activity is built only so that its tab-list request fails; the first
            // activity's tabs have already loaded.
            Robolectric.buildActivity(VideoCategoryActivity.class).setup();
            TestServer.waitFor(() -> ShadowToast.showedToast("失败"));
        } finally {
            TrStatic.baseUrl = base;
        }
        // With baseUrl restored, the retry fetches the failed page again, taking the list from 20
        // to 25 rows.
        refresh.autoLoadMore();
        TestServer.waitFor(() -> Screens.rows(root, R.id.recyclerView) == 25);

        // The message switches the pager during post, so the position is asserted without a wait.
        EventBus.getDefault().post(new EventMessage("currentpostion_2"));
        assertEquals(2, pager.getCurrentItem());
    }
}
