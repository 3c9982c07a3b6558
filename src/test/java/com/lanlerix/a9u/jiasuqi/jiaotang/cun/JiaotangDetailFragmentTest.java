/*
 * Tests JiaotangDetailFragment, a church page hosted through ChurchKit.host with a queryCunMId
 * argument. The page shows the church header, its categories and a post feed paged by creation
 * time. Posts are read through the fragment's squareItems and checked to be unique and newest
 * first. Likes are checked on the row and by asking the server directly with ChurchKit.ask. Taps
 * are followed to the detail screen, the image viewer, an album's photo list and a share chooser;
 * started intents are read through ChurchKit.started, which drops earlier starts that don't match.
 */
package com.lanlerix.a9u.jiasuqi.jiaotang.cun;

import static com.lanlerix.a9u.jiasuqi.jiaotang.ChurchKit.ask;
import static com.lanlerix.a9u.jiasuqi.jiaotang.ChurchKit.host;
import static com.lanlerix.a9u.jiasuqi.jiaotang.ChurchKit.login;
import static com.lanlerix.a9u.jiasuqi.jiaotang.ChurchKit.rebind;
import static com.lanlerix.a9u.jiasuqi.jiaotang.ChurchKit.row;
import static com.lanlerix.a9u.jiasuqi.jiaotang.ChurchKit.screen;
import static com.lanlerix.a9u.jiasuqi.jiaotang.ChurchKit.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.XPopup.CustomImageViewerPopup;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.photo.PhotosListFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class JiaotangDetailFragmentTest {
    /**
     * Both fields are replaced by each open, and the album test later replaces activity with the
     * album list's host.
     */
    private JiaotangDetailFragment page;
    private DActivity activity;

    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    /**
     * Hosts a new fragment and returns its post list view.
     */
    private RecyclerView open(String cunMId) {
        Bundle args = new Bundle();
        args.putString("queryCunMId", cunMId);
        activity = host(page = new JiaotangDetailFragment(), args);
        return activity.findViewById(R.id.recyclerView);
    }

    private List<SquareBean> posts() {
        // Unchecked cast of the fragment's list; each element is cast to SquareBean only when it
        // is read.
        return (List<SquareBean>) page.squareItems;
    }

    /**
     * Each mId must be new, since Set.add returns false on a repeat. Each createTime must be no
     * greater than the one before it, so equal times pass but any rise fails.
     */
    private static void assertNewestFirst(List<SquareBean> posts) {
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < posts.size(); i++) {
            assertTrue(seen.add(posts.get(i).getmId()));
            assertTrue(i == 0 || posts.get(i - 1).getCreateTime() >= posts.get(i).getCreateTime());
        }
    }

    @Test
    public void showsTheChurchItsCategoriesAndItsNewestPosts() {
        open("cun1");
        // Waits for the header title before checking that the intro ends with the expected text.
        TestServer.waitFor(() -> "花园路福音堂".equals(((TextView) activity.findViewById(R.id.item_title)).getText().toString()));
        assertTrue(((TextView) activity.findViewById(R.id.intro)).getText().toString().endsWith("花园路18号"));
        TestServer.waitFor(() -> posts().size() == 20);
        // sq1 must be the newest post of cun1.
        assertEquals("sq1", posts().get(0).getmId());
        assertNewestFirst(posts());
        RecyclerView categories = activity.findViewById(R.id.categoryRecyclerView);
        // Three category rows are expected, and the first must open ForFrameActivity with
        // Frame_Key 2015 and the same church id.
        TestServer.waitFor(() -> categories.getChildCount() == 3);
        categories.getChildAt(0).performClick();
        Intent frame = started(screen(".ForFrameActivity"));
        assertEquals(2015, frame.getIntExtra("Frame_Key", 0));
        assertEquals("cun1", frame.getStringExtra("queryCunMId"));
    }

    @Test
    public void loadMoreGoesOnFromTheLastPostAndRefreshStartsFromNow() {
        open("cun1");
        TestServer.waitFor(() -> posts().size() == 20);
        RefreshLayout refresh = (RefreshLayout) activity.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        // One load-more is expected to add 9 posts, for 29.
        TestServer.waitFor(() -> posts().size() == 29);
        // The merged list must still be newest first with no repeats, so the next page starts
        // below the last post's time.
        assertNewestFirst(posts());
        // Taken before the refresh, so lastCreateTime after it can be shown to come from now.
        long before = System.currentTimeMillis();
        // The refresh starts only after the load-more has finished.
        TestServer.waitFor(() -> refresh.getState() == RefreshState.None);
        refresh.autoRefresh();
        // A refresh is expected to replace the list with a new first page of 20 and set
        // lastCreateTime to at least that earlier time.
        TestServer.waitFor(() -> posts().size() == 20 && page.lastCreateTime >= before);
        assertEquals("sq1", posts().get(0).getmId());
    }

    @Test
    public void aPostPublishedNowShowsFirstAndAnEmptyChurchSaysSo() {
        // Publishes a post to cun3 through the server directly, before the page opens; the content
        // goes percent-encoded in the query string.
        ask("/publishPost?uuid=u-1001&cunMId=cun3&content=" + "%E5%88%9A%E5%88%9A%E5%8F%91%E5%B8%83");
        // row waits until the new post shows in cun3's feed.
        row(open("cun3"), "刚刚发布");
        open("cun4");
        // cun4 is expected to have no posts, and the page says so with this toast.
        TestServer.waitFor(() -> "还没有发表过动态".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void likeAndUnlikeChangeTheCountAndTheServer() {
        // Stores user u-1001, whose like state the server queries below check.
        login();
        View post = row(open("cun1"), "诗班练习视频");
        TextView count = post.findViewById(R.id.likes_total);
        int likes = Integer.parseInt(count.getText().toString());
        post.findViewById(R.id.unLike).performClick();
        // On the click the count rises by one at once, and the liked control shows.
        assertEquals(String.valueOf(likes + 1), count.getText().toString());
        assertEquals(View.VISIBLE, post.findViewById(R.id.liked).getVisibility());
        TestServer.waitFor(() -> ask("/getSquareDetail?mId=sq2&uuid=u-1001").getAsJsonObject("data").get("islike").getAsInt() == 1);
        // Clicking the liked control takes the like back: the count returns to its old value and
        // the server reports islike 0.
        post.findViewById(R.id.liked).performClick();
        assertEquals(String.valueOf(likes), count.getText().toString());
        TestServer.waitFor(() -> ask("/getSquareDetail?mId=sq2&uuid=u-1001").getAsJsonObject("data").get("islike").getAsInt() == 0);
    }

    @Test
    public void withoutALoginALikeOpensTheLoginInstead() {
        View post = row(open("cun1"), "诗班练习视频");
        String likes = ((TextView) post.findViewById(R.id.likes_total)).getText().toString();
        // With no stored user, the like must start InfoActivity and leave the count unchanged.
        post.findViewById(R.id.unLike).performClick();
        assertNotNull(started(screen(".login.InfoActivity")));
        assertEquals(likes, ((TextView) post.findViewById(R.id.likes_total)).getText().toString());
    }

    @Test
    public void aRowBoundAgainToAPostWithoutPhotosShowsNoPhotos() {
        // The holder showing the photo post is bound to the album post's position, as a recycled
        // row would be; its photo grid must then hold no children.
        View row = rebind(open("cun1"), "今天的主日聚会很温暖", "上传了相册");
        assertEquals(0, ((RecyclerView) row.findViewById(R.id.itemRecyclerView)).getChildCount());
    }

    @Test
    public void aPostOpensItsDetail() {
        // Tapping the row is expected to start SuperDetailActivity with mId sq2 and fun 2.
        row(open("cun1"), "诗班练习视频").performClick();
        Intent detail = started(screen(".detail.SuperDetailActivity"));
        assertEquals("sq2", detail.getStringExtra("mId"));
        assertEquals(2, detail.getIntExtra("fun", 0));
        // The detail screen is built from that intent to check that it loads the same post's text.
        SuperDetailActivity screen = Robolectric.buildActivity(SuperDetailActivity.class, detail).setup().get();
        TestServer.waitFor(() -> "诗班练习视频".equals(((TextView) screen.findViewById(R.id.content)).getText().toString()));
    }

    private static void assertViewerShows() {
        // The latest dialog must be showing, and the first child of its content must be the
        // CustomImageViewerPopup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0) instanceof CustomImageViewerPopup);
    }

    @Test
    public void aPostsPhotoOpensTheViewer() {
        // The second photo, at index 1, is tapped, so this post needs at least two photos shown.
        View post = row(open("cun1"), "今天的主日聚会很温暖");
        ((RecyclerView) post.findViewById(R.id.itemRecyclerView)).getChildAt(1).performClick();
        assertViewerShows();
    }

    @Test
    public void anAlbumRowOpensTheAlbumsPhotos() {
        row(open("cun1"), "上传了相册").findViewById(R.id.album_msg).performClick();
        Intent frame = started(screen(".ForFrameActivity"));
        // The album row is expected to open ForFrameActivity with Frame_Key 2010 and album id al1.
        assertEquals(2010, frame.getIntExtra("Frame_Key", 0));
        assertEquals("al1", frame.getStringExtra("albumMId"));
        // Hosts PhotosListFragment with that intent's extras, as the frame screen would.
        activity = host(new PhotosListFragment(), frame.getExtras());
        RecyclerView photos = activity.findViewById(R.id.recyclerView);
        // Three photos are expected, and tapping the third must open the same viewer.
        TestServer.waitFor(() -> photos.getChildCount() == 3);
        photos.getChildAt(2).performClick();
        assertViewerShows();
    }

    @Test
    public void invitationSharesTheChurch() {
        open("cun1");
        activity.findViewById(R.id.invitation_btn).performClick();
        Intent[] share = new Intent[1];
        // The chooser may start after the click returns, so started is retried until an
        // ACTION_CHOOSER intent appears; other starts found on the way are dropped.
        TestServer.waitFor(() -> (share[0] = started(i -> Intent.ACTION_CHOOSER.equals(i.getAction()))) != null);
        // The shared text sits in the intent wrapped as EXTRA_INTENT.
        String text = share[0].<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The text is also the failure message; it must name the church and carry a download link
        // with its id.
        assertTrue(text, text.contains("邀请你加入花园路福音堂") && text.contains("/downapp?queryCunMId=cun1"));
    }
}
