package com.lanlerix.a9u.jiasuqi.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.database.history.History;
import com.jgl.baselibrary.model.RemenBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    @Test
    public void playsTheVideosUrlAndKeepsItInTheWatchHistory() throws Exception {
        BaseApplication.db.delete(History.class);
        RemenBean video = new RemenBean();
        video.setmId("v2");
        video.setTitle("奇异恩典");
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, new Intent().putExtra("remenBean", video)).setup().get();
        VideoView view = player.findViewById(R.id.video_view);
        TestServer.waitFor(() -> shadowOf(view).getVideoURIString() != null);
        assertEquals(TestServer.ensure() + "/files/video_2.mp4", shadowOf(view).getVideoURIString());
        History kept = BaseApplication.historyDb.selector(History.class).where("hType", "=", 1).findFirst();
        assertEquals("v2", kept.parentMId);
        assertEquals("奇异恩典", kept.title);
    }
}
