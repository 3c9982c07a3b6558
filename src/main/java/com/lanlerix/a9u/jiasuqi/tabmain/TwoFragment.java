/*
 * Builds a tab strip over a ViewPager of book categories and fills it from the "/newBookTags"
 * request. The tabs list is shared with TabAdapter, so clearing and refilling it and then calling
 * notifyDataSetChanged changes the page count without making a new adapter. Position 0 is always a
 * local shelf entry with tag ID -1, and the server tags follow it. An event named
 * "currentpostion_<index>" jumps to a tab, and the other lifecycle overrides only log.
 */
package com.lanlerix.a9u.jiasuqi.tabmain;

import android.content.Intent;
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

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.search.SearchParentBaseActivity;
import com.example.threelibrary.util.DensityUtil;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.IntentRouter;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.lanlerix.a9u.jiasuqi.R;
import com.lanlerix.a9u.jiasuqi.bean.BookTags;
import com.lanlerix.a9u.jiasuqi.tabmain.shelf.MyShelfFragment;
import com.lanlerix.a9u.jiasuqi.tabmain.shelf.SecondLayerFragment;

import toast.ToastUtil;

import indicator.TabViewFactory;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class TwoFragment extends DLazyFragment {
    /**
     * Assigned in onCreateViewLazy; handleEvent uses it to switch pages, so it is only set once
     * the lazy view has been created.
     */
    public IndicatorViewPager indicator;
    private LayoutInflater inflater;
    TabAdapter pagerAdapter;
    /**
     * The same list instance is handed to TabAdapter, which reads its size and items on demand. It
     * stays empty, giving zero pages, until the tag request succeeds.
     */
    List tabs = new ArrayList();

    private String tabName;
    private int tabIndex;

    @Override
    public void handleEvent(EventMessage message) {
        String event = message.getMessage();
        // Events of the form "currentpostion_<index>" select a tab
        if (event.indexOf("currentpostion") > -1) {
            // The index is the text after the first underscore: "currentpostion_3" gives 3, and
            // the jump is made without animation.
            int position = Integer.parseInt(event.split("_")[1]);
            indicator.setCurrentItem(position, false);
        }
        super.handleEvent(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("cccc", "Fragment 所在的Activity onDestroy " + this);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        lazyLoad = true;
        setContentView(R.layout.fragment_two);
        super.onCreateViewLazy(savedInstanceState);
        // The fragment must be created with an arguments bundle; getArguments() returns null
        // otherwise and the next line throws.
        Bundle bundle = getArguments();
        tabName = bundle.getString("intent_String_tabname");
        tabIndex = bundle.getInt("intent_int_index");

        ViewPager viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);

        Indicator indicatorView = (Indicator) findViewById(R.id.fragment_tabmain_indicator);
        indicatorView.setOnTransitionListener(new TabViewFactory().setColor(getResources().getColor(R.color.main), getResources().getColor(R.color.darkgrey))
                .setSize(15.599999F, 12));
        indicatorView.setScrollBar(new ColorBar(getContext(), getResources().getColor(R.color.main), 8));

        // ViewPager keeps four pages on each side of the current one alive, so switching between
        // nearby tabs reuses their fragments instead of rebuilding them.
        viewPager.setOffscreenPageLimit(4);
        indicator = new IndicatorViewPager(indicatorView, viewPager);
        inflater = LayoutInflater.from(getApplicationContext());

        // The adapter gets the shared tabs reference rather than a copy, which is why refilling
        // tabs in the request callback is enough to update it.
        pagerAdapter = new TabAdapter(getChildFragmentManager(), tabs);
        indicator.setAdapter(pagerAdapter);

        findViewById(R.id.book_sheet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentRouter.open(1204);
            }
        });

        // The request runs asynchronously, so the pager shows no tabs until onSuccess fills the
        // list; on error the list stays as it was and a toast is shown.
        RequestParams params = TrStatic.buildParams("/newBookTags");
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show("失败");
            }
            @Override
            public void onSuccess(String result, int code) {
                List dataList = JsonUtil.parseList(result, BookTags.class).getDataList();
                // Clearing first keeps a repeated success from adding the shelf entry and the
                // server tags a second time.
                tabs.clear();
                BookTags tag = new BookTags();
                tag.setName("我的书架");
                // ID -1 marks the local shelf entry and is passed on as CategoryId to the fragment
                // at position 0.
                tag.setTagID(-1);
                tabs.add(tag);
                tabs.addAll(dataList);
                // Tells the adapter and the indicator that the count changed, so pages and tab
                // views are built from the new list.
                pagerAdapter.notifyDataSetChanged();
                ToastUtil.show("成功");
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });

        Log.d("cccc", "Fragment 将要创建View " + this);

        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, SearchParentBaseActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        Log.d("cccc", "Fragment View将被销毁 " + this);
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        Log.d("cccc", "Fragment 显示 " + this);
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        Log.d("cccc", "Fragment 掩藏 " + this);
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        Log.d("cccc", "Fragment所在的Activity onPause, onPauseLazy " + this);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        Log.d("cccc", "Fragment所在的Activity onResume, onResumeLazy " + this);
    }

    /**
     * Maps each tag in the shared list to one page fragment and one tab title view; the list
     * decides the count and the order.
     */
    private class TabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        List<Fragment> fragments = new ArrayList<>();
        List tags;

        public TabAdapter(FragmentManager fragmentManager, List tags) {
            super(fragmentManager);
            this.tags = tags;
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Fragment getFragmentForPage(int i) {
            Fragment f;
            // Position 0 gets the shelf fragment and every later position gets a category
            // fragment. Both receive tabName and the tag's ID, so page 2 gets the ID of the second
            // server tag.
            if (i==0){
                f = new MyShelfFragment();
                Bundle bundle = new Bundle();
                bundle.putString("intent_String_tabName",tabName);
                bundle.putInt("CategoryId", ((BookTags)tags.get(i)).getTagID());
                f.setArguments(bundle);
                return f;
            }else {
                f = new SecondLayerFragment();
                Bundle bundle = new Bundle();
                bundle.putString("intent_String_tabName",tabName);
                bundle.putInt("CategoryId", ((BookTags)tags.get(i)).getTagID());
                f.setArguments(bundle);
                return f;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_UNCHANGED means notifyDataSetChanged never removes or recreates
            // page fragments that already exist; only the page count is refreshed.
            return PagerAdapter.POSITION_UNCHANGED;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // convertView is reused when the indicator passes one, and a new tab_top view is
            // inflated only when it is null.
            TextView tabView = (TextView) convertView;
            if (tabView == null) {
                tabView = (TextView) inflater.inflate(com.example.threelibrary.R.layout.tab_top, container, false);
            }
            String title = ((BookTags)tags.get(position)).getName();
            tabView.setText(title);
            // Width is the measured text width times 1.3 plus 8dp. For example, text 100px wide at
            // density 2 gives 130 + 16 = 146px.
            tabView.setWidth((int) (TrStatic.measureTextWidth(tabView)* 1.3f) + DensityUtil.dip2px(getApplicationContext(), 8) );
            return tabView;
        }
    }
}
