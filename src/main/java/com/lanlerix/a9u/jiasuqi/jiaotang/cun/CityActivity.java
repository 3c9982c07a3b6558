/*
 * Shows the cities under a region given by the id and mId in the starting bundle, fetched from
 * /getCityList. Tapping a city opens XianActivity with that city's id, mId and name under the same
 * keys. A second list stays hidden until /recentPostCircle returns entries, and tapping one of its
 * entries broadcasts event 10008 with the entry. Pull-to-refresh refetches the cities, and
 * load-more refetches both lists, each reply replacing its list. Event 10009 closes the screen,
 * and tapping the title bar's search field opens a separate search screen.
 */
package com.lanlerix.a9u.jiasuqi.jiaotang.cun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.allen.library.SuperTextView;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.search.SearchParentBaseActivity;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.view.title.CommonTitleBar;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lanlerix.a9u.jiasuqi.MActivity;
import com.lanlerix.a9u.jiasuqi.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import toast.ToastUtil;

public class CityActivity extends MActivity {
    private boolean firstLoad=true;
    private String titleName;
    private BaseRecyclerAdapter categoryAdapter;
    private BaseRecyclerAdapter joinAdapter;
    private BaseRecyclerAdapter historyAdapter;
    private WrapRecyclerView categoryRecycler;
    private WrapRecyclerView joinRecycler;
    private WrapRecyclerView historyRecycler;
    List    placeholderList = new ArrayList();
    /**
     * Backing list for the city adapter. loadCities clears and refills this same list, then passes
     * it to the adapter's refresh.
     */
    List    categoryItems = new ArrayList();
    /**
     * Recent entries from /recentPostCircle, filled only by loadRecent.
     */
    List    joinItems     = new ArrayList();
    List    historyItems  = new ArrayList();
    SmartRefreshLayout refreshLayout;
    private boolean refreshing=false;
    private String  regionCode="wuqu";
    private int page=1;
    long maxId = 999999999L;

