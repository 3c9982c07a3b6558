/*
 * Per-test helper for the church tests. The constructor ensures the test server, empties
 * AppManager's activity stack and registers on the default EventBus, recording the EventMessages
 * it receives so a test can ask whether a code was sent. Activities opened through open are kept
 * so that close can pause, stop and destroy them and unregister from the bus. close must be called
 * after each test, or the instance stays registered on the bus. Static helpers store a logged-in
 * user through CacheUtil and read a list row and its text once the rows exist.
 */
package com.lanlerix.a9u.jiasuqi.jiaotang;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.AppManager;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.EventMessage;
import com.lanlerix.a9u.jiasuqi.MActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import server.TestServer;

/** What the church tests share: the logged-in user, the screens they open, the events sent. */
public class ChurchTestSupport {
    /**
     * Controllers of every activity started by open, in start order, so close can tear each one
     * down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Filled by onEvent as messages are posted; public so that tests can read what was sent.
     */
    public final List<EventMessage> events = new ArrayList<>();

    /** The app's launcher stands behind the church screens: MActivity answers 10026 only there. */
    public static class HomeActivity extends MActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The flag is set before Minit runs, so Minit already sees it as true.
            hasEvenBus = true;
            Minit(this);
        }
    }

    public ChurchTestSupport() {
        TestServer.ensure();
        // Clears activities left from an earlier test; the loop ends only when currentActivity
        // returns null, so each removal must shrink the stack.
        AppManager manager = AppManager.getInstance();
        while (manager.currentActivity() != null) {
            manager.removeActivity(manager.currentActivity());
        }
        // Registered last, so events posted by activities opened later in the test are recorded.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message);
    }

    /**
     * Scans everything received so far and returns false until a message with that code arrives,
     * so callers poll it through TestServer.waitFor when the post is asynchronous.
     */
    public boolean sent(int code) {
        for (EventMessage message : events) {
            if (message.getCode() == code) {
                return true;
            }
        }
        return false;
    }

    public static void login() {
        UserInfo user = new UserInfo();
        // This is the same uuid that the tests pass in server queries such as uuid=u-1001.
        user.uuid = "u-1001";
        CacheUtil.save(RuntimeEnvironment.getApplication(), "userinfo", user);
    }

    public <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives the activity through create, start, postCreate, resume and visible before
        // it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The screen that the intent names, as the app would start it. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // Loads the class named by the intent's component and throws ClassNotFoundException if it
        // is absent. The unchecked cast only fails later, at the caller's use of T.
        return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    public void close() {
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> controller : opened) {
            try {
                // Swallowing the exception lets the remaining controllers still be torn down.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
    }

    /** Waits for the list's rows and gives the row at position. */
    public static View row(RecyclerView list, int position) {
        // getChildCount counts only attached children, so a position past the rows that fit on
        // screen never satisfies the wait.
        TestServer.waitFor(() -> list.getChildCount() > position);
        // This can still be null if that adapter position is not among the attached children.
        return list.getLayoutManager().findViewByPosition(position);
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
