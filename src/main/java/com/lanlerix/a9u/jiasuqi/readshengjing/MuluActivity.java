/*
 * Lists the books of one testament, read from a bundled JSON resource chosen by the intent's
 * "type" extra. onCreate shows the loading dialog and runs loadItems on a background task.
 * loadItems parses the JSON into beans, builds one row item per book from its mulu text and id,
 * then moves to the UI thread to fill the adapter and close the dialog. Tapping a row opens
 * ZhangActivity with that book's chapters. The row index in items is used directly as an index
 * into beans, so both lists must stay in the same order.
 */
package com.lanlerix.a9u.jiasuqi.readshengjing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlerix.a9u.jiasuqi.MActivity;
import com.lanlerix.a9u.jiasuqi.R;
import com.lanlerix.a9u.jiasuqi.bean.ShengJingBean;
import com.lanlerix.a9u.jiasuqi.bean.ShengjingItemBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

import itemclick.OnItemClickListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class MuluActivity extends MActivity {
    private BaseRecyclerAdapter adapter;
    WrapRecyclerView recyclerView;
    public Activity activity;
    List<ShengJingBean> beans = new ArrayList<>();
    private int page = 1;
    private boolean noMore = false;
    private String api = "";

    @Override
    public void dobusiness(Context mContext, int loadtype) {

    }

    /**
     * Built in the same order as beans, so row i of the adapter stands for beans.get(i).
     */
    List<ShengjingItemBean> items = new ArrayList<>();
    /**
     * onCreate replaces this with the intent's "type" extra, which must be present because
     * loadItems calls equals on it.
     */
    String type = "new";

    public void loadItems() {
        InputStream inputStream = null;
        // Only "new" and "old" select a resource; type must be one of them for the reader below to
        // have a stream.
        if (type.equals("new")) {
            inputStream = context.getResources().openRawResource(R.raw.new_shengjing);
        }
        if (type.equals("old")) {
            inputStream = context.getResources().openRawResource(R.raw.old_shengjing);
        }
        Reader reader = null;
        BufferedReader bufferedReader = null;
        try {
            // The resource is decoded as UTF-8 text and parsed straight from the buffered reader
            // by Gson.
            reader = new InputStreamReader(inputStream, "utf-8");
            bufferedReader = new BufferedReader(reader);
            Gson gson = new Gson();
            List<ShengJingBean> shengJingBeans = gson.fromJson(bufferedReader, new TypeToken<List<ShengJingBean>>() {
            }.getType());
            // The click handler reads chapters and titles from this parsed list.
            beans = shengJingBeans;
            for (ShengJingBean bean : shengJingBeans) {
                ShengjingItemBean itemBean = new ShengjingItemBean();
                itemBean.setContent(bean.getMulu());
                itemBean.setId(bean.getId());
                items.add(itemBean);
            }
            reader.close();
            bufferedReader.close();
            inputStream.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // loadItems runs on a background task, so the adapter and dialog are only touched back on
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.loadMore(items);
                // The dialog is dismissed here only while isRunning is set; onDestroy dismisses it
                // otherwise.
                if (isRunning) {
                    loading.dismiss();
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mulu);
        // Read first so it is set before the background load is started at the end of onCreate.
        type = getIntent().getStringExtra("type");
        Minit(this);
        activity = this;
        title_text.setText(getIntent().getStringExtra("title"));
        api = getIntent().getStringExtra("api");
        recyclerView = findViewById(R.id.recyclerView);
        //设置item增加、移除动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, OrientationHelper.VERTICAL));
        //设置适配器
        adapter = new BaseRecyclerAdapter<ShengjingItemBean>(items) {

            @Override
            protected int getLayoutId(ShengjingItemBean item) {
                return getItemLayout(item);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<ShengjingItemBean> payloads, ShengjingItemBean item, int position, int layoutId) {
                bindItem(holder, payloads, item, position, layoutId);
            }

            protected int getItemLayout(ShengjingItemBean item) {
                return R.layout.shengjing_mulu;
            }

            protected void bindItem(SmartViewHolder holder, List<?> payloads, ShengjingItemBean item, int position, int layoutId) {

                holder.setText(com.example.threelibrary.R.id.remen_title, item.getContent());
            }
        }.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int position, int id) {
                Intent intent = new Intent();
                intent.setClass(activity, ZhangActivity.class);
                // The chapter list is sent as a Serializable extra, so its runtime type must be
                // serializable.
                intent.putExtra("zhangs", (Serializable) beans.get(position).getZhangs());
                intent.putExtra("title", beans.get(position).getMulu());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        RefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        // Shown before the task starts; loadItems closes it once the rows are in the adapter.
        loading.show();
        x.task().run(new Runnable() {
            @Override
            public void run() {
                loadItems();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops the parsed books and swaps in an empty layout before the dialog is dismissed and
        // the base class tears down.
        beans = null;
        setContentView(R.layout.activity_empty);
        loading.dismiss();
        super.onDestroy();
    }
}
