/*
 * Province picker screen. On creation it binds three single-column lists (provinces, recent
 * entries, history) to backing ArrayLists, then requests /getProvinceList and replaces the
 * province list's contents with the response. Tapping a province opens CityActivity with that
 * province's id, mId and name; tapping a recent entry sends event 10008 carrying the item;
 * receiving event 10009 closes the screen. Pull-to-refresh reloads the provinces, and load-more
 * reruns both the recent and the province requests. The adapters and the refresh layout must exist
 * before the first request returns, because the request callbacks call into them.
 */
package com.lanlerix.a9u.jiasuqi.jiaotang.cun;

import toast.ToastUtil;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.search.SearchParentBaseActivity;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;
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

public class ProvinceActivity extends MActivity {

    /**
     * Adapter over categoryItems, created once in initCategoryList and refreshed by loadProvinces.
     */
    private BaseRecyclerAdapter categoryAdapter;
    /**
     * Adapter over joinItems, created once in initJoinList and refreshed by loadRecent.
     */
    private BaseRecyclerAdapter joinAdapter;
    SmartRefreshLayout refreshLayout;
    private WrapRecyclerView categoryRecycler;
    private WrapRecyclerView joinRecycler;
    private BaseRecyclerAdapter historyAdapter;
    private WrapRecyclerView historyRecycler;
    private boolean firstLoad=true;
    /**
     * Title handed over by the launching screen, read from paramBundle only when a bundle is
     * present.
     */
    private String title;
    @Override
    public void doEvent(EventMessage message) {
        if(message.getCode() == 10009){
            finish();
        }
        super.doEvent(message);
    }

