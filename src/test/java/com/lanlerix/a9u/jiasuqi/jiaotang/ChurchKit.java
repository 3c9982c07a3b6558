package com.lanlerix.a9u.jiasuqi.jiaotang;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.TrStatic;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.function.Predicate;

import server.TestServer;

/** What the church tests share: a host for frames, the logged-in user, started screens, rows. */
public final class ChurchKit {
    private ChurchKit() {}

    /** The fragment in a DActivity, as ForFrameActivity hosts a frame, with the frame's extras. */
    public static DActivity host(Fragment fragment, Bundle args) {
        DActivity activity = Robolectric.buildActivity(DActivity.class).setup().get();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    public static void login() {
        CacheUtil.save(RuntimeEnvironment.getApplication(), "userinfo", Collections.singletonMap("uuid", "u-1001"));
    }

    /** The first screen started since the last look that the test accepts; the others are dropped. */
    public static Intent started(Predicate<Intent> which) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (which.test(intent)) {
                return intent;
            }
        }
        return null;
    }

    public static Predicate<Intent> screen(String classSuffix) {
        return i -> i.getComponent() != null && i.getComponent().getClassName().endsWith(classSuffix);
    }

    /** The shown row of list whose content text starts with text, waiting for it. */
    public static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        TestServer.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView content = list.getChildAt(i).findViewById(R.id.content);
                if (content != null && content.getText().toString().startsWith(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The shown row of the post starting with from, bound again to the post starting with to, as a reused row is. */
    @SuppressWarnings("unchecked")
    public static View rebind(RecyclerView list, String from, String to) {
        View row = row(list, from);
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), list.getChildAdapterPosition(row(list, to)));
        return row;
    }

    /** Starts the pull (refresh or load-more) and waits until it has begun and ended. */
    public static void pull(RefreshLayout layout, Runnable start) {
        start.run();
        TestServer.waitFor(() -> layout.getState() != RefreshState.None);
        TestServer.waitFor(() -> layout.getState() == RefreshState.None);
    }

    /** Runs steps while the server setting names a path the server stand-in doesn't serve, so requests fail. */
    public static void whileTheServerFails(Runnable steps) {
        String server = TrStatic.baseUrl;
        TrStatic.baseUrl = server + "/gone";
        try {
            steps.run();
        } finally {
            TrStatic.baseUrl = server;
        }
    }

    /** The data of the server's answer to path, asked directly. */
    public static JsonObject ask(String path) {
        try (InputStream in = new URL(TestServer.ensure() + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
