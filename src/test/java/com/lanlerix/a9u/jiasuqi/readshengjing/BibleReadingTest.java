/*
 * A Robolectric test follows Bible reading from BibleActivity's read button through
 * SelectReadActivity, the old-testament book list and a chapter list to a verse list. Each step
 * reads the intent the previous tap started through Screens.next. The list helper then opens it
 * and polls until recyclerView holds the expected number of rows.
 */
package com.lanlerix.a9u.jiasuqi.readshengjing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanlerix.a9u.jiasuqi.BibleActivity;
import com.lanlerix.a9u.jiasuqi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Screens;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class BibleReadingTest {
    /** Starts the screen that intent names and waits for its list to hold rows rows. */
    static <A extends Activity> View list(Class<A> type, Intent intent, int rows) {
        View root = Robolectric.buildActivity(type, intent).setup().get().getWindow().getDecorView();
        TestServer.waitFor(() -> Screens.rows(root, R.id.recyclerView) == rows);
        return root;
    }

    @Test
    public void bibleThenTestamentThenBookThenChapterShowsTheVerses() {
        BibleActivity bible = Robolectric.buildActivity(BibleActivity.class, new Intent().putExtra("titleBar", "圣经")).setup().get();
        bible.findViewById(R.id.listen_bible).performClick();
        // The listen button is checked only by the class it starts; reading its intent here means
        // the read button's intent is the next one taken.
        assertEquals("com.lanlerix.a9u.jiasuqi.listenshengjing.SelectListenActivity", Screens.nextClass());
        bible.findViewById(R.id.read_bible).performClick();
        Intent select = Screens.next();
        assertEquals(SelectReadActivity.class.getName(), select.getComponent().getClassName());

        Robolectric.buildActivity(SelectReadActivity.class, select).setup().get().findViewById(R.id.old_shengjing).performClick();
        Intent mulu = Screens.next();
        // The old_shengjing button sends type old to the book list.
        assertEquals("old", mulu.getStringExtra("type"));
        View books = list(MuluActivity.class, mulu, 3);
        // Row 2 of the three books is tapped, and its intent must carry the title 诗篇.
        Screens.tapRow(books, R.id.recyclerView, 2);
        Intent zhang = Screens.next();
        assertEquals("诗篇", zhang.getStringExtra("title"));

        View chapters = list(ZhangActivity.class, zhang, 3);
        // Chapter row 1 leads to four verses, and row 0's text is checked exactly.
        Screens.tapRow(chapters, R.id.recyclerView, 1);
        View verses = list(JieActivity.class, Screens.next(), 4);
        assertEquals("1. 诗篇 第2章第1节（示例经文，占位文字）",
                ((TextView) Screens.row(verses, R.id.recyclerView, 0).findViewById(R.id.remen_title)).getText().toString());
    }
}
