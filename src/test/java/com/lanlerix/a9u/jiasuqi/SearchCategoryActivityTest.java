/*
 * Checks the circle category screen. It loads recommended and recent circles from the test server,
 * and a tap posts the chosen circle on EventBus, then closes. Pull-to-refresh and load-more settle
 * once the server answers. The search field opens the circle search with a category type. A cached
 * user with uuid u-1001 is saved before each test, so requests run as a logged-in user.
 */
package com.lanlerix.a9u.jiasuqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.search.SearchParentBaseActivity;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.view.title.CommonTitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class SearchCategoryActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    @Before
    public void logIn() {
        CacheUtil.save(RuntimeEnvironment.getApplication(), "userinfo", JsonUtil.fromJson("{\"uuid\":\"u-1001\"}", UserInfo.class));
    }

    /** Hears the events a tap sends. */
    public static class Events {
        /**
         * Holds only the latest message; earlier ones are overwritten.
         */
        EventMessage last;

        /**
         * EventBus's default mode delivers on the posting thread, so last is already set when
         * performClick returns.
         */
        @Subscribe
        public void on(EventMessage message) {
            last = message;
        }
    }

    private static String title(RecyclerView list, int row) {
        // item_title comes from the library's R class, as the rows use that layout; getChildAt
        // counts only rows already laid out.
        return ((TextView) list.getChildAt(row).findViewById(com.example.threelibrary.R.id.item_title)).getText().toString();
    }

    @Test
    public void listsRecommendedAndRecentCirclesAndATapSendsTheCircle() {
        SearchCategoryActivity activity = Robolectric.buildActivity(SearchCategoryActivity.class).setup().get();
        RecyclerView recommended = activity.findViewById(R.id.categoryRecyclerView);
        RecyclerView recent = activity.findViewById(R.id.joinRecyclerView);
        // The wait ends once four recommended rows and at least one recent row are laid out, after
        // which recentLayout is checked visible.
        TestServer.waitFor(() -> recommended.getChildCount() == 4 && recent.getChildCount() >= 1);
        assertEquals("灵修分享", title(recommended, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recentLayout).getVisibility());

        Events events = new Events();
        EventBus.getDefault().register(events);
        // Unregistering in finally keeps a failed click from leaving this listener on the default
        // bus for later tests.
        try {
            recommended.getChildAt(0).performClick();
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // The tap sends code 10008, with the circle's LunBoItemBean as the data.
        assertEquals(10008, events.last.getCode().intValue());
        assertEquals("灵修分享", ((LunBoItemBean) events.last.getData()).getTitle());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPullToRefreshAndALoadMoreStopOnceTheListsAnswer() {
        SmartRefreshLayout refresh = Robolectric.buildActivity(SearchCategoryActivity.class).setup().get().findViewById(R.id.refreshLayout);
        // autoRefresh moves the state off None at once, so returning to None proves the finish
        // call ran after the server answered; load-more is then checked the same way.
        refresh.autoRefresh();
        assertNotEquals(RefreshState.None, refresh.getState());
        TestServer.waitFor(() -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        assertNotEquals(RefreshState.None, refresh.getState());
        TestServer.waitFor(() -> refresh.getState() == RefreshState.None);
    }

    @Test
    public void theSearchFieldOpensTheCircleSearch() {
        SearchCategoryActivity activity = Robolectric.buildActivity(SearchCategoryActivity.class).setup().get();
        ((CommonTitleBar) activity.findViewById(R.id.commonTitleBar)).searchTextView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchParentBaseActivity.class.getName(), next.getComponent().getClassName());
        // The search intent carries categoryTypes 10001, the default being 0 if it were missing.
        assertEquals(10001, next.getIntExtra("categoryTypes", 0));
    }
}
