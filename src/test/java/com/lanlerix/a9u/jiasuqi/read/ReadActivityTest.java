/*
 * Robolectric tests cover the reader. read empties History, builds ReadActivity for book b1 with
 * the given chapter, and polls until the text view has content. kept then returns yuliu4 of the
 * History row keyed by md5("b1"), which holds the chapter as JSON. A third test hosts a minimal
 * BaseReadFragment subclass and checks its root view.
 */
package com.lanlerix.a9u.jiasuqi.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.database.history.History;
import com.example.threelibrary.util.Md5Util;
import com.lanlerix.a9u.jiasuqi.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Screens;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    static ReadActivity read(String chapterMId) throws Exception {
        BaseApplication.db.delete(History.class);
        Intent intent = new Intent().putExtra("mId", "b1").putExtra("chapterMId", chapterMId).putExtra("detailType", "normal");
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        // Nonempty text means the chapter has been fetched and shown.
        TestServer.waitFor(() -> ((TextView) reader.findViewById(R.id.textView)).length() > 0);
        return reader;
    }

    static String kept() throws Exception {
        // If no History row exists for b1, findById yields null and reading yuliu4 throws, which
        // fails the test.
        return BaseApplication.historyDb.findById(History.class, Md5Util.md5("b1")).yuliu4;
    }

    @Test
    public void showsTheChapterFromTheServerWithItsTitleAndKeepsIt() throws Exception {
        ReadActivity reader = read("b1-2");
        assertEquals("第二章 正午", reader.toolbar.getTitle().toString());
        assertTrue(((TextView) reader.findViewById(R.id.textView)).getText().toString().startsWith("正午忙碌"));
        assertEquals("{\"chapterMId\":\"b1-2\"}", kept());
    }

    @Test
    public void withoutAChapterItOpensTheFirst() throws Exception {
        // With a null chapterMId the reader opens chapter b1-1 and keeps that one.
        ReadActivity reader = read(null);
        assertEquals("第一章 清晨", reader.toolbar.getTitle().toString());
        assertEquals("{\"chapterMId\":\"b1-1\"}", kept());
    }

    /**
     * Only the layout id is supplied and the other hooks do nothing, so the test checks the base
     * class's own handling of the layout.
     */
    public static class Part extends BaseReadFragment {
        public int getLayoutId() { return R.layout.layout_preview; }
        public void loadData() {}
        public void initViews() {}
        public void bindListeners() {}
    }

    @Test
    public void aReadingFragmentShowsTheLayoutItNames() {
        Part part = Screens.host(new Part(), null);
        // rootView must be the very view the fragment returned as its view.
        assertSame(part.rootView, part.getView());
    }
}
