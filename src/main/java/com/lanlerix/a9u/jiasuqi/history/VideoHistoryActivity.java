/*
 * Watch-history screen that reads entries of hType 1 from the local database and shows them in a
 * two-column staggered grid with pull-to-refresh and load-more. Paging works as a cursor on
 * updated_at: lastUpdateTime is the upper bound, and a refresh or resume resets it to now.
 * Load-more sets it to the last shown entry's time. loadHistories runs the query and, based on
 * page, either replaces or extends both histories and the adapter. Tapping an entry copies it into
 * a RemenBean and opens the video through IntentRouter.
 */
package com.lanlerix.a9u.jiasuqi.history;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.database.history.History;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.IntentRouter;
import com.example.threelibrary.util.StringUtil;
import com.jgl.baselibrary.model.RemenBean;
import com.lanlerix.a9u.jiasuqi.MActivity;

import itemclick.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class VideoHistoryActivity extends MActivity
{


    /**
     * Kept in the same order as the adapter's items. Load-more reads the last element to get the
     * next cursor, and click handling indexes into it by position.
     */
    List histories = new ArrayList<>();
    public RefreshLayout refreshLayout;
    private BaseRecyclerAdapter adapter;
    private int page = 1;
    /**
     * Set true whenever a query returns fewer than the 100-row limit.
     */
    private boolean noMoreData=false;
    /**
     * Only rows with updated_at strictly below this value are fetched, so set to 1000 the next
     * page starts at 999 or older.
     */
    long lastUpdateTime = System.currentTimeMillis();

    @Override
    public void dobusiness(Context mContext, int resultCode) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_using_nestedscroll_integral);
        Minit(this,false);
        Toolbar toolbar = findViewById(com.lanlerix.a9u.jiasuqi.R.id.toolbar);
        toolbar.setTitle("观看历史");
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.weixin));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final RecyclerView recyclerView = findViewById(com.lanlerix.a9u.jiasuqi.R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter=new BaseRecyclerAdapter(histories) {
            @Override
            protected int getLayoutId(Object item) {
                return layoutFor((History) item);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, Object item, int position, int viewType) {
                bindItem(holder, payloads, (History)item, position, viewType);
            }

        }.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position, int itemType) {

                // The copy is indexed by the adapter position, which lines up because the adapter
                // and histories are filled from the same lists in the same order.
                List<History> histories = new ArrayList<>(VideoHistoryActivity.this.histories) ;
                History history = histories.get(position);
                RemenBean remenBean = new RemenBean();
                remenBean.setmId(history.getmId());
                // entries without a parent are their own parent
                if(StringUtil.isEmpty(history.getParentMId())) {
                    remenBean.setParentMId(history.getmId());
                }else {
                    remenBean.setParentMId(history.getParentMId());
                }
                remenBean.setvIndex(history.getvIndex());
                remenBean.setTitle(history.getTitle());
                remenBean.setCoverImg(history.getCoverImg());
                remenBean.setFrom(history.getFromWhere());
                IntentRouter.openVideo(remenBean);
            }
        });

        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(com.lanlerix.a9u.jiasuqi.R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // A delay of 0 posts the work to the layout's queue, so it runs after the current
                // listener callback returns.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only switches the footer to its no-more-data state; the code below runs
                        // in either case.
                        if (noMoreData) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        page++;
                        // With an empty list there is no cursor to take, so nothing is queried and
                        // this path never calls finishLoadMore.
                        if (histories.size() > 0) {
                            History history = (History) histories.get(histories.size() - 1);
                            lastUpdateTime = history.getUpdated_at().longValue();
                            loadHistories();
                        }

                    }
                }, 0);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting page to 1 and the cursor to now makes loadHistories replace the list
                // instead of appending to it.
                page = 1;
                lastUpdateTime = System.currentTimeMillis();
                loadHistories();
                // Lets load-more fire again after an earlier query reached the end.
                refreshLayout.setNoMoreData(false);
            }
        });
        loadHistories();
    }



    @Override
    protected void onResume() {
        // Reloads from the newest entry each time the screen comes back. On first start this runs
        // after onCreate's own loadHistories, so the query runs twice.
        page=1;
        lastUpdateTime = System.currentTimeMillis();
        loadHistories();
        super.onResume();
    }

    public void loadHistories() {
        List<History> list = new ArrayList<>();
        try {
            // latest entry per parentMId, older than lastUpdateTime
            String sql = "select * from " +
                    "(select *,max(updated_at)" +
                    " from history where (uuid = '" + TrStatic.getUuid() + "' or uuid = -1) "+
                    "  and hType = 1 and " +
                    "  updated_at < " + lastUpdateTime + " group by parentMId) " +
                    "as a order by a.updated_at DESC limit 100";
            // The SQL is a raw concatenated string. Any exception leaves list empty, which the
            // size check below treats as the end of data.
            Cursor cursor = BaseApplication.db.execQuery(sql);
            list = new History().getList(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 100 matches the LIMIT in the query, so a short page means older rows are used up.
        if(list.size()<100){
            noMoreData=true;
        }
        // Page 1 replaces the backing list and the adapter contents, while later pages append to
        // both. Either way the refresh indicator is closed.
        if(page==1){
            histories.clear();
            histories.addAll(list);
            adapter.refresh(list);
            refreshLayout.finishRefresh();
        }else {
            histories.addAll(list);
            adapter.loadMore(list);
            refreshLayout.finishRefresh();
        }
        // Closes the load-more indicator in both branches.
        refreshLayout.finishLoadMore();

    }


    /**
     * Every entry uses the same layout, so the adapter has a single view type.
     */
    protected int layoutFor(History history) {
        return  R.layout.remen;
    }

    protected void bindItem(SmartViewHolder holder, List payloads, History entity, int position, int viewType) {
        holder.setText(R.id.remen_title, entity.getTitle());
        // The title is always bound, but the cover is set only when its URL is non-null.
        if (entity.getCoverImg()!=null){
            holder.setImage(R.id.remen_img, entity.getCoverImg(), thisActivity);
        }
    }
}
