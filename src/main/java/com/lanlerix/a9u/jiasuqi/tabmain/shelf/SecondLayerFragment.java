/*
 * Shows a paged, server-side list of books for one tag, identified by the CategoryId argument, in
 * a single-column staggered grid. loadPage asks /newBookListByTag for one page. Page 1 replaces
 * the list unless code 2 reports the same data, and later pages append to it. Pull refresh resets
 * page and noMoreData, while load more increments page. A failed request rolls page back, and
 * onFinished closes both the refresh and the load-more indicators. The books, page and noMoreData
 * fields are shared between these callbacks and loadPage.
 */
package com.lanlerix.a9u.jiasuqi.tabmain.shelf;

import toast.ToastUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.BookInfo;
import com.example.threelibrary.util.IntentRouter;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;
import com.shizhefei.fragment.LazyFragment;
import com.lanlerix.a9u.jiasuqi.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class SecondLayerFragment extends LazyFragment {
    private String tabName;
    private int categoryId;
    private ProgressBar loadingBar;
    private TextView tipText;
    private BaseRecyclerAdapter adapter;
    public RefreshLayout refreshLayout;
    /**
     * Passed to the adapter's constructor; page 1 replaces its contents in place, and later pages
     * add to the end.
     */
    List books = new ArrayList();
    /**
     * The last page requested: it is raised before each load-more request and lowered again when
     * that request fails.
     */
    private int page = 1;
    private boolean noMoreData = false;

    @Override
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_preview, container, false);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        tabName = getArguments().getString("intent_String_tabName");
        categoryId = getArguments().getInt("CategoryId");
        setContentView(R.layout.fragment_tabmain_item);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A staggered grid with one span lays the items out as a single vertical column.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // The adapter is kept in a field because loadPage calls refresh and loadMore on it.
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<BookInfo>(books) {
            @Override
            protected int getLayoutId(BookInfo bookInfo) {
                return getItemLayout(bookInfo);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<BookInfo> payloads, BookInfo book, int position, int itemViewType) {
                bindBook(holder, payloads, book, position, itemViewType);
            }

            // Every item uses the same layout, whatever the book.
            protected int getItemLayout(BookInfo bookInfo) {
                return R.layout.list_item_book;
            }

            protected void bindBook(SmartViewHolder holder, List<BookInfo> payloads, final BookInfo book, int position, int itemViewType) {
                holder.setText(R.id.tv_title, book.getTitle());
                holder.setText(R.id.tv_describe, book.getContent());
                // The cover is loaded only when the book has a cover value.
                if (book.getCoverImg() != null)
                    holder.setImage(R.id.iv_cover, book.getCoverImg(), SecondLayerFragment.this.getContext());
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap opens the book by its id and source through the router.
                        IntentRouter.openBookInfo(book.getmId(), book.getFromWhere());
                    }
                });
            }
        });
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout layout) {
                layout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // noMoreData becomes true once any response held fewer than 20 books; a
                        // refresh clears it.
                        if (noMoreData) {
                            layout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        // The page number is raised before the request; onError lowers it if the
                        // request fails.
                        page++;
                        loadPage(page);
                    }
                }, 0);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh starts again at page 1 and clears the end flag, so load more works
                // again afterwards.
                page = 1;
                noMoreData = false;
                loadPage(page);
            }
        });
        // First request, for page 1, made when the view is created.
        loadPage(page);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        handler.removeMessages(1);
    }

    /**
     * page is a final parameter, so the callbacks see the page this request was for, even if the
     * field has changed in the meantime.
     */
    public void loadPage(final int page) {
        RequestParams params = TrStatic.buildParams("/newBookListByTag");
        params.addQueryStringParameter("tagID", categoryId + "");
        params.addQueryStringParameter("page", page + "");
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String json, int code) {
                // Page 1 is always handled. On later pages, a response with code 1 is dropped.
                if (page <= 1 || code != 1) {
                    // For example, page 1 is handled with any code, page 3 with code 0 is
                    // appended, and page 3 with code 1 is ignored.
                    Collection bookList = JsonUtil.parseList(json, BookInfo.class).getDataList();
                    // A batch under 20 books sets noMoreData, which the load-more callback checks.
                    if (bookList.size() < 20) noMoreData = true;
                    if (page == 1) {
                        // 数据一样，返回刷新，不显示内容
                        if (code == 2 && TrStatic.isSameList(books, bookList)) {
                            ToastUtil.show("数据相同哦");
                        } else {// 数据不一样
                            ToastUtil.show("数据不同哦");
                            // The list is changed in place because the adapter was built on this
                            // same list object.
                            books.clear();
                            books.addAll(bookList);
                            adapter.refresh(books);
                        }
                    } else {// page = 2 3 4 5 6
                        // The batch goes into both the field and the adapter, through loadMore.
                        books.addAll(bookList);
                        adapter.loadMore(bookList);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The failed page is asked for again on the next load-more.
                if (page > 1) SecondLayerFragment.this.page = page - 1;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Also runs for the first request from onCreateViewLazy, before any user gesture.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Messages with what 1 are removed in onDestroyViewLazy, so none reaches this handler after
     * the view is destroyed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tipText.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
        }
    };


}
