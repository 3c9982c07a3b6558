/*
 * Shows the entries returned by "/getXiangList" for the id held in paramBundle, with a "recent"
 * list fed by "/recentPostCircle" and a history list below them. onCreate builds all three
 * RecyclerViews first, so their adapters exist before any request callback calls refresh on them.
 * It then wires pull-to-refresh and load-more and starts the first load. Each success callback
 * clears its own backing list, refills it from the parsed SuperBean data list and hands the same
 * list back to its adapter. Tapping a category row opens CunActivity with that row's id and name,
 * tapping a recent row posts event 10008, and an incoming event 10009 finishes this screen.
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

import toast.ToastUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class XiangActivity extends MActivity {
    private String title;
    private BaseRecyclerAdapter categoryAdapter;
    private BaseRecyclerAdapter joinAdapter;
    private BaseRecyclerAdapter historyAdapter;

    private WrapRecyclerView categoryRecyclerView;
    private WrapRecyclerView joinRecyclerView;
    private WrapRecyclerView historyRecyclerView;
    private boolean firstLoad = true;
    List historyList = new ArrayList<>();
    private boolean noMoreData = false; //是否没有更多的数据
    private String defaultRegion = "wuqu";
    /**
     * Page counter: reset to 1 on pull-to-refresh and incremented by one on each load-more.
     */
    private int page = 1;
    long maxCount = 999999999L;

    @Override
    public void doEvent(EventMessage eventMessage) {
        // Event code 10009 finishes this screen; the event is still passed to the superclass
        // afterwards, so base handling runs for every code.
        if (eventMessage.getCode() == 10009) {
            finish();
        }
        super.doEvent(eventMessage);
    }

    @Override
    public void dobusiness(Context ctx, int type) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_province);
        // Sets the base class's hasEvenBus flag before Minit runs; doEvent above handles the
        // events this screen receives.
        hasEvenBus = true;
        Minit(this, false);
        // The title is taken only when paramBundle is non-null, and otherwise stays null.
        if (paramBundle != null) {
            title = paramBundle.getString("title");
        }
        // The adapters must exist before refreshAll below, because the request callbacks call
        // refresh on categoryAdapter and joinAdapter.
        initCategoryView(); //初始化分类数据
        initJoinView(); //初始化我的加入
        initHistoryView(); //初始化搜索历史
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        TrStatic.initRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;  //刷新时回到第一页
                refreshAll();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // finishLoadMoreWithNoMoreData only changes the footer state; the page increment
                // and both requests below still run.
                if (noMoreData) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // 加载更多

                page++;
                // Both requests replace their lists rather than append, so a load-more reloads the
                // current data. For example, going from page 1 to page 2 still leaves categoryList
                // holding only the newest response. The getXiangList callback's onFinished is what
                // ends the load-more spinner.
                loadRecentPostCircle();
                loadXiangList();
            }
        });
        //刷新数据
        refreshAll();
        findTextView(R.id.choose_text).setText("请选择要加入的乡镇");
        // The recent section starts hidden; loadRecentPostCircle shows it only when its response
        // has at least one item.
        findViewById(R.id.recentLayout).setVisibility(View.GONE);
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
     * These list instances are handed to the adapters at construction, and the callbacks clear and
     * refill the same instances instead of replacing them.
     */
    List recentList = new ArrayList<>();
    List categoryList = new ArrayList<>();
    List joinList = new ArrayList<>();

    /**
     * Fetches "/recentPostCircle", replaces joinList with the parsed items and toggles the recent
     * section's visibility. Errors and cancellation are ignored, so the list keeps its previous
     * contents when a request fails.
     */
    public void loadRecentPostCircle() {
        RequestParams params = TrStatic.buildParams("/recentPostCircle");
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int iscache) {
                List list = JsonUtil.parseList(result, SuperBean.class).getDataList();
                joinList.clear();
                joinList.addAll(list);
                joinAdapter.refresh(joinList);
                // For example, an empty data list hides recentLayout, and a response with 3 items
                // shows it.
                if (list.size() > 0) {
                    findViewById(R.id.recentLayout).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.recentLayout).setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * A pull-to-refresh reloads only the category list; the recent list is requested only from
     * load-more.
     */
    public void refreshAll() {

        loadXiangList();
    }

    /**
     * Fetches "/getXiangList" for the current id and replaces categoryList with the parsed
     * SuperBean items.
     */
    public void loadXiangList() {
        RequestParams params = TrStatic.buildParams("/getXiangList");
        // Requires paramBundle to hold an "id"; that value is sent as the id query parameter.
        params.addQueryStringParameter("id", paramBundle.getString("id"));
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int iscache) {
                List list = JsonUtil.parseList(result, SuperBean.class).getDataList();
                categoryList.clear();
                categoryList.addAll(list);
                categoryAdapter.refresh(categoryList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure categoryList is left as it was and only a "加载失败" toast is shown.
                ToastUtil.show("加载失败");
            }

            // Stops both the refresh and the load-more indicators, whichever one started this
            // request, so neither spinner is left running.
            @Override
            public void onFinished() {
                ((RefreshLayout) findViewById(R.id.refreshLayout)).finishRefresh();
                ((RefreshLayout) findViewById(R.id.refreshLayout)).finishLoadMore();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * 初始化分类视图
     */
    public void initCategoryView() {
        // Category rows use a one-column vertical staggered grid, which lays them out as a plain
        // vertical list.
        categoryRecyclerView = findViewById(R.id.categoryRecyclerView);
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        categoryRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        categoryRecyclerView.setAdapter(categoryAdapter = new BaseRecyclerAdapter<SuperBean>(categoryList) {

            @Override
            protected void onBindItem(SmartViewHolder holder, List list, SuperBean item, int index, int viewType) {

                bindViewHolder(holder, list, item, index, viewType);
            }

            @Override
            protected int getLayoutId(SuperBean item) {

                return com.example.threelibrary.R.layout.item_category;
            }

            protected void bindViewHolder(SmartViewHolder holder, List data, final SuperBean item, int position, int viewType) {
                holder.setImage(com.example.threelibrary.R.id.title_img,
                        item.getCoverImg(), thisActivity); //加载图片
                holder.setText(com.example.threelibrary.R.id.item_title, item.getName()); //设置标题
                // The intro line also shows the name, so title and intro carry the same text.
                holder.setText(com.example.threelibrary.R.id.intro, item.getName()); //设置简介
                SuperTextView guanzhu = (SuperTextView) holder.findView(com.example.threelibrary.R.id.guanzhu);
                // The follow button in the shared row layout is hidden for these rows.
                guanzhu.setVisibility(View.GONE);

                holder.findView(com.example.threelibrary.R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The +"" turns the id and name into strings, so a null name is passed on
                        // as the text "null".
                        bundle.putString("id", item.getId() + "");
                        bundle.putString("title", item.getName() + "");
                        intent.putExtras(bundle);
                        intent.setClass(thisActivity, CunActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * 初始化我的加入视图
     */
    public void initJoinView() {
        // Recent rows use the same row layout and binding as category rows and differ only in
        // their click action.
        joinRecyclerView = findViewById(R.id.joinRecyclerView);
        joinRecyclerView.setItemAnimator(new DefaultItemAnimator());
        joinRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        joinRecyclerView.setAdapter(joinAdapter = new BaseRecyclerAdapter<SuperBean>(joinList) {

            @Override
            protected void onBindItem(SmartViewHolder holder, List list, SuperBean item, int index, int viewType) {

                bindViewHolder(holder, list, item, index, viewType);
            }

            @Override
            protected int getLayoutId(SuperBean item) {

                return com.example.threelibrary.R.layout.item_category;
            }

            protected void bindViewHolder(SmartViewHolder holder, List data, final SuperBean item, int position, int viewType) {
                holder.setImage(com.example.threelibrary.R.id.title_img,
                        item.getCoverImg(), thisActivity); //加载图片
                holder.setText(com.example.threelibrary.R.id.item_title, item.getName()); //设置标题
                holder.setText(com.example.threelibrary.R.id.intro, item.getName()); //设置简介
                SuperTextView guanzhu = (SuperTextView) holder.findView(com.example.threelibrary.R.id.guanzhu);
                guanzhu.setVisibility(View.GONE);

                holder.findView(com.example.threelibrary.R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a recent row posts event 10008 with the tapped SuperBean instead
                        // of opening a screen.
                        sendEvent(10008, item);
                    }
                });
            }
        });
    }

    public void initTitleBar() {
        commonTitleBar = (CommonTitleBar) findViewById(R.id.commonTitleBar);
        TextView searchView = commonTitleBar.searchTextView;
        if (searchView != null) {
            searchView.setHint("搜索");
            // The search box is made non-focusable with no cursor, so it cannot be typed into;
            // tapping it opens the search screen set up below.
            commonTitleBar.searchTextView.setCursorVisible(false); //禁止光标出现
            commonTitleBar.searchTextView.clearFocus();
            commonTitleBar.searchTextView.setFocusable(false);
        }
        //设置点击左右两侧图标的点击事件
        commonTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Title bar actions 1 and 2 both finish this screen, and any other action is
                // ignored.
                if (action == 1) finish();
                if (action == 2) {
                    finish();
                }
            }
        });
        //设置输入框的内容变化监听
        commonTitleBar.setTextChangeListener(new CommonTitleBar.OnTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text change is echoed back in two toasts.
                ToastUtil.show("输入了");
                ToastUtil.show(s);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //设置输入框的焦点监听
        commonTitleBar.setFocusListener(new CommonTitleBar.OnFocusListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        // Opens SearchParentBaseActivity with no extras.
        commonTitleBar.searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(thisActivity, SearchParentBaseActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化搜索历史
     */
    public void initHistoryView() {
        // History rows show one grey text line each, bound from SquareBean rather than SuperBean.
        historyRecyclerView = findViewById(R.id.historyRecyclerView);
        historyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        historyRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        historyRecyclerView.setAdapter(historyAdapter = new BaseRecyclerAdapter<SquareBean>(historyList) {


            @Override
            protected void onBindItem(SmartViewHolder holder, List list, SquareBean item, int index, int viewType) {
                bindViewHolder(holder, list, item, index, viewType);
            }

            @Override
            protected int getLayoutId(SquareBean item) {

                return com.example.threelibrary.R.layout.item_textview_grey;
            }

            protected void bindViewHolder(SmartViewHolder holder, List data, final SquareBean item, int position, int viewType) {
                holder.setText(com.example.threelibrary.R.id.simple_title, item.getSummary()); //设置标题
                // Tapping a history row opens SuperDetailActivity with the item's int id, its mId
                // and fun set to 2.
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(thisActivity, SuperDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", item.getId());
                        bundle.putString("mId", item.getmId());
                        bundle.putInt("fun", 2);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                });

            }
        });
    }
}
