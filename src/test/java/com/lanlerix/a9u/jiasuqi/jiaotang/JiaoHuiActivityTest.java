/*
 * Tests JiaoHuiActivity's nearby-church list and the add-church flow through the area picker and
 * place search. A location reaches the activity as EventMessage 10027 on the default EventBus,
 * carrying a SuperBean with the coordinates. The activity is expected to list the churches near
 * that point. One test checks that a late answer for an earlier point never replaces the current
 * list. The add flow is followed screen by screen: each started intent is built into the next
 * activity by hand, and results are handed back with receiveResult, since Robolectric doesn't run
 * that chain itself.
 */
package com.lanlerix.a9u.jiasuqi.jiaotang;

import static com.lanlerix.a9u.jiasuqi.jiaotang.ChurchKit.screen;
import static com.lanlerix.a9u.jiasuqi.jiaotang.ChurchKit.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.EventMessage;
import com.lanlerix.a9u.jiasuqi.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class JiaoHuiActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    /**
     * Casts to TextView, so it throws if the id is missing or names another view type.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheChurchesNearTheCurrentLocationWithLoadMore() {
        JiaoHuiActivity nearby = Robolectric.buildActivity(JiaoHuiActivity.class, new Intent().putExtra("title", "附近的教会")).setup().get();
        // Before any location arrives, a first page of 20 is expected.
        TestServer.waitFor(() -> nearby.beans.size() == 20);
        // After this point is posted, the first entry is expected to become the church named in
        // the next wait.
        locate("34.7811", "113.6811");
        TestServer.waitFor(() -> "花园路福音堂".equals(first(nearby)));
        ((RefreshLayout) nearby.findViewById(R.id.refreshLayout)).autoLoadMore();
        // One load-more is expected to add 5, making 25.
        TestServer.waitFor(() -> nearby.beans.size() == 25);
    }

    private static void locate(String lat, String lng) {
        SuperBean fix = new SuperBean();
        fix.setLat(lat);
        fix.setLng(lng);
        // This is the same code that JiaotangFragmentTest waits for after a simulated GPS fix.
        EventBus.getDefault().post(new EventMessage(10027, fix));
    }

    private static String first(JiaoHuiActivity nearby) {
        // The list holds JiaoTangBean items, so the first one is cast to read its name.
        return ((com.lanlerix.a9u.jiasuqi.bean.JiaoTangBean) nearby.beans.get(0)).getName();
    }

    @Test
    public void anAnswerForAPointThatIsNoLongerTheLocationIsDropped() throws InterruptedException {
        JiaoHuiActivity nearby = Robolectric.buildActivity(JiaoHuiActivity.class).setup().get();
        TestServer.waitFor(() -> nearby.beans.size() == 20);
        locate("34.7811", "113.6811");
        TestServer.waitFor(() -> "花园路福音堂".equals(first(nearby)));
        locate("31.2304", "121.4737"); // its answer waits on the main looper
        // One second lets that answer come back and sit queued before the first point is posted
        // again.
        Thread.sleep(1000);
        locate("34.7811", "113.6811"); // the fix's cached page shows at once
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        while (!main.isIdle()) { // the waiting answer, then the fix's
            // The first entry is checked after every single task, so even a brief switch to the
            // other point's list fails the test.
            main.runOneTask();
            assertEquals("花园路福音堂", first(nearby));
        }
    }

    /** JiaoHui's add opens AddJiaohui; its area row opens the map screen for a result. */
    private static AddJiaohuiActivity addScreen() {
        JiaoHuiActivity nearby = Robolectric.buildActivity(JiaoHuiActivity.class).setup().get();
        nearby.findViewById(R.id.add_jiaotang).performClick();
        // started takes the recorded AddJiaohuiActivity intent, dropping other starts, and the add
        // screen is built from it with its extras.
        return Robolectric.buildActivity(AddJiaohuiActivity.class, started(screen(".AddJiaohuiActivity"))).setup().get();
    }

    @Test
    public void theMapsPositionGivesTheAddressAndConfirmReturnsItToTheAreaRow() {
        AddJiaohuiActivity add = addScreen();
        add.findViewById(R.id.jiaotang_area_tv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        // The area row is expected to start the picker for a result with request code 10.
        assertEquals(10, pick.requestCode);
        SelectAreaActivity area = Robolectric.buildActivity(SelectAreaActivity.class, pick.intent).setup().get();
        // Confirming before a point is chosen must only show the toast and keep the screen open.
        area.findViewById(R.id.title_left).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        assertFalse(area.isFinishing());
        android.view.View map = area.findViewById(R.id.map);
        // A down at (100,100) and an up at (160,180) ten milliseconds later form a drag on the map
        // view; an address is then expected in center_address.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 160, 180, 0));
        TestServer.waitFor(() -> !text(area, R.id.center_address).isEmpty());
        area.findViewById(R.id.title_left).performClick();
        assertTrue(area.isFinishing());
        // The picker finishes with result code 10, the same value as the request code.
        assertEquals(10, shadowOf(area).getResultCode());
        // receiveResult matches the pending request by its intent and delivers result code 10 with
        // the picker's data.
        shadowOf(add).receiveResult(pick.intent, 10, shadowOf(area).getResultIntent());
        assertEquals(text(area, R.id.center_address), text(add, R.id.jiaotang_area_tv));
    }

    @Test
    public void aPlaceFoundByTheTypedTextSetsTheAddress() {
        SelectAreaActivity area = Robolectric.buildActivity(SelectAreaActivity.class).setup().get();
        area.findViewById(R.id.search).performClick();
        ShadowActivity.IntentForResult search = shadowOf(area).getNextStartedActivityForResult();
        // The search button starts SearchableActivity for a result, and the screen is built from
        // that intent.
        SearchableActivity searchable = Robolectric.buildActivity(SearchableActivity.class, search.intent).setup().get();
        ((EditText) searchable.findViewById(R.id.et_search)).setText("北山");
        RecyclerView places = searchable.findViewById(R.id.recyclerView);
        // Typing is expected to start a place search; this waits for the first result row.
        TestServer.waitFor(() -> places.getChildCount() > 0);
        places.getChildAt(0).performClick();
        assertTrue(searchable.isFinishing());
        Intent picked = shadowOf(searchable).getResultIntent();
        assertTrue(picked.getStringExtra("address").contains("北山"));
        // Passed back with result code 10; the area screen must then show that address and take
        // its latitude.
        shadowOf(area).receiveResult(search.intent, 10, picked);
        assertEquals(picked.getStringExtra("address"), text(area, R.id.center_address));
        // The 0 default applies only if the extra is missing; latitudes must match within 1e-9.
        assertEquals(picked.getDoubleExtra("lat", 0), area.latLng.latitude, 1e-9);
    }
}
