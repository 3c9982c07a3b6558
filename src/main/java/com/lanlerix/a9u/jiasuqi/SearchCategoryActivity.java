/*
 * Shows a screen with two server-fed lists of circle posts, recommended and recent, plus a history
 * list, under a title bar whose search field opens a separate search screen. onCreate builds the
 * three RecyclerViews. Each adapter wraps one of the activity's own lists. It then calls
 * reloadData, which fires both requests at once. Each success callback clears and refills its list
 * and refreshes its adapter, and each onFinished stops the pull-to-refresh and load-more
 * indicators. Tapping a recommended or recent item posts event 10008 with that item. Receiving
 * 10008 or 10009 on the event bus closes the screen.
 */
package com.lanlerix.a9u.jiasuqi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.search.SearchParentBaseActivity;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.view.title.CommonTitleBar;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtil;

public class SearchCategoryActivity extends MActivity {
    SmartRefreshLayout refreshLayout;
    private boolean firstLoad = true;
    private WrapRecyclerView categoryRecyclerView;
    private WrapRecyclerView joinRecyclerView;
    private WrapRecyclerView historyRecyclerView;

    List unusedList = new ArrayList();
    /**
     * Each adapter keeps a reference to the list it was built with, so the load methods refill
     * those same lists rather than swapping in new ones.
     */
    private BaseRecyclerAdapter categoryAdapter;
    private BaseRecyclerAdapter joinAdapter;
    private BaseRecyclerAdapter historyAdapter;
    /**
     * Backing list for categoryAdapter; loadRecommendPosts replaces its whole content on every
     * successful response.
     */
    List recommendList = new ArrayList();
    /**
     * Backing list for joinAdapter; its size after a load decides whether the recent section is
     * shown.
     */
    List recentList = new ArrayList();
    /**
     * Backing list of SquareBean items for historyAdapter.
     */
    List historyList = new ArrayList();
    /**
     * Taken from the launch bundle's "title" key when a bundle is present; otherwise stays null.
     */
    private String title;
    /**
     * When true, onLoadMore marks the refresh layout as having no more data, but still advances
     * the page and sends both requests.
     */
    private boolean noMoreData = false;
    private String categoryCode = "wuqu";
    /**
     * One-based page counter: pull-to-refresh sets it back to 1 and each load-more adds one.
     */
    private int page = 1;
    long unlimitedCount = 999999999;

    @Override
    public void dobusiness(Context mContext, int cont) {

    }

