/*
 * Builds a picker whose rows come from a single /myCunList request sent during onCreate. The
 * adapter starts empty, so the list's empty text stays visible until a successful reply refreshes
 * it. Tapping a row hands its SuperBean to whatever handles event 10012 and then closes the
 * screen, so each visit makes at most one choice.
 */
package com.lanlerix.a9u.jiasuqi.jiaotang.cun;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.lanlerix.a9u.jiasuqi.R;

import java.util.List;

/** The user's joined churches (/myCunList); a tap sends event 10012 with the church and closes. */
public class MyJiaoHuiListActivity extends DActivity {
    /**
     * Filled only by the reply callback; no page is requested, so one refresh replaces the whole
     * list.
     */
    private BaseRecyclerAdapter<SuperBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_jiaohui_list);
        Minit(this);
        title_text.setText("选择教会");
        WrapRecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setEmptyText("还没有加入的教会");
        adapter = new BaseRecyclerAdapter<SuperBean>() {
            @Override
            protected int getLayoutId(SuperBean item) {
                return com.example.threelibrary.R.layout.item_category;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<SuperBean> list, final SuperBean item, int position, int viewType) {
                holder.setImage(com.example.threelibrary.R.id.title_img, item.getCoverImg(), thisActivity);
                holder.setText(com.example.threelibrary.R.id.item_title, item.getName());
                holder.setText(com.example.threelibrary.R.id.intro, item.getAddress());
                // The shared item_category layout has a follow button, which this list hides on
                // every bind.
                holder.findView(com.example.threelibrary.R.id.guanzhu).setVisibility(View.GONE);
                holder.findView(R.id.parent).setOnClickListener(v -> {
                    // The event goes out before finish, so its receiver gets the church while this
                    // screen is still open.
                    sendEvent(10012, item);
                    finish();
                });
            }
        };
        recyclerView.setAdapter(adapter);
        TrStatic.sendRequest(TrStatic.buildParams("/myCunList"), new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                ResultBean<SuperBean> bean = JsonUtil.parseList(result, SuperBean.class);
                // A typeCode of 1 replaces the rows. Otherwise a toast with the message appears
                // only when the callback's code is 2, and any other reply leaves the list
                // unchanged without a message.
                if (bean.getTypeCode() == 1) {
                    adapter.refresh(bean.getDataList());
                } else if (code == 2) {
                    TrStatic.showToast(bean.getMsg());
                }
            }
        });
    }
}
