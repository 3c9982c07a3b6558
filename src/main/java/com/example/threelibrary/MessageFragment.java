/*
 * Lists the user's notices page by page from /noticeList, with load-more but no pull-to-refresh,
 * and marks a tapped notice read through /readNotice. page holds the last page actually shown.
 * load(next) replaces the rows for page 1 and appends them for later pages, and it advances page
 * only once the rows are applied. Unread rows show a dot, and a successful read call hides it by
 * redrawing that row in place.
 */
package com.example.threelibrary;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.NoticeBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.xutils.http.RequestParams;

import java.util.List;

/** The message page (frame 2006): the user's notices, newest first; a tap marks one read. */
public class MessageFragment extends DLazyFragment {
    private BaseRecyclerAdapter<NoticeBean> adapter;
    private SmartRefreshLayout refreshLayout;
    private int page = 1;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // Set first, so the views looked up below already exist.
        setContentView(R.layout.fragment_text_list);
        super.onCreateViewLazy(savedInstanceState);
        showOwnTitle();
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseRecyclerAdapter<NoticeBean>() {
            @Override
            protected int getLayoutId(NoticeBean item) {
                return R.layout.item_text_row;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<NoticeBean> list, NoticeBean item, int position, int viewType) {
                holder.setText(R.id.row_title, item.title).setText(R.id.row_summary, item.content).setText(R.id.row_time, item.created_at);
                holder.findView(R.id.row_dot).setVisibility(item.isRead == 1 ? View.GONE : View.VISIBLE);
            }
        };
        adapter.setOnItemClickListener((item, position, type) -> read((NoticeBean) item, position));
        recyclerView.setAdapter(adapter);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        // Refresh is off; the only reload of page 1 happens at creation.
        refreshLayout.setEnableRefresh(false);
        // Asks for the page after the last one applied, e.g. page 3 once pages 1 and 2 are shown.
        refreshLayout.setOnLoadMoreListener(layout -> load(page + 1));
        load(1);
    }

    private void load(final int next) {
        RequestParams params = TrStatic.buildParams("/noticeList");
        params.addQueryStringParameter("page", next + "");
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                List<NoticeBean> list = JsonUtil.parseList(result, NoticeBean.class).getDataList();
                // Drops results that carry no list or arrive after the view is gone.
                if (list == null || getView() == null) {
                    return;
                }
                if (next == 1) {
                    adapter.refresh(list);
                } else if (code == 2) {
                    adapter.loadMore(list);
                } else {
                    return;
                }
                page = next;
                // Fewer than 20 rows is taken as the last page; a full page of 20 keeps load-more
                // on.
                refreshLayout.setNoMoreData(list.size() < 20);
            }

            @Override
            public void onFinished() {
                // Runs after success or failure alike, ending the load-more spinner.
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void read(final NoticeBean notice, final int position) {
        // Notices already read send no request.
        if (notice.isRead == 1) {
            return;
        }
        RequestParams params = TrStatic.buildParams("/readNotice");
        params.addQueryStringParameter("mId", notice.mId);
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                ResultBean<Object> answer = JsonUtil.parseObject(result, Object.class);
                // The row changes only when code is 2 and typeCode is 1; code 2 with any other
                // typeCode shows the server's message instead.
                if (code == 2 && answer.getTypeCode() == 1) {
                    notice.isRead = 1;
                    // Redraws only this row, which hides its dot.
                    adapter.notifyItemChanged(position);
                } else if (code == 2) {
                    TrStatic.showToast(answer.getMsg());
                }
            }
        });
    }
}
