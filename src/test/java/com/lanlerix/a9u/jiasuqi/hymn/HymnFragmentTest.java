/*
 * Hosts HymnFragment in a DActivity with a title argument and waits for the test server's hymns to
 * fill its list. It then checks the first row's title, clicks that row, and expects a MusicService
 * start whose intent carries the same title.
 */
package com.lanlerix.a9u.jiasuqi.hymn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class HymnFragmentTest {
    @BeforeClass
    public static void server() {
        // Makes sure the test server is up before any fragment asks it for the list.
        TestServer.ensure();
    }

    @Test
    public void listsTheHymnsAndATapPlaysOne() {
        DActivity host = Robolectric.buildActivity(DActivity.class).setup().get();
        HymnFragment fragment = new HymnFragment();
        Bundle args = new Bundle();
        args.putString("title", "赞美诗");
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = (RecyclerView) fragment.findView(R.id.musiclist_recyclerview);
        // The rows fill asynchronously, so the holder at position 0 is null until the server's
        // answer is bound; reading it earlier would throw.
        TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("奇异恩典", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        first.performClick();
        // getNextStartedService pops the next service start that the shadow recorded, so it must
        // run after the click.
        Intent play = shadowOf(host).getNextStartedService();
        assertEquals(host.getPackageName() + ".service.MusicService", play.getComponent().getClassName());
        assertEquals("奇异恩典", play.getStringExtra("title"));
    }
}
