/*
 * List screen filled by a single network request: it sets up a toolbar titled from the "title"
 * parameter, a vertical list of cover-and-title rows, and requests /moreList once, replacing the
 * list with the parsed entries. A tap passes the entry to TrStatic.handleLunBoClick with both
 * other arguments null.
 */
package com.lanlerix.a9u.jiasuqi;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;

import org.xutils.http.RequestParams;

import java.util.List;

/** The more page (extra title): the entries of /moreList; an entry opens as a banner does. */
public class MoreActivity extends MActivity {
    private BaseRecyclerAdapter<LunBoItemBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.example.threelibrary.R.layout.fragment_using_nestedscroll_integral);
        Minit(this);
        TrStatic.initToolbar(this, R.id.toolbar, true, getParamString("title"));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is kept in a field so the request callback can refresh it later.
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<LunBoItemBean>() {
            @Override
            protected int getLayoutId(LunBoItemBean item) {
                // Every entry uses the same row layout.
                return R.layout.list_item_book;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<LunBoItemBean> list, LunBoItemBean item, int position, int index) {
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setImage(R.id.iv_cover, item.getCoverImg(), thisActivity);
            }
        });
        // The item arrives untyped and is cast back to LunBoItemBean.
        adapter.setOnItemClickListener((item, position, index) -> TrStatic.handleLunBoClick(null, (LunBoItemBean) item, null));
        TrStatic.sendRequest(TrStatic.buildParams("/moreList"), new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                // Parses the whole response as a list wrapper of LunBoItemBean entries.
                List<LunBoItemBean> list = JsonUtil.parseList(result, LunBoItemBean.class).getDataList();
                // A response without a data list leaves the current rows as they are.
                if (list != null) {
                    adapter.refresh(list);
                }
            }
        });
    }
}
