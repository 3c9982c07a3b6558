package com.example.threelibrary.search;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.IntentRouter;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.title.CommonTitleBar;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the server's churches by the typed text (/searchJiaotang), a page of 20 at a time. A
 * row opens the church's page; its "加入" joins the church, which sends event 10009: the pickers
 * and this screen close and the joined list reloads. Subclasses list other churches by giving
 * their own request.
 */
public class SearchParentBaseActivity extends DActivity {
    protected final List<SuperBean> churches = new ArrayList<>();
    protected BaseRecyclerAdapter<SuperBean> adapter;
    protected SmartRefreshLayout refreshLayout;
    protected String keyword = "";
    protected int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_province);
        hasEvenBus = true;
        Minit(this);
        findViewById(R.id.recentLayout).setVisibility(View.GONE);
        findTextView(R.id.choose_text).setText(getChooseText());
        initList();
        refreshLayout = findViewById(R.id.refreshLayout);
        TrStatic.initRefreshLayout(refreshLayout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(layout -> {
            page++;
            load();
        });
        commonTitleBar = findViewById(R.id.commonTitleBar);
        initSearchField();
        load();
    }

    protected String getChooseText() {
        return "输入教会的名字或地址搜索";
    }

    /** Typing searches: each change asks again from page 1. */
    protected void initSearchField() {
        commonTitleBar.searchTextView.setHint("输入要加入的教会名字");
        commonTitleBar.setTextChangeListener(new CommonTitleBar.OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString().trim();
                page = 1;
                load();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
    }

    /** The request for page of the churches; null while there is nothing to ask. */
    protected RequestParams buildRequest(int page) {
        if (keyword.isEmpty()) {
            return null;
        }
        RequestParams params = TrStatic.buildParams("/searchJiaotang");
        params.addQueryStringParameter("keyword", keyword);
        params.addQueryStringParameter("page", "" + page);
        return params;
    }

    /**
     * Page 1 replaces the rows, a later page takes the place of the rows after the earlier pages.
     * An answer to a text no longer typed is dropped.
     */
    public void load() {
        final int askedPage = page;
        final String askedKeyword = keyword;
        RequestParams params = buildRequest(askedPage);
        if (params == null) {
            churches.clear();
            adapter.refresh(churches);
            return;
        }
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                ResultBean<SuperBean> bean = JsonUtil.parseList(result, SuperBean.class);
                if (!askedKeyword.equals(keyword) || bean.getDataList() == null) {
                    return;
                }
                int earlier = (askedPage - 1) * 20;
                if (churches.size() > earlier) {
                    churches.subList(earlier, churches.size()).clear();
                }
                churches.addAll(bean.getDataList());
                adapter.refresh(churches);
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableLoadMore(bean.getDataList().size() == 20);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                refreshLayout.finishLoadMore(false);
            }
        });
    }

    /** Joins the church for the logged-in user (the login page opens first when there is none). */
    public void join(final SuperBean church) {
        if (!TrStatic.checkLogin(true)) {
            return;
        }
        RequestParams params = TrStatic.buildParams("/joinCun");
        params.addQueryStringParameter("queryCunMId", church.getmId());
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                // Only the server's answer counts, not one kept from an earlier join.
                if (code != 2) {
                    return;
                }
                ResultBean<SuperBean> bean = JsonUtil.parseObject(result, SuperBean.class);
                if (bean.getTypeCode() == 1) {
                    TrStatic.showToast(thisActivity, "已加入" + church.getName());
                    sendEvent(10009, church);
                } else {
                    TrStatic.showToast(thisActivity, bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.showToast(thisActivity, "加入失败，请稍后再试");
            }
        });
    }

    /** Event 10009 (a church joined) closes the screen. */
    @Override
    public void doEvent(EventMessage eventMessage) {
        if (eventMessage.getCode() == 10009) {
            finish();
        }
        super.doEvent(eventMessage);
    }

    /** The church rows: name, address and "加入". */
    private void initList() {
        WrapRecyclerView list = findViewById(R.id.categoryRecyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter = new BaseRecyclerAdapter<SuperBean>(churches) {
            @Override
            protected int getLayoutId(SuperBean item) {
                return R.layout.item_category;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<SuperBean> list, final SuperBean item, int position, int viewType) {
                holder.setImage(R.id.title_img, item.getCoverImg(), thisActivity);
                holder.setText(R.id.item_title, item.getName());
                holder.setText(R.id.intro, item.getAddress());
                holder.findView(R.id.guanzhu).setOnClickListener(v -> join(item));
                holder.findView(R.id.parent).setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("queryCunMId", item.getmId());
                    bundle.putString("title", item.getName());
                    IntentRouter.open(2012, bundle);
                });
            }
        });
    }
}
