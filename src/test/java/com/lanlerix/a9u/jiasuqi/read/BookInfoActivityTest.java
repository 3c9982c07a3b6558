/*
 * Robolectric tests cover the book info screen: it loads book b1 from the test server, puts it on
 * the shelf, opens the reader with and without a kept chapter, and opens the catalogue. The Book
 * and History tables are emptied before each test, so the shelf query finds only the row this test
 * adds. open returns only after bookInfo is set and six recommended books are listed, and the
 * clicks that follow depend on that loaded state.
 */
package com.lanlerix.a9u.jiasuqi.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.book.BookCatalogueActivity;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.database.history.History;
import com.example.threelibrary.database.shelf.Book;
import com.example.threelibrary.util.Md5Util;
import com.lanlerix.a9u.jiasuqi.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Screens;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class BookInfoActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    @Before
    public void clean() throws Exception {
        BaseApplication.db.delete(Book.class);
        BaseApplication.db.delete(History.class);
    }

    static BookInfoActivity open(String mId) {
        Intent intent = new Intent().putExtra("mId", mId).putExtra("fromWhere", "stub");
        BookInfoActivity info = Robolectric.buildActivity(BookInfoActivity.class, intent).setup().get();
        // Both conditions must hold before returning: the loaded book info and six rows in
        // rv_recommend_book.
        TestServer.waitFor(() -> info.bookInfo != null && Screens.rows(info.getWindow().getDecorView(), R.id.rv_recommend_book) == 6);
        return info;
    }

    @Test
    public void showsTheBookAddsItToTheShelfReadsFromTheKeptChapterAndListsItsChapters() throws Exception {
        BookInfoActivity info = open("b1");
        assertEquals("晨光灵修", ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("佚名", ((TextView) info.findViewById(R.id.tv_author)).getText().toString());
        assertEquals("每日一篇的灵修短文。", ((TextView) info.findViewById(R.id.tv_describe)).getText().toString());

        info.findViewById(R.id.fl_add_bookcase).performClick();
        // The shelved row is the first one with on_shelf 1, and its book_mId shows it is this
        // book.
        Book shelved = BaseApplication.db.selector(Book.class).where("uuid", "=", "").and("on_shelf", "=", "1").findFirst();
        assertEquals("b1", shelved.book_mId);
        // After adding, the fl_add_bookcased view must be visible.
        assertEquals(View.VISIBLE, info.findViewById(R.id.fl_add_bookcased).getVisibility());

        info.findViewById(R.id.fl_open_book).performClick();
        Intent read = Screens.next();
        assertEquals("com.lanlerix.a9u.jiasuqi.read.ReadActivity", read.getComponent().getClassName());
        // With no kept History entry, the reader intent carries no chapterMId.
        assertNull(read.getStringExtra("chapterMId"));

        // The kept chapter is a History row keyed by md5 of the book id, whose yuliu4 holds JSON
        // naming chapterMId. Saving it between the two clicks shows the screen reads it at click
        // time.
        History kept = new History();
        kept.id = Md5Util.md5("b1");
        kept.yuliu4 = "{\"chapterMId\":\"b1-2\"}";
        DActivity.dbBook.saveOrUpdate(kept);
        info.findViewById(R.id.fl_open_book).performClick();
        assertEquals("b1-2", Screens.next().getStringExtra("chapterMId"));

        info.findViewById(R.id.ll_book_detail_catalog).performClick();
        Intent catalogue = Screens.next();
        assertEquals("com.example.threelibrary.book.BookCatalogueActivity", catalogue.getComponent().getClassName());
        // The catalogue receives the book id in its mId extra.
        assertEquals("b1", catalogue.getStringExtra("mId"));
        View chapters = Robolectric.buildActivity(BookCatalogueActivity.class, catalogue).setup().get().getWindow().getDecorView();
        // The catalogue for b1 lists two chapters, and tapping row 1 opens the reader at b1-2.
        TestServer.waitFor(() -> Screens.rows(chapters, R.id.recyclerView) == 2);
        Screens.tapRow(chapters, R.id.recyclerView, 1);
        assertEquals("b1-2", Screens.next().getStringExtra("chapterMId"));
    }
}
