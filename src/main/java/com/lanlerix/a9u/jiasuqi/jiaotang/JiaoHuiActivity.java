/*
 * Shows a paged, one-column list of JiaoTangBean rows from /nearbyJiaotang around a point.
 * onCreate builds the list and asks for page 1 at the default point. The load-more listener and
 * event 10027 both go through loadPage, which captures the point it asked for so that answers for
 * an older point are dropped. The fields page, noMoreData and location are shared by these paths:
 * a new position resets page to 1 and clears noMoreData, a short page (under 20 rows) sets
 * noMoreData, and a failed page rewinds page.
 */
package com.lanlerix.a9u.jiasuqi.jiaotang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.LatLng;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.JsonUtil;
import com.lanlerix.a9u.jiasuqi.MActivity;
import com.lanlerix.a9u.jiasuqi.R;
import com.lanlerix.a9u.jiasuqi.bean.JiaoTangBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xutils.http.RequestParams;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public class JiaoHuiActivity extends MActivity implements AdapterView.OnItemClickListener {

    private ProgressBar progressBar;

    /**
     * List handed to the adapter when it is built; loadPage keeps it in step by clearing or
     * appending the same rows it passes to refresh or loadMore.
     */
    List beans = new ArrayList();

    /**
     * Last page asked for; it is 0 until onCreate's first request raises it to 1.
     */
    private int page = 0;

    /**
     * Set once a page comes back with fewer than 20 rows; only event 10027 clears it.
     */
    private boolean noMoreData = false;

    private BaseRecyclerAdapter adapter;
    private String api = "";
    public Activity activity;

    public AMapLocationClient locationClient2 = null;

    /**
     * Point the list is centred on. loadPage compares it by reference, so each event 10027 counts
     * as a new point, even one with the same coordinates.
     */
    public LatLng location = null;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressBar.setVisibility(View.GONE);
        }
    };

    private LinearLayout addJiaotangButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiaohui);
        hasEvenBus = true;
        Minit(this);
        activity=this;
        addJiaotangButton=(LinearLayout) findViewById(R.id.add_jiaotang);
        addJiaotangButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(activity, AddJiaohuiActivity.class);
                startActivity(intent);
            }
        });
        title_text.setText(getIntent().getStringExtra("title"));
        api=getIntent().getStringExtra("api");
        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter(beans){
            @Override
            protected int getLayoutId(Object item) {
                return getLayoutId((JiaoTangBean) item);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List list, Object model, int position, int viewType) {
                bindItem(holder, list, (JiaoTangBean) model, position, viewType);
            }

            protected int getLayoutId(JiaoTangBean item) {
                return R.layout.shengjing_mulu;
            }

            protected void bindItem(SmartViewHolder holder, List list, JiaoTangBean model, int position, int viewType) {
                holder.setText(com.example.threelibrary.R.id.remen_title, model.getName());
            }
        });

        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // Posting with delay 0 runs the body on a later pass of the main loop, not inside
                // the listener call. finishLoadMore below runs right after the request is sent,
                // without waiting for its answer.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 更新数据
                        if (noMoreData) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        // The page advances before the request is sent; a failed page goes back
                        // in onError, so the next load-more asks it again.
                        page+=1;
                        loadPage(page);
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
        // The list starts around the default point; a location fix (event 10027) moves it there.
        location = new LatLng(Double.parseDouble(TrStatic.defaultLatitude), Double.parseDouble(TrStatic.defaultLongitude));
        page += 1;
        loadPage(page);
        // Page 1 is already requested at the default point, so the list shows before any
        // permission prompt or new position.
        canLocation("需要定位权限", "需要定位权限");
    }

    @Override
    public void doEvent(EventMessage eventMessage) {
        super.doEvent(eventMessage);
        if (eventMessage.getCode() == 10027) {
            SuperBean fix = (SuperBean) eventMessage.getData();
            // Double.parseDouble throws if the event's lat or lng string is null or not numeric.
            location = new LatLng(Double.parseDouble(fix.getLat()), Double.parseDouble(fix.getLng()));
            // Restarting at page 1 makes onSuccess replace the list instead of appending to it;
            // the refresh layout's no-more-data state is cleared together with the flag, so
            // load-more works again.
            page = 1;
            noMoreData = false;
            ((RefreshLayout) findViewById(R.id.refreshLayout)).setNoMoreData(false);
            loadPage(page);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent=new Intent();
        // Opens the screen by class name, with no extras.
        intent.setClassName(activity, "com.lanlerix.a9u.jiasuqi.readshengjing.ZhangActivity");
        startActivity(intent);
    }

    @Override
    public void dobusiness(Context mContext, int type) {
    }

    /**
     * The parameter page hides the field, so the callbacks below use the page this call asked for,
     * not whatever the field holds when the answer arrives.
     */
    public void loadPage(int page){
        // Captured before sending: if event 10027 replaces location while this request is out,
        // asked no longer matches and the answer is ignored.
        final LatLng asked = location;
        RequestParams params = TrStatic.buildParams("/nearbyJiaotang");
        params.addQueryStringParameter("lat", "" + location.latitude);
        params.addQueryStringParameter("lng", "" + location.longitude);
        params.addQueryStringParameter("page", "" + page);
        params.addQueryStringParameter("fun", "1");
        TrStatic.sendRequest(params, new TrStatic.XCallBack(){
            @Override
            public int hashCode() {
                return super.hashCode();
            }

            @Override
            public void onSuccess(String result, int code) {
                // A cached later page would repeat the rows its network answer then adds.
                if (code == 1 && page > 1) {
                    return;
                }
                // Only the answer for the point that is still the location.
                if (asked != location) {
                    return;
                }
                ResultBean resultBean= JsonUtil.parseList(result,JiaoTangBean.class);
                Collection beanList = resultBean.getDataList();
                // Pages hold 20 rows. For example, page 3 answering 12 rows means there is no page
                // 4, so the next load-more shows no more data.
                if(beanList.size()<20){
                    noMoreData=true;
                }
                // Page 1 (a new location, or the cache's answer then the network's) replaces the list.
                if (page == 1) {
                    beans.clear();
                    beans.addAll(beanList);
                    adapter.refresh(beanList);
                    return;
                }

                beans.addAll(beanList);
                adapter.loadMore(beanList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (asked == location) {
                    // The rewind happens only while the location is unchanged; after event 10027
                    // has reset the field to 1, writing page - 1 here would overwrite that.
                    // Example: load-more raises page to 3 and the request fails, so the field goes
                    // back to 2 and the next load-more asks for 3 again.
                    JiaoHuiActivity.this.page = page - 1;
                }
                TrStatic.showToast(activity, "加载失败");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
