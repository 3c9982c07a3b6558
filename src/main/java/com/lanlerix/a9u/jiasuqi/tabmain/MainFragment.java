/*
 * Lazily built home fragment that shows a banner pager, a four-column category grid, a paged game
 * list with pull-to-refresh and load-more, and shortcut buttons that open other screens.
 * onCreateViewLazy binds views and adapters in a set order and then starts the banner, category
 * and page-1 game requests; their callbacks write into the lists the adapters were built on.
 * Paging state (pageNumber, noMoreData) is shared between the refresh/load-more listener and the
 * loadGames callback. loadGames first requires a consent value under "hasInstallPermission";
 * PermissionConfirmCallback and PermissionGrantTask store it and retry the same page. Each resume
 * refreshes the unread-notice badge after a one-second delay.
 */
package com.lanlerix.a9u.jiasuqi.tabmain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;

import app.config.AppConfig;

import com.example.threelibrary.AppManager;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.MessageTotalBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.IntentRouter;
import com.example.threelibrary.util.CallbackResult;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.ScreenUtils;
import com.example.threelibrary.util.StringUtil;
import com.example.threelibrary.view.CustomViewPager;
import com.example.threelibrary.view.TripleMaterialButton;
import com.example.threelibrary.view.ViewPagerIndicator;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lanlerix.a9u.jiasuqi.BibleActivity;
import com.lanlerix.a9u.jiasuqi.MoreActivity;
import com.lanlerix.a9u.jiasuqi.MyApplication;
import com.lanlerix.a9u.jiasuqi.PrayListActivity;
import com.lanlerix.a9u.jiasuqi.R;
import com.lanlerix.a9u.jiasuqi.VLoadingActivity;
import com.lanlerix.a9u.jiasuqi.XPopup.DistrictPopup;
import com.lanlerix.a9u.jiasuqi.videoCategoryV.CategoryVerticalActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import toast.ToastUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.lxj.xpopup.interfaces.OnCancelListener;

public class MainFragment extends DLazyFragment implements View.OnClickListener {
    public MainFragment() {
    }

    /**
     * Backing list handed to gameAdapter; holds only the games kept by AppConfig.filterLocalApps,
     * replaced in place on page 1 and appended to on later pages.
     */
    List gameList = new ArrayList();
    /**
     * Same list object the category adapter is built on, so loadCategories refills it in place
     * rather than reassigning it.
     */
    List categoryList = new ArrayList();
    List extraList = new ArrayList();
    /**
     * Assigned in onCreateViewLazy; the onFinished callbacks of loadGames and loadUnreadCount end
     * its refresh and load-more states.
     */
    RefreshLayout refreshLayout;
    private BaseRecyclerAdapter categoryAdapter;
    private WrapRecyclerView categoryRecyclerView;
    /**
     * One-based index of the last requested game page: reset to 1 on refresh and incremented
     * before each load-more request.
     */
    private int pageNumber = 1;

    private ProgressBar progressBar;

    /**
     * Set once a page returns fewer than 20 raw games; while true, load-more ends with the
     * no-more-data state instead of sending a request. Refresh clears it.
     */
    private boolean noMoreData = false;

    /**
     * Created by initHandler; loadBanners sends it a message with what 1, which handleMessage
     * passes only to the base class.
     */
    private Handler handler;           //用于接收子线程传递过来的数据
    private LinearLayout writeButton;  //写入按钮

    private RelativeLayout topLayout;
    private ImageView topImage;
    //游戏的滚动图
    private CustomViewPager bannerPager;
    private ViewPagerIndicator indicator;
    /**
     * Replaced as a whole by loadBanners rather than copied into; BannerPagerAdapter reads it by
     * position, and getCount treats null as empty.
     */
    private List bannerItems = new ArrayList<>();
    private BannerPagerAdapter bannerAdapter;
    private BaseRecyclerAdapter gameAdapter;

