package com.example.threelibrary.history;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.R;
import com.example.threelibrary.model.XimaMp3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Mp3HistoryActivityTest {
    private static void played(String title) {
        XimaMp3 mp3 = new XimaMp3();
        mp3.title = title;
        mp3.url = "/files/" + title + ".mp3";
        Mp3HistoryActivity.record(RuntimeEnvironment.getApplication(), mp3);
    }

    private static String row(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void listsWhatWasPlayedNewestFirstEachOnce() {
        assertEquals(View.VISIBLE, Robolectric.buildActivity(Mp3HistoryActivity.class).setup().get()
                .findViewById(R.id.history_empty).getVisibility());
        played("hymn1");
        played("hymn2");
        played("hymn1");
        Mp3HistoryActivity activity = Robolectric.buildActivity(Mp3HistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.musiclist_recyclerview);
        assertEquals(2, list.getChildCount());
        assertEquals("hymn1", row(list, 0));
        assertEquals("hymn2", row(list, 1));
        assertEquals(View.GONE, activity.findViewById(R.id.history_empty).getVisibility());
    }
}
