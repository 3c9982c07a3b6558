/*
 * Searches places as the user types and hands the chosen one back to the caller. Each non-empty
 * edit sends the text to /searchPlace, along with lat/lng when the starting intent carried a lat
 * extra. An answer is shown only if its text is still the typed keyword. Tapping a row calls pick,
 * which returns address, lat and lng with result code 10 and closes the screen without an
 * animation.
 */
package com.lanlerix.a9u.jiasuqi.jiaotang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;
import com.lanlerix.a9u.jiasuqi.MActivity;
import com.lanlerix.a9u.jiasuqi.R;

import org.xutils.http.RequestParams;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public class SearchableActivity extends MActivity implements AdapterView.OnItemClickListener {
    public TextView cancelButton;
    public EditText searchInput;
    /**
     * Latest typed text; search answers are compared with it so that those for older text are
     * dropped.
     */
    private String keyword="";

    /**
     * Read from the intent in onCreate, 0 when absent; sent only when the intent has a lat extra.
     */
    private Double lat=null;
    private Double lng=null;

    private boolean flag=false;

    private int index=0;

    private BaseRecyclerAdapter<SuperBean> adapter;

    @Override
    public void finish() {
        super.finish();
        // Covers every exit, the cancel button and pick alike, since both end in finish.
        overridePendingTransition(0, 0);
    }

    public void initRecycler(){
        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Each search answer replaces the whole list, so pull-to-refresh and load-more are both
        // turned off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });
        // Built with no list; each matching search answer supplies the rows through refresh.
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<SuperBean>() {
            @Override
            protected int getLayoutId(SuperBean place) {
                return R.layout.shengjing_mulu;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<SuperBean> list, SuperBean place, int position, int viewType) {
                // Name and address share one text view, on two lines.
                holder.setText(com.example.threelibrary.R.id.remen_title, place.getName() + "\n" + place.getAddress());
            }
        });
        adapter.setOnItemClickListener((item, position, viewType) -> pick((SuperBean) item));
    }

    /** Lists the places whose name or address holds text, nearest to lat/lng first when given. */
    public void search(final String text) {
        RequestParams params = TrStatic.buildParams("/searchPlace");
        params.addQueryStringParameter("keyword", text);
        if (getIntent().hasExtra("lat")) {
            params.addQueryStringParameter("lat", "" + lat);
            params.addQueryStringParameter("lng", "" + lng);
        }
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                // Only the answer for the text still typed.
                if (text.equals(keyword)) {
                    adapter.refresh(JsonUtil.parseList(result, SuperBean.class).getDataList());
                }
            }
        });
    }

    /** Hands the place back to the map screen: its address, lat and lng, with result code 10. */
    public void pick(SuperBean place) {
        Intent data = new Intent();
        data.putExtra("address", place.getAddress());
        // parseDouble throws NullPointerException or NumberFormatException for a row whose lat or
        // lng is missing or not numeric.
        data.putExtra("lat", Double.parseDouble(place.getLat()));
        data.putExtra("lng", Double.parseDouble(place.getLng()));
        setResult(10, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchable);
        Minit(this);

        lat=getIntent().getDoubleExtra("lat", 0);
        lng=getIntent().getDoubleExtra("lng", 0);
        // initViews assigns searchInput and initRecycler creates the adapter before the watcher
        // below is added, because its handler and search use both.
        initViews();
        initRecycler();
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // keyword is read on every edit, deletions included, and is updated even when the
                // field is empty, so older answers stop matching.
                keyword = searchInput.getText().toString();
                if(keyword.length()>0){
                    search(keyword);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void initViews(){
        searchInput=(EditText)findViewById(R.id.et_search);
        cancelButton=(TextView)findTextView(R.id.tv_cancel);

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void dobusiness(Context context, int type) {
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }


}
