/*
 * Lists one user's posts from /userSquareList, with pull-to-refresh and load-more. load(false)
 * asks for the first page and replaces the rows. load(true) sends the createTime of the last shown
 * post as lastCreateTime and appends the answer. Both paths settle the refresh layout, show the
 * empty view by the adapter's item count, and mark the end when fewer than 20 posts come back.
 */
package com.example.threelibrary.space;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.xutils.http.RequestParams;

import java.util.List;

/** Frame 2011: the posts of the user named by the "queryUuid" argument, newest first, 20 at a time. */
public class SpaceFragment extends Fragment {
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    private BaseRecyclerAdapter<SquareBean> adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_space, container, false);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        emptyView = view.findViewById(R.id.space_empty);
        TrStatic.initRefreshLayout(refreshLayout);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new BaseRecyclerAdapter<SquareBean>() {
            @Override
            protected int getLayoutId(SquareBean item) {
                return R.layout.item_square;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<SquareBean> list, SquareBean item, int position, int viewType) {
                holder.setText(R.id.name, item.getNickname());
                holder.setText(R.id.time, DateFormat.format("yyyy-MM-dd HH:mm", item.getCreateTime()));
                holder.setText(R.id.content, item.getSummary());
                holder.setImage(R.id.header, item.getAvatar(), getContext());
            }
        };
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> load(false));
        refreshLayout.setOnLoadMoreListener(layout -> load(true));
        load(false);
        return view;
    }

    /** The first page, or with more the page older than the last post shown. */
    private void load(final boolean more) {
        RequestParams params = TrStatic.buildParams("/userSquareList");
        // Missing arguments count as an empty Bundle, so queryUuid then goes out as an empty
        // string.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        params.addQueryStringParameter("queryUuid", args.getString("queryUuid", ""));
        List<SquareBean> shown = adapter.getList();
        // With nothing shown, a load-more sends no lastCreateTime, so it asks for the first page
        // and appends that.
        if (more && !shown.isEmpty()) {
            params.addQueryStringParameter("lastCreateTime", String.valueOf(shown.get(shown.size() - 1).getCreateTime()));
        }
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                // getView is null once the view is gone. A load-more uses only a code-2 answer,
                // while a refresh accepts any code.
                if (getView() == null || more && code != 2) {
                    return;
                }
                List<SquareBean> page = JsonUtil.parseList(result, SquareBean.class).getDataList();
                if (more) {
                    adapter.loadMore(page);
                } else {
                    adapter.refresh(page);
                }
                // Checked after the change: an empty refresh shows the empty view, and any
                // appended post hides it.
                emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A null or short page ends loading; 20 posts keep load-more on, while 7 turn it
                // off.
                refreshLayout.setNoMoreData(page == null || page.size() < 20);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Both are ended as failed, because the request may have come from either a
                // refresh or a load-more.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }
        });
    }
}
