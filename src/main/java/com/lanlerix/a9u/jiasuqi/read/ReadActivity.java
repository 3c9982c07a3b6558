/*
 * Chooses the chapter in two steps. With no chapterMId extra, initData first asks /getChapterList
 * and takes the first entry, and loadChapter then asks /getChapterDetail. Each detail that arrives
 * fills the toolbar title and the text view and overwrites the book's History row. initToolbar
 * installs the toolbar that beforeInit looked up, so beforeInit has to run first.
 */
package com.lanlerix.a9u.jiasuqi.read;

import android.widget.TextView;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.database.history.History;
import com.example.threelibrary.model.BookInfo;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.Md5Util;
import com.example.threelibrary.util.TrStatic;
import com.lanlerix.a9u.jiasuqi.R;

import org.xutils.http.RequestParams;

import java.util.Collections;
import java.util.List;

/**
 * The reader: extras mId (the book), chapterMId (null opens the first chapter) and detailType.
 * It shows the chapter's text with its title in the toolbar and keeps the chapter in the book's
 * History row, which BookInfoActivity reads to continue there.
 */
public class ReadActivity extends BaseReadActivity {
  private String mId;
  /**
   * Holds the last chapter that actually loaded, because it is set only after its detail arrives.
   */
  private String chapterMId;
  private TextView contentView;

  @Override
  public int getLayoutId() {
    return R.layout.activity_read;
  }

  @Override
  protected void beforeInit() {
    mId = getIntent().getStringExtra("mId");
    chapterMId = getIntent().getStringExtra("chapterMId");
    toolbar = findViewById(R.id.toolbar);
  }

  @Override
  public void initToolbar() {
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  public void initView() {
    contentView = findViewById(R.id.textView);
  }

  @Override
  public void initData() {
    // When a chapter is given, the chapter-list request is skipped entirely.
    if (chapterMId != null) {
      loadChapter(chapterMId);
      return;
    }
    RequestParams params = TrStatic.buildParams("/getChapterList");
    params.addQueryStringParameter("mId", mId);
    TrStatic.sendRequest(params, new TrStatic.XCallBack() {
      @Override
      public void onSuccess(String result, int code) {
        List<BookInfo> chapters = JsonUtil.parseList(result, BookInfo.class).getDataList();
        // The first chapter opens only when the code is 2 and the list has entries; in every other
        // case the page stays blank.
        if (code == 2 && chapters != null && !chapters.isEmpty()) {
          loadChapter(chapters.get(0).getmId());
        }
      }
    });
  }

  /** Shows the chapter and keeps it as the book's reading place. */
  public void loadChapter(final String chapter) {
    RequestParams params = TrStatic.buildParams("/getChapterDetail");
    params.addQueryStringParameter("mId", mId);
    params.addQueryStringParameter("chapterMId", chapter);
    TrStatic.sendRequest(params, new TrStatic.XCallBack() {
      @Override
      public void onSuccess(String result, int code) {
        BookInfo detail = JsonUtil.parseObject(result, BookInfo.class).getData();
        if (detail == null) {
          return;
        }
        // This is assigned before keepPlace, which reads this field rather than the chapter
        // argument.
        chapterMId = chapter;
        toolbar.setTitle(detail.getTitle());
        contentView.setText(detail.getContent());
        keepPlace(detail.getTitle());
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        TrStatic.showToast(context, "章节加载失败");
      }
    });
  }

  private void keepPlace(String chapterTitle) {
    History history = new History();
    // The md5 of the book id plus the device uuid gives each book one fixed key per uuid, so
    // saveOrUpdate replaces the same row on every chapter instead of adding a new one.
    history.id = Md5Util.md5(mId + TrStatic.getUuid());
    history.mId = mId;
    // A book is stored as its own parent.
    history.parentMId = mId;
    history.title = chapterTitle;
    history.uuid = TrStatic.getUuid();
    history.hType = History.TYPE_BOOK;
    history.updated_at = TrStatic.getNowTime();
    // Stores a one-key JSON object holding chapterMId, which is what a later visit reads to reopen
    // this chapter.
    history.yuliu4 = JsonUtil.toJson(Collections.singletonMap("chapterMId", chapterMId));
    // A failed save is only logged; the chapter still shows.
    try {
      BaseApplication.historyDb.saveOrUpdate(history);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
