/*
 * Paged list: load requests one page of /prayList for the "tag" parameter, the first page replaces
 * the rows and later pages append, and the refresh layout's load-more gesture drives the page
 * counter. Pull-to-refresh is turned off, so the page number only ever grows.
 */
package com.lanlerix.a9u.jiasuqi;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.BookInfo;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.xutils.http.RequestParams;

import java.util.List;

/** The prayers of the "tag" extra from /prayList, a page at a time, under the "title" extra. */
public class PrayListActivity extends MActivity {
    private BaseRecyclerAdapter<BookInfo> adapter;
    private RefreshLayout refreshLayout;
    /**
     * Last requested page, 1-based; advanced before each load-more request.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.example.threelibrary.R.layout.fragment_using_nestedscroll_integral);
        Minit(this);
        TrStatic.initToolbar(this, R.id.toolbar, true, getParamString("title"));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<BookInfo>() {
            @Override
            protected int getLayoutId(BookInfo item) {
                return R.layout.list_item_book;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<BookInfo> list, BookInfo item, int position, int index) {
                holder.setText(R.id.tv_title, item.getTitle()).setText(R.id.tv_describe, item.getContent());
            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);
        // The counter moves before the request returns, and nothing moves it back when a request
        // fails.
        refreshLayout.setOnLoadMoreListener(layout -> load(++page));
        load(page);
    }

    private void load(final int page) {
        RequestParams params = TrStatic.buildParams("/prayList");
        params.addQueryStringParameter("tag", getParamString("tag"));
        params.addQueryStringParameter("page", String.valueOf(page));
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                List<BookInfo> list = JsonUtil.parseList(result, BookInfo.class).getDataList();
                // && binds tighter than ||, so code 1 only stops later pages: page 1 with code 1
                // still fills the list, while page 3 with code 1 leaves the rows unchanged.
                if (list == null || code == 1 && page > 1) {
                    return;
                }
                // The page argument, not the field, decides, so each reply is applied as refresh
                // or append for the page it asked for.
                if (page == 1) {
                    adapter.refresh(list);
                } else {
                    adapter.loadMore(list);
                }
                // Fewer than 20 rows is taken as the last page, e.g. 12 rows turns further loading
                // off, while exactly 20 keeps it on.
                refreshLayout.setNoMoreData(list.size() < 20);
            }

            @Override
            public void onFinished() {
                // Ends the load-more animation whenever the callback reports the request finished,
                // whatever its outcome.
                refreshLayout.finishLoadMore();
            }
        });
    }
}
