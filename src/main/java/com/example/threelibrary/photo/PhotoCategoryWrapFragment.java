/*
 * Fetches a church's album list and turns each album into a tab whose page is a
 * PhotosListFragment. loadTabs asks /albumList, filtered by the church taken from the arguments.
 * On success it builds one tab name and one argument Bundle per album. It then hands both lists to
 * setTabs, where index i of names and pages describes the same album.
 */
package com.example.threelibrary.photo;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.example.threelibrary.fragment.FrameTabsFragment;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;

import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/** Frame 2009: a church's photo albums as tabs, each showing its photos (frame 2010's list). */
public class PhotoCategoryWrapFragment extends FrameTabsFragment {
    @Override
    protected Fragment newPage() {
        return new PhotosListFragment();
    }

    @Override
    protected void loadTabs() {
        RequestParams params = TrStatic.buildParams("/albumList");
        // queryCunMId wins and cunMId is the fallback; with neither present the request goes out
        // without a church filter.
        String cun = args().getString("queryCunMId", args().getString("cunMId"));
        if (cun != null) {
            params.addQueryStringParameter("cunMId", cun);
        }
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                List<SuperBean> albums = JsonUtil.parseList(result, SuperBean.class).getDataList();
                // Nothing parsed means setTabs is never called, so the tabs stay as they were.
                if (albums == null) {
                    return;
                }
                List<String> names = new ArrayList<>();
                List<Bundle> pages = new ArrayList<>();
                for (SuperBean album : albums) {
                    names.add(album.title);
                    // Each page copies everything this fragment was opened with and adds its own
                    // album id, so the list fragment gets both the shared arguments and albumMId.
                    Bundle page = new Bundle(args());
                    page.putString("albumMId", album.mId);
                    pages.add(page);
                }
                setTabs(names, pages);
            }
        });
    }
}
