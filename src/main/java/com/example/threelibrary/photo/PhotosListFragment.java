/*
 * Shows one album's photos in a three-column grid, fetched from /albumPhotoList page by page.
 * onCreateViewLazy builds the grid and the refresh layout, with pull-to-refresh off and load-more
 * on, then asks for page 1. Each load-more raises page and calls loadPhotos, whose callback fills
 * the adapter. Tapping a photo opens an image viewer over the list handed to onBindItem, starting
 * at that photo. The adapter is set to null when the view is destroyed, so later answers are
 * ignored.
 */
package com.example.threelibrary.photo;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.XPopup.CustomImageViewerPopup;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.Photo;
import com.example.threelibrary.util.ImageLoaderConfig;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.xutils.http.RequestParams;

import java.util.List;

/**
 * An album's photos (frame 2010), opened with albumMId, fun (int) and cunId: a grid of
 * /albumPhotoList, 20 a page, load-more for the next; a photo opens the image viewer there.
 */
public class PhotosListFragment extends DLazyFragment {
    private BaseRecyclerAdapter<Photo> adapter;
    private RefreshLayout refreshLayout;
    /**
     * Next page to request; starts at 1 and only grows, by one for each load-more.
     */
    private int page = 1;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_photos_list);
        super.onCreateViewLazy(savedInstanceState);
        WrapRecyclerView recyclerView = (WrapRecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setEmptyText("相册里还没有照片");
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<Photo>() {
            @Override
            protected int getLayoutId(Photo item) {
                return R.layout.fragment_square_imageview;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<Photo> list, Photo photo, int position, int viewType) {
                holder.setImage(R.id.image, photo.getImgUrl(), getContext(), true);
                // The viewer gets the whole list and this position, so it opens on the tapped
                // photo and can move through the others.
                holder.itemView.setOnClickListener(v -> {
                    CustomImageViewerPopup viewer = new CustomImageViewerPopup(getContext());
                    viewer.setPhotos(list);
                    viewer.setSrcView((ImageView) v, position);
                    viewer.setXPopupImageLoader(new ImageLoaderConfig());
                    new XPopup.Builder(getContext()).asCustom(viewer).show();
                });
            }
        });
        refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(layout -> {
            page++;
            loadPhotos();
        });
        loadPhotos();
    }

    private void loadPhotos() {
        // Captured so the callback knows which page it answers even if page has moved on before
        // the reply arrives.
        final int at = page;
        RequestParams params = TrStatic.buildParams("/albumPhotoList");
        params.addQueryStringParameter("albumMId", getArguments().getString("albumMId"));
        params.addQueryStringParameter("fun", "" + getArguments().getInt("fun"));
        params.addQueryStringParameter("cunId", getArguments().getString("cunId"));
        params.addQueryStringParameter("page", "" + at);
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                // Null after onDestroyViewLazy, which drops a reply that arrives for a destroyed
                // view.
                if (adapter == null) {
                    return;
                }
                List<Photo> list = JsonUtil.parseList(result, Photo.class).getDataList();
                // Page 1 replaces the rows whatever the code is; a later page is appended only
                // when code is 2.
                if (at == 1) {
                    adapter.refresh(list);
                } else if (code == 2) {
                    // a cached later page would repeat what the network then adds
                    adapter.loadMore(list);
                }
                // Only a code-2 answer ends the load-more spinner. Fewer than 20 photos marks the
                // last page: for example, 13 photos on page 3 turns load-more off.
                if (code == 2) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(list.size() < 20);
                }
            }
        });
    }

    @Override
    protected void onDestroyViewLazy() {
        // Signals loadPhotos' callback that the view is gone.
        adapter = null;
        super.onDestroyViewLazy();
    }
}
