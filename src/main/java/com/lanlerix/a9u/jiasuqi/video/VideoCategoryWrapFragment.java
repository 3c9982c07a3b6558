/*
 * Lazily built fragment that turns a server-supplied list of video categories into tabs over a
 * ViewPager. An indicator is bound to the pager through IndicatorViewPager. The adapter shares the
 * categories list, so the /getVideoCategory callback only has to refill that list and notify. Each
 * tab's page is a VideoItemFragment whose arguments carry the category id and name. While the view
 * exists, an EventBus subscription lets other code switch tabs by message; it is registered on
 * view creation and unregistered on view destruction.
 */
package com.lanlerix.a9u.jiasuqi.video;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.threelibrary.R;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.DensityUtil;
import com.example.threelibrary.util.EventMessage;
import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.lanlerix.a9u.jiasuqi.bean.VideoCategoryBean;

import toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class VideoCategoryWrapFragment extends LazyFragment{
	public IndicatorViewPager indicatorHelper;

	CategoryPagerAdapter adapter;
	/**
	 * The same list object is handed to the adapter. Refilling it in place is how fetched
	 * categories reach the tabs.
	 */
	List categories=new ArrayList<VideoCategoryBean> ();
	private LayoutInflater inflater;
	private String tabName;
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		setContentView(R.layout.song_sheet_activity);
		super.onCreateViewLazy(savedInstanceState);
		EventBus.getDefault().register(this);
        ViewPager viewPager = (ViewPager)findViewById(com.lanlerix.a9u.jiasuqi.R.id.fragment_tabmain_viewPager);
        Indicator indicator = (Indicator)findViewById(com.lanlerix.a9u.jiasuqi.R.id.fragment_tabmain_indicator);
		// The selected tab's text is blue at size 15.6 and the others are gray at 12. The slide
		// bar underneath uses the same blue at thickness 4.
		indicator.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener().setColor(0XFF2196F3 , Color.GRAY).setSize(15.599999f, 12));
		indicator.setScrollBar(new com.shizhefei.view.indicator.slidebar.ColorBar(getContext(), 0XFF2196F3,4));
		// Keeps up to four pages on each side of the current one alive, so nearby category lists
		// are not rebuilt on every switch.
		viewPager.setOffscreenPageLimit(4);
		indicatorHelper=new IndicatorViewPager(indicator, viewPager);
		// Must be set before the adapter is attached, because getViewForTab inflates each tab with
		// it.
		inflater = LayoutInflater.from(getApplicationContext());
		// Starts with an empty list, so there are no tabs until the request succeeds.
		adapter = new CategoryPagerAdapter(getChildFragmentManager(), categories);
		indicatorHelper.setAdapter(adapter);
		RequestParams params= TrStatic.buildParams("/getVideoCategory");
		TrStatic.sendRequest(params,new TrStatic.XCallBack(){
			@Override
			public void onSuccess(String result, int code) {
				List list = JsonUtil.parseList(result, VideoCategoryBean.class).getDataList();
				// Clear and addAll, not reassignment, keep the adapter's reference valid. Any
				// earlier categories are dropped rather than merged.
				categories.clear();
				categories.addAll(list);
				adapter.notifyDataSetChanged();
				ToastUtil.show("成功");
			}
			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ToastUtil.show("失败");
			}
			@Override
			public void onFinished() {

			}
		});
		Log.d("cccc","Fragment 将要创建View "+VideoCategoryWrapFragment.this);

	}



	private class CategoryPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		List categorys=new ArrayList<VideoCategoryBean> ();
		public CategoryPagerAdapter(FragmentManager fragmentManager, List list) {
			super(fragmentManager);
			this.categorys=list;

		}

		@Override
		public int getCount() {
			// Reads the shared list, so the count follows each refill of categories.
			return categorys.size();
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.tab_top, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(((VideoCategoryBean)categorys.get(position)).getName());
			// The width is the measured text width times 1.3, plus 8dp of padding. For example,
			// text 100px wide at density 3 gives 130 + 24 = 154px.
			textView.setWidth((int) (TrStatic.measureTextWidth(textView) * 1.3f )+DensityUtil.dip2px(VideoCategoryWrapFragment.this.getApplicationContext(),8));
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// A new fragment per page. Its argument keys must match the ones VideoItemFragment
			// reads in onCreateViewLazy.
			VideoItemFragment fragment =new VideoItemFragment();
			Bundle bundle=new Bundle();
			bundle.putString("intent_String_tabName", tabName);
			bundle.putInt("CategoryId", ((VideoCategoryBean)categorys.get(position)).getId());
			bundle.putString("category",  ((VideoCategoryBean)categorys.get(position)).getName());
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged destroy and rebuild every existing page, so
			// a page never keeps arguments from an old category at that index.
			return PagerAdapter.POSITION_NONE;
		}

	}
	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		Log.d("cccc","Fragment View将被销毁 "+VideoCategoryWrapFragment.this);
		// Pairs with the register call in onCreateViewLazy, so events stop arriving once the
		// indicatorHelper's views are gone.
		EventBus.getDefault().unregister(this);
	}
	@Override
	protected void onFragmentStartLazy() {
		super.onFragmentStartLazy();
		// This hook and the other lazy lifecycle overrides only log after calling the parent.
		Log.d("cccc","Fragment 显示 "+VideoCategoryWrapFragment.this);
	}
	@Override
	protected void onFragmentStopLazy() {
		super.onFragmentStopLazy();
		Log.d("cccc","Fragment 掩藏 "+VideoCategoryWrapFragment.this);
	}
	@Override
	protected void onPauseLazy() {
		super.onPauseLazy();
		Log.d("cccc","Fragment所在的Activity onPause, onPauseLazy "+VideoCategoryWrapFragment.this);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("cccc","Fragment 所在的Activity onDestroy "+VideoCategoryWrapFragment.this);
	}

	// A "currentpostion" message carries the tab index after "_"; switch to that tab.
	@Subscribe
	public void onEvent(EventMessage messageEvent) {
		String info=messageEvent.getMessage();
		if(info.indexOf("currentpostion")>-1){
			// For example, "currentpostion_3" splits into "currentpostion" and "3", which selects
			// tab 3 without animation.
			String[] strings=info.split("_");
			int currentpostion=Integer.parseInt(strings[1]);
			indicatorHelper.setCurrentItem(currentpostion, false);
		}

	}

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		Log.d("cccc","Fragment所在的Activity onResume, onResumeLazy "+VideoCategoryWrapFragment.this);
	}
}
