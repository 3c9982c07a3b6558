/*
 * Builds a two-column grid of title-and-cover tiles and fills it from the first page of
 * /recommendList for the "category" argument. The RecyclerView is made in code and is itself the
 * fragment's view. The request is sent on each onCreateView, and its reply replaces the adapter's
 * whole list.
 */
package com.example.threelibrary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;

import org.xutils.http.RequestParams;

import java.util.List;

/** Frame 2007: the items of the category named by the "category" argument, two to a row. */
public class CategoryFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 2));
        final BaseRecyclerAdapter<SuperBean> adapter = new BaseRecyclerAdapter<SuperBean>() {
            @Override
            protected int getLayoutId(SuperBean item) {
                return R.layout.remen;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<SuperBean> list, SuperBean item, int position, int viewType) {
                holder.setText(R.id.remen_title, item.getTitle());
                holder.setImage(R.id.remen_img, item.getCoverImg(), getContext());
            }
        };
        recyclerView.setAdapter(adapter);
        RequestParams params = TrStatic.buildParams("/recommendList");
        // If there are no arguments, or no "category" key, an empty category string is sent.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        params.addQueryStringParameter("category", args.getString("category", ""));
        // Only page 1 is ever requested; this grid has no load-more.
        params.addQueryStringParameter("page", "1");
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                adapter.refresh(JsonUtil.parseList(result, SuperBean.class).getDataList());
            }
        });
        return recyclerView;
    }
}
