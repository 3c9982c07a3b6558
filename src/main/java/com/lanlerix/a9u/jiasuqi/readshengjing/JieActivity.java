/*
 * Shows the verses of one chapter in a single-column list, built from a verse list passed in the
 * launching intent under "content", with each row reading as the verse number, a dot and the text.
 * The title comes from the "title" extra, and the "api" extra is kept for paging. loadPage appends
 * server pages to the same list and adapter, while page and noMore carry the paging position and
 * end-of-data flag between calls. Pull-to-refresh and load-more are both switched off in onCreate,
 * so the list normally holds only what the intent carried.
 */
package com.lanlerix.a9u.jiasuqi.readshengjing;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.JsonUtil;
import com.lanlerix.a9u.jiasuqi.MActivity;
import com.lanlerix.a9u.jiasuqi.R;
import com.lanlerix.a9u.jiasuqi.bean.ShengJingBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public class JieActivity extends MActivity {
    private BaseRecyclerAdapter adapter;
    private ProgressBar progressBar;
    public Activity activity;
    /**
     * The empty list here is replaced in onCreate by the intent extra before the adapter is built
     * on it.
     */
    List<ShengJingBean.ZhangsBean.ContentsBean> contents = new ArrayList<>();
    /**
     * Load-more raises this before requesting, so the first request asks for page 2.
     */
    private int page = 1;
    /**
     * Set once a page returns fewer than 20 rows and never cleared, so later load-more calls stop
     * without a request.
     */
    private boolean noMore = false;
    private String api = "";
    private TextView emptyText;

    @Override
    public void dobusiness(Context mContext, int loadtype) {

    }
    /**
     * Every message, whatever its contents, swaps the progress bar for the empty text.
     */
    private Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
           emptyText.setVisibility(View.VISIBLE);
           progressBar.setVisibility(View.GONE);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jie);
        Minit(this);
        activity=this;
        // The extra must be an ArrayList of verse beans or this cast throws a ClassCastException.
        contents = (ArrayList<ShengJingBean.ZhangsBean.ContentsBean>) getIntent().getSerializableExtra("content");
        title_text.setText(getIntent().getStringExtra("title"));
        api = getIntent().getStringExtra("api");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        //设置item增加、移除动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置样式
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, OrientationHelper.VERTICAL));
        //设置适配器
        adapter = new BaseRecyclerAdapter<ShengJingBean.ZhangsBean.ContentsBean>(contents) {

            @Override
            protected int getLayoutId(ShengJingBean.ZhangsBean.ContentsBean item) {
                // Every row uses the same table-of-contents row layout.
                return getItemLayout(item);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<ShengJingBean.ZhangsBean.ContentsBean> payloads, ShengJingBean.ZhangsBean.ContentsBean item, int position, int layoutId) {
                bindItem(holder,payloads,item,position,layoutId);

            }

            protected int getItemLayout(ShengJingBean.ZhangsBean.ContentsBean item) {
                return R.layout.shengjing_mulu;
            }

            protected void bindItem(SmartViewHolder holder, List<?> payloads, ShengJingBean.ZhangsBean.ContentsBean item, int position, int layoutId) {

                // A verse with jie 3 and content "abc" shows as "3. abc".
                holder.setText(com.example.threelibrary.R.id.remen_title, item.getJie() + ". " + item.getContent());
            }
        };
        recyclerView.setAdapter(adapter);
        RefreshLayout refreshLayout =  findViewById(R.id.refreshLayout);
        // With load-more off, the listener below only takes effect if load-more is enabled again.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout layout) {
                // A zero delay still defers the work to a later pass of the view's message queue
                // rather than running it inside the callback.
                layout.getLayout().postDelayed(
                        new Runnable() {

                            @Override
                            public void run() {
                                if (noMore) {
                                    layout.finishLoadMoreWithNoMoreData();
                                    return;
                                }
                                // The page number is moved forward before the request; onError
                                // moves it back if the request fails.
                                page = page + 1;
                                loadPage(page);
                                // This runs right after loadPage starts the request, so the footer
                                // closes before the response arrives.
                                layout.finishLoadMore();
                            }
                        }, 0);
            }
        });
    }
    /**
     * Requests one page from api. Only a successful response changes the list; an error takes the
     * page number back, and cancels and finishes are ignored.
     */
    public void loadPage(final int mpage) {
        // The query string carries the page number as text, plus fun=1 on every request.
        RequestParams requestParams = TrStatic.buildParams(api);
        requestParams.addQueryStringParameter("page", mpage + "");
        requestParams.addQueryStringParameter("fun", "1");
        TrStatic.sendRequest(requestParams, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                Collection list = JsonUtil.parseList(result, ShengJingBean.ZhangsBean.ContentsBean.class).getDataList();
                // 20 is the full page size: a page of 20 rows leaves more to load, while one of 13
                // sets noMore.
                if (list.size() < 20) {
                    noMore = true;
                }
                // New rows are added to the activity's own list and also handed to the adapter
                // through loadMore.
                contents.addAll(list);
                adapter.loadMore(list);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The failed page is asked for again on the next load-more.
                page--;
            }
            @Override
            public void onCancelled(Callback.CancelledException e) {
            }
            @Override
            public void onFinished() {
            }
        });
    }
}
