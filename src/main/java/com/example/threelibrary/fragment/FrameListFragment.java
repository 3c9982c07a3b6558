/*
 * Base for paged lists. onCreateViewLazy builds rows with one layout, hands their binding to the
 * subclass, and loads page 1. load asks the subclass for the request, passing the last shown item
 * for cursor-style paging. It parses the reply as beanClass and keeps every row in items, which it
 * hands to the adapter whole. page changes only when a page arrives, so a load-more that fails
 * asks for the same number next time.
 */
package com.example.threelibrary.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * A frame's list from the server, in pages of 20: pull to read it again, pull up for the next page.
 * A subclass names the request for a page, the bean and how a row shows it.
 */
public abstract class FrameListFragment<T> extends DLazyFragment {
    /**
     * Every row shown, in order: page 1 clears it and later pages append to it.
     */
    public final List<T> items = new ArrayList<>();
    protected BaseRecyclerAdapter<T> adapter;
    protected RefreshLayout refreshLayout;
    /**
     * The last page that arrived, not the last one asked for.
     */
    private int page = 1;

    /** The request for page (1 first); last is the last item shown, null on the first page. */
    protected abstract RequestParams request(int page, T last);

    protected abstract Class<T> beanClass();

    protected abstract void bind(SmartViewHolder holder, T item);

    protected Bundle args() {
        return getArguments() != null ? getArguments() : new Bundle();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_frame_list);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<T>() {
            @Override
            protected int getLayoutId(T item) {
                return R.layout.item_frame_row;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<T> list, T item, int position, int viewType) {
                bind(holder, item);
            }
        });
        refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(layout -> load(1));
        refreshLayout.setOnLoadMoreListener(layout -> load(page + 1));
        load(1);
    }

    private void load(final int which) {
        // last is null for page 1 or while nothing is shown; otherwise it is the final row. For
        // example, with 40 rows a load-more asks for page 3 with items.get(39).
        TrStatic.sendRequest(request(which, which == 1 || items.isEmpty() ? null : items.get(items.size() - 1)), new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                // Code 1, and a null dataList below, leave items, page and the no-more flag
                // unchanged.
                if (code == 1) {
                    return;
                }
                List<T> got = JsonUtil.parseList(result, beanClass()).getDataList();
                if (got == null) {
                    return;
                }
                // page is set only here, after a good reply, so a pull-to-refresh resets it to 1
                // and the next load-more asks for page 2.
                page = which;
                if (which == 1) {
                    items.clear();
                }
                items.addAll(got);
                adapter.refresh(items);
                // Paging ends when this reply has fewer than 20 items, judged by the reply alone
                // and not the total.
                refreshLayout.setNoMoreData(got.size() < 20);
            }

            @Override
            public void onFinished() {
                // Both spinners are stopped because either gesture may have started this load.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }
}