    @Override
    public void dobusiness(Context mContext, int flag) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_province);
        hasEvenBus=true;
        Minit(this,false);

        // paramBundle can be null when the screen starts without extras; title then stays null.
        if(paramBundle!=null){
            title=paramBundle.getString("title");
        }

        // The three adapters are built here, ahead of reloadList, because the request callbacks
        // call refresh on them.
        initCategoryList();
        initJoinList();
        initHistoryList();
        // Sets the prompt above the province list on the shared activity_search_province layout.
        findTextView(R.id.choose_text).setText("选择教会所在的省份");

        // The recent section starts hidden and is shown only once loadRecent gets back a non-empty
        // list.
        findViewById(R.id.recentLayout).setVisibility(View.GONE);
        // refreshLayout is assigned before reloadList because the onFinished callback of
        // loadProvinces calls finishRefresh and finishLoadMore on it.
        refreshLayout=findViewById(R.id.refreshLayout);
        TrStatic.initRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh resets the page counter and runs reloadList, which requests only
                // the provinces and not the recent list.
                pageNumber=1;
                ProvinceActivity.this.reloadList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // When refreshing is true the footer switches to its no-more-data state, and the
                // method still goes on to increment the page and rerun both requests.
                if(ProvinceActivity.this.refreshing){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // Neither request adds pageNumber to its parameters, and both clear their list
                // before adding the response. A load-more therefore replaces the recent and
                // province lists instead of appending a page.
                pageNumber++;
                loadRecent();
                loadProvinces();
            }
        });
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
     * Flag read by onLoadMore to decide whether the footer is put into its no-more-data state.
     */
    private boolean refreshing=false;
    /**
     * Fetches /recentPostCircle and replaces joinItems with the response's data list. Errors and
     * cancellation are ignored, so the recent section keeps its previous rows and visibility.
     * Unlike loadProvinces, it does not stop the refresh layout's spinners.
     */
    public void loadRecent(){
        RequestParams requestParams= TrStatic.buildParams("/recentPostCircle");
        TrStatic.sendRequest(requestParams, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                SuperBean superBean= JsonUtil.fromJson(result,SuperBean.class);
                // getDataList must return a non-null list here, because addAll and size would
                // throw a NullPointerException on null.
                List recentArray=superBean.getDataList();
                joinItems.clear();
                joinItems.addAll(recentArray);
                getJoinAdapter().refresh(joinItems);
                // Example: a response with 3 entries shows recentLayout, and a later empty
                // response hides it again.
                if(recentArray.size()>0){
                    findViewById(R.id.recentLayout).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.recentLayout).setVisibility(View.GONE);
                }
            }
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
     * Refresh entry point used by onCreate and by pull-to-refresh. It runs only the province
     * request.
     */
    public void reloadList() {
        loadProvinces();
    }


    /**
     * Fetches /getProvinceList with no extra parameters and swaps its data list into
     * categoryItems. It stops both the refresh and the load-more spinners once the request ends.
     */
    public void loadProvinces(){
        RequestParams requestParams= TrStatic.buildParams("/getProvinceList");
        TrStatic.sendRequest(requestParams, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                SuperBean superBean= JsonUtil.fromJson(result,SuperBean.class);
                List dataArray=superBean.getDataList();
                // Clear-then-add replaces the contents of categoryItems, the list the adapter was
                // built with and is refreshed with. For example, 34 returned provinces leave
                // exactly 34 rows, not 34 more on top of the old ones.
                categoryItems.clear();
                categoryItems.addAll(dataArray);
                getCategoryAdapter().refresh(categoryItems);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed province request shows a toast; a failed loadRecent shows nothing.
                ToastUtil.show("加载失败");
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
                // onFinished follows success, error or cancellation, so both spinners stop in
                // every case.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });

    }

    int pageNumber=1;
    long maxValue=999999999L;

    /**
     * Accessors used by the request callbacks; each returns null until its init method has run.
     */
    private BaseRecyclerAdapter getCategoryAdapter() {
        return categoryAdapter;
    }
    private BaseRecyclerAdapter getJoinAdapter() {
        return joinAdapter;
    }

    private String regionCode="wuqu";
    List placeholderList = new ArrayList();
    /**
     * Backing lists: categoryItems for provinces, joinItems for recent entries and historyItems
     * for the history rows. Each one is handed to its adapter when the adapter is built.
     */
    List categoryItems = new ArrayList();
    List joinItems = new ArrayList();
    List historyItems = new ArrayList();
    /**
     * Single-column vertical staggered grid showing each province's cover image and name; the name
     * fills both the title view and the intro view.
     */
    public void initCategoryList(){
        categoryRecycler = findViewById(R.id.categoryRecyclerView);
        categoryRecycler.setItemAnimator(new DefaultItemAnimator());
        categoryRecycler.setLayoutManager(new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL));
        categoryRecycler.setAdapter(categoryAdapter = new BaseRecyclerAdapter<SuperBean>(categoryItems) {

            @Override
            protected void onBindItem(SmartViewHolder holder, List<SuperBean> list, SuperBean item, int position, int viewType) {
                bindItem(holder, list, item, position, viewType);
            }

            @Override
            protected int getLayoutId(SuperBean item) {
                {
                    return com.example.threelibrary.R.layout.item_category;
                }
            }
            protected void bindItem(SmartViewHolder holder , List<SuperBean> list,final SuperBean item, int position, int viewType) {
                holder.setImage(com.example.threelibrary.R.id.title_img, item.getCoverImg(),thisActivity);
                holder.setText(com.example.threelibrary.R.id.item_title, item.getName());
                holder.setText(com.example.threelibrary.R.id.intro, item.getName());

                // The guanzhu view of the shared item_category layout is hidden on every row of
                // this list.
                holder.findView(com.example.threelibrary.R.id.guanzhu).setVisibility(View.GONE);

                holder.findView(com.example.threelibrary.R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent requestIntent = new Intent();
                        Bundle mBundle = new Bundle();
                        // Each value is turned into a string with +"", so id 12 is passed as "12",
                        // and any null value arrives as the text "null".
                        mBundle.putString("id",item.getId()+"");
                        mBundle.putString("mId",item.getmId()+"");
                        mBundle.putString("title",item.getName()+"");
                        requestIntent.putExtras(mBundle);
                        requestIntent.setClass(thisActivity, CityActivity.class);
                        startActivity(requestIntent);
                    }
                });

            }
        });
    }

    /**
     * Uses the same row layout and binding as the province list, but a tap sends event 10008
     * carrying the tapped SuperBean instead of opening another screen.
     */
    public void initJoinList(){
        joinRecycler = findViewById(R.id.joinRecyclerView);
        joinRecycler.setItemAnimator(new DefaultItemAnimator());
        joinRecycler.setLayoutManager(new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL));
        joinRecycler.setAdapter(joinAdapter = new BaseRecyclerAdapter<SuperBean>(joinItems) {
            @Override
            protected void onBindItem(SmartViewHolder holder, List<SuperBean> list, SuperBean item, int position, int viewType) {
                bindItem(holder, list, item, position, viewType);
            }
            @Override
            protected int getLayoutId(SuperBean item) {
                {
                    return com.example.threelibrary.R.layout.item_category;
                }
            }
            protected void bindItem(SmartViewHolder holder , List<SuperBean> list, final SuperBean item, int position, int viewType) {
                holder.setImage(com.example.threelibrary.R.id.title_img, item.getCoverImg(),thisActivity);
                holder.setText(com.example.threelibrary.R.id.item_title, item.getName());
                holder.setText(com.example.threelibrary.R.id.intro, item.getName());

                holder.findView(com.example.threelibrary.R.id.guanzhu).setVisibility(View.GONE);

                holder.findView(com.example.threelibrary.R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendEvent(10008,item);
                    }
                });
            }
        });
    }
    /**
     * Shows the common title bar in place of the toolbar and turns its search field into a button
     * that opens the search screen.
     */
    public void initTitleBar(){
        commonTitleBar=findViewById(R.id.commonTitleBar);
        commonTitleBar.setVisibility(View.VISIBLE);
        findViewById(R.id.toolbar).setVisibility(View.GONE);
        TextView editText=commonTitleBar.searchTextView;
        if(editText!=null){
            editText.setHint("输入要加入的教会名字");

            // With the cursor hidden and focus removed, the field takes no typing; the click
            // listener at the end of this method opens the search screen instead.
            commonTitleBar.searchTextView.setCursorVisible(false);//隐藏光标
            commonTitleBar.searchTextView.clearFocus();
            commonTitleBar.searchTextView.setFocusable(false);
        }
        commonTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Action codes 1 and 2 both close the screen; any other action code is ignored.
                if (action == 1) {
                    finish();
                }
                if(action== 2){
                    finish();
                }
            }
        });
        commonTitleBar.setTextChangeListener(new CommonTitleBar.OnTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change shows two toasts, first a fixed message and then the current
                // text.
                ToastUtil.show("输入了");
                ToastUtil.show(s);
            }
        });
        commonTitleBar.setFocusListener(new CommonTitleBar.OnFocusListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        commonTitleBar.searchTextView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent requestIntent = new Intent();
                        Bundle mBundle=new Bundle();
                        // The search screen receives categoryTypes 10001 as an int extra.
                        mBundle.putInt("categoryTypes",10001);
                        requestIntent.putExtras(mBundle);
                        requestIntent.setClass(thisActivity, SearchParentBaseActivity.class);
                        startActivity(requestIntent);
                    }
                });
    }


    /**
     * History rows show each SquareBean's summary in the grey text layout. A tap opens
     * SuperDetailActivity with id as an int, mId as a string and fun set to 2.
     */
    public void initHistoryList(){
        historyRecycler = findViewById(R.id.historyRecyclerView);
        historyRecycler.setItemAnimator(new DefaultItemAnimator());
        historyRecycler.setLayoutManager(new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL));
        historyRecycler.setAdapter(historyAdapter = new BaseRecyclerAdapter<SquareBean>(historyItems) {
            @Override
            protected void onBindItem(SmartViewHolder holder, List<SquareBean> list, SquareBean item, int position, int viewType) {
                bindItem(holder, list, item, position, viewType);
            }
            @Override
            protected int getLayoutId(SquareBean item) {
                {
                    return com.example.threelibrary.R.layout.item_textview_grey;
                }
            }
            protected void bindItem(SmartViewHolder holder , List<SquareBean> list, final SquareBean item, int position, int viewType) {
                holder.setText(com.example.threelibrary.R.id.simple_title, item.getSummary());
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent requestIntent = new Intent();
                        requestIntent.setClass(thisActivity, SuperDetailActivity.class);
                        Bundle mBundle=new Bundle();
                        mBundle.putInt("id",item.getId());
                        mBundle.putString("mId",item.getmId());
                        mBundle.putInt("fun",2);
                        requestIntent.putExtras(mBundle);
                        startActivity(requestIntent);
                    }
                });
            }
        });
    }



}
