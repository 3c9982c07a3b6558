/*
 * Shows the current user's shelf books from the local database as a vertical list, with the most
 * recently updated first. Books are reloaded when the view is lazily created and on every lazy
 * resume, and the shared books list backs the adapter. An empty result shows the empty layout, and
 * tapping that layout posts an EventMessage. Tapping a book stamps its updated_at on a background
 * task and opens it through IntentRouter, while the detail button opens BookDetailActivity with a
 * shared cover transition.
 */
package com.lanlerix.a9u.jiasuqi.tabmain.shelf;

import toast.ToastUtil;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.database.shelf.Book;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.IntentRouter;
import com.example.threelibrary.util.TrStatic;
import com.shizhefei.fragment.LazyFragment;
import com.example.threelibrary.DActivity;
import com.lanlerix.a9u.jiasuqi.R;
import com.lanlerix.a9u.jiasuqi.read.bookshelf.BookDetailActivity;
import com.lanlerix.a9u.jiasuqi.read.bookshelf.BookShelfAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.xutils.x;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public class MyShelfFragment extends LazyFragment implements AdapterView.OnItemClickListener {
    private String tabName;
    private int categoryId;
    private ProgressBar loadingBar;
    private TextView tipText;
    public LinearLayout emptyLayout;
    public BookShelfAdapter bookAdapter;
    /**
     * Holds the rows given to the adapter. loadBooks clears and refills it in place, and
     * onItemClick indexes it by adapter position, so the two must stay in the same order.
     */
    List books = new ArrayList();
    private int page = 1;
    /**
     * page and noMoreData are read only by the load-more listener, which cannot fire while load
     * more is disabled below.
     */
    private boolean noMoreData = false;
    /**
     * Set by onItemClick and read by both the background update task and openSelectedBook.
     */
    public Book selectedBook = null;

    @Override
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_preview, container, false);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The fragment needs an arguments Bundle; a missing CategoryId key reads as 0.
        tabName = getArguments().getString("intent_String_tabName");
        categoryId = getArguments().getInt("CategoryId");
        setContentView(R.layout.fragment_tabmain_item);
        // The host must be a DActivity, or this cast throws; the detail click casts the same
        // way.
        homeActivity = (DActivity) getActivity();
        emptyLayout = (LinearLayout) findViewById(R.id.shelf_empty);
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventMessage eventMessage = new EventMessage("currentpostion_1");
                EventBus.getDefault().post(eventMessage);
            }
        });
        bookAdapter = new BookShelfAdapter();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(bookAdapter);
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Both gestures are turned off, so the listener set next only runs if load more is enabled
        // again.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout layout) {
                layout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (noMoreData) layout.finishLoadMoreWithNoMoreData();
                        page++;
                        loadBooks(page);
                        // The database query in loadBooks is synchronous, so the indicator can be
                        // finished right after it returns.
                        layout.finishLoadMore();
                    }
                }, 0);
            }
        });
        bookAdapter.setOnBookListener(new BookShelfAdapter.OnBookListener() {
            @Override
            public void onListChanged() {
            }

            @Override
            public void onBookClick(Book book, int position) {
                // Moves the book to the top of the shelf, then opens it.
                onItemClick(null, null, position, position);
            }

            @Override
            public void onDetailClick(View v, Book book, int position) {
                Intent intent = new Intent(getContext(), BookDetailActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("book", book);
                intent.putExtras(bundle);
                ((DActivity) getActivity()).startActivityByAnim(intent, v, "img_cover", android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        // First fill of the list; onResumeLazy loads it again later.
        loadBooks(page);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        handler.removeMessages(1);
    }

    //监听公用
    @Subscribe
    public void onEvent(EventMessage msg) {
        msg.getMessage();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position comes from the adapter, so it indexes this.books, the same list passed to
        // setData; an out-of-range position throws.
        selectedBook = (Book) books.get(position);
        // 调整排序
        x.task().run(new Runnable() {
            @Override
            public void run() {
                // Only the updated_at column is written, which is what moves the book to the top
                // of the updated_at-ordered query.
                selectedBook.updated_at = TrStatic.getNowTime();
                try {
                    BaseApplication.db.update(selectedBook,"updated_at");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show("我来了");
            }
        }, 10000);
        // Runs at once without waiting for the database write, so the new order shows only on a
        // later loadBooks, such as the one on resume.
        openSelectedBook();
    }

    @Override
    protected void onResumeLazy() {
        // Reloading here lets a book opened from this list appear first when the user comes back.
        loadBooks(page);
        super.onResumeLazy();
    }

    public void loadBooks(int page) {
        List books = new ArrayList();
        try {
            BaseApplication.db.findAll(Book.class);
            // Selects rows whose uuid matches the current user and whose on_shelf is "1". In
            // xUtils, orderBy with true sorts descending, so the newest updated_at comes first.
            List list = BaseApplication.db.selector(Book.class).where("uuid", "=", TrStatic.getUuid()).and("on_shelf", "=", "1").orderBy("updated_at", true).findAll();
            // A null or empty result shows the empty layout; a non-empty one hides it. A null
            // result leaves the adapter's old data in place, while an empty list clears it.
            if (list == null || list.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            if (list != null) {
                if (list.size() > 0) emptyLayout.setVisibility(View.GONE);
                this.books.clear();
                this.books.addAll(list);
                bookAdapter.setData(this.books);
            }
        } catch (Exception e) {
            // A database failure is printed and leaves the list and the empty layout as they were.
            e.printStackTrace();
        }
    }


    /**
     * Assigned in onCreateViewLazy from the host activity.
     */
    public DActivity homeActivity;

    public void openSelectedBook() {
        // Needs selectedBook to be set first; onItemClick does this before calling it.
        IntentRouter.openBookInfo(selectedBook.getBook_mId(), selectedBook.getFrom_where());
    }

    /**
     * Messages with what 1 are removed in onDestroyViewLazy, so none reaches this handler after
     * the view is destroyed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tipText.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
        }
    };


}
