/*
 * Lists the entries of either the "new" or the "old" raw JSON resource and opens
 * ListenZhangActivity for the tapped entry. onCreate reads the "type" extra, builds the adapter
 * over items, shows the loading dialog and parses on an xUtils background task. The parse fills
 * beans with the full ShengJingBean records and items with one ShengjingItemBean per bean, holding
 * its mulu text and id. The adapter update and the dialog dismissal are posted back to the UI
 * thread. A click uses the row position to index beans, so beans and items must stay in the same
 * order.
 */
package com.lanlerix.a9u.jiasuqi.listenshengjing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lanlerix.a9u.jiasuqi.MActivity;
import com.lanlerix.a9u.jiasuqi.R;
import com.lanlerix.a9u.jiasuqi.bean.ShengJingBean;
import com.lanlerix.a9u.jiasuqi.bean.ShengjingItemBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

import itemclick.OnItemClickListener;

public class ListenMuluActivity extends MActivity {

    public com.example.threelibrary.zujian.WrapRecyclerView musicListView;

    private BaseRecyclerAdapter muluAdapter; //目录Adapter
    private LinearLayoutManager layoutManager;
    private SmartRefreshLayout refreshLayout;
    /**
     * Full parsed records; clicks read each entry's zhangs and mulu from here by position.
     */
    List<ShengJingBean> beans = new ArrayList<ShengJingBean>();
    /**
     * Display rows handed to the adapter, one per bean and in the same order.
     */
    List items = new ArrayList<ShengjingItemBean>();
    private boolean firstLoad = true;
    /**
     * Overwritten by the "type" extra in onCreate; only "new" and "old" select a resource.
     */
    String type = "new";

    @Override
    public void dobusiness(Context ctx, int type) {

    }

    /**
     * 加载目录
     */
    public void loadMuluData() {
        InputStream inputStream = null;
        if (type.equals("new")) {
            inputStream = context.getResources().openRawResource(R.raw.new_shengjing);
        }
        if (type.equals("old")) {
            inputStream = context.getResources().openRawResource(R.raw.old_shengjing);
        }

        InputStreamReader reader;
        try {
            reader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader buffer = new BufferedReader(reader);
            Gson gson = new Gson();

            // Gson reads the whole reader as a JSON array of ShengJingBean, using TypeToken to
            // keep the generic list type.
            beans = gson.fromJson(buffer, new TypeToken<List<ShengJingBean>>() {
            }.getType());
            // For example, three parsed beans become three rows whose content is each bean's mulu
            // and whose id is the bean's id.
            for (ShengJingBean b : beans) {
                ShengjingItemBean itemBean = new ShengjingItemBean();
                itemBean.setContent(b.getMulu());
                itemBean.setId(b.getId());
                items.add(itemBean);
            }
            reader.close();
            buffer.close();
            inputStream.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 在 runOnUiThread 中刷新 UI 控件
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                muluAdapter.loadMore(items);
                // The dialog is dismissed only while the base class's isRunning flag is true.
                if (isRunning) {
                    loading.dismiss();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.example.threelibrary.R.layout.activity_mp3_xima);

        Minit(this, true);
        // Must be read before the background task starts, since loadMuluData picks the resource
        // from it.
        type = getIntent().getStringExtra("type");
        initMuluView(); //初始化目录视图
        // The dialog is shown before the task starts so that it covers the whole parse.
        loading.show();
        x.task().run(new Runnable() {
            @Override
            public void run() {
                loadMuluData();
            }
        });

    }

    /***
     * 初始化目录视图
     */
    public void initMuluView() {
        layoutManager = new LinearLayoutManager(this);
        musicListView = findViewById(com.example.threelibrary.R.id.musiclist_recyclerview); // 列表数据
        musicListView.setLayoutManager(layoutManager);
        musicListView.setItemAnimator(new DefaultItemAnimator());
        refreshLayout = findViewById(com.example.threelibrary.R.id.musiclist_refreshlayout);

        musicListView.setAdapter(muluAdapter = new BaseRecyclerAdapter<ShengjingItemBean>(items) {
            /**
             * 返回条目的布局，以便判断展示哪种样式
             *
             * @param item data 数据
             * @return 条目的布局id
             */
            /**
             * 将系统获取的holder进行操作
             * 常用于获取holder中的各个控件
             *
             * @param holder   SmartViewHolder 控件容器
             * @param data     数据
             * @param position position数据
             */
            @Override
            protected void onBindItem(SmartViewHolder holder, List data, ShengjingItemBean item, int position, int viewType) {
                bindViewHolder(holder, data, item, position, viewType);
            }

            /**
             * 编辑条目的布局，以便界面展示时的解析
             * Edit the layout of the entry for parsing when the interface is displayed
             *
             * @param item 数据
             * @return holder布局文件
             */
            @Override
            protected int getLayoutId(ShengjingItemBean item) {
                return R.layout.shengjing_mulu;
            }

            /**
             * 将数据绑定到界面上
             * Bind the data to the UI
             *  @param holder   The holder of item at position
             * @param data     data set of entry
             * @param item     data of entry
             * @param position position of data
             * @param viewType viewType
             */
            protected void bindViewHolder(SmartViewHolder holder, List data, ShengjingItemBean item, int position, int viewType) {
                holder.setText(com.example.threelibrary.R.id.remen_title, item.getContent()); //设置标题
            }

        }.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int position, int viewType) {
                Intent intent = new Intent();
                intent.setClass(thisActivity, ListenZhangActivity.class);
                // The chapter list is cast to Serializable to fit in the intent, so its runtime
                // type must be serializable.
                intent.putExtra("zhangs", (Serializable) beans.get(position).getZhangs());
                // Uses the "titleBar" key that ListenZhangActivity reads for its title.
                intent.putExtra("titleBar", beans.get(position).getMulu());
                startActivity(intent);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // Clears beans, closes the dialog and swaps in an empty layout before the superclass
        // teardown.
        beans = null;
        loading.dismiss();
        setContentView(R.layout.activity_empty);
        super.onDestroy();
    }
}
