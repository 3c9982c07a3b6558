/*
 * Lists the chapters of one book passed in through the intent, one row per chapter labelled 第N章,
 * and opens JieActivity with a chapter's contents and title when a row is tapped. The chapter list
 * is shared by the adapter, the click handler and the paging code. Load-more bumps page and calls
 * loadPage, which fetches that page from the intent's api URL asynchronously, appends it and sets
 * noMore on a short page. Pull-to-refresh and load-more are both switched off in onCreate.
 */
package com.lanlerix.a9u.jiasuqi.readshengjing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.lanlerix.a9u.jiasuqi.MActivity;
import com.lanlerix.a9u.jiasuqi.R;
import com.lanlerix.a9u.jiasuqi.bean.ShengJingBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import itemclick.OnItemClickListener;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public class ZhangActivity extends MActivity {

    private TextView hintText;
    private ProgressBar progressBar;
    private BaseRecyclerAdapter adapter;
    public Activity activity;
    List zhangList = new ArrayList();
    /**
     * Last page requested; it starts at 1, so the first load-more asks for page 2.
     */
    private int page = 1;
    /**
     * Set once a page comes back short and never reset, so after that load-more sends no more
     * requests.
     */
    private boolean noMore = false;
    private String apiUrl = "";
    /**
     * Any message swaps the progress bar for the hint text; the handler is made on the UI thread,
     * so handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hintText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhang);
        Minit(this);

        activity = this;
        // The whole chapter list comes from the caller as a serializable ArrayList extra named
        // zhangs and replaces the empty list from the field.
        zhangList = (ArrayList) getIntent().getSerializableExtra("zhangs");
        title_text.setText(getIntent().getStringExtra("title"));
        apiUrl = getIntent().getStringExtra("api");
        WrapRecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // One span in a vertical staggered grid gives a plain single-column list.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        adapter = new BaseRecyclerAdapter<ShengJingBean.ZhangsBean>(zhangList) {
            @Override
            protected int getLayoutId(ShengJingBean.ZhangsBean model) {

                return R.layout.shengjing_mulu;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List list, ShengJingBean.ZhangsBean model, int position, int viewType) {

                // The row label wraps the chapter number, so chapter 3 shows as 第3章.
                holder.setText(com.example.threelibrary.R.id.remen_title, "第" + model.getZhang() + "章");
            }
        }.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position, int viewType) {
                Intent intent = new Intent();
                intent.setClass(activity, JieActivity.class);
                // The cast lets the contents pass through putExtra as Serializable; the runtime
                // object must implement Serializable, or the cast throws.
                intent.putExtra("content", (Serializable) ((ShengJingBean.ZhangsBean)zhangList.get(position)).getContents());
                intent.putExtra("title", "第" + ((ShengJingBean.ZhangsBean)zhangList.get(position)).getZhang() + "章");
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);

        //刷新布局
        RefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // A zero delay still defers the work to a later pass of the UI thread's message
                // loop instead of running it inside the callback.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (noMore){

                            refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }

                        // page is advanced before the request so loadPage gets the new number;
                        // onError steps it back if the request fails.
                        page++;
                        loadPage(page);

                        // loadPage only starts an asynchronous request, so the footer is closed at
                        // once, before the new rows arrive.
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
    }

    public void loadPage(int loadPage) {
        RequestParams params = TrStatic.buildParams(apiUrl);
        // The page number goes as a decimal string, for example page 2 becomes "2".
        params.addQueryStringParameter("page", loadPage + "");
        params.addQueryStringParameter("fun","1");
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                // Parses the response into ZhangsBean items and takes the data list; the result is
                // assumed non-null.
                Collection list = JsonUtil.parseList(result, ShengJingBean.ZhangsBean.class).getDataList();
                //不足20条说明已无更多数据
                if (list.size() < 20) {
                    noMore = true;
                }
                // The click handler reads zhangList by position, so new items are added here as
                // well as handed to the adapter.
                zhangList.addAll(list);

                adapter.loadMore(list);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The failed page is asked for again on the next load-more.
                page--;
            }

            // Cancel and finish need no work; page is only rolled back on error.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Left empty; this screen does nothing on this callback.
     */
    @Override
    public void dobusiness(Context mContext, int position) {

    }

}
