/*
 * Runs DongTaiDetailFragment hosted through ChurchKit.host with a queryCunMId argument, one
 * church's post feed. The open helper stores the fragment and its host in fields that each test
 * then reads. Data arrives asynchronously from the test server, so the tests poll the fragment's
 * squareList and the refresh layout's state through TestServer.waitFor. The tests cover paging to
 * the end, a failed page that returns on the next pull, a reused row, a like checked against the
 * server, and where each banner page leads.
 */
package com.lanlerix.a9u.jiasuqi.jiaotang;

import static com.lanlerix.a9u.jiasuqi.jiaotang.ChurchKit.ask;
import static com.lanlerix.a9u.jiasuqi.jiaotang.ChurchKit.host;
import static com.lanlerix.a9u.jiasuqi.jiaotang.ChurchKit.login;
import static com.lanlerix.a9u.jiasuqi.jiaotang.ChurchKit.pull;
import static com.lanlerix.a9u.jiasuqi.jiaotang.ChurchKit.rebind;
import static com.lanlerix.a9u.jiasuqi.jiaotang.ChurchKit.row;
import static com.lanlerix.a9u.jiasuqi.jiaotang.ChurchKit.started;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.SquareBean;
import com.jgl.baselibrary.model.RemenBean;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class DongTaiDetailFragmentTest {
    private DongTaiDetailFragment posts;
    private DActivity activity;

    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    /**
     * Each call builds a new fragment and replaces both fields, so later lookups go to the latest
     * host.
     */
    private void open(String cunMId) {
        Bundle args = new Bundle();
        args.putString("queryCunMId", cunMId);
        activity = host(posts = new DongTaiDetailFragment(), args);
    }

    @Test
    public void listsTheChurchsPostsPageByPageToTheEnd() {
        open("cun2");
        // 20 is the size the first page is expected to have.
        TestServer.waitFor(() -> posts.squareList.size() == 20);
        RefreshLayout refresh = (RefreshLayout) activity.findViewById(R.id.refreshLayout);
        // Three load-mores: the first is expected to take the list from 20 to 23, and the next two
        // check that it stays at 23 once the end is reached.
        for (int pull = 0; pull < 3; pull++) {
            // Each pull starts only after the layout is idle again.
            TestServer.waitFor(() -> refresh.getState() == RefreshState.None);
            refresh.autoLoadMore();
            // On the later pulls the size is already 23, so the state check is what keeps the loop
            // from moving on while a load is still running.
            TestServer.waitFor(() -> posts.squareList.size() == 23 && refresh.getState() != RefreshState.Loading);
        }
        // Every post across all pages must still belong to cun2.
        for (Object post : posts.squareList) {
            assertEquals("cun2", ((SquareBean) post).getCunMId());
        }
    }

    @Test
    public void aPageThatFailedComesWithTheNextPull() {
        open("cun2");
        TestServer.waitFor(() -> posts.squareList.size() == 20);
        RefreshLayout refresh = (RefreshLayout) activity.findViewById(R.id.refreshLayout);
        // Inside whileTheServerFails the base URL points at a path the server doesn't serve, so
        // the load-more fails. The toast wait also runs inside, before the URL is restored.
        ChurchKit.whileTheServerFails(() -> {
            pull(refresh, refresh::autoLoadMore);
            TestServer.waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        // With the URL restored, the next pull is expected to bring the 3 posts that failed,
        // reaching 23.
        pull(refresh, refresh::autoLoadMore);
        TestServer.waitFor(() -> posts.squareList.size() == 23);
    }

    @Test
    public void aRowBoundAgainToAPostWithoutPhotosShowsNoPhotos() {
        open("cun1");
        // rebind binds the holder showing the photo post to the album post's position, as a
        // recycled row would be; its photo grid must then be empty rather than keep the earlier
        // photos.
        View row = rebind(activity.findViewById(R.id.recyclerView), "今天的主日聚会很温暖", "上传了相册");
        assertEquals(0, ((RecyclerView) row.findViewById(R.id.itemRecyclerView)).getChildCount());
    }

    @Test
    public void aLikeChangesTheCountAndTheServer() {
        login();
        open("cun2");
        // row waits until a shown row's content starts with this text.
        View post = row(activity.findViewById(R.id.recyclerView), "周六青年团契");
        TextView count = post.findViewById(R.id.likes_total);
        // The count is read as shown and is expected to rise by one at once on the click, before
        // any server answer.
        int likes = Integer.parseInt(count.getText().toString());
        post.findViewById(R.id.unLike).performClick();
        assertEquals(String.valueOf(likes + 1), count.getText().toString());
        // Then the server is polled directly until it reports the like by u-1001, the user login
        // stored, on sq3.
        TestServer.waitFor(() -> ask("/getSquareDetail?mId=sq3&uuid=u-1001").getAsJsonObject("data").get("islike").getAsInt() == 1);
    }

    @Test
    public void aBannerOpensItsVideoOrTheActivityItsBundleNames() {
        open("cun2");
        ViewPager banner = activity.findViewById(R.id.newfragment_main_pager);
        // Waits for the adapter and at least two pages, so both banners can be clicked.
        TestServer.waitFor(() -> banner.getAdapter() != null && banner.getChildCount() >= 2);
        Map<String, Intent> opened = new HashMap<>();
        // Each click's started intent is taken before the next click; started drops any intent
        // without a component.
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).findViewById(R.id.item_find_top_image).performClick();
            Intent intent = started(it -> it.getComponent() != null);
            opened.put(intent.getComponent().getClassName(), intent);
        }
        // The map is keyed by class name, so one banner must open VideoPlayActivity with RemenBean
        // v1 and the other must open GameDownActivity with its title extra.
        Intent video = opened.get("com.lanlerix.a9u.jiasuqi.video.VideoPlayActivity");
        assertEquals("v1", ((RemenBean) video.getSerializableExtra("remenBean")).mId);
        Intent other = opened.get("com.lanlerix.a9u.jiasuqi.down.GameDownActivity");
        assertEquals("我的下载", other.getStringExtra("title"));
    }
}
