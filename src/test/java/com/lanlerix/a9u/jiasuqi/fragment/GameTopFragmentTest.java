/*
 * Tests the game center fragment inside a plain DActivity, using the test server's config and game
 * list. open resets the app config, waits for the server to mark it reviewed, then overrides
 * reviewed with each test's value. It attaches the fragment and waits for the first 20 rows. Rows
 * are laid out by hand before their buttons are pressed. The tests cover banners, paging of 20 at
 * a time, Aria downloads, the already-downloaded and unreviewed cases, and the socket the write
 * button opens and replaces.
 */
package com.lanlerix.a9u.jiasuqi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.arialyy.aria.core.Aria;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.ServerSetting;
import com.example.threelibrary.database.down.DownFile;
import com.example.threelibrary.model.AppConfigBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.TripleMaterialButton;
import com.lanlerix.a9u.jiasuqi.R;
import com.lanlerix.a9u.jiasuqi.down.GameDownActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import io.socket.client.Socket;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class GameTopFragmentTest {
    private ActivityController<DActivity> controller;
    /**
     * Set by open; the tests read the fragment's views and its private socket field through it.
     */
    private GameTopFragment fragment;

    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    /** The game center in a screen of the app, once the server's config and the first page are in. */
    private RecyclerView open(int reviewed) {
        // A fresh config so the wait below can only succeed after initConfig's server answer sets
        // reviewed to 1.
        BaseApplication.config = new AppConfigBean();
        TrStatic.initConfig();
        TestServer.waitFor(() -> BaseApplication.config.reviewed == 1);
        // Overridden after the fetch so the fragment sees the value this test wants; 0 takes the
        // unreviewed path.
        BaseApplication.config.reviewed = reviewed;
        controller = Robolectric.buildActivity(DActivity.class).setup();
        fragment = new GameTopFragment();
        // commitNow attaches the fragment synchronously, so its views exist on the next line.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = (RecyclerView) fragment.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 20);
        return list;
    }

    private View row(RecyclerView list, int position) {
        list.measure(0, 0);
        // measure(0, 0) passes unspecified specs, and the layout into 1000 by 4000 pixels makes
        // the RecyclerView bind holders for the visible rows; otherwise
        // findViewHolderForAdapterPosition returns null.
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void pressCenter(RecyclerView list, int position) {
        ((TripleMaterialButton) row(list, position).findViewById(R.id.tripleButton)).getCenterButton().performClick();
    }

    @Test
    public void bannerOpensTheVideoPlayerOrTheActivityItsBundleNames() {
        open(1);
        ViewPager pager = (ViewPager) fragment.findViewById(R.id.newfragment_main_pager);
        // The adapter may report 3 banners before pages are instantiated; at least two children
        // are needed to tap the first and second.
        TestServer.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3 && pager.getChildCount() >= 2);
        pager.getChildAt(0).findViewById(com.example.threelibrary.R.id.item_find_top_image).performClick();
        Intent video = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.lanlerix.a9u.jiasuqi.video.VideoPlayActivity", video.getComponent().getClassName());
        // The first banner is a video and carries its bean under "remenBean" to the player.
        assertNotNull(video.getSerializableExtra("remenBean"));
        pager.getChildAt(1).findViewById(com.example.threelibrary.R.id.item_find_top_image).performClick();
        Intent other = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(GameDownActivity.class.getName(), other.getComponent().getClassName());
        // The second banner names GameDownActivity in its bundle, and its title extra is passed
        // through.
        assertEquals("我的下载", other.getStringExtra("title"));
    }

    @Test
    public void topListComesInPagesOfTwenty() {
        RecyclerView list = open(1);
        assertEquals("星际远征", ((TextView) row(list, 0).findViewById(R.id.my_topic_title_text)).getText().toString());
        RefreshLayout refresh = (RefreshLayout) fragment.findViewById(R.id.refreshLayout);
        loadMore(refresh);
        // Each page adds 20 rows, so 20 becomes 40; the third page holds only 5, giving 45.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 40);
        loadMore(refresh);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 45);
    }

    /** Pulls the list up past its end, as a finger does, and lets the footer's animation run. */
    private static void loadMore(RefreshLayout refresh) {
        // A new load is only accepted once the previous one has settled back to None.
        TestServer.waitFor(() -> refresh.getState() == RefreshState.None);
        // autoLoadMore returns false when it does not start a load, so this guards against a
        // silent no-op.
        assertTrue(refresh.autoLoadMore());
        // Advances the main looper by two seconds so the footer animation finishes and the load
        // request fires.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void reviewedCenterButtonDownloadsTheGameThroughAria() throws Exception {
        BaseApplication.db.delete(DownFile.class);
        RecyclerView list = open(1);
        // The download path requires these media permissions, so they are granted before the
        // press.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        ShadowStatFs.registerStats(controller.get().getExternalFilesDir("down"), 100_000, 100_000, 100_000);
        pressCenter(list, 0);
        TestServer.waitFor(() -> rowOf("g1") != null);
        DownFile row = rowOf("g1");
        assertEquals(5, row.cateGory);
        assertEquals("星际远征", row.title);
        assertTrue(row.path.endsWith("/down/game_1.apk"));
        // Polls until Aria reports state 1 for the task, then compares the size Aria recorded with
        // the file length on disk.
        TestServer.waitFor(() -> Aria.download(controller.get()).getDownloadEntity(row.taskId).getState() == 1);
        assertEquals(Aria.download(controller.get()).getDownloadEntity(row.taskId).getFileSize(), new File(row.path).length());
    }

    private static DownFile rowOf(String mid) {
        try {
            // findFirst gives null when no row matches, which the polling caller treats as not yet
            // saved.
            return BaseApplication.db.selector(DownFile.class).where("mid", "=", mid).findFirst();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aGameAlreadyDownloadedSaysSo() {
        UserInfo user = new UserInfo();
        user.uuid = "u-1001";
        // A saved user with this uuid makes the server-side list mark the second game as already
        // downloaded for that user.
        CacheUtil.save(RuntimeEnvironment.getApplication(), "userinfo", user);
        RecyclerView list = open(1);
        pressCenter(list, 1);
        assertEquals("已经下载了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreviewedCenterButtonShowsTheInfoDialog() {
        RecyclerView list = open(0);
        // With reviewed 0 the write button is hidden, and the center button opens an info dialog
        // instead of downloading.
        assertEquals(View.INVISIBLE, fragment.findViewById(R.id.write).getVisibility());
        pressCenter(list, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void writeOpensTheDownloadsAndConnectsToTheServerSettingWithOneSocket() throws Exception {
        open(1);
        fragment.findViewById(R.id.write).performClick();
        assertEquals(GameDownActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        Field field = GameTopFragment.class.getDeclaredField("socket");
        field.setAccessible(true);
        Field uri = io.socket.client.Manager.class.getDeclaredField("uri");
        uri.setAccessible(true);
        // Reads the private socket and its Manager's private uri field, because neither exposes
        // the URI the socket was built with.
        URI connected = (URI) uri.get(((Socket) field.get(fragment)).io());
        // Only the authority is compared, so the scheme and path of the server root do not matter.
        assertEquals(URI.create(ServerSetting.root()).getAuthority(), connected.getAuthority());
        Socket first = (Socket) field.get(fragment);
        fragment.findViewById(R.id.write).performClick();
        Socket second = (Socket) field.get(fragment);
        // A second click replaces the socket: the first must end up inactive while the second
        // connects.
        TestServer.waitFor(() -> !first.isActive() && second.isActive());
        controller.destroy();
        // Destroying the activity must also disconnect the fragment's current socket.
        TestServer.waitFor(() -> !second.isActive());
    }
}
