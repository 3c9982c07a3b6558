/*
 * Robolectric tests cover MainFragment inside a plain DActivity, added to android.R.id.content
 * with commitNow. The banner, category grid, paged game list, unread badge and region popup load
 * from TestServer, so the tests poll with waitFor before reading rows. Before each test,
 * hasInstallPermission is stored as ok so the games load without the permission popup. install
 * adds fake packages to Robolectric's package manager, and only installed games are listed.
 * Started screens are read from the host's shadow in the order they were started.
 */
package com.lanlerix.a9u.jiasuqi.tabmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.JsonUtil;
import com.lanlerix.a9u.jiasuqi.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    private DActivity host;
    private MainFragment fragment;

    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    @Before
    public void allowed() {
        BaseApplication.keyValueStore.save("hasInstallPermission", "ok");
    }

    /**
     * Builds a minimal PackageInfo for each name, with applicationInfo naming the same package,
     * and installs it in Robolectric's package manager.
     */
    static void install(String... packages) {
        for (String p : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = p;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = p;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    private void open() {
        host = Robolectric.buildActivity(DActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's views can be found as soon as
        // open returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment = new MainFragment()).commitNow();
    }

    private RecyclerView list(int id) {
        return (RecyclerView) fragment.findView(id);
    }

    private View row(int id, int position) {
        // A view holder exists only once the adapter has data and the row is laid out, so its
        // presence is polled before use.
        TestServer.waitFor(() -> list(id).findViewHolderForAdapterPosition(position) != null);
        return list(id).findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent next() {
        // Returns null when the last click started no activity.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void theBannerShowsTheServersItemsAndATapPlaysTheVideo() {
        open();
        ViewPager pager = (ViewPager) fragment.findView(R.id.newfragment_main_pager);
        // The adapter and at least one page must exist before a page is tapped.
        TestServer.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(3, pager.getAdapter().getCount());
        pager.getChildAt(0).findViewById(com.example.threelibrary.R.id.item_find_top_image).performClick();
        Intent intent = next();
        // The video screen's class is the app package plus .video.VideoPlayActivity, and the
        // tapped item travels as remenBean.
        assertEquals(host.getPackageName() + ".video.VideoPlayActivity", intent.getComponent().getClassName());
        assertNotNull(intent.getSerializableExtra("remenBean"));
    }

    @Test
    public void theCategoryGridShowsTheServersCategoriesAndATapOpensOne() {
        open();
        View first = row(R.id.categoryRecyclerView, 0);
        // The grid must hold four categories, the first titled 读圣经, and tapping it opens
        // SelectReadActivity with that title.
        assertEquals(4, list(R.id.categoryRecyclerView).getAdapter().getItemCount());
        assertEquals("读圣经", ((TextView) first.findViewById(com.example.threelibrary.R.id.remen_title)).getText().toString());
        first.performClick();
        Intent intent = next();
        assertEquals("com.lanlerix.a9u.jiasuqi.readshengjing.SelectReadActivity", intent.getComponent().getClassName());
        assertEquals("读圣经", intent.getStringExtra("title"));
    }

    @Test
    public void theGameListLoadsPagesOf20UntilAShorterOne() {
        // Installs 40 numbered games (g6 to g45) plus four named ones. With the app itself that
        // makes 45 listed games, which pages of 20 split into 20, 20 and 5.
        for (int id = 6; id <= 45; id++) {
            install("com.example.game.g" + id);
        }
        install("com.example.game.starfleet", "com.example.game.shanhai", "com.example.game.racer", "com.example.game.jiuzhou");
        open();
        RecyclerView games = list(R.id.recyclerView);
        TestServer.waitFor(() -> games.getAdapter().getItemCount() == 20);
        RefreshLayout refresh = (RefreshLayout) fragment.findView(R.id.refreshLayout);
        // autoLoadMore returns true when it starts a load. Before the next call, the state must
        // return to None along with the new count.
        assertTrue(refresh.autoLoadMore());
        TestServer.waitFor(() -> games.getAdapter().getItemCount() == 40 && refresh.getState() == RefreshState.None);
        assertTrue(refresh.autoLoadMore());
        TestServer.waitFor(() -> games.getAdapter().getItemCount() == 45 && refresh.getState() == RefreshState.None);
        // The last page held 5 rows, fewer than 20, so no further load starts and autoLoadMore
        // returns false.
        assertFalse(refresh.autoLoadMore());
    }

    @Test
    public void onlyInstalledGamesAreListed() {
        install("com.example.game.racer");
        open();
        View first = row(R.id.recyclerView, 0);
        // the racer and the app itself, which is always installed
        assertEquals(2, list(R.id.recyclerView).getAdapter().getItemCount());
        assertEquals("极速飞车", ((TextView) first.findViewById(R.id.my_topic_title_text)).getText().toString());
    }

    @Test
    public void gamesWaitUntilTheLocalAppListIsAllowed() {
        // An empty permission value makes open show the ask dialog and leave the game list empty.
        BaseApplication.keyValueStore.save("hasInstallPermission", "");
        open();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        RecyclerView games = list(R.id.recyclerView);
        assertEquals(0, games.getAdapter().getItemCount());
        // the popup's box: title, message, then cancel and allow
        ViewGroup box = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) ask.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        ((ViewGroup) box.getChildAt(2)).getChildAt(1).performClick();
        // Clicking allow loads the games and stores ok under hasInstallPermission.
        TestServer.waitFor(() -> games.getAdapter().getItemCount() > 0);
        assertEquals("ok", BaseApplication.keyValueStore.getValue("hasInstallPermission"));
    }

    @Test
    public void theBadgeShowsTheUnreadNotices() {
        // A cached user with a uuid is saved before open, so the fragment has a user when it asks
        // for notices.
        CacheUtil.save(RuntimeEnvironment.getApplication(), "userinfo", JsonUtil.fromJson("{\"uuid\":\"u-1001\"}", UserInfo.class));
        open();
        // the count is asked for a second after the tab shows
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView badge = (TextView) fragment.findView(R.id.notice_sum);
        // The request still has to return after the delay, so visibility is polled.
        TestServer.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertTrue(Integer.parseInt(badge.getText().toString()) > 0);
    }

    @Test
    public void writeOpensTheMessagePage() {
        open();
        fragment.findView(R.id.write).performClick();
        Intent intent = next();
        assertEquals(host.getPackageName() + ".ForFrameActivity", intent.getComponent().getClassName());
        // The message page is ForFrameActivity with Frame_Key 2006 and the title extra.
        assertEquals(2006, intent.getIntExtra("Frame_Key", 0));
        assertEquals("消息中心", intent.getStringExtra("title"));
    }

    @Test
    public void theTopButtonsOpenTheirPages() {
        open();
        // Each entry holds a button id, a class name under the app package and the expected
        // Frame_Key. 0 is also what getIntExtra returns when Frame_Key is absent.
        Object[][] targets = {{R.id.bang_like, "BibleActivity", 0}, {R.id.bang_suiji, "videoCategoryV.CategoryVerticalActivity", 0},
                {R.id.jiaotang, "ForFrameActivity", 2018}, {R.id.bang_yonghu, "ForFrameActivity", 2031},
                {R.id.bang_pinglun, "MoreActivity", 0}, {R.id.ic_morning, "PrayListActivity", 0}, {R.id.ic_evening, "PrayListActivity", 0}};
        for (Object[] target : targets) {
            fragment.findView((Integer) target[0]).performClick();
            Intent intent = next();
            assertEquals(host.getPackageName() + "." + target[1], intent.getComponent().getClassName());
            // target[2] is a boxed Integer, so the Object overload of assertEquals compares it
            // with the autoboxed int.
            assertEquals(target[2], intent.getIntExtra("Frame_Key", 0));
        }
    }

    @Test
    public void theRightButtonPicksARegionAndTheCenterOneAcceleratesWithIt() {
        install("com.example.game.starfleet");
        open();
        // tripleButton's children are read by position: child 2 opens the region popup, and child
        // 1 shows the chosen region and starts acceleration.
        ViewGroup triple = row(R.id.recyclerView, 0).findViewById(R.id.tripleButton);
        triple.getChildAt(2).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        RecyclerView regions = popup.findViewById(R.id.recyclerView);
        // Three region rows must be laid out, and row 2 must read 亚服.
        TestServer.waitFor(() -> regions.getChildCount() == 3);
        Button asia = regions.getChildAt(2).findViewById(R.id.button);
        assertEquals("亚服", asia.getText().toString());
        asia.performClick();
        // Picking a region closes the popup.
        assertFalse(popup.isShowing());
        // The center button is found through a fresh view holder lookup each time instead of the
        // triple taken earlier, since the row may have been rebound after the pick.
        TestServer.waitFor(() -> "亚服".equals(((Button) ((ViewGroup) list(R.id.recyclerView).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.tripleButton)).getChildAt(1)).getText().toString()));
        ((ViewGroup) list(R.id.recyclerView).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tripleButton)).getChildAt(1).performClick();
        Intent intent = next();
        assertEquals(host.getPackageName() + ".VLoadingActivity", intent.getComponent().getClassName());
        // The detail extra must contain the chosen region as JSON, with id 7 and selected true.
        assertTrue(intent.getStringExtra("detail").contains("{\"id\":7,\"name\":\"亚服\",\"selected\":true}"));
    }
}
