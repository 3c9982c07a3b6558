/*
 * Checks the space fragment, which lists one user's posts, chosen by the queryUuid argument,
 * against the shared test server. A user with posts fills the list. A user without any sees the
 * empty note instead.
 */
package com.example.threelibrary.space;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class SpaceFragmentTest {
    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    private FragmentActivity space(String uuid) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SpaceFragment fragment = new SpaceFragment();
        Bundle args = new Bundle();
        args.putString("queryUuid", uuid);
        fragment.setArguments(args);
        // commitNow attaches the fragment and creates its view before returning, so findViewById
        // works at once; the list itself fills only after the server replies.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void listsTheUsersPosts() {
        FragmentActivity activity = space("u-1001");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The test waits on laid-out children rather than the adapter count, so row 0 exists for
        // the findViewById below.
        TestServer.waitFor(() -> list.getChildCount() > 0);
        // Other tests post as this user too, on the one server: its seeded post is the oldest.
        assertEquals(true, list.getAdapter().getItemCount() >= 1);
        assertEquals("小明", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aUserWithoutPostsSeesTheEmptyNote() {
        // This uuid is expected to have no posts on the server, so the empty note must become
        // visible.
        FragmentActivity activity = space("u-9999");
        TestServer.waitFor(() -> activity.findViewById(R.id.space_empty).getVisibility() == View.VISIBLE);
    }
}
