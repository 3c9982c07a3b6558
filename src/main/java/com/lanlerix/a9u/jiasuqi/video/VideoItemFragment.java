/*
 * Shows one video category as a two-column staggered grid, paged from /recommendList. Arguments
 * set by the category tab adapter supply the category. loadPage(1) runs on view creation, and each
 * pull-up raises the page counter and loads the next page. The success callback replaces the list
 * for page 1 and appends for later pages. A short page sets noMoreData, which stops further
 * requests, and a failed request rolls the counter back. The fields page, noMoreData and dataList
 * are shared between the load-more listener and the request callbacks.
 */
package com.lanlerix.a9u.jiasuqi.video;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.IntentRouter;
import com.example.threelibrary.util.JsonUtil;
import com.jgl.baselibrary.model.RemenBean;
import com.lanlerix.a9u.jiasuqi.R;
import com.lanlerix.a9u.jiasuqi.bean.GcwBean;

import toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public class VideoItemFragment extends DLazyFragment {
	private ProgressBar progressBar;
	private TextView tipView;
	private int categoryId;
	private BaseRecyclerAdapter adapter;
	private int page=1;
	private boolean noMoreData = false;
	private RefreshLayout refreshLayout;
	/**
	 * Backs the adapter, and on page 1 it is compared against fresh results to decide whether to
	 * redraw.
	 */
	List dataList=new ArrayList<Object>();

	private String category;
	private String tabName;





	@Override
	protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.layout_preview, container, false);
	}

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);


		// These keys are the ones written by getFragmentForPage in the category tab adapter.
		tabName=getArguments().getString("intent_String_tabName");
		categoryId = getArguments().getInt("CategoryId");
		category = getArguments().getString("category");

		setContentView(R.layout.fragment_tabmain_item);

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// Two columns, scrolling vertically.
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
		recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<GcwBean>(dataList) {
			@Override
			protected int getLayoutId(GcwBean item) {
				return com.example.threelibrary.R.layout.remen;
			}

			@Override
			protected void onBindItem(SmartViewHolder holder, List<GcwBean> data, GcwBean item, int position, int viewType) {

				holder.setText(com.example.threelibrary.R.id.remen_title, item.getTitle());
				if (item.getImg()!=null)
					holder.setImage(com.example.threelibrary.R.id.remen_img, item.getImg(), VideoItemFragment.this.getContext());

				holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					RemenBean remenBean =new RemenBean();
					// The clicked item's id serves as both its own and its parent id, and playback
					// starts at index 0.
					remenBean.setmId(item.getmId());
					remenBean.setParentMId(item.getmId());
					remenBean.setvIndex(0);
					remenBean.setFrom("戏缘");
					remenBean.setTitle(item.getTitle());
					remenBean.setStatus("在线");
					IntentRouter.open(remenBean);
					}
				});
			}
		});

		refreshLayout= (RefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(final RefreshLayout refreshLayout) {
				// A zero delay still defers the check and request to a later message-loop pass
				// instead of running inside the callback.
				refreshLayout.getLayout().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Once a short page has arrived, every pull ends immediately with the
						// no-more-data footer and sends no request.
						if(noMoreData){
							refreshLayout.finishLoadMoreWithNoMoreData();
							return;
						}
						// The counter advances before the request is made and goes back if the
						// request fails.
						page++;
						loadPage(page);
					}
				}, 0);
			}

		});


		loadPage(page);


	}


	public void loadPage(final int page){
		RequestParams params= TrStatic.buildParams("/recommendList");
		// The server filters by the category name string, and page numbering starts at 1.
		params.addQueryStringParameter("category",category+"");
		params.addQueryStringParameter("page",page+"");


		TrStatic.sendRequest(params,new TrStatic.XCallBack() {
			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Uses the captured page argument. If loading page 3 fails, the counter returns to
				// 2, so the next pull asks for 3 again. A failed page 1 leaves the counter at 1.
				if(page>1) VideoItemFragment.this.page=page-1;
			}

			@Override
			public void onFinished() {
				// Runs after success, error or cancel alike, so the load-more spinner never stays
				// stuck.
				refreshLayout.finishLoadMore();

			}

			@Override
			public void onSuccess(String result, int code) {
				// Responses with code 1 are dropped for every page after the first.
				if(!(page>1&&code==1)){

					List dataListNew= JsonUtil.parseList(result, GcwBean.class).getDataList();
					// The page size is taken as 20. For example, a page of 12 items marks the end,
					// and later pulls stop.
					if(dataListNew.size()<20){
						noMoreData=true;
					}
					if(page==1){
						// On page 1, a code-2 response equal to the shown list leaves the list and
						// adapter untouched.
						if(code==2&& TrStatic.isSameList(dataList,dataListNew)){
							ToastUtil.show("数据相同哦");
						}
						else{
							ToastUtil.show("数据不同哦");

							dataList.clear();
							dataList.addAll(dataListNew);

							adapter.refresh(dataList);
						}

					}else{
						// dataList receives the new rows, and only the new rows are passed to
						// loadMore.
						dataList.addAll(dataListNew);
						adapter.loadMore(dataListNew);
					}
				}

			}

		});
	}


	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
				// Any message, whatever its what value, shows the tip and hides the progress bar.
				tipView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
		}
	};

	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		// Drops pending what=1 messages so the handler does not touch views after they are
		// destroyed.
		handler.removeMessages(1);

	}





}
