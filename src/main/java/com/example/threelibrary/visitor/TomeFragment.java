/*
 * Paged list of visitor records: each page is requested from /visitorList with the tab's type and
 * page number, parsed as SuperBean, and bound into a row's title, summary and cover image.
 */
package com.example.threelibrary.visitor;

import com.example.threelibrary.R;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.fragment.FrameListFragment;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.TrStatic;

import org.xutils.http.RequestParams;

/** Frame 2014: who visited the user's space; with type "mine", whose spaces the user visited. */
public class TomeFragment extends FrameListFragment<SuperBean> {
    @Override
    protected RequestParams request(int page, SuperBean last) {
        RequestParams params = TrStatic.buildParams("/visitorList");
        // Falls back to "tome" when the arguments carry no type.
        params.addQueryStringParameter("type", args().getString("type", "tome"));
        // Only the page number is sent; the last item passed in is not used for the query.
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
