package com.example.threelibrary.history;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.database.history.History;
import com.example.threelibrary.util.TrStatic;

import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

/** What the user played, newest first: the audio rows of the history table. */
public class Mp3HistoryActivity extends DActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp3_history);
        Minit(this);
        title_text.setText("收听历史");
        List<History> played = null;
        try {
            played = BaseApplication.historyDb.selector(History.class).where("hType", "=", History.TYPE_AUDIO)
                    .and("uuid", "=", TrStatic.getUuid()).orderBy("updated_at", true).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (played == null) {
            played = new ArrayList<>();
        }
        findViewById(R.id.history_empty).setVisibility(played.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = findViewById(R.id.musiclist_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new BaseRecyclerAdapter<History>(played) {
            @Override
            protected int getLayoutId(History item) {
                return R.layout.item_mp3_history;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<History> list, History item, int position, int index) {
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setImage(R.id.iv_cover, item.getCoverImg(), Mp3HistoryActivity.this);
            }
        });
    }
}
