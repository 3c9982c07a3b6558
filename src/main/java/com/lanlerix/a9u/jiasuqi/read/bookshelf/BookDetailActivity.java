/*
 * Shows the details of one shelved book. onCreate reads the launch flag and the "book" extra from
 * the intent, then initViews fills in the cover and title and wires the read and remove buttons.
 * Opening the reader, removing the book and tapping the content area all end in closePage, which
 * picks its exit animation from the launch flag. The class also holds a list of XimaMp3 entries
 * used as a playlist. dobusiness and onResume pass a position to selectItem, which moves the
 * single selected flag, caches the list and starts the music service.
 */
package com.lanlerix.a9u.jiasuqi.read.bookshelf;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.AppConfig;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.database.shelf.Book;
import com.example.threelibrary.model.XimaMp3;
import com.example.threelibrary.service.BaseMusicService;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.IntentRouter;
import com.example.threelibrary.util.CacheKeys;
import com.lanlerix.a9u.jiasuqi.MActivity;
import com.lanlerix.a9u.jiasuqi.R;

import toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BookDetailActivity extends MActivity {

    private ImageView blurCover;
    private ImageView coverView;
    private TextView nameView;
    private TextView authorView;
    private TextView originView;
    private TextView chapterView;
    private TextView introView;
    private TextView shelfView;
    private TextView readView;
    private TextView loadingView;   //视图
    private FrameLayout contentLayout;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Raw list; selectItem casts every element to XimaMp3, so each entry must be one.
     */
    List list = new ArrayList();

    @Override
    public void dobusiness(Context mContext, int position) {
        selectItem(position);
    }

    /*
     * 切换选中的条目并开始播放
     */
    public void selectItem(int position) {
        // Positions at or past the list size return without any change.
        if (list.size() <= position) return;
        // Stays -1 when no item is selected, so the first pick always starts playback.
        int selectPosition = -1;
        for (int i = 0; i < list.size(); i++) {
            if (((XimaMp3) list.get(i)).isSelected()) {
                // Only a selected item other than the target is cleared and redrawn. For example,
                // with item 1 selected and position 3, item 1 is cleared, selectPosition becomes
                // 1, and item 3 is then selected and played.
                if (position != i) {
                    ((XimaMp3) list.get(i)).setSelected(false);
                    adapter.refreshItem(list, i);
                }
                selectPosition = i;
            }
        }
        // Choosing the item that is already selected skips caching and restarting the service, so
        // the current track keeps playing.
        if (selectPosition != position) {
            ((XimaMp3) list.get(position)).setSelected(true);
            // The cached playlist is saved with the updated selection flags before the service
            // starts.
            TrStatic.saveCache(CacheKeys.playList, list);
            startService(sourceName, sourceType, "ximaMp3", "", AppConfig.changshiListUrl, position);
            adapter.refreshItem(list, position);
        }
    }

    //关闭页面
    public void closePage() {
        // Uses the shared-element return transition only when the page was launched with one.
        if (isStartWithShareEle()) {
            finishAfterTransition();
        } else {
            finish();
            // Replaces the default exit with the system fade-out.
            overridePendingTransition(0, android.R.anim.fade_out);
        }
    }

    private BaseRecyclerAdapter adapter;
    private boolean selectable = true;
    private String sourceName = "wuqu";
    private int sourceType = 1;
    private Boolean startWithShareEle=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Minit(BookDetailActivity.this);
        if (getIntent() != null) {
            // Defaults to false when the extra is absent.
            startWithShareEle = getIntent().getBooleanExtra("start_with_share_ele", false);
        }
        //接收传入的书籍实体
        book = (Book) getIntent().getSerializableExtra("book");
        // initViews reads book fields, so the "book" extra must already be assigned before this
        // call.
        initViews();

        showAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        hideAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        // The loading view is hidden only after the fade-out finishes, not when it starts.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });

    }

    //当前展示的书籍
    public Book book = null;

   //摧毁
    @Override
    protected void onDestroy() {
        ToastUtil.show("子类销毁");
        super.onDestroy();
    }

    //返回时同步当前播放项
    @Override
    protected void onResume() {
        // Any exception raised while reading the playing index or selecting the item is swallowed,
        // so super.onResume is still reached.
        try {
            if (musicService != null) {
                selectItem(musicService.getPlayingIndex());
            }
        } catch (Exception e) {
        }
        super.onResume();
    }


    // 是否以共享元素动画启动
    public Boolean isStartWithShareEle() {
        return startWithShareEle;
    }

    //打开书籍阅读并关闭页面
    public void openBook() {
        // Opens the reader with the book's id and source, then closes this page.
        IntentRouter.openReader(book.getBook_mId(), book.getFrom_where());
        closePage();
    }

    //布局
    public void initViews() {
        contentLayout = findViewById(R.id.ifl_content);
        blurCover = findViewById(R.id.iv_blur_cover);
        coverView = findViewById(R.id.iv_cover);
        nameView = findViewById(R.id.tv_name);
        authorView = findViewById(R.id.tv_author);
        originView = findViewById(R.id.tv_origin);
        chapterView = findViewById(R.id.tv_chapter);
        introView = findViewById(R.id.tv_intro);
        shelfView = findViewById(R.id.tv_shelf);
        readView = findViewById(R.id.tv_read);
        loadingView = findViewById(R.id.tv_loading);
        introView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The cover and title come from the book passed in the intent.
        TrStatic.loadImage(coverView,book.img_url);
        nameView.setText(book.title);
        // The intro view also shows the book title.
        introView.setText(book.title);

        readView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBook();
            }
        });
        //从书架移除
        shelfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Deletes the book through the shared database. On an exception, the stack
                    // trace is printed and the page stays open.
                    DActivity.dbBook.delete(book);
                    TrStatic.showToast(thisActivity, "已移除");
                    closePage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }
}
