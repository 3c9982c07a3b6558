/*
 * One fragment serves two modes, chosen by whether its arguments hold "tagID". Without it, it
 * requests /newBookTags once and lists the tags by name. With it, it requests /newBookListByTag a
 * page at a time and lists books with cover and description. Clicking a tag reopens frame 1204
 * with that tag's tagID and name, so this same class then shows the tag's books. Clicking a book
 * opens its info by mId and fromWhere. The adapter and refresh layout made in onCreateViewLazy are
 * shared with load, whose callback fills them.
 */
package com.example.threelibrary.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.BookInfo;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.IntentRouter;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.xutils.http.RequestParams;

import java.util.List;

/**
 * The book lists (frame 1204): the server's lists from /newBookTags; a list opens frame 1204
 * again with its tagID, which lists that list's books a page at a time, a book opening its info.
 */
public class BookSheetFragment extends DLazyFragment {
    private BaseRecyclerAdapter<Object> adapter;
    private RefreshLayout refreshLayout;
    /**
     * Page number last asked for, starting at 1.
     */
    private int page = 1;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_tabmain_item);
        super.onCreateViewLazy(savedInstanceState);
        // Null arguments become an empty Bundle, which puts the fragment in tag-list mode.
        final Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // This flag picks the row layout, the click action and whether load-more is on; load works
        // it out again from the same Bundle, so the endpoint always matches.
        final boolean books = args.containsKey("tagID");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<Object>() {
            @Override
            protected int getLayoutId(Object item) {
                return books ? R.layout.list_item_book : R.layout.shengjing_mulu;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<Object> list, Object item, int position, int viewType) {
                if (books) {
                    BookInfo book = (BookInfo) item;
                    holder.setText(R.id.tv_title, book.getTitle()).setText(R.id.tv_describe, book.getContent());
                    holder.setImage(R.id.iv_cover, book.getCoverImg(), getContext());
                } else {
                    holder.setText(R.id.remen_title, ((SuperBean) item).getName());
                }
            }
        });
        adapter.setOnItemClickListener((item, position, viewType) -> {
            if (books) {
                IntentRouter.openBookInfo(((BookInfo) item).getmId(), ((BookInfo) item).getFromWhere());
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("tagID", ((SuperBean) item).tagID);
                bundle.putString("title", ((SuperBean) item).getName());
                IntentRouter.open(1204, bundle);
            }
        });
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Pull to refresh is off in both modes, and load-more is on only for books, because the
        // tag list is one request.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(books);
        // page is advanced before the request goes out; for example, after the first page a
        // pull-up sends page 2.
        refreshLayout.setOnLoadMoreListener(layout -> load(args, ++page));
        load(args, page);
    }

    private void load(Bundle args, final int page) {
        final boolean books = args.containsKey("tagID");
        RequestParams params = TrStatic.buildParams(books ? "/newBookListByTag" : "/newBookTags");
        if (books) {
            params.addQueryStringParameter("tagID", String.valueOf(args.getInt("tagID")));
            params.addQueryStringParameter("page", String.valueOf(page));
        }
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                List<?> list = books ? JsonUtil.parseList(result, BookInfo.class).getDataList()
                        : JsonUtil.parseList(result, SuperBean.class).getDataList();
                // A null list is dropped; code 1 is dropped on later pages only, so on page 1 the
                // parsed list is still shown.
                if (list == null || code == 1 && page > 1) {
                    return;
                }
                // Page 1 replaces all rows; later pages are appended.
                if (page == 1) {
                    adapter.refresh((List<Object>) list);
                } else {
                    adapter.loadMore((List<Object>) list);
                }
                // Fewer than 20 items ends paging: a reply of 13 books turns load-more off, while
                // a reply of 20 leaves it on.
                refreshLayout.setNoMoreData(list.size() < 20);
            }

            @Override
            public void onFinished() {
                refreshLayout.finishLoadMore();
            }
        });
    }
}
