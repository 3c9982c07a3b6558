/*
 * Robolectric test of MessageFragment against TestServer, which ensure prepares once for the whole
 * class. It caches a user with uuid u-1001, hosts the fragment in a DActivity and waits for the
 * first row to be bound. It then checks the row count, the title, and the newest notice's text and
 * unread dot. Clicking that row must hide the dot once the round trip to the server ends.
 */
package com.example.threelibrary;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.JsonUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    @Test
    public void listsTheUsersNoticesNewestFirstAndATapMarksOneRead() {
        // Saved before the activity and fragment are made, so the cached user is in place when
        // they start.
        CacheUtil.save(RuntimeEnvironment.getApplication(), "userinfo", JsonUtil.fromJson("{\"uuid\":\"u-1001\"}", UserInfo.class));
        DActivity host = Robolectric.buildActivity(DActivity.class).setup().get();
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString("title", "消息中心");
        // The frame title is turned off, yet title_text is still expected to show the title passed
        // here.
        args.putBoolean("showFrameTitle", false);
        fragment.setArguments(args);
        // commitNow adds the fragment at once, so its views exist for the lines below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = (RecyclerView) fragment.findView(R.id.recyclerView);
        // Blocks until row 0 is bound, which happens only after the server's list has arrived.
        TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Exactly three notices are expected for this user.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("消息中心", fragment.findTextView(R.id.title_text).getText().toString());
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("有人评论了你", ((TextView) newest.findViewById(R.id.row_title)).getText().toString());
        assertEquals(View.VISIBLE, newest.findViewById(R.id.row_dot).getVisibility());
        newest.performClick();
        // The dot of row 0 turning GONE is the only check that the click marked the notice read.
        TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row_dot).getVisibility() == View.GONE);
    }
}
