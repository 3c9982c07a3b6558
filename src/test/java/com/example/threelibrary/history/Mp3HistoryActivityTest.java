package com.example.threelibrary.history;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.database.history.History;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Mp3HistoryActivityTest {
    /** A row as the player keeps it when an item starts. */
    private static void played(String title, int type, long at) throws Exception {
        History row = new History();
        row.id = title;
        row.title = title;
        row.uuid = "";
        row.hType = type;
        row.updated_at = at;
        BaseApplication.historyDb.saveOrUpdate(row);
    }

    private static String row(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void listsTheAudioPlayedNewestFirst() throws Exception {
        BaseApplication.historyDb.delete(History.class);
        assertEquals(View.VISIBLE, Robolectric.buildActivity(Mp3HistoryActivity.class).setup().get()
                .findViewById(R.id.history_empty).getVisibility());
        played("赞美诗 第1首", History.TYPE_AUDIO, 1000);
        played("赞美诗 第2首", History.TYPE_AUDIO, 2000);
        played("一段视频", History.TYPE_VIDEO, 3000);
        Mp3HistoryActivity activity = Robolectric.buildActivity(Mp3HistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.musiclist_recyclerview);
        assertEquals(2, list.getChildCount());
        assertEquals("赞美诗 第2首", row(list, 0));
        assertEquals("赞美诗 第1首", row(list, 1));
        assertEquals(View.GONE, activity.findViewById(R.id.history_empty).getVisibility());
    }
}
