/*
 * Lists a book's chapters. onCreate builds a one-layout adapter, asks /getChapterList for the
 * book's mId, and fills the adapter with the parsed list when the answer comes. A tapped row hands
 * the book's mId, the chapter's own mId and the detailType extra to IntentRouter.openReader. The
 * click listener is set before the request goes out, so rows can be tapped as soon as they appear.
 */
package com.example.threelibrary.book;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.BookInfo;
import com.example.threelibrary.util.IntentRouter;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;

import org.xutils.http.RequestParams;

import java.util.List;

/** A book's chapters (extras mId, title, detailType); a tap opens the reader at that chapter. */
public class BookCatalogueActivity extends DActivity {
    private BaseRecyclerAdapter<BookInfo> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_using_nestedscroll_integral);
        Minit(this);
        TrStatic.initToolbar(this, R.id.toolbar, true, getParamString("title"));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<BookInfo>() {
            @Override
            protected int getLayoutId(BookInfo item) {
                return R.layout.item_book_read_toc_list;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<BookInfo> list, BookInfo item, int position, int viewType) {
                holder.setText(R.id.tvTocItem, item.getTitle());
            }
        });
        // The adapter passes the row as an Object taken from its list at the tapped position,
        // hence the cast to BookInfo; it is the chapter shown in that row.
        adapter.setOnItemClickListener((item, position, viewType) ->
                IntentRouter.openReader(mId, ((BookInfo) item).getmId(), getParamString("detailType")));
        RequestParams params = TrStatic.buildParams("/getChapterList");
        params.addQueryStringParameter("mId", mId);
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                List<BookInfo> chapters = JsonUtil.parseList(result, BookInfo.class).getDataList();
                // A null list leaves the catalogue as it was; a non-null list replaces every row,
                // so an empty one shows no chapters.
                if (chapters != null) {
                    adapter.refresh(chapters);
                }
            }
        });
    }
}
