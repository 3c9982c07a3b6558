package com.example.threelibrary.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.example.threelibrary.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Screens;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class BookSheetFragmentTest {
    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    @Test
    public void listsTheServersBookListsAndAListOpensItsBooks() {
        BookSheetFragment sheet = Screens.host(new BookSheetFragment(), new Bundle());
        TestServer.waitFor(() -> Screens.rows(sheet.getView(), R.id.recyclerView) == 3);
        Screens.tapRow(sheet.getView(), R.id.recyclerView, 1);
        Intent next = Screens.next();
        assertEquals(1204, next.getIntExtra("Frame_Key", 0));
        assertEquals(2, next.getIntExtra("tagID", 0));

        BookSheetFragment books = Screens.host(new BookSheetFragment(), next.getExtras());
        TestServer.waitFor(() -> Screens.rows(books.getView(), R.id.recyclerView) == 20);
        Screens.tapRow(books.getView(), R.id.recyclerView, 0);
        assertEquals("b2", Screens.next().getStringExtra("mId"));
    }
}