    @Override
    public void doEvent(EventMessage eventBusMessage) {
        // Codes 10008 and 10009 both close the screen; 10008 is also the code that item taps in
        // the recommended and recent lists post.
        if (eventBusMessage.getCode() == 10008) {
            finish();
        }
        if (eventBusMessage.getCode() == 10009) {
            finish();
        }

        // finish() does not end this method, so the base class still handles every event,
        // including the two that close the screen.
        super.doEvent(eventBusMessage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView adds content, so this call has
        // to stay ahead of the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_category);
        // Turns on event-bus delivery so doEvent gets the 10008 and 10009 codes.
        hasEvenBus = true;
        Minit(this, false);
        // paramBundle can be null when the screen starts without extras, in which case title stays
        // null.
        if (paramBundle != null) {
            title = paramBundle.getString("title");
        }
        // The adapters must exist before reloadData runs, because both success callbacks call
        // refresh on them.
        initCategoryList();
        initJoinList();
        initHistoryList();
        // refreshLayout has to be assigned before the first reloadData, since both requests'
        // onFinished callbacks call finishRefresh and finishLoadMore on it.
        refreshLayout = findViewById(R.id.refreshLayout);
        TrStatic.initRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Execution continues after this call, so even with no more data the page still
                // goes up and both lists are fetched again.
                if (noMoreData) {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                }
                page = page + 1;
                // Both requests end by calling finishLoadMore, so the indicator closes as soon as
                // the faster of the two responses finishes.
                loadRecentPosts();
                loadRecommendPosts();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets paging before the full reload, so a refresh after three load-mores starts
                // again from page 1.
                page = 1;

                reloadData();
            }

        });
        // First load at creation; page is already 1 here, so this matches a pull-to-refresh.
        reloadData();
        initTitleBar();
    }

    @Override
    protected void onDestroy() {
        ToastUtil.show("子类销毁");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void loadRecentPosts() {
        // TrStatic builds the request from this path; the same helper sends it and reports back
        // through the XCallBack methods below.
        RequestParams params = TrStatic.buildParams("/recentPostCircle");
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String message, int code) {
                List list = JsonUtil.parseList(message, LunBoItemBean.class).getDataList();
                // Clearing before addAll replaces the content, so a load-more that returns 5 posts
                // leaves 5 rows, not the earlier rows plus 5.
                recentList.clear();
                recentList.addAll(list);
                joinAdapter.refresh(recentList);
                // The recent section hides completely on an empty result; a response with 0 posts
                // sets recentLayout to GONE, and 1 or more shows it.
                if (list.size() > 0) {
                    findViewById(R.id.recentLayout).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.recentLayout).setVisibility(View.GONE);
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            // A failed request leaves recentList and the adapter as they were; only onFinished
            // then runs.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
                // Runs at the end of the request whatever its outcome, so the indicators stop on
                // errors and cancels as well as on success.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Sends both requests without waiting on either, so their responses can arrive in any order.
     */
    public void reloadData() {
        loadRecentPosts();
        loadRecommendPosts();
    }

    public void loadRecommendPosts() {
        RequestParams params = TrStatic.buildParams("/recommendPostCircle");
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String message, int code) {

                // Same replace-not-append step as the recent list, but the recommended section has
                // no visibility toggle, so it stays visible when empty.
                List list = JsonUtil.parseList(message, LunBoItemBean.class).getDataList();
                recommendList.clear();
                recommendList.addAll(list);
                categoryAdapter.refresh(recommendList);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    public void initCategoryList() {
        categoryRecyclerView = findViewById(R.id.categoryRecyclerView);
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A staggered grid with a single span lays items out as one vertical column.
        categoryRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        categoryAdapter = new BaseRecyclerAdapter<LunBoItemBean>(recommendList) {
            @Override
            protected int getLayoutId(LunBoItemBean item) {
                return getItemLayout(item);
            }

            @Override

            protected void onBindItem(com.example.threelibrary.adapter.SmartViewHolder holder, List payloads, LunBoItemBean item, int position, int viewType) {
                bindItem(holder, payloads, item, position, viewType);
            }

            // getItemLayout and bindItem are helpers on the anonymous adapter that the two
            // overrides above forward to; every recommended item uses the item_category row.
            protected int getItemLayout(LunBoItemBean item) {
                return com.example.threelibrary.R.layout.item_category;
            }

            protected void bindItem(com.example.threelibrary.adapter.SmartViewHolder holder, List payloads, final LunBoItemBean item, int position, final int viewType) {
                holder.setImage(com.example.threelibrary.R.id.title_img, item.getCoverImg(), thisActivity);
                holder.setText(com.example.threelibrary.R.id.item_title, item.getTitle());
                // The intro field is filled with the title as well, so both text views show the
                // same text.
                holder.setText(com.example.threelibrary.R.id.intro, item.getTitle());
                // The follow view in the shared row layout is hidden for every item.
                holder.findView(com.example.threelibrary.R.id.guanzhu).setVisibility(View.GONE);

                holder.findView(com.example.threelibrary.R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts the tapped item under code 10008 and then closes this screen
                        // directly.
                        sendEvent(10008, item);
                        finish();
                    }
                });

            }

        }

        ;
        categoryRecyclerView.setAdapter(categoryAdapter);

    }

    public void initJoinList() {
        joinRecyclerView = findViewById(R.id.joinRecyclerView);
        joinRecyclerView.setItemAnimator(new DefaultItemAnimator());
        joinRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // Same row layout and binding as the recommended list, but backed by recentList.
        joinAdapter = new BaseRecyclerAdapter<LunBoItemBean>(recentList) {
            @Override
            protected int getLayoutId(LunBoItemBean item) {
                return getItemLayout(item);
            }

            @Override

            protected void onBindItem(com.example.threelibrary.adapter.SmartViewHolder holder, List payloads, LunBoItemBean item, int position, int viewType) {
                bindItem(holder, payloads, item, position, viewType);
            }

            protected int getItemLayout(LunBoItemBean item) {
                return com.example.threelibrary.R.layout.item_category;
            }

            protected void bindItem(com.example.threelibrary.adapter.SmartViewHolder holder, List payloads, final LunBoItemBean item, int position, final int viewType) {
                holder.setImage(com.example.threelibrary.R.id.title_img, item.getCoverImg(), thisActivity);
                holder.setText(com.example.threelibrary.R.id.item_title, item.getTitle());
                holder.setText(com.example.threelibrary.R.id.intro, item.getTitle());
                holder.findView(com.example.threelibrary.R.id.guanzhu).setVisibility(View.GONE);

                holder.findView(com.example.threelibrary.R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the recommended list there is no finish() here; the screen closes
                        // only if doEvent receives this 10008 event.
                        sendEvent(10008, item);
                    }
                });

            }

        };
        joinRecyclerView.setAdapter(joinAdapter);


    }

    public void initTitleBar() {
        // commonTitleBar is not declared in this class; it is assigned here from the layout.
        commonTitleBar = findViewById(R.id.commonTitleBar);
        // The search field is made unfocusable, so a tap never starts typing here; the click
        // listener below opens the search screen instead.
        if (commonTitleBar.searchTextView != null) {
            commonTitleBar.searchTextView.setHint("输入要搜索的内容");
            commonTitleBar.searchTextView.setCursorVisible(false);
            commonTitleBar.searchTextView.clearFocus();
            commonTitleBar.searchTextView.setFocusable(false);
        }
        commonTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {

                // Both the left button and action 2 just close the screen.
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
                if (action == 2) {
                    finish();
                }

            }
        });
        commonTitleBar.setTextChangeListener(new CommonTitleBar.OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change shows a fixed toast followed by a toast of the current text.
                ToastUtil.show("输入了");
                ToastUtil.show(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        commonTitleBar.setFocusListener(new CommonTitleBar.OnFocusListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });


        commonTitleBar.searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The search screen gets categoryTypes 10001 in its extras.
                bundle.putInt("categoryTypes", 10001);
                intent.putExtras(bundle);
                intent.setClass(thisActivity, SearchParentBaseActivity.class);
                startActivity(intent);

            }
        });
    }


    public void initHistoryList() {
        historyRecyclerView = findViewById(R.id.historyRecyclerView);
        historyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        historyRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // History rows bind SquareBean items to the grey text row layout and show only each item's
        // summary.
        historyAdapter = new BaseRecyclerAdapter<SquareBean>(historyList) {
            @Override
            protected int getLayoutId(SquareBean item) {
                return getItemLayout(item);
            }

            @Override

            protected void onBindItem(com.example.threelibrary.adapter.SmartViewHolder holder, List payloads, SquareBean item, int position, int viewType) {
                bindItem(holder, payloads, item, position, viewType);
            }

            protected int getItemLayout(SquareBean item) {
                return com.example.threelibrary.R.layout.item_textview_grey;
            }

            protected void bindItem(com.example.threelibrary.adapter.SmartViewHolder holder, List payloads, final SquareBean item, int position, final int viewType) {
                holder.setText(com.example.threelibrary.R.id.simple_title, item.getSummary());

                // A tap opens SuperDetailActivity, passing the item's id and mId with fun set to
                // 2.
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

        };
        historyRecyclerView.setAdapter(historyAdapter);

    }

}
