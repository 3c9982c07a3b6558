/*
 * Builds a detail page for the record named by the queryCunMId argument: a header filled from one
 * request, a two-column category grid, and a paged feed of posts with photo grids, per-type
 * sections and like toggles. onCreateViewLazy finds the views, builds the adapters and the refresh
 * layout, then fires the detail, feed and category requests, which complete independently. Paging
 * state (pageIndex, lastCreateTime, noMoreData) is shared between the refresh and load-more
 * listeners, which set it, and loadSquareList's callback, which reads it to choose between
 * replacing and appending. Every request goes through TrStatic.sendRequest, and the feed callback
 * branches on the code it is given.
 */
package com.lanlerix.a9u.jiasuqi.jiaotang.cun;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;

import com.allen.library.SuperTextView;
import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.XPopup.CustomImageViewerPopup;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.lanlerix.a9u.jiasuqi.PublichJiaohuiCircleActivity;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.Photo;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.TimeStringUtil;
import com.example.threelibrary.util.IntentRouter;
import com.example.threelibrary.util.ImageLoaderConfig;
import com.example.threelibrary.util.DateFormatUtil;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.StringUtil;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.jgl.baselibrary.model.ShareInfo;
import com.lxj.xpopup.core.ImageViewerPopupView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import com.lxj.xpopup.XPopup;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import publish.PublishMenu;

import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;

/**
 * A lazily created fragment that is also the click listener for the write layout; onClick acts
 * only on that view's id.
 */
public class JiaotangDetailFragment extends DLazyFragment implements View.OnClickListener {
    public WrapRecyclerView squareRecycler;
    public RefreshLayout refreshLayout;

    /**
     * Static, so every instance of this fragment shares these two fields, and each
     * onCreateViewLazy overwrites them from the "user" preferences file.
     */
    protected static SharedPreferences userPrefs;
    protected static SharedPreferences.Editor userPrefsEditor;

    private ProgressBar loadingBar;

    private LinearLayout writeLayout;

    private BaseRecyclerAdapter categoryAdapter;

    private RecyclerView categoryRecycler;

    /**
     * Raw list of SquareBean backing squareAdapter. loadSquareList replaces or extends it, and
     * onLoadMore reads its last element to set the paging cursor.
     */
    List squareItems = new ArrayList();

    /**
     * Raw list of LunBoItemBean backing categoryAdapter; each successful loadCategories replaces
     * its whole contents.
     */
    List categoryItems = new ArrayList();

    private BaseRecyclerAdapter squareAdapter;

    /**
     * 1 means the first page. onRefresh resets it to 1 and onLoadMore increments it before
     * requesting. loadSquareList reads it to choose between replacing the list and appending to
     * it, and to decide whether the spinner shows.
     */
    private int pageIndex = 1;

    private Handler refreshHandler;

    private PreviewPagerAdapter previewAdapter;

    /**
     * Set once a page returns fewer than 20 items. Only onRefresh clears it, and while it is set
     * onLoadMore ends the load without sending a request.
     */
    private boolean noMoreData = false;

    private PublishMenu publishMenu;

    private TextView emptyText;

    /** The church this page shows: the queryCunMId it was opened with. */
    public String cunMId;

    // 分页游标：按最后一条动态的创建时间向后加载；首页从现在开始
    long lastCreateTime = System.currentTimeMillis();

    private List<String> placeholderItems = new ArrayList<String>();


