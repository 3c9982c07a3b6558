/*
 * District list for one parent region. It reads id and mId from paramBundle, requests /getXianList
 * with them, and fills the category list with the districts that come back. Tapping a district
 * opens JiaoTangListActivity with that district's id, mId and name; tapping a recent entry sends
 * event 10008 carrying the item; event 10009 closes the screen. Pull-to-refresh reloads the
 * districts, and load-more reruns the recent and district requests. It reuses the
 * activity_search_province layout, and it builds the adapters and the refresh layout before the
 * first request because the callbacks use them.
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

public class XianActivity extends MActivity {

    /**
     * Adapter over categoryItems, which holds the districts; created in initCategoryList and
     * refreshed by loadXians.
     */
    private BaseRecyclerAdapter categoryAdapter;
    /**
     * Adapter over joinItems, created in initJoinList and refreshed by loadRecent.
     */
    private BaseRecyclerAdapter joinAdapter;
    SmartRefreshLayout refreshLayout;
    private WrapRecyclerView categoryRecycler;
    private WrapRecyclerView joinRecycler;
    private BaseRecyclerAdapter historyAdapter;
    private WrapRecyclerView historyRecycler;
    private boolean firstLoad=true;
    /**
     * Title read from paramBundle when one is present.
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
        // Must come before setContentView, or Android throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_province);
        hasEvenBus=true;
        Minit(this,false);

        // onCreate checks paramBundle for null here, but loadXians reads from it without that
        // check.
        if(paramBundle!=null){
            title=paramBundle.getString("title");
        }

        // The adapters are created before reloadList so that the request callbacks find them when
        // they call refresh.
        initCategoryList();
        initJoinList();
        initHistoryList();
        // Replaces the province prompt of the shared layout with a district prompt.
        findTextView(R.id.choose_text).setText("请选择教会所在的县区");

        // Hidden until loadRecent gets back a non-empty list.
        findViewById(R.id.recentLayout).setVisibility(View.GONE);

        // Assigned before reloadList because the onFinished callback of loadXians stops this
        // layout's spinners.
        refreshLayout=findViewById(R.id.refreshLayout);
        TrStatic.initRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh resets the page counter and reloads only the districts.
                pageNumber=1;
                XianActivity.this.reloadList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // When refreshing is true the footer shows no-more-data, and the method still
                // reruns both requests.
                if(XianActivity.this.refreshing){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // The counter is not sent with either request, and both requests clear their list
                // first, so load-more replaces the recent and district lists rather than
                // appending.
                pageNumber++;
                loadRecent();
                loadXians();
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
     * Checked only by onLoadMore.
     */
    private boolean refreshing=false;
    /**
     * Requests /recentPostCircle and replaces joinItems with the result. Failures and cancellation
     * leave the list and the section's visibility as they were, and the refresh spinners are not
     * stopped here.
     */
    public void loadRecent(){
        RequestParams requestParams= TrStatic.buildParams("/recentPostCircle");
        TrStatic.sendRequest(requestParams, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                SuperBean superBean= JsonUtil.fromJson(result,SuperBean.class);
                // The data list must be non-null, since addAll and size would throw a
                // NullPointerException on null.
                List recentArray=superBean.getDataList();
                joinItems.clear();
                joinItems.addAll(recentArray);
                getJoinAdapter().refresh(joinItems);
                // Example: 2 recent entries make recentLayout visible, and 0 entries hide it.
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
     * Refresh entry point for onCreate and pull-to-refresh; it runs only the district request.
     */
    public void reloadList() {
        loadXians();
    }


    int pageNumber=1;
    long maxValue=999999999L;

    /**
     * Both accessors return null until the matching init method has assigned the adapter.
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
     * Each list is passed to its adapter at construction, and the request callbacks then clear and
     * refill it in place.
     */
    List categoryItems = new ArrayList();
    List joinItems = new ArrayList();
    List historyItems = new ArrayList();
    /**
     * Single-column vertical staggered grid that shows each district's cover image and name, with
     * the name used for both the title and the intro.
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

                // The guanzhu view of item_category is hidden on every row.
                holder.findView(com.example.threelibrary.R.id.guanzhu).setVisibility(View.GONE);

                holder.findView(com.example.threelibrary.R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            Intent requestIntent = new Intent();
                            Bundle mBundle = new Bundle();
                            // String concatenation with "" turns id 7 into "7", and any null value
                            // into the text "null".
                            mBundle.putString("id",item.getId()+"");
                            mBundle.putString("mId",item.getmId()+"");
                            mBundle.putString("title",item.getName()+"");
                            requestIntent.putExtras(mBundle);
                            requestIntent.setClass(thisActivity, JiaoTangListActivity.class);
                            startActivity(requestIntent);
                    }
                });

            }
        });
    }

    /**
     * Same row binding as the district list; a tap sends event 10008 with the tapped SuperBean.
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
     * Sets up the search field as a button and closes the screen on title-bar actions 1 and 2.
     * Unlike ProvinceActivity, it leaves the title bar's and toolbar's visibility as the layout
     * defines them.
     */
    public void initTitleBar() {
        commonTitleBar=findViewById(R.id.commonTitleBar);
        TextView editText=commonTitleBar.searchTextView;
        if(editText!=null){
            editText.setHint("搜索");
            // With the cursor hidden and focus cleared, the field takes no typing, so a tap
            // reaches the click listener below.
            commonTitleBar.searchTextView.setCursorVisible(false);//隐藏光标
            commonTitleBar.searchTextView.clearFocus();
            commonTitleBar.searchTextView.setFocusable(false);
        }
        commonTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Actions 1 and 2 both finish the screen; other codes do nothing.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after){

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change shows a fixed toast followed by the current text.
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
                        // Opens the search screen with no extras, so no categoryTypes value is
                        // passed.
                        Intent requestIntent = new Intent();
                        requestIntent.setClass(thisActivity, SearchParentBaseActivity.class);
                        startActivity(requestIntent);
                    }
                });
    }

    /**
     * History rows show each SquareBean's summary. A tap opens SuperDetailActivity with id as an
     * int, mId as a string and fun equal to 2.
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


    /**
     * Fetches the districts of the region given by the id and mId extras and swaps them into
     * categoryItems. It toasts on failure and stops both spinners when the request ends.
     */
    public void loadXians(){
        RequestParams requestParams= TrStatic.buildParams("/getXianList");
        // paramBundle must be non-null here, since it is dereferenced without the check used in
        // onCreate. id and mId are read with getString, so the launching screen must store them as
        // strings, as ProvinceActivity does when it opens CityActivity.
        requestParams.addQueryStringParameter("id",paramBundle.getString("id"));
        requestParams.addQueryStringParameter("mId",paramBundle.getString("mId"));
        TrStatic.sendRequest(requestParams, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                SuperBean superBean= JsonUtil.fromJson(result,SuperBean.class);
                List dataArray=superBean.getDataList();
                // Clearing first means the list holds only the latest response; for example, 12
                // returned districts give 12 rows.
                categoryItems.clear();
                categoryItems.addAll(dataArray);
                getCategoryAdapter().refresh(categoryItems);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure only shows a toast, and categoryItems keeps its previous rows.
                ToastUtil.show("加载失败");
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
                // onFinished runs whatever the outcome, so the header and footer spinners always
                // stop.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });

    }
}
