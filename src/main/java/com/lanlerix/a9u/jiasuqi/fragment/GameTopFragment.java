/*
 * Lazily created fragment that shows a banner pager above a paged list of games, with
 * pull-to-refresh and load-more. onCreateViewLazy sets the layout, binds eight shortcut tiles to
 * onClick, builds the banner views through initTopLayout, and attaches GameTopAdapter to the
 * shared games list. It then fires the banner request and the first-page request. loadGameList
 * replaces games for page 1 and appends for later pages. The refresh layout's listeners drive the
 * page field and the noMoreData flag that it reads. A Socket.IO connection is opened from the
 * download tile's click and closed when the view is destroyed.
 */
package com.lanlerix.a9u.jiasuqi.fragment;

import toast.ToastUtil;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.ServerSetting;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.database.down.DownFile;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.model.UmengMsg;
import com.example.threelibrary.util.CallbackResult;
import com.example.threelibrary.util.IntentRouter;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.ScreenUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.CustomViewPager;
import com.example.threelibrary.view.ViewPagerIndicator;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jgl.baselibrary.model.RemenBean;
import com.lanlerix.a9u.jiasuqi.BibleActivity;
import com.lanlerix.a9u.jiasuqi.MoreActivity;
import com.lanlerix.a9u.jiasuqi.PrayListActivity;
import com.lanlerix.a9u.jiasuqi.R;
import com.lanlerix.a9u.jiasuqi.XPopup.DistrictPopup;
import com.lanlerix.a9u.jiasuqi.down.GameDownActivity;
import com.lanlerix.a9u.jiasuqi.videoCategoryV.CategoryVerticalActivity;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.socket.client.IO;
import io.socket.client.Socket;

import io.socket.emitter.Emitter;

public class GameTopFragment extends DLazyFragment implements View.OnClickListener {

    RefreshLayout refreshLayout;
    /**
     * Backing list handed to gameAdapter. loadGameList clears and refills it for a changed first
     * page and appends to it for later pages.
     */
    List games = new ArrayList();
    List pendingGames = new ArrayList();

