package com.lanlerix.a9u.jiasuqi.jiaotang.cun;

import android.content.Intent;

import com.example.threelibrary.search.SearchParentBaseActivity;
import com.example.threelibrary.util.TrStatic;

import org.xutils.http.RequestParams;

/**
 * The last picker: the churches of the county given by the String extras id and mId (title is
 * its name), each with "加入". Joining one sends event 10009, which closes the pickers.
 */
public class JiaoTangListActivity extends SearchParentBaseActivity {
    @Override
    protected String getChooseText() {
        return "选择要加入的教会：" + getIntent().getStringExtra("title");
    }

    /** As in the other pickers, the search field is a button that opens the search. */
    @Override
    protected void initSearchField() {
        commonTitleBar.searchTextView.setHint("搜索");
        commonTitleBar.searchTextView.setCursorVisible(false);
        commonTitleBar.searchTextView.setFocusable(false);
        commonTitleBar.searchTextView.setOnClickListener(v -> startActivity(new Intent(thisActivity, SearchParentBaseActivity.class)));
    }

    @Override
    protected RequestParams buildRequest(int page) {
        RequestParams params = TrStatic.buildParams("/getCunListByXian");
        params.addQueryStringParameter("id", getParamString("id"));
        params.addQueryStringParameter("mId", getParamString("mId"));
        params.addQueryStringParameter("page", "" + page);
        return params;
    }
}