    /**
     * On any message, whatever its what value, shows emptyText and hides the spinner. The
     * no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    private Handler switchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            emptyText.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
        }
    };

    public TextView titleLabel = null;

/**
     * 加载分类列表
     */
    public void loadCategories(){
        // Concatenating with "" sends the text null when cunMId is null rather than omitting the
        // parameter; the other requests here build their parameters the same way.
        RequestParams params = TrStatic.buildParams("/getCunDetailCategory");
        params.addQueryStringParameter("queryCunMId", "" + cunMId);
        // Errors and cancellations are ignored, so a failed request leaves the grid with whatever
        // it showed before.
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onSuccess(String json, int code) {
                List<LunBoItemBean> list = JsonUtil.parseList(json, LunBoItemBean.class).getDataList();
                categoryItems.clear();
                categoryItems.addAll(list);
                // The adapter is refreshed with the same list instance it was built on, after that
                // list is refilled in place.
                categoryAdapter.refresh(categoryItems);
            }
        });
    }

    /**
     * 请求邀请
     */
    public void requestInvitation(){
        // Runs each time the invitation button is tapped; any share sheet comes from
        // TrStatic.share with the parsed ShareInfo.
        RequestParams params = TrStatic.buildParams("/jhinvitation");
        params.addQueryStringParameter("queryCunMId", "" + cunMId);
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onSuccess(String json, int code) {
                // Only the network's reply (code 2) is parsed as share info; the cached one is ignored.
                if(code == 2) {
                    ShareInfo shareInfo = JsonUtil.parseObject(json, ShareInfo.class).getData();
                    TrStatic.share(shareInfo);
                }
            }
        });
    }

    public void loadDetail(){
        // Fills the header: the cover image into title_img, the name into item_title and the
        // address into intro. Nothing happens on error, so the header keeps its layout defaults.
        RequestParams params = TrStatic.buildParams("/getJiaoTangDetail");
        params.addQueryStringParameter("queryCunMId", "" + cunMId);
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onSuccess(String json, int code) {
                // The views are looked up inside the callback, so the content view from
                // onCreateViewLazy must already be in place when the reply arrives.
                SuperBean obj = JsonUtil.parseObject(json, SuperBean.class).getData();
                TrStatic.loadImage((ImageView) findView(R.id.title_img), obj.getCoverImg());
                findTextView(com.lanlerix.a9u.jiasuqi.R.id.item_title).setText(obj.getName());
                findTextView(R.id.intro).setText(obj.getAddress());
            }
        });
    }

    public void loadSquareList(){
        // Unlike the other requests, this one passes baseUrl joined with the path to buildParams,
        // not the bare path.
        String url = TrStatic.baseUrl + "/squareList";
        RequestParams params = TrStatic.buildParams(url);
        params.addQueryStringParameter("queryCunMId", "" + cunMId);
        // Cursor for time-based paging: the first page sends the current time, later pages send
        // the createTime of the last item already shown.
        params.addQueryStringParameter("lastCreateTime", "" + lastCreateTime);
        // The spinner shows only for the first page, so loading more never covers a list that is
        // already visible.
        if(pageIndex == 1) {
            loadingBar.setVisibility(View.VISIBLE);
        }
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onFinished() {
                // Runs after success or error and ends both the refresh and the load-more
                // animations, whichever of the two started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onSuccess(String json, int code) {
                if(pageIndex ==1 ){
                    loadingBar.setVisibility(View.GONE);
                }

                // Later pages that come from the cache (code 1) are dropped without touching the list
                // or the no-more state. Only the first page handles a cached reply.
                if(pageIndex > 1 && code == 1) {
                    return;
                }
                List<SquareBean> list = JsonUtil.parseList(json, SquareBean.class).getDataList();
                // Pages hold at most 20 items: a page of 19 sets noMoreData and shows the no-more
                // footer, while a page of exactly 20 keeps load-more enabled, even if the next
                // page turns out empty.
                if (list.size() < 20) {
                    noMoreData = true;
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.setEnableLoadMore(true);
                }
                if(pageIndex == 1) {
                    // The empty-feed toast appears only for the network's first page (code 2) when a
                    // cunMId is set.
                    if(code == 2 && !StringUtil.isEmpty(cunMId) && list.size() == 0) {
                        TrStatic.showToast("还没有发表过动态");
                    }
                    // On the network's first page, an identical list keeps the current items
                    // and only rebinds them. Any other first page, the cached one included, replaces
                    // the list wholesale.
                    if(code == 2 && TrStatic.isSameList(squareItems, list)){
                        squareAdapter.refresh(squareItems);
                    }else {
                        squareItems.clear();
                        squareItems.addAll(list);
                        squareAdapter.refresh(squareItems);
                    }
                } else {
                    // The new page is added to squareItems so the next onLoadMore takes its cursor
                    // from the newest last item, and loadMore hands the adapter just this page.
                    squareItems.addAll(list);
                    squareAdapter.loadMore(list);
                }
            }
        });
    }

    @Override
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching to container; the base class decides where the preview view
        // goes.
        return inflater.inflate(com.lanlerix.a9u.jiasuqi.R.layout.layout_preview, container, false);
    }

    public void initCategoryList() {
        // The same layout is used for every category. The image is set only when a cover URL
        // exists, and taps go through TrStatic.bindItemClick together with a bundle.
        categoryRecycler = (RecyclerView) findView(com.lanlerix.a9u.jiasuqi.R.id.categoryRecyclerView);
        categoryRecycler.setItemAnimator(new DefaultItemAnimator());
        // Two columns in a vertical staggered grid, so items of different heights pack without
        // aligned rows.
        categoryRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        categoryAdapter = new BaseRecyclerAdapter(categoryItems) {
            @Override
            protected int getLayoutId(Object item) {
                return getCategoryLayoutId((LunBoItemBean) item);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List list, Object item, int position, int viewType) {
                bindCategoryItem(holder, list, (LunBoItemBean) item, position, viewType);
            }
            protected int getCategoryLayoutId(LunBoItemBean item){
                return R.layout.category_card_remen;
            }
            protected void bindCategoryItem(SmartViewHolder holder, List list, LunBoItemBean bean, int position, int viewType){
                holder.setText(R.id.remen_title, bean.getTitle());

                if(bean.getCoverImg() != null){
                    holder.setImage(R.id.category_img, bean.getCoverImg(), getContext());
                }

                // Every category click carries this fragment's cunMId under queryCunMId.
                Bundle bundle = new Bundle();
                bundle.putString("queryCunMId", cunMId);
                TrStatic.bindItemClick(holder, bean, bundle);
            }
        };
        categoryRecycler.setAdapter(categoryAdapter);
    }

    public void initHandler(){
        // Only messages whose what is 1 do anything: they tell previewAdapter its data changed.
        refreshHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    previewAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Abstract and without members of its own; previewAdapter is declared with this type.
     */
    abstract class PreviewPagerAdapter extends PagerAdapter {
    }

    public void initPublishMenu(){
        // The listener reads cunMId and the title argument when the button is tapped, not when the
        // menu is built, so it sees the cunMId set in onCreateViewLazy.
        publishMenu = new PublishMenu(getActivity());
        publishMenu.setOnMenuItemClickListener(new PublishMenu.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int id) {
                if(id == R.id.publish_food_btn_lay) {
                    // Opens the publish screen with this page's cunMId as fromCunId, the title
                    // from this fragment's arguments and needSelectTag set to true; getArguments
                    // must be non-null here.
                    startActivity(new Intent(getActivity(), PublichJiaohuiCircleActivity.class).putExtra("fromCunId", cunMId)
                            .putExtra("title", getArguments().getString("title")).putExtra("needSelectTag", true));
                }else if(id == R.id.publish_circle_btn_lay){
                    getActivity();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.write:
                // A new popup wrapper is built on each tap, but it always shows the single
                // publishMenu instance made in initPublishMenu.
                new XPopup.Builder(getContext()).asCustom(publishMenu).show();
                break;
            default:
                break;
        }
    }

    /**
     * Sends fun=2 with setlike 1 to like or 0 to unlike. The reply is ignored; the callers have
     * already updated the view and the bean before calling.
     */
    public void postLike(String mId, int setLike){
        String url = TrStatic.baseUrl + "/squarePostLike";
        RequestParams params = TrStatic.buildParams(url);
        params.addQueryStringParameter("mId", "" + mId);
        params.addQueryStringParameter("fun", "2");
        params.addQueryStringParameter("setlike", "" + setLike);
        params.addQueryStringParameter("queryCunMId", "" + cunMId);
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onSuccess(String json, int code) {

            }
        });
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        lazyLoad = true;
        // The layout is set first because every findView lookup later in this method reads from
        // it.
        setContentView(com.lanlerix.a9u.jiasuqi.R.layout.fragment_jiaotang_detail);
        super.onCreateViewLazy(savedInstanceState);
        // Read from the arguments before any request is built, since every request and click
        // bundle here includes cunMId.
        cunMId = getArguments().getString("queryCunMId");
        initHandler();

        // MODE_PRIVATE is a static constant reached through the Context instance.
        userPrefs = getContext().getSharedPreferences("user", getContext().MODE_PRIVATE);
        userPrefsEditor = userPrefs.edit();

        writeLayout = (LinearLayout) findView(com.lanlerix.a9u.jiasuqi.R.id.write);
        initCategoryList();

        writeLayout.setOnClickListener(this);

        initPublishMenu();
        loadingBar = (ProgressBar) findView(com.lanlerix.a9u.jiasuqi.R.id.progressBar);
        squareRecycler = (WrapRecyclerView) findView(com.lanlerix.a9u.jiasuqi.R.id.recyclerView);
        squareRecycler.setItemAnimator(new DefaultItemAnimator());
        squareRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // One pool shared by the photo grids of all posts, holding up to 100 recycled views under
        // the type number R.layout.fragment_square_imageview.
        RecyclerView.RecycledViewPool viewPool =  new RecyclerView.RecycledViewPool();
        viewPool.setMaxRecycledViews(R.layout.fragment_square_imageview, 100);

        squareAdapter = new BaseRecyclerAdapter(squareItems) {
            @Override
            protected int getLayoutId(Object item) {
                return getSquareLayoutId((SquareBean) item);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List list, Object item, int position, int viewType) {
                bindSquareItem(holder, list, (SquareBean) item, position, viewType);
            }
            protected int getSquareLayoutId(SquareBean item){
                return R.layout.item_square;
            }
            protected void bindSquareItem(SmartViewHolder holder, List list, SquareBean square, int position, int viewType){
                // Holders are reused across posts, so each bind first puts these sections back to
                // a fixed baseline and then hides whatever this post lacks.
                holder.findView(R.id.category).setVisibility(View.VISIBLE);
                holder.findView(R.id.album_detail).setVisibility(View.VISIBLE);
                holder.findView(R.id.action).setVisibility(View.GONE);
                holder.findView(R.id.cun_msg_wrap).setVisibility(View.GONE);

                // The cun_msg row appears only when getAppType is 14 and the post has a cunMsg.
                // Tapping it opens route 2012 with the post's own cunMId and with its cunMsg as
                // the title.
                if(TrStatic.getAppType() == 14 && StringUtil.isNotEmpty(square.getCunMsg())){
                    holder.findView(R.id.cun_msg_wrap).setVisibility(View.VISIBLE);
                    holder.setText(R.id.cun_msg, square.cunMsg);
                    holder.findView(R.id.cun_msg).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("queryCunMId", square.getCunMId());
                            bundle.putString("title", square.getCunMsg());
                            IntentRouter.open(2012, bundle);
                        }
                    });
                }
                // With no second-category name, the whole category row is hidden and its image and
                // text are left as they were.
                if(!StringUtil.isEmpty(square.getSecondCategoryName())){
                    holder.setImage(R.id.secondCategoryCoverImg, square.getSecondCategoryCoverImg(), getContext());
                    holder.setText(R.id.secondCategoryName, square.getSecondCategoryName());
                }else{
                    holder.findView(R.id.category).setVisibility(View.GONE);
                }

                WrapRecyclerView itemRecycler = (WrapRecyclerView) holder.findView(R.id.itemRecyclerView);
                // Nested scrolling is off so that drags inside the photo grid scroll the outer
                // feed instead.
                itemRecycler.setNestedScrollingEnabled(false);
                itemRecycler.setRecycledViewPool(viewPool);
                itemRecycler.setItemViewCacheSize(100);
                itemRecycler.setItemAnimator(new DefaultItemAnimator());
                List<Photo> photos = new ArrayList<>();
                // sImages comes first and each entry is turned into a URL by TrStatic.getImageUrl.
                // getPhotos is used only when sImages gives nothing; for example, 0 sImages and 3
                // photos shows those 3 photos.
                if (square.getSImages() != null && square.getSImages().size() > 0) {
                    photos = new ArrayList<>();
                    for (int si = 0; si < square.getSImages().size(); si++) {
                        Photo photo = new Photo();
                        photo.setImgUrl(TrStatic.getImageUrl(square.getSImages().get(si)));
                        photos.add(photo);
                    }
                }
                if(photos.size() == 0 && square.getPhotos() != null && square.getPhotos().size() > 0){
                    photos = square.getPhotos();
                }
                if (photos != null && photos.size() > 0) {
                    // Column count follows the photo count: 1 photo gives 1 column, 2 or 4 give 2
                    // (so 4 form a 2x2 block), and 3, 5 or more give 3.
                    int spanCount = 3;
                    if (photos.size() == 1) spanCount = 1;
                    else if (photos.size() == 2 || photos.size() == 4) spanCount = 2;
                    itemRecycler.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
                    // Each bind gives the grid a new adapter over this post's photos.
                    {
                        // Final copy so the click and source-view listeners below can reach the
                        // same list that backs this grid.
                        final List<Photo> photoList = photos;
                        BaseRecyclerAdapter photoAdapter = new BaseRecyclerAdapter(photos) {
                            @Override
                            protected int getLayoutId(Object item) {
                                return getPhotoLayoutId((Photo) item);
                            }

                            @Override
                            protected void onBindItem(SmartViewHolder holder, List list, Object item, int position, int viewType) {
                                bindPhotoItem(holder, list, (Photo) item, position, viewType);
                            }
                            protected int getPhotoLayoutId(Photo item){
                                return R.layout.fragment_square_imageview;
                            }
                            protected void bindPhotoItem(SmartViewHolder photoHolder, List list, Photo photo, int position, int viewType){
                                // Each photo holder is marked non-recyclable, so its view is not
                                // returned to the shared pool for reuse.
                                photoHolder.setIsRecyclable(false);
                                photoHolder.setImage(R.id.image, photo.getImgUrl(), getContext(), true).setScaleType(ImageView.ScaleType.CENTER_CROP);

                                photoHolder.findView(R.id.image).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The viewer gets all of this post's photos and opens at
                                        // the tapped position. The save button and indicator are
                                        // hidden, and the delete callback has an empty body.
                                        CustomImageViewerPopup imageViewerPopupView  = new CustomImageViewerPopup(getContext());
                                        imageViewerPopupView.setPhotos(photoList);
                                        imageViewerPopupView.setSrcView((ImageView) photoHolder.findView(R.id.image), position);
                                        imageViewerPopupView.setXPopupImageLoader(new ImageLoaderConfig());
                                        imageViewerPopupView.isShowSaveButton(false);
                                        imageViewerPopupView.isShowIndicator(false);
                                        imageViewerPopupView.setOnUpdateBackViewListener(new CustomImageViewerPopup.OnPhotoDeleteListener() {
                                            @Override
                                            public void delPhoto(Photo photo, int delPosition) {
                                            }
                                        });
                                        imageViewerPopupView.setSrcViewUpdateListener(new OnSrcViewUpdateListener() {
                                            @Override
                                            public void onSrcViewUpdate(ImageViewerPopupView popupView, int srcPosition) {
                                                // Uses the holder's current parent, or this post's
                                                // grid when the holder is detached. The child at
                                                // srcPosition is cast to ImageView, so the grid's
                                                // item views must be ImageView roots.
                                                ViewGroup parent = (RecyclerView) photoHolder.itemView.getParent();
                                                if (parent == null)
                                                    parent = itemRecycler;
                                                // With an empty photo list the viewer gets a null
                                                // source view; with no children present it is left
                                                // as it is.
                                                if(photoList.size() == 0){
                                                    popupView.updateSrcView(null);
                                                }else if(parent != null && parent.getChildCount() > 0) {
                                                    popupView.updateSrcView((ImageView) parent.getChildAt(srcPosition));
                                                    imageViewerPopupView.onSrcViewUpdated(popupView, srcPosition);
                                                }
                                            }
                                        });
                                        new XPopup.Builder(getContext()).asCustom(imageViewerPopupView).show();
                                    }
                                });
                            }
                        };
                        itemRecycler.setAdapter(photoAdapter);
                    }
                } else {
                    // Without photos the adapter is removed, so a reused holder does not keep
                    // showing an earlier post's grid.
                    itemRecycler.setAdapter(null);
                }
                // A tap anywhere on the item opens SuperDetailActivity with this post's id and mId
                // and with fun set to 2.
                holder.findView(com.lanlerix.a9u.jiasuqi.R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), SuperDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", square.getId());
                        bundle.putString("mId", square.getmId());
                        bundle.putInt("fun", 2);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

                // An empty avatar is replaced with a fixed default image URL that is written back
                // into the bean, so later binds of this post skip this branch.
                if(StringUtil.isEmpty(square.getAvatar())){
                    square.setAvatar("https://imgsa.baidu.com/forum/pic/item/58ebc8096b63f624f755730b8a44ebf81b4ca3a7.jpg");
                }
                holder.setImage(R.id.header, square.getAvatar(), getContext());
                holder.setText(com.lanlerix.a9u.jiasuqi.R.id.name, square.getNickname());

                // createTime is turned into a date string and then into a friendly form. On
                // ParseException the time view keeps whatever text the reused holder last had.
                String createTime = TimeStringUtil.toDateString(square.getCreateTime()+"");
                try {
                    String daytime = DateFormatUtil.toFriendlyTime(createTime);

                    holder.setText(R.id.time, daytime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // These four sections are made visible again before the stype branches below hide
                // some of them.
                holder.findView(R.id.video).setVisibility(View.VISIBLE);
                holder.findView(R.id.zuopin_wrap).setVisibility(View.VISIBLE);
                holder.findView(R.id.content).setVisibility(View.VISIBLE);
                holder.findView(R.id.img_wrap).setVisibility(View.VISIBLE);


                if(StringUtil.isEmpty(square.getSummary())){
                    holder.findView(R.id.content).setVisibility(View.GONE);
                }else{
                    holder.setText(R.id.content, square.getSummary());
                }
                // Type 1 shows the cover in the video view and hides the album and image sections;
                // type 3 hides zuopin and album; type 4 hides zuopin and binds the album row; any
                // other type hides the image, zuopin and album sections.
                if (square.getStype() == 1) {
                    holder.setImage(R.id.video, square.getCover(), getContext());
                    holder.findView(R.id.album_detail).setVisibility(View.GONE);
                    holder.findView(R.id.img_wrap).setVisibility(View.GONE);
                } else if(square.getStype() == 3){
                    holder.findView(R.id.zuopin_wrap).setVisibility(View.GONE);
                    holder.findView(R.id.album_detail).setVisibility(View.GONE);
                }else if(square.getStype() == 4){
                    holder.findView(R.id.zuopin_wrap).setVisibility(View.GONE);
                    // The album text is this post's, empty when it has none; the click is bound for
                    // every type 4 post and opens route 2010 with the album id, fun and cunId.
                    if(StringUtil.isNotEmpty(square.getAlbumMsg())) {
                        SuperTextView albumMsg = (SuperTextView) holder.findView(R.id.album_msg);
                        albumMsg.setLeftString(square.getAlbumMsg());
                    }else{
                        ((SuperTextView) holder.findView(R.id.album_msg)).setLeftString("");
                    }
                    holder.findView(R.id.album_msg).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("albumMId", square.getAlbumMId());
                            bundle.putInt("fun", square.getAlbumFun());
                            bundle.putString("cunId", square.getAlbumCunId());
                            IntentRouter.open(2010, bundle);
                        }
                    });
                }else {
                    holder.findView(R.id.img_wrap).setVisibility(View.GONE);
                    holder.findView(R.id.zuopin_wrap).setVisibility(View.GONE);
                    holder.findView(R.id.album_detail).setVisibility(View.GONE);
                }

                // Counts come straight from the bean, which the like clicks below also update.
                holder.setNumber(R.id.discuss_total, square.getDiscuss_total());
                holder.setNumber(R.id.likes_total, square.getLikes_total());
                // islike 0 shows the unLike view; any other value shows the liked view.
                if(square.getIslike() == 0) {
                    holder.findView(R.id.liked).setVisibility(View.GONE);
                    holder.findView(R.id.unLike).setVisibility(View.VISIBLE);
                }else{
                    holder.findView(R.id.unLike).setVisibility(View.GONE);
                    holder.findView(R.id.liked).setVisibility(View.VISIBLE);
                }
                holder.findView(R.id.liked).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // checkLogin(true) gates both toggles; when it returns false, neither the
                        // view, the bean nor the server is touched.
                        if(TrStatic.checkLogin(true)) {
                            holder.findView(R.id.liked).setVisibility(View.GONE);
                            holder.findView(R.id.unLike).setVisibility(View.VISIBLE);
                            postLike(square.getmId(), 0);
                            // The unlike count never goes below zero: 3 likes show 2, and 0 or 1
                            // show 0. The post keeps the new state for later binds and clicks.
                            int totalLikes = square.getLikes_total() - 1 > 0 ? square.getLikes_total() - 1 : 0;
                            square.likes_total = totalLikes;
                            square.islike = 0;
                            holder.setNumber(R.id.likes_total, totalLikes);
                        }
                    }
                });
                holder.findView(R.id.unLike).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(TrStatic.checkLogin(true)) {
                            holder.findView(R.id.unLike).setVisibility(View.GONE);
                            holder.findView(R.id.liked).setVisibility(View.VISIBLE);
                            postLike(square.getmId(), 1);
                            // No upper bound here: 5 likes become 6. The bean is updated before
                            // the count is shown, so a later rebind shows 6 as well.
                            square.likes_total = square.getLikes_total() + 1;
                            square.islike = 1;
                            holder.setNumber(R.id.likes_total, square.getLikes_total());
                        }
                    }
                });
            }
        };
        squareRecycler.setAdapter(squareAdapter);

        refreshLayout = (RefreshLayout) findView(com.lanlerix.a9u.jiasuqi.R.id.refreshLayout);
        // onRefresh sets the cursor to now, pageIndex to 1 and clears noMoreData before
        // requesting, so the reply replaces the list. The footer's no-more state is cleared after
        // the request is sent.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout layout) {
                lastCreateTime = System.currentTimeMillis();
                pageIndex = 1;
                noMoreData = false;
                loadSquareList();
                layout.setNoMoreData(false);
            }

            @Override
            public void onLoadMore(final RefreshLayout layout) {
                // A delay of 0 runs this on a later pass of the main loop instead of inside the
                // listener call itself.
                layout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (noMoreData) {
                            layout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        pageIndex++;
                        // The cursor becomes the last shown item's createTime; with an empty list
                        // it falls back to now, the same as a refresh.
                        if(squareItems != null && squareItems.size() > 0) {
                            lastCreateTime = ((SquareBean) squareItems.get(squareItems.size() - 1)).getCreateTime();
                        }else{
                            lastCreateTime = System.currentTimeMillis();
                        }
                        loadSquareList();
                    }
                }, 0);
            }
        });
        findView(com.lanlerix.a9u.jiasuqi.R.id.invitation_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestInvitation();
            }
        });
        // The three requests are sent together and may finish in any order; each callback writes
        // only to its own views and lists.
        loadDetail();
        loadSquareList();
        loadCategories();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Clears pending what=1 messages from switchHandler when the view goes away, since its
        // handleMessage touches emptyText and loadingBar.
        switchHandler.removeMessages(1);
    }

    @Override
    public void onEvent(EventMessage msg) {
        // Passes every event to the base class and adds no handling of its own.
        super.onEvent(msg);
    }
}
