/*
 * Exercises DWebViewActivityBan against the test server: the page address, comments loaded in
 * pages, posting comments and nested replies, likes and collecting, the empty state, the picture
 * chooser and the comment bar during keyboard use. Before each test a user is cached as logged in,
 * and that user's nickname appears in reply hints and reply lines. open builds the activity for
 * one post id and stores it in the activity field, which list, row and shown then read, so every
 * test calls open first.
 */
package com.lanlerix.a9u.jiasuqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.R;
import com.example.threelibrary.ServerSetting;
import com.example.threelibrary.model.CommentBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.ui.custom.CommentLayout;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.CommentListTextView;
import com.example.threelibrary.util.JsonUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class DWebViewActivityBanTest {
    private DWebViewActivityBan activity;

    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    @Before
    public void login() {
        // Runs before each test, so every screen opens with this user already cached under
        // userinfo.
        CacheUtil.save(RuntimeEnvironment.getApplication(), "userinfo", JsonUtil.fromJson("{\"uuid\":\"u-1001\",\"nickname\":\"小明\"}", UserInfo.class));
    }

    /** The page about post id, with its comments loaded. */
    private CommentLayout open(int id) {
        activity = Robolectric.buildActivity(DWebViewActivityBan.class, new Intent().putExtra("activity_id", id).putExtra("fun", 2)).setup().get();
        CommentLayout comments = activity.findViewById(R.id.mComment);
        // Either outcome ends the wait: a filled list for a post with comments, or the visible
        // no-comment area for an empty one such as post 3.
        TestServer.waitFor(() -> list().getAdapter().getItemCount() > 0 || comments.noCommentArea.getVisibility() == View.VISIBLE);
        return comments;
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recyclerView);
    }

    private View row(int position) {
        // Pending main-thread work runs first so new rows get laid out, since
        // findViewHolderForAdapterPosition returns null for a position with no laid-out holder.
        ShadowLooper.idleMainLooper();
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private List<CommentBean> shown(CommentLayout comments) {
        // Reads the adapter's backing list rather than the views, so it sees rows that are not
        // laid out; the cast holds only while the list uses BaseRecyclerAdapter.
        return ((com.example.threelibrary.adapter.BaseRecyclerAdapter<CommentBean>) list().getAdapter()).getList();
    }

    private void send(CommentLayout comments, String text) {
        ((EditText) activity.findViewById(R.id.msg_edit_text)).setText(text);
        activity.findViewById(R.id.submit).performClick();
    }

    @Test
    public void showsThePageWithCommentsInPagesOf20AndLoadsMore() {
        CommentLayout comments = open(1);
        assertEquals(ServerSetting.root() + "/webapp", shadowOf((android.webkit.WebView) activity.findViewById(com.lanlerix.a9u.jiasuqi.R.id.d_webview)).getLastLoadedUrl());
        // The first page holds 20 comments, and one load more brings the total to 25, so post 1
        // has 5 more on the second page.
        assertEquals(20, list().getAdapter().getItemCount());
        ((RefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        TestServer.waitFor(() -> list().getAdapter().getItemCount() == 25);
        // Index 24 is the last comment from the second page, and its first reply must hold the
        // seeded text.
        assertEquals("一起加油", shown(comments).get(24).getSecontList().get(0).getContent());
    }

    @Test
    public void aUserPostsACommentAndRepliesWhichTheListThenHolds() {
        CommentLayout comments = open(2);
        send(comments, "第一条评论");
        TestServer.waitFor(() -> list().getAdapter().getItemCount() == 1);
        assertEquals("第一条评论", shown(comments).get(0).getContent());
        // a reply to the comment, then a reply to that reply
        row(0).performClick();
        // Clicking the row turns the input into a reply to the comment's author, shown by the
        // cached user's nickname because that user wrote it.
        assertEquals("回复小明", ((EditText) activity.findViewById(R.id.msg_edit_text)).getHint().toString());
        send(comments, "回复一");
        TestServer.waitFor(() -> shown(comments).get(0).getSecontList().size() == 1);
        CommentListTextView replies = row(0).findViewById(R.id.commentlist);
        replies.getChildAt(0).performClick();
        send(comments, "回复二");
        TestServer.waitFor(() -> shown(comments).get(0).getSecontList().size() == 2);
        // The second reply line joins the replier's and the replied-to nickname, here both the
        // cached user, before the text.
        assertEquals("小明 回复 小明: 回复二", ((TextView) ((CommentListTextView) row(0).findViewById(R.id.commentlist)).getChildAt(1)).getText().toString());
    }

    @Test
    public void aPictureWithNoFilePathAnswersThePageWithNoFile() {
        open(3);
        // A one-slot array lets the lambda store the callback's answer, because a lambda can only
        // capture effectively final locals.
        Uri[][] answer = new Uri[1][];
        WebView page = activity.findViewById(com.lanlerix.a9u.jiasuqi.R.id.d_webview);
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, (ValueCallback<Uri[]>) uris -> answer[0] = uris, null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(DWebViewActivityTest.shared(activity)));
        // A content uri from the file provider has no file path to read, so the page gets an empty
        // array, not null.
        assertEquals(0, answer[0].length);
    }

    @Test
    public void likeAndCollectChangeTheirMarks() {
        open(1);
        int likes = Integer.parseInt(((TextView) row(0).findViewById(R.id.comment_total)).getText().toString());
        row(0).findViewById(R.id.dolike).performClick();
        // The unlike mark shows that the server accepted the like, and only after that is the
        // count checked against one more.
        TestServer.waitFor(() -> row(0).findViewById(R.id.dellike).getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(likes + 1), ((TextView) row(0).findViewById(R.id.comment_total)).getText().toString());
        // Collect is asserted right after the click with no wait, so both marks must switch at
        // once.
        activity.findViewById(R.id.ic_comment_collect).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ic_comment_collected).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ic_comment_collect).getVisibility());
    }

    @Test
    public void anEmptyFirstPageShowsTheNoCommentViewAndBlankTextIsNotSent() {
        CommentLayout comments = open(3);
        assertEquals(View.VISIBLE, comments.noCommentArea.getVisibility());
        // Text of spaces only counts as blank: it raises a toast, and nothing joins the list.
        send(comments, "   ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(comments).isEmpty());
    }

    @Test
    public void theCommentBarHidesWhileTheKeyboardIsOpen() {
        CommentLayout comments = open(1);
        // The window's visible part loses the keyboard's two fifths of the screen, then gets them back.
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // For example, a 1000-pixel-high display drops to 600.
        display.setHeight(height * 3 / 5);
        // Dispatching the global layout by hand runs the comment layout's listener at once against
        // the new display size.
        comments.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.GONE, comments.commentUpArea.getVisibility());
        display.setHeight(height);
        comments.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, comments.commentUpArea.getVisibility());
    }
}
