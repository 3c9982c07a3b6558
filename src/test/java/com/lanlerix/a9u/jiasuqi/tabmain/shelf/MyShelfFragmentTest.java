/*
 * Tests that the shelf lists only books from the local database that are marked on the shelf,
 * newest updated_at first, and that opening a book brings it to the top. Books are written
 * straight into BaseApplication.db before the fragment is hosted, so the first load already sees
 * them.
 */
package com.lanlerix.a9u.jiasuqi.tabmain.shelf;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.database.shelf.Book;
import com.lanlerix.a9u.jiasuqi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Screens;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MyShelfFragmentTest {
    /**
     * Uses mId as both path_md5 and book_mId; the at value becomes updated_at, which decides the
     * order on the shelf.
     */
    static Book book(String mId, long at) {
        Book book = new Book();
        book.path_md5 = mId;
        book.book_mId = mId;
        book.title = "书 " + mId;
        book.uuid = "";
        book.on_shelf = 1;
        book.from_where = "stub";
        book.updated_at = at;
        return book;
    }

    static String first(MyShelfFragment shelf) {
        return ((Book) shelf.books.get(0)).book_mId;
    }

    @Test
    public void theShelfListsTheUsersBooksNewestFirstAndAnOpenedBookMovesToTheTop() throws Exception {
        // Clears earlier rows so the counts below see only these three books.
        BaseApplication.db.delete(Book.class);
        BaseApplication.db.save(book("b1", 1000));
        BaseApplication.db.save(book("b2", 2000));
        Book other = book("b3", 3000);
        // b3 is the newest but off the shelf, so the list must hold two books and start with b2.
        other.on_shelf = 0;
        BaseApplication.db.save(other);
        Bundle args = new Bundle();
        args.putInt("CategoryId", -1);
        MyShelfFragment shelf = Screens.host(new MyShelfFragment(), args);
        assertEquals(2, shelf.books.size());
        assertEquals("b2", first(shelf));

        // Row 1 is b1, the older shelf book.
        Screens.tapRow(shelf.getView(), R.id.recyclerView, 1);
        Intent next = Screens.next();
        assertEquals("com.lanlerix.a9u.jiasuqi.read.BookInfoActivity", next.getComponent().getClassName());
        assertEquals("b1", next.getStringExtra("mId"));
        // The bump to the top may land after the click, so the wait reloads page 1 on each poll
        // until b1 comes first.
        TestServer.waitFor(() -> {
            shelf.loadBooks(1);
            return first(shelf).equals("b1");
        });
    }
}
