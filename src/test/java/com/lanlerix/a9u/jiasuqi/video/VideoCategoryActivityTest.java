package com.lanlerix.a9u.jiasuqi.video;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.jgl.baselibrary.model.RemenBean;
import com.lanlerix.a9u.jiasuqi.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Screens;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class VideoCategoryActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    @Test
    public void tabsFromTheServerEachListingItsVideosInPagesAndAVideoOpensThePlayer() {
        VideoCategoryActivity activity = Robolectric.buildActivity(VideoCategoryActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        TestServer.waitFor(() -> ((ViewPager) activity.findViewById(R.id.fragment_tabmain_viewPager)).getAdapter().getCount() == 3
                && Screens.rows(root, R.id.recyclerView) == 20);
        Screens.tapRow(root, R.id.recyclerView, 0);
        Intent next = Screens.next();
        assertEquals("com.lanlerix.a9u.jiasuqi.video.VideoPlayActivity", next.getComponent().getClassName());
        assertEquals("v1", ((RemenBean) next.getSerializableExtra("remenBean")).mId);
    }
}
