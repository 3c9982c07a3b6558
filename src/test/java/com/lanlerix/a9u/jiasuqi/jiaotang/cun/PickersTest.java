/*
 * Robolectric tests walk the church pickers end to end: the province, city and county lists each
 * start the next screen when a row is tapped, and the county row starts JiaoTangListActivity,
 * whose join button is then exercised. Each test gets a new ChurchTestSupport in setUp and closes
 * it in tearDown. Screens are opened through support.open, and support.sent tells whether a given
 * code was sent. The tap helper checks a row's title and returns the intent the tap started, so
 * nested open(tap(...)) calls step through the pickers in order. Other tests cover
 * pull-to-refresh, towns leading to churches, search, and joining while logged out.
 */
package com.lanlerix.a9u.jiasuqi.jiaotang.cun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.R;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.search.SearchParentBaseActivity;
import com.example.threelibrary.util.TrStatic;
import com.lanlerix.a9u.jiasuqi.jiaotang.ChurchKit;
import com.lanlerix.a9u.jiasuqi.jiaotang.ChurchTestSupport;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    private ChurchTestSupport support;

    @Before
    public void setUp() {
        support = new ChurchTestSupport();
    }

    @After
    public void tearDown() {
        support.close();
    }

    /**
     * Every screen in these tests, the search screen included, keeps its rows in a RecyclerView
     * with id categoryRecyclerView, so this one lookup serves all of them.
     */
    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.categoryRecyclerView);
    }

    /** Taps the row at position, which shows name, and gives the screen it starts. */
    private static Intent tap(Activity activity, int position, String name) {
        View row = ChurchTestSupport.row(list(activity), position);
        // The title is asserted before clicking, so a changed row order fails here instead of
        // opening some other screen.
        assertEquals(name, ChurchTestSupport.text(row, R.id.item_title));
        // The click goes to the row's child with id parent, not to the row view itself.
        row.findViewById(R.id.parent).performClick();
        // getNextStartedActivity removes and returns the oldest unread intent this activity
        // started, so each tap must be read exactly once.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Scans the locally cached church list and returns true at the first entry whose mId matches;
     * an empty list gives false. mId must not be null, because equals is called on it.
     */
    private static boolean joined(String mId) {
        for (SuperBean church : TrStatic.getLocalJiaotangList()) {
            if (mId.equals(church.getmId())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void provinceCityCountyThenJoiningAChurchClosesThePickers() throws Exception {
        // Login comes first, since joining while logged out opens the login page instead (see the
        // last test).
        ChurchTestSupport.login();
        Activity province = support.open(ProvinceActivity.class, new Intent());
        Activity city = support.open(tap(province, 0, "河南省"));
        Activity county = support.open(tap(city, 0, "郑州市"));
        Intent churches = tap(county, 0, "金水区");
        // Unlike the province and city rows, the county row starts the church list rather than
        // another picker.
        assertEquals(JiaoTangListActivity.class.getName(), churches.getComponent().getClassName());
        Activity list = support.open(churches);

        // Row 1 is the church joined, and its title is checked so the expected church is the one
        // joined.
        View church = ChurchTestSupport.row(list(list), 1);
        assertEquals("文化路恩典堂", ChurchTestSupport.text(church, R.id.item_title));
        church.findViewById(R.id.guanzhu).performClick();
        // Joining completes asynchronously, so the list screen's finishing is polled before code
        // 10009 and the closing of all three earlier pickers are checked.
        TestServer.waitFor(list::isFinishing);
        assertTrue(support.sent(10009));
        assertTrue(province.isFinishing() && city.isFinishing() && county.isFinishing());

        // what HomeActivity does on 10009: /myCunList now holds the church
        TrStatic.syncJiaotangList();
        // The local list fills after the sync call returns, so joined("cun2") is polled rather
        // than asserted once.
        TestServer.waitFor(() -> joined("cun2"));
    }

    @Test
    public void aPullToRefreshOrLoadMoreEndsWhenTheListHasCome() throws Exception {
        Activity province = support.open(ProvinceActivity.class, new Intent());
        Activity city = support.open(tap(province, 0, "河南省"));
        Activity county = support.open(tap(city, 0, "郑州市"));
        // Only the first three pickers come from taps; the town picker is opened directly with id
        // and title extras.
        Activity town = support.open(XiangActivity.class, new Intent().putExtra("id", "111").putExtra("title", "金水区"));
        for (Activity picker : new Activity[] {province, city, county, town}) {
            RefreshLayout refresh = (RefreshLayout) picker.findViewById(R.id.refreshLayout);
            // Each picker gets a refresh pull and then a load-more pull; ChurchKit.pull receives
            // the layout and the call that starts the pull.
            ChurchKit.pull(refresh, refresh::autoRefresh);
            ChurchKit.pull(refresh, refresh::autoLoadMore);
        }
    }

    @Test
    public void aCountysTownsLeadToTheTownsChurches() throws Exception {
        Activity xiang = support.open(XiangActivity.class, new Intent().putExtra("id", "111").putExtra("title", "金水区"));
        // Row 1 of the towns is tapped, and its intent must name CunActivity.
        Intent churches = tap(xiang, 1, "文化路街道");
        assertEquals(CunActivity.class.getName(), churches.getComponent().getClassName());
        Activity cun = support.open(churches);
        assertEquals("文化路恩典堂", ChurchTestSupport.text(ChurchTestSupport.row(list(cun), 0), R.id.item_title));
        // Row 0 is readable at once, but the adapter's count is polled until it reaches 5.
        TestServer.waitFor(() -> list(cun).getAdapter().getItemCount() == 5);
    }

    @Test
    public void theSearchFieldFindsChurchesByTheTypedText() {
        ProvinceActivity province = support.open(ProvinceActivity.class, new Intent());
        province.commonTitleBar.searchTextView.performClick();
        Intent intent = shadowOf(province).getNextStartedActivity();
        // The search screen must receive categoryTypes 10001 from the province title bar.
        assertEquals(10001, intent.getIntExtra("categoryTypes", 0));

        SearchParentBaseActivity search = support.open(SearchParentBaseActivity.class, intent);
        // Setting the text alone runs the search, with no submit click, and row 0 must contain the
        // typed text.
        search.commonTitleBar.searchTextView.setText("锡安");
        assertTrue(ChurchTestSupport.text(ChurchTestSupport.row(list(search), 0), R.id.item_title).contains("锡安"));
        search.commonTitleBar.searchTextView.setText("没有这样的教会");
        // Text with no match must empty the list, polled because the results arrive
        // asynchronously.
        TestServer.waitFor(() -> list(search).getAdapter().getItemCount() == 0);
    }

    @Test
    public void joiningLoggedOutOpensTheLoginPageAndJoinsNothing() {
        // Opened directly with id and mId extras and without login, unlike the first test.
        Activity list = support.open(JiaoTangListActivity.class, new Intent().putExtra("id", "111").putExtra("mId", "x111"));
        ChurchTestSupport.row(list(list), 0).findViewById(R.id.guanzhu).performClick();
        // The login intent is read from the application's shadow, not the list activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.threelibrary.login.InfoActivity", next.getComponent().getClassName());
        // Nothing is joined: code 10009 was never sent and the list screen stays open.
        assertFalse(support.sent(10009));
        assertFalse(list.isFinishing());
    }
}