    /**
     * Code 10009 finishes the activity, and super.doEvent still runs afterwards for every code,
     * 10009 included.
     */
    @Override
    public void doEvent(EventMessage event) {
        if(event.getCode()==10009){
            finish();
        }
        super.doEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_province);
        hasEvenBus=true;
        Minit(this,false);
        // title is read only when a bundle was passed. loadCities reads id and mId from
        // paramBundle without this check, so the screen needs a bundle to load anything.
        if (paramBundle!=null){
            titleName =paramBundle.getString("title");
        }
        // All three adapters are built before any request is sent, since the success callbacks
        // call refresh on them.
        initCategoryList();
        initJoinList();
        initHistoryList();
        TextView choose= findTextView(R.id.choose_text);
        choose.setText("请选择教会所在的城市");
        // The recent section starts hidden, and loadRecent shows it only when it gets at least one
        // entry.
        findViewById(R.id.recentLayout).setVisibility(View.GONE);
        // Assigned before reloadList, because the onFinished callback in loadCities stops this
        // layout's refresh and load-more animations.
        refreshLayout = findViewById(R.id.refreshLayout);
        TrStatic.initRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // 下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull sets page back to 1 and refetches only the city list; the recent list
                // stays as it was.
                page=1;
                reloadList();
            }


            // 加载更多
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if(refreshing){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // Load-more increases page and refetches both lists. Each callback clears its list
                // before adding, so the answer replaces the rows shown instead of extending them.
                page++;
                loadRecent();
                loadCities();
            }

        });
        // The first load fetches only the cities, so the recent section stays hidden until a
        // load-more.
        reloadList();
        initTitleBar();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Asks /recentPostCircle with no query parameters of its own and swaps the reply into the
     * recent list.
     */
    public void loadRecent(){
        RequestParams params= TrStatic.buildParams("/recentPostCircle");
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                List    categories= JsonUtil.fromJson(result, SuperBean.class).getDataList();
                joinItems.clear();
                joinItems.addAll(categories);

                joinAdapter.refresh(joinItems);
                // Visibility follows the count, so a later empty answer hides a section that was
                // shown earlier.
                if (categories.size()>0){
                    findViewById(R.id.recentLayout).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.recentLayout).setVisibility(View.GONE);
                }


            }

            // A failure leaves the old recent rows and visibility as they were. The load-more
            // footer is stopped by the onFinished callback in loadCities, not here.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {


            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Used at start and on pull-to-refresh, and fetches only the cities.
     */
    public void reloadList(){
        loadCities();

    }
    public void loadCities(){
        RequestParams params= TrStatic.buildParams("/getCityList");
        // These are the same keys that this screen's own city rows put in the bundle they pass to
        // XianActivity.
        params.addQueryStringParameter("id", paramBundle.getString("id"));
        params.addQueryStringParameter("mId", paramBundle.getString("mId"));
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                // The server's list replaces the old rows in place; on error the old rows stay and
                // a toast is shown.
                List    categories = JsonUtil.fromJson(result, SuperBean.class).getDataList();
                categoryItems.clear();
                categoryItems.addAll(categories);
                categoryAdapter.refresh(categoryItems);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show("加载失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after both success and error, and ends both the pull and the load-more
                // indicators, whichever one started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    public void initCategoryList(){
        categoryRecycler=findViewById(R.id.categoryRecyclerView);
        categoryRecycler.setItemAnimator(new DefaultItemAnimator());
        // A one-column vertical staggered grid, which lays the cities out as a plain vertical
        // list.
        categoryRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        categoryRecycler.setAdapter(categoryAdapter = new BaseRecyclerAdapter<SuperBean>(categoryItems) {
            @Override
            protected int getLayoutId(SuperBean model) {

                return getItemLayout(model);

            }
            protected int getItemLayout(SuperBean model){
                return com.example.threelibrary.R.layout.item_category;
            }


            @Override
            protected void onBindItem(SmartViewHolder holder, List data, SuperBean bean, final int position, int viewType) {
                bindItem(holder, data, bean, position, viewType);

            }
            protected void bindItem(final SmartViewHolder holder, List data, final SuperBean bean, int position, int viewType) {

                holder.setImage(com.example.threelibrary.R.id.title_img,bean.getCoverImg(),thisActivity);
                holder.setText(com.example.threelibrary.R.id.item_title,bean.getName());
                holder.setText(com.example.threelibrary.R.id.intro, bean.getName());
                final    SuperTextView superTextView= holder.findView(com.example.threelibrary.R.id.guanzhu);
                // The shared row layout's follow button is hidden, because city rows only
                // navigate.
                superTextView.setVisibility(View.GONE);
                holder.findView(com.example.threelibrary.R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the city's id, mId and name as strings under id, mId and title,
                        // the keys this screen reads from its own bundle. For example, a city with
                        // id 5 is passed as the string "5".
                        Intent intent=new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getId() + "");
                        bundle.putString("mId", bean.getmId() + "");
                        bundle.putString("title", bean.getName()+"");
                        intent.putExtras(bundle);
                        intent.setClass(thisActivity,XianActivity.class);
                        startActivity(intent);
                    }
                });
            }

        });
    }

    /**
     * Uses the same row layout as the city list, but a tap posts event 10008 with the bean instead
     * of opening a screen. Handling is left to whatever receives the event.
     */
    public void initJoinList(){
        joinRecycler=findViewById(R.id.joinRecyclerView);
        joinRecycler.setItemAnimator(new DefaultItemAnimator());
        joinRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        joinRecycler.setAdapter(joinAdapter = new BaseRecyclerAdapter<SuperBean>(joinItems) {
            @Override
            protected int getLayoutId(SuperBean model) {

                return getItemLayout(model);

            }
            protected int getItemLayout(SuperBean model){
                return com.example.threelibrary.R.layout.item_category;
            }


            @Override
            protected void onBindItem(SmartViewHolder holder, List data, SuperBean bean, int position, int viewType) {
                bindItem(holder, data, bean, position, viewType);

            }
            protected void bindItem(final SmartViewHolder holder, List data, final SuperBean bean, int position, int viewType) {

                holder.setImage(com.example.threelibrary.R.id.title_img,bean.getCoverImg(), thisActivity);
                holder.setText(com.example.threelibrary.R.id.item_title, bean.getName());
                holder.setText(com.example.threelibrary.R.id.intro, bean.getName());
                final    SuperTextView superTextView= holder.findView(com.example.threelibrary.R.id.guanzhu);
                superTextView.setVisibility(View.GONE);
                holder.findView(com.example.threelibrary.R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendEvent(10008, bean);
                    }
                });

            }

        });
    }

    public void  initTitleBar(){
        commonTitleBar= (CommonTitleBar)findViewById(R.id.commonTitleBar);
        TextView editText=commonTitleBar.searchTextView;
        // The field gets no cursor, loses focus and cannot take focus, so a tap does not start
        // typing. The tap only fires the click listener set at the end of this method, which opens
        // the search screen.
        if (editText!=null){
            editText.setHint("搜索");
            editText.setCursorVisible(false);// 设置输入框中的光标不可见
            editText.clearFocus(); //失去焦点;
            editText.setFocusable(false);
        }
        commonTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Title-bar actions 1 and 2 both close the screen.
                if (action == 1) {
                    CityActivity.this.finish();
                }
                if (action == 2) {
                    CityActivity.this.finish();
                }

            }

        });
        commonTitleBar.setTextChangeListener(new CommonTitleBar.OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change shows two toasts, a fixed one and then the new text.
                ToastUtil.show("输入了");
                ToastUtil.show(s);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
        });

        commonTitleBar.setFocusListener(new CommonTitleBar.OnFocusListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        commonTitleBar.searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(thisActivity,SearchParentBaseActivity.class);
                startActivity(intent);
            }
        });
    }

    public void initHistoryList(){
        historyRecycler=findViewById(R.id.historyRecyclerView);
        historyRecycler.setItemAnimator(new DefaultItemAnimator());
        historyRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // Grey one-line rows bound to SquareBean items rather than SuperBean.
        historyRecycler.setAdapter(historyAdapter = new BaseRecyclerAdapter<SquareBean>(historyItems) {
            @Override
            protected int getLayoutId(SquareBean model) {
                return getItemLayout(model);

            }
            protected int getItemLayout(SquareBean model){
                return com.example.threelibrary.R.layout.item_textview_grey;
            }


            @Override
            protected void onBindItem(SmartViewHolder holder, List data, SquareBean bean, int position, int viewType) {
                bindItem(holder, data, bean, position, viewType);
            }
            protected void bindItem(final SmartViewHolder holder, List data, final SquareBean bean, int position, int viewType) {
                // Each row shows its summary. A tap opens SuperDetailActivity with the int id, the
                // mId and fun set to 2.
                holder.setText(com.example.threelibrary.R.id.simple_title, bean.getSummary());
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent();
                        intent.setClass(thisActivity,SuperDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", bean.getId());
                        bundle.putString("mId", bean.getmId());
                        bundle.putInt("fun", 2);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }

        });
    }

    /**
     * Left empty; loading on this screen is driven from onCreate and the refresh listener.
     */
    @Override
    public void dobusiness(Context context, int type) {
    }

}
