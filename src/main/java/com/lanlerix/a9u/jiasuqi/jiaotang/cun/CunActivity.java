package com.lanlerix.a9u.jiasuqi.jiaotang.cun;

import com.example.threelibrary.util.TrStatic;

import org.xutils.http.RequestParams;

/** The churches of the town given by the String extras id and title, each with "加入". */
public class CunActivity extends JiaoTangListActivity {
    @Override
    protected RequestParams buildRequest(int page) {
        RequestParams params = TrStatic.buildParams("/getCunListByXiang");
        params.addQueryStringParameter("id", getParamString("id"));
        params.addQueryStringParameter("page", "" + page);
        return params;
    }
}
