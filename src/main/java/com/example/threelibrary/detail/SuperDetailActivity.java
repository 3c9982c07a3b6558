/*
 * Shows one post. onCreate asks /getSquareDetail with the extras it was opened with, and when the
 * answer parses to a SquareBean, show fills the header, name, time, text, counts and a
 * three-column photo grid. Until the answer arrives only the title is set, and an answer with no
 * data leaves the page that way.
 */
package com.example.threelibrary.detail;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.Photo;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TimeStringUtil;
import com.example.threelibrary.util.TrStatic;

import org.xutils.http.RequestParams;

import java.util.List;

/**
 * One post, opened with its id (int), mId and fun (2: a church post): its author, time, text,
 * photos and counts as /getSquareDetail gives them.
 */
public class SuperDetailActivity extends DActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_detail);
        Minit(this);
        title_text.setText("详情");
        RequestParams params = TrStatic.buildParams("/getSquareDetail");
        params.addQueryStringParameter("mId", paramBundle.getString("mId"));
        // Bundle.getInt gives 0 for a missing extra, so an absent id or fun is sent as "0" rather
        // than left out.
        params.addQueryStringParameter("id", "" + paramBundle.getInt("id"));
        params.addQueryStringParameter("fun", "" + paramBundle.getInt("fun"));
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                SquareBean square = JsonUtil.parseObject(result, SquareBean.class).getData();
                if (square != null) {
                    show(square);
                }
            }
        });
    }

    private void show(SquareBean square) {
        TrStatic.loadImage(findViewById(R.id.header), square.getAvatar());
        findTextView(R.id.name).setText(square.getNickname());
        findTextView(R.id.time).setText(TimeStringUtil.toDateString("" + square.getCreateTime()));
        findTextView(R.id.content).setText(square.getSummary());
        // Counts are shown as plain numbers, so 12345 stays "12345" here, unlike
        // SmartViewHolder.setNumber's "1.2万".
        findTextView(R.id.likes_total).setText(String.valueOf(square.getLikes_total()));
        findTextView(R.id.discuss_total).setText(String.valueOf(square.getDiscuss_total()));
        RecyclerView photos = findViewById(R.id.itemRecyclerView);
        photos.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter copies the photo list into its own list when built, and a null list gives an
        // empty grid.
        photos.setAdapter(new BaseRecyclerAdapter<Photo>(square.getPhotos()) {
            @Override
            protected int getLayoutId(Photo item) {
                return R.layout.fragment_square_imageview;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<Photo> list, Photo photo, int position, int viewType) {
                // Passing true crops each photo to fill its grid cell instead of fitting it whole.
                holder.setImage(R.id.image, photo.getImgUrl(), SuperDetailActivity.this, true);
            }
        });
    }
}