    private TextView emptyView;
    /**
     * Any message it receives makes emptyView visible and hides progressBar; onDestroyViewLazy
     * drops its pending messages with what 1.
     */
    private Handler visibilityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

        }
    };

    /**
     * Requests "/getCategory", parses a list of LunBoItemBean and refreshes categoryAdapter with
     * it. categoryAdapter must already exist, which is why onCreateViewLazy calls initCategoryList
     * first. Any exception while parsing or refreshing is caught, shown as a warning toast and
     * logged, and the earlier items stay.
     */
    public void loadCategories() {
        RequestParams params = TrStatic.buildParams("/getCategory");
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {

            @Override
            public void onSuccess(String result, int mode) {
                try {
                    ResultBean resultBean = JsonUtil.parseList(result, LunBoItemBean.class);
                    List list = resultBean.getDataList();
                    // Clear then addAll keeps the list instance the adapter was constructed with.
                    categoryList.clear();
                    categoryList.addAll(list);
                    categoryAdapter.refresh(categoryList);
                } catch (Exception e) {
                    ToastUtil.showWarning("这个地方后期需要修改");
                    Log.e("报错", "getCategroy", e);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Requests "/lunboListWithAd" and, on success, swaps in the parsed banner list, binds
     * bannerAdapter to the pager and links the indicator. It depends on initTopViews having
     * created bannerPager, indicator and bannerAdapter, and on initHandler having created handler.
     */
    public void loadBanners() {
        RequestParams params = TrStatic.buildParams("/lunboListWithAd");
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {

            @Override
            public void onSuccess(String result, int mode) {
                ResultBean resultBean = JsonUtil.parseList(result, LunBoItemBean.class);

                // The list swap and adapter binding are posted together through xUtils' task
                // controller, so the pager only reads the new list once the adapter is set again.
                x.task().post(()->{
                    bannerItems = resultBean.getDataList();
                    bannerPager.setAdapter(bannerAdapter);
                    indicator.setViewPager(bannerPager);
                });

                // The message is sent right away, not after the posted binding, so its receipt
                // does not mean the banners are shown.
                Message message = Message.obtain();
                message.what = 1;
                handler.sendMessage(message);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 获取游戏列表
     */
    public void loadGames(final int page) {

        // 读取是否已允许获取本地应用列表
        String value = BaseApplication.keyValueStore.getValue("hasInstallPermission");
        // 拼接请求地址
        String url = TrStatic.gameApiUrl + "/game/getAllGameJson";
        // 拼接请求参数
        RequestParams params = TrStatic.buildParams(url);
        // 拼接请求页数
        params.addQueryStringParameter("page", page + "");


        // With no stored consent, a confirm dialog is shown instead of sending the request, and
        // the params built above are discarded. Confirming stores "ok" and calls loadGames again
        // for the same page. Declining leaves the key unset, so the next call (refresh, load-more
        // or startup) asks again.
        if (StringUtil.isEmpty(value)) {
            // The dialog is built on AppManager's current activity; the trailing false is XPopup's
            // hide-cancel flag, so both buttons appear.
            new com.lxj.xpopup.XPopup.Builder(AppManager.getInstance().currentActivity()).asConfirm(
                    "获取本地应用列表",
                    "9U加速器希望获取您的本地游戏列表以提供稳定的加速服务，部分机型获取权限后需要手动下拉刷新页面，请允许",
                    "取消", "允许",
                    new PermissionConfirmCallback(this, page),
                    new OnCancelListener() {
                        // Cancel only schedules an empty task after 200 ms; no games are
                        // requested.
                        @Override
                        public void onCancel() {
                            x.task().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, 200);
                        }
                    }, false).show();
            return;
        }

        // Reached only after consent is stored; the callback decides between replacing and
        // appending based on page.
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            /**
             * @param result 接口返回数据
             * @param mode   获取数据的方式
             */
            @Override
            public void onSuccess(String result, int mode) {
                // A later page delivered with mode 1 is ignored entirely, so neither the list nor
                // the no-more-data state changes for it.
                if (page > 1 && mode == 1) {
                    // 目前不需要
                } else {
                    ResultBean resultBean = JsonUtil.parseList(result, SuperBean.class);
                    List<SuperBean> list = resultBean.getDataList();
                    // The page-size check below uses the unfiltered list, while only the filtered
                    // collection is shown.
                    Collection<SuperBean> localGames = AppConfig.filterLocalApps(list);
                    // A raw page shorter than 20 is treated as the last one: with 13 entries,
                    // noMoreData becomes true and the footer shows no more data. A full page of
                    // exactly 20 enables load-more, even if the next page is empty.
                    if (list.size() < 20) {
                        noMoreData = true;
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.setEnableLoadMore(true);
                    }
                    if (page == 1) {
                        // 检查列表是否相同
                        if (mode == 2 && TrStatic.isSameList(gameList, localGames)) {
                            ToastUtil.showInfo("数据相同哦");
                        } else {
                            ToastUtil.showInfo("数据不同哦");
                            gameList.clear();
                            gameList.addAll(localGames);
                            gameAdapter.refresh(gameList);
                        }

                    } else {
                        // Later pages extend gameList and pass the same filtered items to the
                        // adapter's loadMore.
                        gameList.addAll(localGames);
                        gameAdapter.loadMore(localGames);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs whatever the outcome, so the refresh and load-more states end even after an
                // error or cancel.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 初始化类别组件信息
     */
    public void initCategoryList() {

        // Sets up the category grid with four columns in a vertical staggered layout.
        categoryRecyclerView = (WrapRecyclerView) findView(R.id.categoryRecyclerView);
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        StaggeredGridLayoutManager categoryLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        categoryRecyclerView.setLayoutManager(categoryLayoutManager);

        // The adapter is bound to categoryList itself, so it shows whatever loadCategories later
        // puts in that list.
        categoryAdapter = new BaseRecyclerAdapter<LunBoItemBean>(categoryList) {

            @Override
            protected int getLayoutId(LunBoItemBean item) {
                return com.example.threelibrary.R.layout.category_remen;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<LunBoItemBean> data, LunBoItemBean model, int position, int dtype) {
                holder.setText(com.example.threelibrary.R.id.remen_title, model.getTitle());
                holder.setImage(com.example.threelibrary.R.id.category_img, model.getCoverImg(), getContext());
                // Click handling for each category is left entirely to TrStatic.bindItemClick.
                TrStatic.bindItemClick(holder, model, null);
            }
        };
        categoryRecyclerView.setAdapter(categoryAdapter);
    }

    /**
     * 初始化Handler
     */
    public void initHandler() {
        // Its handleMessage only calls the base class, so the message from loadBanners has no
        // visible effect.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

            }
        };
    }

    /**
     * 顶部控件
     */
    public void initTopViews() {
        // The header height is screen width times 28/75, worked out in int before widening to
        // float, so the fraction is dropped: a width of 1080 gives 30240 / 75 = 403, not 403.2.
        int wid = ScreenUtils.getScreenWidth();
        //顶部高度/宽度的比例为28/75
        float hei = wid * 28 / 75;

        CollapsingToolbarLayout.LayoutParams topLayoutParams = new CollapsingToolbarLayout.LayoutParams(wid, (int) hei);
        topLayout = (RelativeLayout) findView(R.id.new_find_top_lay);
        topLayout.setLayoutParams(topLayoutParams);
        topImage = (ImageView) findView(R.id.newfind_top_image);

        indicator = (ViewPagerIndicator) findView(R.id.newfragment_main_viewpager_indicator);
        bannerPager = (CustomViewPager) findView(R.id.newfragment_main_pager);
        // The adapter is only created here; loadBanners attaches it to the pager once data
        // arrives.
        bannerAdapter = new BannerPagerAdapter();
    }


    @Override
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so adding the view to container is left to the caller.
        return inflater.inflate(R.layout.layout_preview, container, false);
    }

    /**
     * a.设置点击事件
     * b.给刷新控件设置相关的逻辑
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // The content view is set first, so every findView call below resolves against
        // fragment_main.
        setContentView(R.layout.fragment_main);
        super.onCreateViewLazy(savedInstanceState);


        // Must run before loadBanners, whose callback sends a message to handler.
        initHandler();

        //设置顶部写按钮的效果
        writeButton = (LinearLayout) findView(R.id.write);
        writeButton.setOnClickListener(this);
        // The seven shortcut views share this fragment as listener; onClick tells them apart by
        // id.
        for (int id : new int[]{R.id.bang_like, R.id.bang_suiji, R.id.jiaotang, R.id.bang_yonghu, R.id.bang_pinglun, R.id.ic_morning, R.id.ic_evening}) {
            findView(id).setOnClickListener(this);
        }
        // Must run before loadBanners, since its callback uses bannerPager, indicator and
        // bannerAdapter.
        initTopViews();

        //设置游戏加速按钮的刷新逻辑等相关设置
        /* ----------------------------------游戏列表------------------------------ */
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // One column, so the staggered layout lays the games out as a plain vertical list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Bound to gameList, the same list loadGames replaces or extends.
        gameAdapter = new BaseRecyclerAdapter<SuperBean>(gameList) {

            @Override
            protected int getLayoutId(SuperBean item) {
                return R.layout.item_game;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<SuperBean> data, SuperBean model,
                                    int position, int dtype) {

                holder.setText(R.id.my_topic_title_text, model.getName());
                // The cover is only loaded when the game has a cover URL.
                if (model.getCover_img() != null) {
                    holder.setImage(R.id.my_topic_image,
                            model.getCover_img(), MainFragment.this.getContext());
                }
                TripleMaterialButton tripleBtn = holder.findView(R.id.tripleButton);

                // 注意使用逻辑 是先设置文本内容再设置类别
                tripleBtn.getCenterButton().setText("加速");
                // A game with second_list entries gets button type 2, and the center text becomes
                // the name of the last selected entry, since the loop keeps overwriting it. For
                // example, with A selected, B not and C selected, it shows C; with none selected
                // it keeps "加速". A game with no entries gets type 0.
                if (model.getSecond_list() != null && model.getSecond_list().size() > 0) {
                    tripleBtn.setButtonType(2);
                    for (int i = 0; i < model.getSecond_list().size(); i++) {
                        if (model.getSecond_list().get(i).selected) {
                            tripleBtn.getCenterButton().setText(model.getSecond_list().get(i).name);
                        }
                    }
                } else {
                    tripleBtn.setButtonType(0);
                }

                // 左侧按钮
                tripleBtn.setOnLeftButtonClickListener(v -> onLeftClick(v));

                // 中间主按钮
                tripleBtn.setOnCenterButtonClickListener(v -> onCenterClick(model, v));
                // 右侧按钮
                tripleBtn.setOnRightButtonClickListener(v -> onRightClick(model, v));
            }

            // Only shows a toast.
            private void onLeftClick(View view) {
                Toast.makeText(MainFragment.this.context, "左侧按钮被点击", Toast.LENGTH_SHORT).show();
            }

            // Opens the district popup for this game, then shows a toast.
            private void onRightClick(SuperBean item, View view) {
                showDistrictPopup(item);
                Toast.makeText(MainFragment.this.context, "右侧按钮被点击", Toast.LENGTH_SHORT).show();
            }

            // Stores the game in the static MyApplication.superConfig and also passes it as JSON
            // under "detail" to VLoadingActivity.
            private void onCenterClick(SuperBean item, View view) {
                MyApplication.superConfig = item;
                Intent intent = new Intent();
                intent.setClass(MainFragment.this.getActivity(), VLoadingActivity.class);
                intent.putExtra("detail", TrStatic.toJson(item));
                MainFragment.this.startActivity(intent);
            }
        };

        recyclerView.setAdapter(gameAdapter);

        // Assigned here, before the loadGames call at the end of this method, whose callback uses
        // it.
        refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);

        // 设置上拉加载和下拉刷新
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout layout) {
                // A zero delay posts the work to the layout's message queue instead of running it
                // inside the listener callback.
                layout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //加载更多时
                        if (noMoreData) {
                            // The request is skipped and the footer is switched to its
                            // no-more-data state.
                            layout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        // The page counter moves forward before the request is sent.
                        pageNumber = pageNumber + 1;
                        loadGames(pageNumber);

                    }
                }, 0);
            }

            @Override
            public void onRefresh(final RefreshLayout layout) {

                layout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh clears the paging state and the footer's no-more-data flag,
                        // then reloads page 1. finishRefresh is called right after the request is
                        // sent, and onFinished calls it again when the request ends.
                        noMoreData = false;
                        layout.setNoMoreData(false);
                        pageNumber = 1;
                        loadGames(pageNumber);

                        layout.finishRefresh();
                    }
                }, 0);
            }

        });
        // Initial loads run in this order. The category list is set up between them because
        // loadCategories' callback needs categoryAdapter.
        loadBanners();
        initCategoryList();
        loadCategories();
        loadGames(pageNumber);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Only pending messages with what 1 are removed from visibilityHandler.
        visibilityHandler.removeMessages(1);
    }

    /**
     * 显示区服选择弹窗
     *
     * @param game 游戏信息
     */
    public void showDistrictPopup(SuperBean game) {
        game.getSecond_list();
        // The district popup is shown on the current activity, with drag enabled, no move-up for
        // the keyboard, and destroyed on dismiss. Its callback calls notifyListChanged so that
        // onBindItem rereads each entry's selected flag and updates the center button text.
        new com.lxj.xpopup.XPopup.Builder(AppManager.getInstance().currentActivity()).moveUpToKeyboard(Boolean.FALSE).enableDrag(true).isDestroyOnDismiss(true)
                .asCustom(new DistrictPopup(AppManager.getInstance().currentActivity(), game)
                        .setOnCommonListener(new TrStatic.OnCommonListener() {
                            @Override
                            public void callback(CallbackResult cr) {
                                gameAdapter.notifyListChanged();
                            }
                        })).show();
    }

    /**
     * Builds one banner page per entry of bannerItems on demand, with the image sized to the same
     * 28/75 ratio as the header.
     */
    class BannerPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int i, Object object) {
            container.removeView((View) object);

        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return bannerItems == null ? 0 : bannerItems.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String coverImg = "";
            String title;
            String titleStr;
            if (((LunBoItemBean) bannerItems.get(position)).getTitle() == null) {
                title = "";
            } else {
                title = ((LunBoItemBean) bannerItems.get(position)).getTitle();
            }
            switch (title.hashCode()) {
                case 0:
                    if (title.equals("")) {
                        titleStr = "";
                        break;
                    }
                default:
                    titleStr = "";
                    break;
            }
            // Inflated with no parent; the view is added to container just before it is returned.
            View view = MainFragment.this.inflater.inflate(com.example.threelibrary.R.layout.item_find_top_pager, null);
            // Only positions inside the current list supply a cover; otherwise the empty default
            // is used.
            if (position < bannerItems.size()) {
                coverImg = ((LunBoItemBean) bannerItems.get(position)).getCoverImg();
            }

            // Both null and the literal text "null" become an empty string before loading the
            // image.
            if (coverImg == null || coverImg.equalsIgnoreCase("null")) {
                coverImg = "";
            }

            int wid = ScreenUtils.getScreenWidth();
            // Same int math as initTopViews: a width of 1080 gives a height of 403.
            float hei = wid * 28 / 75;
            ImageView topImage = view.findViewById(com.example.threelibrary.R.id.item_find_top_image);
            TrStatic.loadImage(topImage, coverImg);
            LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(wid, (int) hei);
            topImage.setLayoutParams(topLayoutParams);
            topImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Bounds are checked again at click time because bannerItems may have been
                    // replaced since this page was built.
                    if (position < bannerItems.size()) {
                        TrStatic.handleLunBoClick(null, (LunBoItemBean) bannerItems.get(position), null);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Always returning POSITION_NONE makes the pager rebuild every page whenever the data
            // set changes, so a replaced bannerItems list is fully redrawn.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, as instantiateItem returns the inflated view.
            return view == object;
        }
    }

    /**
     * 获取未读消息的总数以便在控件notice_sum中显示
     */
    @Override
    protected void onResumeLazy() {
        // The unread count is fetched 1000 ms after each resume via xUtils' task controller.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadUnreadCount();
            }
        }, 1000);

        super.onResumeLazy();

    }

    /**
     * Requests the unread notice total. The notice_sum badge shows the number when it is above
     * zero and is hidden otherwise. Its onFinished also ends any refresh or load-more in progress
     * on refreshLayout.
     */
    public void loadUnreadCount() {
        RequestParams params = TrStatic.buildParams(TrStatic.apiUrl + "/unReadNoticeNumbers");
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {

            @Override
            public void onSuccess(String result, int mode) {

                // The response is parsed as a wrapper object, and getData gives the bean that
                // holds the total.
                MessageTotalBean msgBean = JsonUtil.parseObject(result, MessageTotalBean.class).getData();
                if (msgBean.getTotal() > 0) {
                    findTextView(R.id.notice_sum).setText(msgBean.getTotal() + "");
                    findTextView(R.id.notice_sum).setVisibility(View.VISIBLE);
                } else {
                    findTextView(R.id.notice_sum).setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A fresh Intent and Bundle are made on each click. The checks are separate ifs, but the
        // ids are distinct, so at most one branch runs.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (v.getId() == R.id.write) {
            bundle.putBoolean("showFrameTitle", false);
            bundle.putString("title", "消息中心");
            // This target and bang_yonghu are opened through IntentRouter with a route code and a
            // bundle instead of an explicit Intent.
            IntentRouter.open(2006, bundle);
        }

        if (v.getId() == R.id.bang_like) {
            intent.setClass(getContext(), BibleActivity.class);
            intent.putExtra("titleBar", "圣经学习");
            startActivity(intent);
        }
        if (v.getId() == R.id.bang_suiji) {
            intent.setClass(getContext(), CategoryVerticalActivity.class);
            intent.putExtra("title", "牧师讲道");
            intent.putExtra("api", "/recommendList");
            startActivity(intent);
        }
        if (v.getId() == R.id.jiaotang) {
            IntentRouter.openChurch(null);
        }
        if (v.getId() == R.id.bang_yonghu) {
            // A new Bundle is used, so nothing from an earlier branch can carry over.
            bundle = new Bundle();
            bundle.putString("title", "赞美诗");
            IntentRouter.open(2031, bundle);
        }
        if (v.getId() == R.id.bang_pinglun) {
            intent.setClass(getContext(), MoreActivity.class);
            intent.putExtra("title", "轻松娱乐");
            startActivity(intent);
        }
        ///祷告列表页面
        if (v.getId() == R.id.ic_morning) {
            // The morning and evening shortcuts both open PrayListActivity, with the same text as
            // title and tag.
            intent.setClass(getContext(), PrayListActivity.class);
            bundle = new Bundle();
            bundle.putString("title", "早安祷告");
            bundle.putString("tag", "早安祷告");
            intent.putExtras(bundle);
            startActivity(intent);
        }
        ///祷告列表页面
        if (v.getId() == R.id.ic_evening) {
            intent.setClass(getContext(), PrayListActivity.class);
            bundle = new Bundle();
            bundle.putString("title", "晚安祷告");
            bundle.putString("tag", "晚安祷告");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
