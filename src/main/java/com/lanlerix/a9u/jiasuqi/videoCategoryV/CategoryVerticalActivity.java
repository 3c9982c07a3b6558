/*
 * Pages through whichever endpoint the "api" extra names and shows the results in a two-column
 * staggered grid. The page field is reset to 1 by pull-to-refresh and incremented by load-more
 * before each request. load receives that value as its own copy, and the reply uses it to decide
 * whether to replace or append. Tapping a video builds a RemenBean from it and passes it to
 * IntentRouter.openVideo.
 */
package com.lanlerix.a9u.jiasuqi.videoCategoryV;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.util.IntentRouter;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;
import com.jgl.baselibrary.model.RemenBean;
import com.lanlerix.a9u.jiasuqi.MActivity;
import com.lanlerix.a9u.jiasuqi.R;
import com.lanlerix.a9u.jiasuqi.bean.GcwBean;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.xutils.http.RequestParams;

import java.util.List;

/** The videos of the "api" extra, a page at a time, under the "title" extra; a video plays. */
public class CategoryVerticalActivity extends MActivity {
    private BaseRecyclerAdapter<GcwBean> adapter;
    private RefreshLayout refreshLayout;
    /**
     * One-based; this is the value sent as the request's page parameter.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_vertical);
        Minit(this);
        title_text.setText(getParamString("title"));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<GcwBean>() {
            @Override
            protected int getLayoutId(GcwBean item) {
                return com.example.threelibrary.R.layout.remen;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<GcwBean> list, GcwBean item, int position, int index) {
                holder.setText(R.id.remen_title, item.getTitle());
                holder.setImage(R.id.remen_img, item.getImg(), thisActivity);
            }
        });
        // The video is set as its own parent, and vIndex and from are left unset.
        adapter.setOnItemClickListener((item, position, index) -> {
            GcwBean video = (GcwBean) item;
            RemenBean remenBean = new RemenBean();
            remenBean.setmId(video.getmId());
            remenBean.setParentMId(video.getmId());
            remenBean.setTitle(video.getTitle());
            remenBean.setCoverImg(video.getImg());
            IntentRouter.openVideo(remenBean);
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        // The assignment happens before the call, so the field and the argument are both 1.
        refreshLayout.setOnRefreshListener(layout -> load(page = 1));
        // Because of the pre-increment, the first load-more after opening asks for page 2.
        refreshLayout.setOnLoadMoreListener(layout -> load(++page));
        load(page);
    }

    private void load(final int page) {
        RequestParams params = TrStatic.buildParams(getParamString("api"));
        params.addQueryStringParameter("page", String.valueOf(page));
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                List<GcwBean> list = JsonUtil.parseList(result, GcwBean.class).getDataList();
                // && binds tighter than ||, so a null list always returns here, and code 1 returns
                // only on later pages. For example, page 3 with code 1 keeps the existing rows,
                // while page 1 with code 1 still refreshes.
                if (list == null || code == 1 && page > 1) {
                    return;
                }
                if (page == 1) {
                    adapter.refresh(list);
                } else {
                    adapter.loadMore(list);
                }
                // A page with fewer than 20 items marks the end. For example, 20 items allow
                // another load-more and 13 stop it; an empty first page clears the grid and stops
                // as well.
                refreshLayout.setNoMoreData(list.size() < 20);
            }

            @Override
            public void onFinished() {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Left empty; this screen handles no business types.
     */
    @Override
    public void dobusiness(android.content.Context context, int type) {
    }
}
