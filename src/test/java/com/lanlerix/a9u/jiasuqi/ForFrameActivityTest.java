/*
 * Checks that ForFrameActivity picks the fragment for its Frame_Key extra, passes the other extras
 * on to it and loads that fragment's data from the test server. frame opens the activity with a
 * key, a queryCunMId and a fixed category. It then returns the fragment in the container after
 * checking that the fragment received queryCunMId. Further tests cover paging in the square
 * fragment, an unknown key and the title bar switch.
 */
package com.lanlerix.a9u.jiasuqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.R;
import com.example.threelibrary.circle.QuanziFragment;
import com.example.threelibrary.circle.SquareFragment;
import com.example.threelibrary.fragment.CategoryFragment;
import com.example.threelibrary.fragment.FrameListFragment;
import com.example.threelibrary.fragment.FrameTabsFragment;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.photo.PhotoCategoryWrapFragment;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.visitor.TomeFragment;
import com.example.threelibrary.visitor.VisitorCategoryWrapFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ForFrameActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    private ForFrameActivity open(Intent intent) {
        return Robolectric.buildActivity(ForFrameActivity.class, intent).setup().get();
    }

    private Fragment frame(int key, String cun) {
        ForFrameActivity activity = open(new Intent().putExtra("Frame_Key", key).putExtra("queryCunMId", cun).putExtra("category", "讲道"));
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Every fragment, whatever its key, must find the caller's queryCunMId in its arguments.
        assertEquals(cun, fragment.getArguments().getString("queryCunMId"));
        return fragment;
    }

    @Test
    public void eachFrameKeyShowsItsFragmentWithItsBundle() {
        // The user is cached before any frame opens, so every fragment below starts with u-1001
        // logged in.
        CacheUtil.save(RuntimeEnvironment.getApplication(), "userinfo", JsonUtil.fromJson("{\"uuid\":\"u-1001\"}", UserInfo.class));
        // Pairs of Frame_Key and the expected class for the list-type frames, each checked the
        // same way in the loop.
        Object[][] frames = {{2004, SquareFragment.class}, {2005, QuanziFragment.class}, {2014, TomeFragment.class}};
        for (Object[] f : frames) {
            FrameListFragment<?> list = (FrameListFragment<?>) frame((Integer) f[0], "cun2");
            assertEquals(f[1], list.getClass());
            // The list fragment's own items field shows that the server's reply arrived, whatever
            // is on screen.
            TestServer.waitFor(() -> !list.items.isEmpty());
        }
        CategoryFragment category = (CategoryFragment) frame(2007, "cun2");
        // For 2007 the fragment's root view is the RecyclerView itself, hence the cast on getView.
        TestServer.waitFor(() -> ((RecyclerView) category.getView()).getAdapter().getItemCount() > 0);
        // The photos use cun1 instead of cun2, and the expected single album title and albumMId
        // al1 belong to that cun on the server.
        PhotoCategoryWrapFragment photos = (PhotoCategoryWrapFragment) frame(2009, "cun1");
        TestServer.waitFor(() -> photos.titles.equals(Arrays.asList("主日合影")));
        assertEquals("al1", photos.pageArgs.get(0).getString("albumMId"));
        FrameTabsFragment visitors = (VisitorCategoryWrapFragment) frame(2013, "cun2");
        // The two visitor tabs exist as soon as the fragment does, and only their pages arrive
        // later.
        assertEquals(2, visitors.titles.size());
        TestServer.waitFor(() -> !visitors.getChildFragmentManager().getFragments().isEmpty());
        TomeFragment tome = (TomeFragment) visitors.getChildFragmentManager().getFragments().get(0);
        TestServer.waitFor(() -> tome.items.size() == 3);
    }

    @Test
    public void theSquarePagesByTheLastPostTime() {
        SquareFragment square = (SquareFragment) frame(2004, "cun2");
        // The first page holds 20 posts, and one load more adds 3, for 23 in all.
        TestServer.waitFor(() -> square.items.size() == 20);
        ((RefreshLayout) square.getView().findViewById(R.id.refreshLayout)).autoLoadMore();
        TestServer.waitFor(() -> square.items.size() == 23);
        // Every post on both pages must belong to the requested cun.
        for (SquareBean post : square.items) {
            assertEquals("cun2", post.cunMId);
        }
    }

    @Test
    public void anUnknownKeySaysThePageIsMissing() {
        ForFrameActivity activity = open(new Intent().putExtra("Frame_Key", 9999));
        // 9999 maps to no fragment, so the container stays empty and a toast reports the missing
        // page.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("缺少页面"));
    }

    @Test
    public void theTitleBarShowsUnlessShowFrameTitleIsFalse() {
        Intent intent = new Intent().putExtra("Frame_Key", 2005).putExtra("title", "圈子");
        assertEquals(View.VISIBLE, open(intent).findViewById(R.id.toolbar).getVisibility());
        // putExtra changes the same intent, so the second activity gets both the title and
        // showFrameTitle false; not visible allows either GONE or INVISIBLE.
        assertFalse(open(intent.putExtra("showFrameTitle", false)).findViewById(R.id.toolbar).getVisibility() == View.VISIBLE);
    }
}
