/*
 * Builds a lazily created tab with three lists: a four-column grid of the list stored through
 * TrStatic, a paged one-column list from /nearbyJiaotang, and a list from /getHistorySquareList.
 * onCreateViewLazy sets up the views and fills the grid. When no coordinates are known, it posts
 * event 10026. handleEvent answers 10027 (new coordinates), 10001 (reload nearby) and 10010
 * (reload the grid). The fields page, noMoreData and joinList are shared by loadNearby and the
 * refresh layout's listeners: load-more raises page, refresh resets it, and each nearby answer
 * rewrites the tail of joinList and decides whether load-more stays on. The history list is
 * requested again each time the tab starts.
 */
package com.lanlerix.a9u.jiasuqi.jiaotang;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.amap.api.maps.model.LatLng;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.IntentRouter;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.view.title.TitlePrimary;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.lanlerix.a9u.jiasuqi.R;
import com.lanlerix.a9u.jiasuqi.ad.WebV;
import com.lanlerix.a9u.jiasuqi.jiaotang.cun.ProvinceActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.x;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class JiaotangFragment extends DLazyFragment {

    private ProgressBar progressBar;

    private RefreshLayout refreshLayout;
    private TitlePrimary haveInTitle;
    private TitlePrimary hotTitle;

    private WrapRecyclerView jiangtangRecycler;
    private WrapRecyclerView joinRecycler;
    private WrapRecyclerView historyRecycler;

    private BaseRecyclerAdapter jiangtangAdapter;
    private BaseRecyclerAdapter joinAdapter;
    private BaseRecyclerAdapter historyAdapter;

    List placeholderList = new ArrayList();
    List jiangtangList = new ArrayList();
    List joinList = new ArrayList();
    List historyList = new ArrayList();
    private TextView hintView;
    private LinearLayout writeButton;
    /**
     * Page number sent with nearby requests. It starts at 1, is reset to 1 in onRefresh and
     * is incremented in onLoadMore; a page that fails goes back, to be asked again.
     */
    private int page = 1;

    /**
     * Written by every nearby answer: true when it held fewer than 20 rows. onLoadMore then
     * finishes with no more data instead of sending a request.
     */
    private boolean noMoreData = false;

    private List extraList = new ArrayList();

    public LatLng location = null;

    /**
     * Coordinates kept as strings and set only by event 10027. They stay null until the first such
     * event, and that null is what makes onCreateViewLazy post 10026.
     */
    private String lat = null;
    private String lng = null;

    /**
     * Any message shows the hint and hides the progress bar.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hintView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };

    private LinearLayout addJiaotangButton;

    /**
     * Shows the grid when the stored list has rows and the add button when it is empty, so one of
     * the two is visible, never both.
     */
    public void updateEmptyState(){
        // The calls below would throw on a null view, so nothing changes while the add_jiaotang
        // view is not found.
        if(findView(R.id.add_jiaotang)==null){
            return;
        }
        if(TrStatic.getLocalJiaotangList().size()>0){
            findView(R.id.add_jiaotang).setVisibility(View.GONE);
            findView(R.id.jiangtangList).setVisibility(View.VISIBLE);
        }else{
            findView(R.id.jiangtangList).setVisibility(View.GONE);
            findView(R.id.add_jiaotang).setVisibility(View.VISIBLE);
        }
    }

    public void loadLocalJiaotang(){
        List localList=TrStatic.getLocalJiaotangList();
        // The list is refilled in place, not replaced, so it stays the same List the grid adapter
        // was built on.
        jiangtangList.clear();
        jiangtangList.addAll(localList);
        jiangtangAdapter.refresh(jiangtangList);
    }
    public void reloadLocal(){
        loadLocalJiaotang();
    }

    public void loadHistory(){
        RequestParams params = TrStatic.buildParams(TrStatic.apiHost+"/getHistorySquareList");
        TrStatic.sendRequest(params, new TrStatic.XCallBack(){

            @Override
            public void onSuccess(String result, int code) {
                ResultBean resultBean= JsonUtil.parseList(result, SquareBean.class);

                // The field is replaced by the parsed list and then given to the adapter; an empty
                // answer shows the no_liulan view. A failed request leaves the list and that view
                // as they were.
                historyList=resultBean.getDataList();
                historyAdapter.refresh(historyList);
                if(historyList.size()==0){
                    findView(R.id.no_liulan).setVisibility(View.VISIBLE);
                }else{
                    findView(R.id.no_liulan).setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Page 1 replaces joinList; a later page takes the place of the rows after the earlier pages,
     * so the cached and the network answer of one page show it once. Load-more stays on while
     * pages come full (20).
     */
    public void loadNearby(){
        final int askedPage = page;
        RequestParams params = TrStatic.buildParams("/nearbyJiaotang");
        params.addQueryStringParameter("lat", ""+lat);
        params.addQueryStringParameter("lng", ""+lng);
        params.addQueryStringParameter("page", ""+page);
        params.addQueryStringParameter("fun", "1");
        TrStatic.sendRequest(params, new TrStatic.XCallBack(){

            @Override
            public void onSuccess(String result, int code) {
                ResultBean resultBean= JsonUtil.parseList(result, SuperBean.class);

                List beanList = resultBean.getDataList();
                // Number of rows the earlier pages fill; page 3 gives 40. If joinList holds 52
                // rows because a first answer for page 3 already added 12, rows 40 to 51 are
                // cleared and the next 12 appended, leaving 52, not 64. Page 1 gives 0 and clears
                // everything.
                int earlier = (askedPage - 1) * 20;
                if (joinList.size() > earlier) {
                    // clear on the subList view removes those rows from joinList itself.
                    joinList.subList(earlier, joinList.size()).clear();
                }
                joinList.addAll(beanList);
                joinAdapter.refresh(joinList);
                noMoreData = beanList.size() < 20;
                // This ends the footer's loading state before load-more is turned back on or off
                // by the next line.
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableLoadMore(!noMoreData);
                // no_guanzhu reflects the list after this answer, so a later empty page 1 shows it
                // again.
                if(joinList.size()==0){
                    findView(R.id.no_guanzhu).setVisibility(View.VISIBLE);
                }else{
                    findView(R.id.no_guanzhu).setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // the next load-more asks this page again
                page = askedPage - 1;
                // Ending load-more with false marks the footer's load as failed; joinList and
                // noMoreData are left untouched.
                refreshLayout.finishLoadMore(false);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void initJiangtangList(){
        jiangtangRecycler = (WrapRecyclerView) findView(R.id.jiangtangList);
        jiangtangRecycler.setItemAnimator(new DefaultItemAnimator());
        // Four columns. Rows here and in the nearby list open the same route, 2012, with the row's
        // mId as queryCunMId and its name as title.
        jiangtangRecycler.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        jiangtangRecycler.setAdapter(jiangtangAdapter = new BaseRecyclerAdapter(jiangtangList){
            @Override
            protected int getLayoutId(Object item) {
                return getLayoutId((SuperBean) item);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List list, Object model, int position, int viewType) {
                bindItem(holder, list, (SuperBean) model, position, viewType);
            }

            protected int getLayoutId(SuperBean item) {
                return com.example.threelibrary.R.layout.category_remen;
            }

            protected void bindItem(SmartViewHolder holder, List list, SuperBean item, int position, int viewType) {
                holder.setText(com.example.threelibrary.R.id.remen_title, item.getName());
                if(item.getCoverImg()!=null){
                    holder.setImage(com.example.threelibrary.R.id.category_img, item.getCoverImg(), JiaotangFragment.this.getContext());
                }
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("queryCunMId", item.getmId());
                        bundle.putString("title", item.getName());
                        IntentRouter.open(2012, bundle);
                    }
                });
            }
        });
    }

    public void initJoinList(){
        joinRecycler = (WrapRecyclerView) findView(R.id.joinRecyclerView);
        joinRecycler.setItemAnimator(new DefaultItemAnimator());
        // One column; unlike the grid, these rows also show the summary.
        joinRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        joinRecycler.setAdapter(joinAdapter = new BaseRecyclerAdapter(joinList){
            @Override
            protected int getLayoutId(Object item) {
                return getLayoutId((SuperBean) item);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List list, Object model, int position, int viewType) {
                bindItem(holder, list, (SuperBean) model, position, viewType);
            }

            protected int getLayoutId(SuperBean item) {
                return com.example.threelibrary.R.layout.category_remen_horizontal;
            }

            protected void bindItem(SmartViewHolder holder, List list, SuperBean item, int position, int viewType) {
                holder.setText(com.example.threelibrary.R.id.remen_title, item.getName());
                holder.setText(com.example.threelibrary.R.id.remen_summary, item.getSummary());
                if(item.getCoverImg()!=null){
                    holder.setImage(com.example.threelibrary.R.id.category_img, item.getCoverImg(), JiaotangFragment.this.getContext());
                }
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("queryCunMId", item.getmId());
                        bundle.putString("title", item.getName());
                        IntentRouter.open(2012, bundle);
                    }
                });
            }
        });
    }
    public void initHistoryList(){
        historyRecycler = (WrapRecyclerView) findView(R.id.historyRecyclerView);
        historyRecycler.setItemAnimator(new DefaultItemAnimator());
        historyRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        historyRecycler.setAdapter(historyAdapter = new BaseRecyclerAdapter(historyList){
            @Override
            protected int getLayoutId(Object item) {
                return getLayoutId((SquareBean) item);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List list, Object model, int position, int viewType) {
                bindItem(holder, list, (SquareBean) model, position, viewType);
            }

            protected int getLayoutId(SquareBean item) {
                return com.example.threelibrary.R.layout.item_textview_grey;
            }

            protected void bindItem(SmartViewHolder holder, List list, SquareBean item, int position, int viewType) {
                // History rows show only the summary. A tap opens SuperDetailActivity with the
                // row's id, its mId and fun set to 2.
                holder.setText(com.example.threelibrary.R.id.simple_title, item.getSummary());
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        intent.setClass(getContext(), SuperDetailActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putInt("id",item.getId());

                        bundle.putString("mId",item.getmId());

                        bundle.putInt("fun",2);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    public void handleEvent(EventMessage message) {
        // Event 10001 reloads whatever page the field holds now, with the coordinates already
        // known.
        if(message.getCode() == 10001){
            loadNearby();
        }
        // Event 10010 updates both which of the grid or the add button shows and the grid's rows.
        if(message.getCode() == 10010){
            updateEmptyState();
            loadLocalJiaotang();
        }
        if(message.getCode() == 10027){
            SuperBean nearbyBean=(SuperBean)message.getData();
            lat=nearbyBean.getLat();
            lng=nearbyBean.getLng();
            // With page 1, earlier in loadNearby is 0, so joinList is replaced whole. noMoreData
            // needs no reset because that answer sets it anew.
            page=1;

            loadNearby();
        }
        // The base handler runs after the codes above.
        super.handleEvent(message);
    }

    @Override
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.layout_preview, parent, false);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // The layout is set before super.onCreateViewLazy and before the findView calls below,
        // which look inside it.
        setContentView(R.layout.fragment_jiaotang);
        super.onCreateViewLazy(savedInstanceState);
        writeButton=(LinearLayout) findView(R.id.write);

        initJiangtangList();
        initJoinList();
        initHistoryList();

        addJiaotangButton=(LinearLayout) findView(R.id.add_jiaotang);
        addJiaotangButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkLogin(true) gates the picker; when it returns false nothing opens.
                if(TrStatic.checkLogin(true)){

                    Intent intent=new Intent();
                    intent.setClass(getContext(), ProvinceActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The banner wrapper shows only when the app config's huiSDKBanner is 1; a tap on the
        // banner opens WebV with no extras.
        if(BaseApplication.config.huiSDKBanner==1){
            findView(R.id.huisdk_banner_wrap).setVisibility(View.VISIBLE);
        }else{
            findView(R.id.huisdk_banner_wrap).setVisibility(View.GONE);
        }
        findView(R.id.huisdk_banner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), WebV.class);
                startActivity(intent);
            }
        });
        haveInTitle=(TitlePrimary) findView(R.id.haveIn);
        haveInTitle.setTitle("附近的教会");
        haveInTitle.setOnTitleClickListener(new TitlePrimary.OnTitleClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        hotTitle=(TitlePrimary) findView(R.id.hotList);
        hotTitle.setOnTitleClickListener(new TitlePrimary.OnTitleClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        // A header and a footer, as the pickers have: without a footer there is no load-more.
        TrStatic.initRefreshLayout((SmartRefreshLayout) refreshLayout);
        // Load-more stays off until loadNearby turns it on, so the footer offers nothing before
        // the first nearby answer.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // 更新数据
                if (noMoreData) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                page+=1;
                // Load-more also reloads the grid from the stored list before asking for the next
                // nearby page.
                loadLocalJiaotang();
                loadNearby();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets the page and reloads only the grid; the nearby list keeps its
                // rows. The refresh indicator closes after 2000 ms in every case.
                page=1;
                reloadLocal();
                refreshLayout.finishRefresh(2000);
            }
        });

        loadLocalJiaotang();

        updateEmptyState();
        // The sync is started after the first fill. The same two calls run again 2000 ms later, so
        // the grid and the empty state show the stored list as it is at that time.
        TrStatic.syncJiaotangList();
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadLocalJiaotang();
                updateEmptyState();
            }
        }, 2000);
        // Without a fix the nearby list asks for one: MActivity answers with event 10027.
        if (lat == null) {
            EventBus.getDefault().post(new EventMessage(10026, null));
        }
    }


    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Pending messages with what 1 are dropped, so handleMessage does not reach these views
        // after they are gone.
        handler.removeMessages(1);
    }

    @Override
    protected void onFragmentStartLazy() {
        // History is requested each time the tab shows, before the base callback runs.
        loadHistory();
        super.onFragmentStartLazy();
    }

}
