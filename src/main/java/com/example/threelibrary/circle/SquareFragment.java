/*
 * Feeds FrameListFragment the square's posts from /squareList, parsed as SquareBean, each row
 * showing the poster's nickname, the post's summary and the avatar.
 */
package com.example.threelibrary.circle;

import com.example.threelibrary.R;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.fragment.FrameListFragment;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.TrStatic;

import org.xutils.http.RequestParams;

/** Frame 2004: the square's posts, newest first; with queryCunMId, that church's posts. */
public class SquareFragment extends FrameListFragment<SquareBean> {
    @Override
    protected RequestParams request(int page, SquareBean last) {
        RequestParams params = TrStatic.buildParams("/squareList");
        // Without queryCunMId in the arguments the request covers the whole square.
        if (args().getString("queryCunMId") != null) {
            params.addQueryStringParameter("queryCunMId", args().getString("queryCunMId"));
        }
        // Paging goes by cursor: a null last asks for the first page, later pages send the last
        // item's createTime, and the page number is never sent.
        if (last != null) {
            params.addQueryStringParameter("lastCreateTime", String.valueOf(last.createTime));
        }
        return params;
    }

    @Override
    protected Class<SquareBean> beanClass() {
        return SquareBean.class;
    }

    @Override
    protected void bind(SmartViewHolder holder, SquareBean item) {
        holder.setText(R.id.row_title, item.nickname);
        holder.setText(R.id.row_summary, item.summary);
        holder.setImage(R.id.row_img, item.avatar, getContext());
    }
}