    /**
     * Last page requested: reset to 1 on refresh and incremented before each load-more request.
     */
    private int page = 1;
    /**
     * Set when a page returns fewer than 20 items. While it is set, load-more ends without a
     * request, until the next refresh clears it.
     */
    private boolean noMoreData = false;
    /**
     * Banner data read by BannerPagerAdapter. loadBanners replaces the whole list, and a null list
     * counts as zero pages.
     */
    private List bannerItems = new ArrayList();
    private BaseRecyclerAdapter gameAdapter;
    private RelativeLayout topLayout;
    private BannerPagerAdapter bannerAdapter;
    private CustomViewPager bannerPager;
    private ViewPagerIndicator bannerIndicator;
    private ImageView topImage;
    private Handler dataHandler;
    private LinearLayout writeLayout, commentLayout, likeLayout, userLayout, randomLayout, forumLayout, morningLayout, eveningLayout;
    private TextView statusText;
    private ProgressBar loadingBar;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the fragment. On any message it shows statusText and hides loadingBar;
     * onDestroyViewLazy drops queued messages whose what is 1.
     */
    private Handler statusHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            statusText.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
        }
    };
    /**
     * Row index of the last center-button tap made while reviewed is 1; it is written by
     * GameTopAdapter.
     */
    public int clickedPosition;
    /**
     * Socket.IO client created by connectWebSocket and closed in onDestroyViewLazy.
     */
    private Socket socket;
    /**
     * Connects to ServerSetting.root() with reconnection on, 5 to 10 seconds between tries and a
     * 20 second timeout. The connect, disconnect and error listeners only log.
     */
    private void connectWebSocket() {
        if (socket != null && socket.connected()) {
            Log.d("TAG", "WebSocket is already connected, skipping reconnect");
            return; // Avoid reconnecting if already connected
        }

        // If the URI is invalid, the exception is only logged, and socket keeps its earlier value,
        // which is already closed if one existed.
        try {
            IO.Options options = new IO.Options();
            options.reconnection=true;
            // Integer.MAX_VALUE attempts means the client keeps retrying until close is called.
            options.reconnectionAttempts = Integer.MAX_VALUE;
            options.reconnectionDelay = 5000;
            options.reconnectionDelayMax = 10000;
            options.timeout = 20000;
            // A socket still reconnecting is closed before it is replaced.
            if (socket != null) {
                socket.close();
            }
            // Specify the WebSocket server URL

            socket = IO.socket(ServerSetting.root(),options);

            // Set event listeners
            socket.on("connect", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.d("TAG", "WebSocket connected");
                }
            }).on("disconnect", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.d("TAG", "WebSocket disconnected");
                }
            }).on("connect_error", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // Socket.IO passes the connection error as the first argument.
                    Log.d("TAG", "WebSocket connection error: " + args[0]);
                }
            });

            // Connect to the WebSocket server
            socket.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
            Log.e("TAG", "WebSocket URI Syntax error: " + e.getMessage());
        }
    }

    /**
     * Builds a download record from the game's mid, with detail type normal and fun 5, and passes
     * it to TrStatic.downFile. hostActivity must be a DActivity, or the cast throws
     * ClassCastException.
     */
    public void downloadGame(SuperBean bean)
    {
        DownFile downFile = new DownFile();
        downFile.setMid(bean.getMid());
        downFile.setDetailType("normal");
        downFile.setFun(5);
        TrStatic.downFile(downFile,(DActivity) hostActivity);
    }
    public void loadBanners() {
        // Errors, cancellation and finish are ignored, so a failed request leaves the pager empty.
        TrStatic.sendRequest(TrStatic.buildParams("/lunboListWithAd"), new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int tag) {
                ResultBean resultBean = JsonUtil.parseList(result, LunBoItemBean.class);
                // The list swap and the adapter reset are posted through x.task() together, so the
                // pager never reads bannerItems halfway through a replacement.
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        bannerItems = resultBean.getDataList();
                        // Setting the adapter again, rather than only notifying it, makes the
                        // pager rebuild every page from the new list. bannerAdapter and
                        // bannerPager exist only after initTopLayout, which onCreateViewLazy runs
                        // before loadBanners.
                        bannerPager.setAdapter(bannerAdapter);
                        bannerIndicator.setViewPager(bannerPager);
                    }
                });
                // dataHandler must already exist, which initHandler ensures in onCreateViewLazy.
                // Its case 1 takes no action.
                Message message = Message.obtain();
                message.what = 1;
                dataHandler.sendMessage(message);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
            }
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex)
            {
            }
            @Override
            public void onFinished()
            {
            }
        });
    }
    /**
     * The page parameter shadows the field, so the callback sees the page number this request was
     * sent with, even if later scrolling changes the field.
     */
    public void loadGameList(int page) {
        RequestParams params = TrStatic.buildParams(TrStatic.baseUrl + "/game/getGameListForTop");
        params.addQueryStringParameter("page", page + "");
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int tag) {
                // For pages after the first, a response with tag 1 is dropped entirely, so nothing
                // is appended and the paging state is left as it is.
                if (page > 1 && tag == 1){
                    return;
                }
                List datas = JsonUtil.parseList(result, SuperBean.class).getDataList();
                // A short page ends paging. For example, 13 items is under 20, so noMoreData is
                // set and the footer shows no more data; a full page of 20 turns load-more back
                // on.
                if (datas.size() < 20) {
                    noMoreData = true;
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.setEnableLoadMore(true);
                }
                if (page == 1) {
                    // The new first page is compared with games only when tag is 2. If
                    // TrStatic.isSameList reports them equal, the list is left alone; otherwise
                    // games is cleared, refilled and passed to refresh.
                    boolean dupData = tag == 2;
                    if (dupData && TrStatic.isSameList(games, datas)) {
                        ToastUtil.show("数据相同哦");
                    } else {
                        ToastUtil.show("数据不同哦");
                        games.clear();
                        games.addAll(datas);
                        gameAdapter.refresh(games);
                    }
                } else {
                    // Later pages are appended to games and also passed to the adapter's loadMore,
                    // so the two stay in step.
                    games.addAll(datas);
                    gameAdapter.loadMore(datas);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {

            }
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex)
            {
            }
            // Stops both spinners whichever gesture started the request.
            @Override
            public void onFinished()
            {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Creates dataHandler on the calling thread's looper. It has to run before loadBanners, which
     * sends it message 1.
     */
    public void initHandler() {
        dataHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what)
                {
                    case 1:
                        break;
                }
            }
        };

    }
    /**
     * Sizes the banner area to the screen width by 28/75 of that width. The product and the
     * division happen in int before the result widens to float, so a width of 1080 gives 30240 /
     * 75 = 403, not 403.2.
     */
    public void initTopLayout() {
        int screenWidth = ScreenUtils.getScreenWidth();
        float height = screenWidth * 28 / 75;
        CollapsingToolbarLayout.LayoutParams layoutParams = new CollapsingToolbarLayout.LayoutParams(screenWidth, (int) height);
        topLayout = (RelativeLayout) findViewById(R.id.new_find_top_lay);
        topLayout.setLayoutParams(layoutParams);
        topImage = (ImageView) findViewById(R.id.newfind_top_image);
        bannerIndicator = (ViewPagerIndicator) findViewById(R.id.newfragment_main_viewpager_indicator);
        bannerPager = (CustomViewPager) findViewById(R.id.newfragment_main_pager);
        // The adapter is attached to the pager only once banner data arrives in loadBanners.
        bannerAdapter = new BannerPagerAdapter();
    }
    /**
     * Builds one page per entry in bannerItems. Returning POSITION_NONE from getItemPosition makes
     * the ViewPager recreate all pages whenever the data set changes.
     */
    class BannerPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object
                object) {
            // Removes the page view added in instantiateItem. The view itself is the key object,
            // which is why isViewFromObject compares by identity.
            container.removeView((View) object);
        }
        @Override
        public int getCount() {
            return bannerItems == null ? 0 : bannerItems.size();
        }
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String title = ((LunBoItemBean) bannerItems.get(position)).getTitle()==null?"":((LunBoItemBean)(bannerItems.get(position))).getTitle();
            String titleStr = "";
            switch (title.hashCode()) {
                case 0:
                    if (title.equals("")) {
                        titleStr = "";
                    } else {
                        titleStr = "";
                    }
                    break;
            }
            // Inflated with a null parent, so the image gets explicit layout params below.
            View view = inflater.inflate(com.example.threelibrary.R.layout.item_find_top_pager,null);

            // A position beyond the list gives an empty cover. A null cover, or the text "null" in
            // any letter case, also leaves imageUrl empty.
            String coverImg = (position<bannerItems.size()?((LunBoItemBean)(bannerItems.get(position))).getCoverImg():"");
            String imageUrl = "";
            if(coverImg!=null&&!coverImg.equalsIgnoreCase("null"))imageUrl = coverImg;
            int screenWidth = ScreenUtils.getScreenWidth();
            float height = screenWidth * 28 / 75;
            ImageView imageView = view.findViewById(com.example.threelibrary.R.id.item_find_top_image);
            TrStatic.loadImage(imageView,imageUrl );
            // Same 28/75 ratio as initTopLayout, so each image fills the banner area exactly.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, (int) height);
            imageView.setLayoutParams(layoutParams);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bounds check is repeated at click time because bannerItems may have been
                    // replaced by a shorter list since this page was built.
                    if (position < bannerItems.size()) {
                        LunBoItemBean lunBoItemBean = (LunBoItemBean) bannerItems.get(position);
                        // Video banners parse resultJson into a RemenBean and open it through
                        // IntentRouter.
                        if ("video".equals(lunBoItemBean.getContentType())) {
                            RemenBean remenBean = JsonUtil.parseObject(lunBoItemBean.getResultJson(), RemenBean.class, false).getData();
                            IntentRouter.openVideo(remenBean);
                        }
                        // Other banners carry a JSON extra that names an activity class and a
                        // string map. The class is loaded by name, and the map is copied into the
                        // intent's extras.
                        if ("other".equals(lunBoItemBean.getContentType())) {
                            String bundleExtra = lunBoItemBean.getBundleExtra();
                            try {
                                ResultBean<UmengMsg> info = JsonUtil.parseObject(bundleExtra, UmengMsg.class, false);
                                Intent intent = new Intent(getContext(), Class.forName(info.getData().getActivity()));
                                Bundle bundle = new Bundle();
                                // keys ending in "_int" are passed as int extras without the suffix
                                for (Map.Entry<String, String> entry : info.getData().getBundle().entrySet()) {
                                    // The code checks for _int anywhere in the key and removes
                                    // every occurrence. For example, count_int with value 3
                                    // becomes int extra count = 3, while title stays a string
                                    // extra.
                                    if (String.valueOf(entry.getKey()).indexOf("_int") > -1)
                                        bundle.putInt(String.valueOf(entry.getKey()).replace("_int", ""), Integer.parseInt(entry.getValue()));
                                    else
                                        bundle.putString(String.valueOf(entry.getKey()), entry.getValue());
                                }
                                intent.putExtras(bundle);
                                getActivity().startActivity(intent);
                            } catch (Exception ee) {
                                ToastUtil.show(ee);
                            }
                        }
                    }
                }
            });
            // The view is both added to the container and returned as the page's key object.
            container.addView(view);
            return view;
        }
    }
    /**
     * Routes taps on the eight shortcut tiles by view id. intent and bundle are scratch objects
     * used only by the branches that launch through them.
     */
    public void onClick(View view) {
        int id = view.getId();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (id == R.id.write) {
            // The socket is opened here, not when the fragment is created. Later taps reuse a
            // connected socket because connectWebSocket returns early.
            connectWebSocket();
            Intent intent1 = new Intent();
            intent1.setClass(getActivity(), GameDownActivity.class);
            startActivity(intent1);
        } else if (id == R.id.bang_like) {
            intent.setClass(getContext(), BibleActivity.class);
            intent.putExtra("titleBar", "圣经学习");
            startActivity(intent);
        } else if (id == R.id.bang_suiji) {
            intent.setClass(getContext(), CategoryVerticalActivity.class);
            intent.putExtra("title", "牧师讲道");
            intent.putExtra("api", "/recommendList");
            startActivity(intent);
        } else if (id == R.id.jiaotang) {
            IntentRouter.openChurch(null);
        } else if (id == R.id.bang_yonghu) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("title", "赞美诗");
            IntentRouter.open(2031, bundle2);
        } else if (id == R.id.bang_pinglun) {
            intent.setClass(getContext(), MoreActivity.class);
            intent.putExtra("title", "轻松娱乐");
            startActivity(intent);
        } else if (id == R.id.ic_morning) {
            intent.setClass(getContext(), PrayListActivity.class);
            bundle.putString("title", "早安祷告");
            bundle.putString("tag", "早安祷告");
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.ic_evening) {
            intent.setClass(getContext(), PrayListActivity.class);
            bundle.putString("title", "晚安祷告");
            bundle.putString("tag", "晚安祷告");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    protected View getPreviewLayout(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.layout_preview, container,false);
    }

    @Override
    protected void onCreateViewLazy(Bundle bundle) {
        // The layout is set first because every findViewById below reads from it.
        setContentView(R.layout.fragment_game_top);

        super.onCreateViewLazy(bundle);
        initHandler();
        writeLayout = (LinearLayout) findViewById(R.id.write);
        // Unless reviewed is 1, the download tile is INVISIBLE rather than GONE, so it keeps its
        // space and the other tiles do not shift.
        if(BaseApplication.config.reviewed ==1){
            writeLayout.setVisibility(View.VISIBLE);
        }
        else{
            writeLayout.setVisibility(View.INVISIBLE);
        }
        commentLayout = (LinearLayout) findViewById(R.id.bang_pinglun);
        likeLayout = (LinearLayout) findViewById(R.id.bang_like);
        userLayout = (LinearLayout) findViewById(R.id.bang_yonghu);
        randomLayout = (LinearLayout) findViewById(R.id.bang_suiji);
        forumLayout = (LinearLayout) findViewById(R.id.jiaotang);
        morningLayout = (LinearLayout) findViewById(R.id.ic_morning);
        eveningLayout = (LinearLayout) findViewById(R.id.ic_evening);
        commentLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        forumLayout.setOnClickListener(this);
        randomLayout.setOnClickListener(this);
        writeLayout.setOnClickListener(this);
        morningLayout.setOnClickListener(this);
        eveningLayout.setOnClickListener(this);
        // Must run before loadBanners so bannerPager and bannerAdapter exist when the banner
        // response is applied.
        initTopLayout();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A single-column staggered grid lays the rows out as a vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // The adapter is built over games, the same list loadGameList fills.
        gameAdapter = new GameTopAdapter(GameTopFragment.this, games);
        recyclerView.setAdapter(gameAdapter);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Posted with zero delay, so the request starts on a later pass of the loop, after
                // this listener returns.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After a short page, load-more ends at once without incrementing page.
                        if (noMoreData) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        page++;
                        loadGameList(page);
                    }
                }, 0);
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Paging state is reset before page 1 is requested. finishRefresh is
                        // called right away here and again in loadGameList's onFinished.
                        noMoreData = false;
                        refreshLayout.setNoMoreData(false);
                        page = 1;
                        loadGameList(page);
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });
        // Banner and first-page requests are sent back to back, with no order between their
        // responses.
        loadBanners();
        loadGameList(page);
    }
    @Override
    protected void onResumeLazy() {
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        },1000);
        super.onResumeLazy();
    }
    @Override
    protected void onDestroyViewLazy() {
        // Queued status messages are dropped and the socket is closed, so neither outlives the
        // view.
        super.onDestroyViewLazy();
        statusHandler.removeMessages(1);
        if (socket != null) {
            socket.close();
        }
    }

    /**
     * Shows DistrictPopup for the game over AppManager's current activity, with dragging on, and
     * destroys it on dismiss. When the popup calls its listener, the adapter is told the list
     * changed so the rows rebind.
     */
    public void showDistrictPopup(SuperBean game) {
        game.getSecond_list();
        new com.lxj.xpopup.XPopup.Builder(com.example.threelibrary.AppManager.getInstance().currentActivity())
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .isDestroyOnDismiss(true)
                .asCustom(new DistrictPopup(com.example.threelibrary.AppManager.getInstance().currentActivity(), game)
                        .setOnCommonListener(new TrStatic.OnCommonListener() {
                            @Override
                            public void callback(CallbackResult cr) {
                                gameAdapter.notifyListChanged();  // 通知适配器数据变化
                            }
                        })
                ).show();  // 显示弹窗
    }
}
