/*
 * Shows one book's detail page: loadBookInfo fetches the book by mId, fills the title, author,
 * summary, cover and toolbar, then looks up the local reading-history and shelf records, both
 * keyed by md5 of the book mId plus the user uuid. refreshShelfState turns those records into the
 * read-button label and the choice of visible shelf button, and runs again on every resume. A
 * separate request fills a three-column grid of recommended books. The buttons open the catalogue,
 * save the book to the shelf or open the reader at the saved chapter; each checks bookInfo first,
 * because it stays null until the detail request succeeds.
 */
package com.lanlerix.a9u.jiasuqi.read;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.book.BookCatalogueActivity;
import com.example.threelibrary.database.history.History;
import com.example.threelibrary.database.shelf.Book;
import com.example.threelibrary.model.BookInfo;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.Md5Util;
import com.example.threelibrary.util.IntentRouter;
import com.example.threelibrary.util.JsonUtil;
import com.lanlerix.a9u.jiasuqi.MActivity;
import com.lanlerix.a9u.jiasuqi.R;

import toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class BookInfoActivity extends MActivity implements AdapterView.OnItemClickListener {
  public TextView titleView;
  public TextView authorView;
  public TextView describeView;
  public FrameLayout addToShelfButton;
  public FrameLayout addedToShelfButton;
  public FrameLayout openBookButton;
  public ImageView coverView;
  /**
   * Backing list handed to the adapter; recommendation responses replace its contents in place
   * rather than swapping the reference.
   */
  List recommendList = new ArrayList();
  private BaseRecyclerAdapter recommendAdapter;
  private int page = 1;
  private ProgressBar loadingBar;
  private TextView contentView;
  private boolean dataLoaded = false;
  private String sourceTag = "";

  /**
   * Null until the detail request succeeds; each of the three button handlers returns with a toast
   * while it is null.
   */
  public SuperBean bookInfo;
  /**
   * Reading-progress record; null means no history was found, which labels the read button 开始阅读
   * instead of 继续阅读.
   */
  public History history;
  /**
   * Shelf record, either from the database lookup or built by the add-to-shelf click; on_shelf ==
   * 1 shows the added state.
   */
  public Book book;

  /**
   * Any message, whatever its content, reveals contentView and hides loadingBar.
   */
  private Handler uiHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      contentView.setVisibility(View.VISIBLE);
      loadingBar.setVisibility(View.GONE);
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_book_info);
    Minit(this);
    thisActivity = this;
    // Must come before the listener registrations below, which use the button fields it assigns.
    bindViews();

    RecyclerView rvRecommend = findViewById(R.id.rv_recommend_book);
    rvRecommend.setItemAnimator(new DefaultItemAnimator());
    // Three columns in a vertical staggered grid, with each cell using grid_item_bookcase_book.
    rvRecommend.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
    rvRecommend.setAdapter(recommendAdapter = new BaseRecyclerAdapter<BookInfo>(recommendList) {
      @Override
      protected int getLayoutId(BookInfo model) {
        return getLayoutResId(model);
      }

      @Override
      protected void onBindItem(SmartViewHolder holder, List payloads, BookInfo model, int position, int viewType) {
        bindItem(holder, payloads, model, position, viewType);
      }

      protected int getLayoutResId(BookInfo model) {
        return R.layout.grid_item_bookcase_book;
      }

      protected void bindItem(SmartViewHolder holder, List payloads, final BookInfo model, int position, int viewType) {
        holder.setText(R.id.tv_title, model.getTitle());
        // setImage returns the cover view, so tapping a recommended cover calls
        // IntentRouter.openBookInfo with that book's mId and fromWhere.
        holder.setImage(R.id.iv_cover, model.getCoverImg(), thisActivity).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            IntentRouter.openBookInfo(model.getmId(), model.getFromWhere());
          }
        });
      }
    });

    // Both requests return asynchronously, so the click handlers registered next can fire before
    // bookInfo arrives.
    loadBookInfo();
    loadRecommendBooks();
    findViewById(R.id.ll_book_detail_catalog).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        if (bookInfo == null) {
          TrStatic.showToast("书籍详情访问失败");
          return;
        }
        paramBundle.putString("title", "目录");
        // detailType is concatenated onto an empty string so the catalogue receives it as a
        // String.
        paramBundle.putString("detailType", "" + bookInfo.getDetailType());
        intent.putExtras(paramBundle);
        intent.setClass(thisActivity, BookCatalogueActivity.class);
        startActivity(intent);
      }
    });

    addToShelfButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (bookInfo == null) {
          TrStatic.showToast("书籍信息获取失败");
          return;
        }

        book = new Book();

        // Uses the same key as the shelf lookup in loadBookInfo, so that lookup finds this record
        // again on the next visit.
        book.path_md5 = Md5Util.md5(bookInfo.getmId() + TrStatic.getUuid());
        book.title = bookInfo.title;
        book.on_shelf = 1;
        book.img_url = bookInfo.coverImg;
        book.uuid = TrStatic.getUuid();
        book.from_where = bookInfo.getFromWhere();
        // Keeps the whole detail response as JSON alongside the individual columns.
        book.body_result = JSON.toJSONString(bookInfo);
        book.book_mId = bookInfo.getmId();
        book.updated_at = TrStatic.getNowTime();
        book.created_at = TrStatic.getNowTime();
        book.uuid = TrStatic.getUuid();
        book.img_url = bookInfo.getCoverImg();
        book.title = bookInfo.getTitle();


        try {
          DActivity.dbBook.replace(book);
          // book now has on_shelf 1, so this swaps to the added button; the call is skipped if
          // replace throws.
          refreshShelfState();
          TrStatic.showToast(thisActivity, "已加入书架");
        } catch (Exception e) {
          e.printStackTrace();
          TrStatic.showToast(thisActivity, "加入书架失败");
        }
      }
    });
    openBookButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // history 这里存了 进度详情 都是Json数据
        if (bookInfo == null) {
          TrStatic.showToast("网络错误");
          return;
        }

        String chapterMId = null;
        // Any failure in the lookup or the parse leaves chapterMId null, and the reader is still
        // opened with it.
        try {
          history = BaseApplication.historyDb.findById(History.class, Md5Util.md5(bookInfo.mId + TrStatic.getUuid()));
          if (history != null) {
            // Saved progress is a JSON SuperBean in yuliu4; the chapterMId of its data is where
            // reading resumes.
            chapterMId = JsonUtil.parseObject(history.yuliu4, SuperBean.class, false).getData().getChapterMId();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        IntentRouter.openReader(bookInfo.mId, chapterMId, bookInfo.getDetailType());

      }
    });
  }

  @Override
  protected void onResume() {
    // Re-reads history each time the page returns, so a record written while the user was away
    // updates the label.
    refreshShelfState();
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  public void dobusiness(Context mContext, int mPosition) {

  }

  /**
   * History is re-queried only once bookInfo is loaded; before that, or if the query throws, the
   * previous history value decides the label.
   */
  public void refreshShelfState() {
    try {
      if (this.bookInfo != null) {
        this.history = BaseApplication.historyDb.findById(History.class, Md5Util.md5(bookInfo.mId + TrStatic.getUuid()));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (this.history == null) {
      this.findTextView(R.id.fl_open_book_text).setText("开始阅读");
    } else {
      this.findTextView(R.id.fl_open_book_text).setText("继续阅读");
    }

    // A null book, or any on_shelf value other than 1, shows the add button.
    if (this.book != null && book.on_shelf == 1) {
      addToShelfButton.setVisibility(View.GONE);
      addedToShelfButton.setVisibility(View.VISIBLE);
    } else {
      addedToShelfButton.setVisibility(View.GONE);
      addToShelfButton.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  }

  // 加载信息
  public void loadBookInfo() {
    final RequestParams params = TrStatic.buildParams(TrStatic.host + "/getBookInfo");
    // mId is inherited and turned into a string by concatenation; fromWhere is forwarded from
    // getParamString.
    params.addQueryStringParameter("mId", "" + mId);

    params.addQueryStringParameter("fromWhere", getParamString("fromWhere"));

    TrStatic.sendRequest(params, new TrStatic.XCallBack() {
      @Override
      public void onSuccess(String result, int code) {
        ResultBean resultBean = JsonUtil.parseObject(result, SuperBean.class);
        bookInfo = (SuperBean) resultBean.getData();
        titleView.setText(bookInfo.getTitle());
        authorView.setText(bookInfo.getAuth());
        describeView.setText(bookInfo.getSummary());
        TrStatic.loadImage(coverView, bookInfo.getCoverImg());
        // 设置ToolBar 指定 title
        TrStatic.initToolbar(thisActivity, R.id.book_toolbar, true, bookInfo.title);




        // The lookups share one try, so if any of them throws, refreshShelfState is skipped and
        // the buttons keep their previous state.
        try {
          history = BaseApplication.historyDb.findById(History.class, Md5Util.md5(id + TrStatic.getUuid()));
          book = BaseApplication.bookDb.findById(Book.class, Md5Util.md5(bookInfo.getmId() + TrStatic.getUuid()));
          // This second history query, keyed on bookInfo.mId, is the value left in history.
          history = BaseApplication.historyDb.findById(History.class, Md5Util.md5(bookInfo.mId + TrStatic.getUuid()));
          refreshShelfState();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      // Failures are ignored: bookInfo stays null and the buttons report errors through toasts.
      @Override
      public void onError(Throwable ex, boolean isOnCallback) {}
      @Override
      public void onCancelled(Callback.CancelledException cex) {}
      @Override
      public void onFinished() {}
    });
  }

  public void loadRecommendBooks() {

    RequestParams params = TrStatic.buildParams( "/tuijian");


    TrStatic.sendRequest(params, new TrStatic.XCallBack() {
      @Override
      public void onSuccess(String result, int code) {

        // The response is read as a list of BookInfo; dataList is what the grid will show.
        ResultBean resultBean = JsonUtil.parseList(result, BookInfo.class);
        List dataList = resultBean.getDataList();
        // A code of 2 with an identical list leaves recommendList untouched; any other response
        // replaces its contents.
        if (code == 2 && TrStatic.isSameList(recommendList, dataList)) {
          ToastUtil.show("数据相同哦");

        } else {
          ToastUtil.show("数据不同哦");
          recommendList.clear();
          recommendList.addAll(dataList);
          recommendAdapter.refresh(recommendList);
        }

        // Runs after both branches, so the adapter ends up showing dataList itself even when
        // recommendList was kept unchanged.
        recommendAdapter.refresh(dataList);
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {}
      @Override
      public void onCancelled(Callback.CancelledException cex) {}
      @Override
      public void onFinished() {

      }
    });
  }


  /**
   * Looks up the header views and buttons; it must run after setContentView, or findViewById
   * returns null.
   */
  public void bindViews() {
    this.titleView = findViewById(R.id.tv_title);
    this.authorView = findViewById(R.id.tv_author);
    this.describeView = findViewById(R.id.tv_describe);
    this.addToShelfButton = findViewById(R.id.fl_add_bookcase);
    this.addedToShelfButton = findViewById(R.id.fl_add_bookcased);
    this.openBookButton = findViewById(R.id.fl_open_book);
    this.coverView = findViewById(R.id.iv_cover);

  }
}
