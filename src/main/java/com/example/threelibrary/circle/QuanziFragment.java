/*
 * Feeds FrameListFragment the circle list: each page is asked of /recommendPostCircle by page
 * number, parsed as SuperBean and bound to a row with title, summary and cover.
 */
package com.example.threelibrary.circle;

import com.example.threelibrary.R;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.fragment.FrameListFragment;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.TrStatic;

import org.xutils.http.RequestParams;

/** Frame 2005: the circles one can post in. */
public class QuanziFragment extends FrameListFragment<SuperBean> {
    @Override
    protected RequestParams request(int page, SuperBean last) {
        RequestParams params = TrStatic.buildParams("/recommendPostCircle");
        // Paging here goes by number alone, so the last item passed in is not used.
        params.addQueryStringParameter("page", String.valueOf(page));
        return params;
    }

    @Override
    protected Class<SuperBean> beanClass() {
        return SuperBean.class;
    }

    @Override
    protected void bind(SmartViewHolder holder, SuperBean item) {
        holder.setText(R.id.row_title, item.title);
        holder.setText(R.id.row_summary, item.summary);
        holder.setImage(R.id.row_img, item.coverImg, getContext());
    }
}
