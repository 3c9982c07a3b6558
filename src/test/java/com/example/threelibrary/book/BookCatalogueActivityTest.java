package com.example.threelibrary.book;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.example.threelibrary.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Screens;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class BookCatalogueActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    @Test
    public void listsTheChaptersAndATapOpensTheReaderThere() {
        Intent intent = new Intent().putExtra("mId", "b2").putExtra("title", "目录").putExtra("detailType", "normal");
        BookCatalogueActivity catalogue = Robolectric.buildActivity(BookCatalogueActivity.class, intent).setup().get();
        TestServer.waitFor(() -> Screens.rows(catalogue.getWindow().getDecorView(), R.id.recyclerView) == 30);
        Screens.tapRow(catalogue.getWindow().getDecorView(), R.id.recyclerView, 2);
        Intent read = Screens.next();
        assertEquals("com.lanlerix.a9u.jiasuqi.read.ReadActivity", read.getComponent().getClassName());
        assertEquals("b2", read.getStringExtra("mId"));
        assertEquals("b2-3", read.getStringExtra("chapterMId"));
    }
}
