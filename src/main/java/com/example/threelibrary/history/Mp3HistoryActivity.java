package com.example.threelibrary.history;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.XimaMp3;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/** What was played, newest first: the player records each audio it starts with record(). */
public class Mp3HistoryActivity extends DActivity {
    private static final String KEY = "mp3History";
    private static final int MAX = 100;

    /** Puts the audio at the top of the history, once, keeping the newest MAX. */
    public static void record(Context context, XimaMp3 mp3) {
        List<XimaMp3> list = load(context);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (Objects.equals(list.get(i).url, mp3.url)) {
                list.remove(i);
            }
        }
        list.add(0, mp3);
        CacheUtil.save(context, KEY, list.subList(0, Math.min(MAX, list.size())));
    }

    private static List<XimaMp3> load(Context context) {
        String json = CacheUtil.get(context, KEY);
        return json == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(JsonUtil.fromJson(json, XimaMp3[].class)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp3_history);
        Minit(this);
        title_text.setText("收听历史");
        List<XimaMp3> played = load(this);
        findViewById(R.id.history_empty).setVisibility(played.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = findViewById(R.id.musiclist_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new BaseRecyclerAdapter<XimaMp3>(played) {
            @Override
            protected int getLayoutId(XimaMp3 item) {
                return R.layout.item_mp3_history;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<XimaMp3> list, XimaMp3 item, int position, int index) {
                holder.setText(R.id.tv_title, item.title);
                holder.setImage(R.id.iv_cover, item.coverImg, Mp3HistoryActivity.this);
            }
        });
    }
}
