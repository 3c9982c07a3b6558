/*
 * Robolectric tests cover the shelf book detail screen. Each test starts from a Book table holding
 * one shelved book. open saves that book under path_md5 k1 and passes the same object as the
 * intent extra book. Reading starts ReadActivity with the book's mId and finishes the screen;
 * removing deletes the row and finishes the screen.
 */
package com.lanlerix.a9u.jiasuqi.read.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.database.shelf.Book;
import com.lanlerix.a9u.jiasuqi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Screens;

@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest {
    static BookDetailActivity open() throws Exception {
        BaseApplication.db.delete(Book.class);
        Book book = new Book();
        // The remove test looks the book up with findById on this key.
        book.path_md5 = "k1";
        book.book_mId = "b1";
        book.title = "晨光灵修";
        book.from_where = "stub";
        book.on_shelf = 1;
        BaseApplication.db.save(book);
        return Robolectric.buildActivity(BookDetailActivity.class, new Intent().putExtra("book", book)).setup().get();
    }

    @Test
    public void readOpensTheReaderAndCloses() throws Exception {
        BookDetailActivity detail = open();
        assertEquals("晨光灵修", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        detail.findViewById(R.id.tv_read).performClick();
        Intent next = Screens.next();
        assertEquals("com.lanlerix.a9u.jiasuqi.read.ReadActivity", next.getComponent().getClassName());
        assertEquals("b1", next.getStringExtra("mId"));
        // The detail screen closes itself once it has started the reader.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void removeTakesTheBookOffTheShelf() throws Exception {
        BookDetailActivity detail = open();
        detail.findViewById(R.id.tv_shelf).performClick();
        // findById returning null shows the row itself is gone from the table.
        assertNull(BaseApplication.db.findById(Book.class, "k1"));
        assertTrue(detail.isFinishing());
    }
}
