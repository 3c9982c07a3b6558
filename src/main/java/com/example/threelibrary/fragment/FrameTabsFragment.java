/*
 * Sets up an indicator over a view pager whose tabs and pages come from titles and pageArgs, then
 * has the subclass fetch the categories. The two lists run in parallel: tab i shows titles[i], and
 * its page gets pageArgs[i] as arguments. Both start empty, so nothing shows until setTabs fills
 * them and tells the adapter.
 */
package com.example.threelibrary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

/** Tabs over pages: one tab per category, each page made by the subclass from the category's arguments. */
public abstract class FrameTabsFragment extends DLazyFragment {
    public final List<String> titles = new ArrayList<>();
    /**
     * Must match titles in length, because getCount counts titles while pages index this list.
     */
    public final List<Bundle> pageArgs = new ArrayList<>();
    private IndicatorViewPager.IndicatorFragmentPagerAdapter adapter;

    protected abstract Fragment newPage();

    /** Loads the categories and calls setTabs with them. */
    protected abstract void loadTabs();

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_category_wrap);
        IndicatorViewPager pager = new IndicatorViewPager((Indicator) findView(R.id.category_indicator), (ViewPager) findView(R.id.category_viewPager));
        pager.setAdapter(adapter = new IndicatorViewPager.IndicatorFragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                // A recycled tab view is reused; otherwise a new one is inflated into the
                // container.
                TextView tab = (TextView) (convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.tab_category, container, false));
                tab.setText(titles.get(position));
                return tab;
            }

            @Override
            public Fragment getFragmentForPage(int position) {
                // Each page is a fresh fragment from newPage, with its arguments set before it is
                // returned.
                Fragment page = newPage();
                page.setArguments(pageArgs.get(position));
                return page;
            }
        });
        // loadTabs runs last because setTabs needs the adapter created just above.
        loadTabs();
    }

    /**
     * Replaces both lists rather than merging them; for example, three titles with three bundles
     * gives exactly three tabs.
     */
    protected void setTabs(List<String> newTitles, List<Bundle> newArgs) {
        titles.clear();
        titles.addAll(newTitles);
        pageArgs.clear();
        pageArgs.addAll(newArgs);
        adapter.notifyDataSetChanged();
    }

    protected Bundle args() {
        return getArguments() != null ? getArguments() : new Bundle();
    }
}
