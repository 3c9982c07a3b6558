/*
 * Robolectric tests for the tabbed TwoFragment screen and the shelf and tag pages inside its
 * ViewPager, run against the local test server that TestServer.ensure starts once. Fragments are
 * hosted in a DActivity through Screens.host. Asynchronous loads are awaited by polling with
 * TestServer.waitFor, and screens the code starts are read back through Screens.next, because
 * Robolectric records started activities instead of launching them. Two tests point
 * TrStatic.baseUrl at a prefix whose requests fail. They restore it in a finally block, because
 * the field is static and later tests in the same run read it.
 */
package com.lanlerix.a9u.jiasuqi.tabmain;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.database.shelf.Book;
import com.example.threelibrary.fragment.BookSheetFragment;
import com.example.threelibrary.util.TrStatic;
import com.lanlerix.a9u.jiasuqi.R;
import com.lanlerix.a9u.jiasuqi.tabmain.shelf.MyShelfFragment;
import com.lanlerix.a9u.jiasuqi.tabmain.shelf.SecondLayerFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Screens;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class TwoFragmentTest {
    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    /**
     * Scans the child fragments of in and returns the first one of the given type, or null while
     * the pager has not added one yet; the waits below call it again on every poll for that
     * reason.
     */
    static <F extends Fragment> F page(Fragment in, Class<F> type) {
        for (Fragment f : in.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    @Test
    public void tagsFollowTheShelfWhoseEmptyViewLeadsToTheFirstTagAndTheButtonsOpenBookListsAndSearch() throws Exception {
        // An empty Book table leaves the shelf with nothing to list, so its empty view must be
        // visible.
        BaseApplication.db.delete(Book.class);
        Bundle args = new Bundle();
        args.putString("intent_String_tabname", "书城");
        TwoFragment two = Screens.host(new TwoFragment(), args);
        ViewPager pager = (ViewPager) two.findViewById(R.id.fragment_tabmain_viewPager);
        // Checking that emptyLayout is non-null as well as attached keeps the visibility assertion
        // below from reading a view that has not been inflated yet.
        TestServer.waitFor(() -> pager.getAdapter().getCount() == 4 && page(two, MyShelfFragment.class) != null
                && page(two, MyShelfFragment.class).emptyLayout != null);
        MyShelfFragment shelf = page(two, MyShelfFragment.class);
        assertEquals(View.VISIBLE, shelf.emptyLayout.getVisibility());

        // The empty view's click should move the pager to index 1, the first tag, whose
        // SecondLayerFragment then loads a first page of 20 rows.
        shelf.emptyLayout.performClick();
        TestServer.waitFor(() -> pager.getCurrentItem() == 1 && page(two, SecondLayerFragment.class) != null
                && Screens.rows(page(two, SecondLayerFragment.class).getView(), R.id.recyclerView) == 20);

        // book_sheet starts ForFrameActivity with Frame_Key 1204; the test hosts the
        // BookSheetFragment itself with that intent's extras, since nothing is really launched.
        two.findViewById(R.id.book_sheet).performClick();
        Intent next = Screens.next();
        assertEquals("com.lanlerix.a9u.jiasuqi.ForFrameActivity", next.getComponent().getClassName());
        assertEquals(1204, next.getIntExtra("Frame_Key", 0));
        BookSheetFragment sheet = Screens.host(new BookSheetFragment(), next.getExtras());
        TestServer.waitFor(() -> Screens.rows(sheet.getView(), R.id.recyclerView) == 3);
        // Row 1 of the three sheets starts another screen, and its extras host a book list whose
        // first page has 20 rows.
        Screens.tapRow(sheet.getView(), R.id.recyclerView, 1);
        BookSheetFragment books = Screens.host(new BookSheetFragment(), Screens.next().getExtras());
        TestServer.waitFor(() -> Screens.rows(books.getView(), R.id.recyclerView) == 20);
        Screens.tapRow(books.getView(), R.id.recyclerView, 0);
        assertEquals("b2", Screens.next().getStringExtra("mId"));
        two.findViewById(R.id.search).performClick();
        assertEquals("com.example.threelibrary.search.SearchParentBaseActivity", Screens.nextClass());
    }

    @Test
    public void aFailedTagRequestSaysSo() {
        // Kept so the finally block can put back the working address.
        String base = TrStatic.baseUrl;
        TrStatic.baseUrl = base + "/missing";
        try {
            Screens.host(new TwoFragment(), new Bundle());
            // Waits for any toast first, so the assertion below compares text that has really been
            // shown.
            TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("失败", ShadowToast.getTextOfLatestToast());
        } finally {
            TrStatic.baseUrl = base;
        }
    }

    /** A load-more whose request fails: the stand-in serves nothing under /off. */
    static void failedLoadMore(RefreshLayout refresh) {
        String base = TrStatic.baseUrl;
        TrStatic.baseUrl = base + "/off";
        try {
            refresh.autoLoadMore();
            // State None means the failed load-more has ended, so baseUrl is restored only after
            // the whole request ran under the /off prefix.
            TestServer.waitFor(() -> refresh.getState() == RefreshState.None);
        } finally {
            TrStatic.baseUrl = base;
        }
    }

    @Test
    public void aTagsFailedPageComesAgainAndAfterARefreshItsLastPageLoadsAgain() {
        Bundle args = new Bundle();
        args.putInt("CategoryId", 1);
        SecondLayerFragment books = Screens.host(new SecondLayerFragment(), args);
        RefreshLayout refresh = books.refreshLayout;
        TestServer.waitFor(() -> Screens.rows(books.getView(), R.id.recyclerView) == 20);
        // After this the list still holds 20 rows: the failed page added nothing.
        failedLoadMore(refresh);
        // Retrying asks for the same page again, so a successful retry gives 25 rows rather than
        // skipping that page.
        refresh.autoLoadMore();
        TestServer.waitFor(() -> Screens.rows(books.getView(), R.id.recyclerView) == 25 && refresh.getState() == RefreshState.None);
        // A refresh reloads from the first page, dropping back to 20 rows.
        refresh.autoRefresh();
        TestServer.waitFor(() -> Screens.rows(books.getView(), R.id.recyclerView) == 20 && refresh.getState() == RefreshState.None);
        // Reaching 25 again shows the page count was reset by the refresh, so the last page is
        // requested once more.
        refresh.autoLoadMore();
        TestServer.waitFor(() -> Screens.rows(books.getView(), R.id.recyclerView) == 25);
    }
}
