/*
 * Builds a feed screen for one queryCunMId: a banner pager on top, a five-column category grid,
 * and a paged list of posts. Each post can have a photo grid, a like toggle and links to other
 * screens. onCreateViewLazy sets up the handler, views and adapters in order, then calls
 * requestBanners and requestSquares for page 1. A banner reply replaces bannerList and sends
 * message 1 to refreshHandler, which makes the pager rebuild its pages. Post replies go through
 * loadSquares, which reads the shared page and noMoreData fields to replace or append rows;
 * load-more raises page, and a failed request lowers it again.
 */
package com.lanlerix.a9u.jiasuqi.jiaotang;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.content.Context;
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
import android.widget.RelativeLayout;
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
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.UmengMsg;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.TimeStringUtil;
import com.example.threelibrary.util.IntentRouter;
import com.example.threelibrary.util.ImageLoaderConfig;
import com.example.threelibrary.util.DateFormatUtil;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.ScreenUtils;
import com.example.threelibrary.util.StringUtil;
import com.example.threelibrary.view.CustomViewPager;
import com.example.threelibrary.view.ViewPagerIndicator;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jgl.baselibrary.model.RemenBean;
import com.lxj.xpopup.core.ImageViewerPopupView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;

import com.lxj.xpopup.XPopup;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import publish.PublishMenu;

import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;

import toast.ToastUtil;

public class DongTaiDetailFragment extends DLazyFragment implements View.OnClickListener {
    /**
     * Static, so every instance of this fragment shares one preferences handle; onCreateViewLazy
     * reassigns both fields each time a view is created.
     */
    protected static SharedPreferences sharedPreferences;
    protected static SharedPreferences.Editor sharedPreferencesEditor;
    private RecyclerView categoryRecyclerView;
    private RelativeLayout topLayout;
    private ImageView topImage;
    private LinearLayout writeLayout;
    private CustomViewPager topPager;
    private ViewPagerIndicator topIndicator;
    private DongTaiTopPagerAdapter pagerAdapter;
    private ProgressBar progressBar;
    private TextView emptyText;
    private BaseRecyclerAdapter squareAdapter;
    private BaseRecyclerAdapter categoryAdapter;
    private Handler refreshHandler;
    /**
     * The same list object is handed to squareAdapter, so loadSquares changes it in place rather
     * than replacing it.
     */
    List squareList = new ArrayList();
    List categoryList = new ArrayList();
    /**
     * Page number of the last requested post page, starting at 1. Load-more raises it before each
     * request, and requestSquares lowers it again when a request fails.
     */
    private int page = 1;
    /**
     * Set once a page comes back empty; load-more then stops asking the server. The shown code
     * never sets it back to false.
     */
    private boolean noMoreData = false;
    /**
     * Replaced as a whole by each banner reply, so the pager adapter must read it on every call
     * rather than keep a copy.
     */
    private List bannerList = new ArrayList();
    private PublishMenu publishMenu;
    /** The church whose posts these are: the queryCunMId it was opened with. */
    public String queryCunMId;

    /**
     * Banner pages built straight from bannerList. A page view is made in instantiateItem, matched
     * to its key by identity, and removed in destroyItem.
     */
    class DongTaiTopPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // With a null list the pager shows no pages instead of failing.
            return bannerList == null ? 0 : bannerList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent, so the image gets its size from the explicit params set
            // below rather than from the layout.
            View view = inflater.inflate(R.layout.item_find_top_pager, null);
            String imgUrl = "";
            // The position is checked against the list because bannerList can be swapped by a new
            // reply; an out-of-range page just loads an empty URL.
            if (position < bannerList.size()) {
                imgUrl = ((LunBoItemBean) bannerList.get(position)).getCoverImg();
            }
            // A server value of the text "null", in any case, is treated like a missing image.
            if (imgUrl == null || imgUrl.equalsIgnoreCase("null")) {
                imgUrl = "";
            }
            int width = ScreenUtils.getScreenWidth();
            // The banner is 28/75 of the screen width. For example, a width of 1080 gives 30240 /
            // 75 = 403 pixels after integer division, the same height initTopBanner gives the
            // container.
            long height = ((long) (width * 28)) / 75;
            ImageView image = (ImageView) view.findViewById(R.id.item_find_top_image);
            TrStatic.loadImage(image, imgUrl);
            image.setLayoutParams(new LinearLayout.LayoutParams(width, (int) height));
            image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (position < bannerList.size()) {
                        ResultBean res;
                        LunBoItemBean temp = (LunBoItemBean) bannerList.get(position);
                        // The two type checks are independent. "video" opens the parsed RemenBean,
                        // and "other" starts an activity described by JSON. Any other type, or a
                        // click past the list's end, does nothing.
                        if (temp.getContentType().equals("video")) {
                            res = JsonUtil.parseObject(temp.getResultJson(), RemenBean.class, false);
                            IntentRouter.openVideo((RemenBean) res.getData());
                        }
                        if (temp.getContentType().equals("other")) {
                            String bundleStr = temp.getBundleExtra();
                            try {
                                res = JsonUtil.parseObject(bundleStr, UmengMsg.class, false);
                                // The activity to open is named by a class name string inside the
                                // parsed message, not by a class known here.
                                Intent intent = new Intent().setClassName(getContext(), ((UmengMsg) res.getData()).getActivity());
                                Bundle bundle = new Bundle();
                                // keys ending in "_int" are passed on as int extras without the suffix
                                for (Map.Entry entry : ((UmengMsg) res.getData()).getBundle().entrySet()) {
                                    // The test matches "_int" anywhere in the key, and replace
                                    // drops every occurrence. For example, "count_int" with value
                                    // "5" becomes the int extra count = 5. A value that is not a
                                    // number throws, and the catch below handles it.
                                    if (String.valueOf(entry.getKey()).indexOf("_int") > -1) {
                                        bundle.putInt(String.valueOf(entry.getKey()).replace("_int", ""), Integer.parseInt((String) entry.getValue()));
                                    } else {
                                        bundle.putString(String.valueOf(entry.getKey()), (String) entry.getValue());
                                    }
                                }
                                intent.putExtras(bundle);
                                getActivity().startActivity(intent);
                            } catch (Exception e) {
                                // Any failure on this path, such as bad JSON, a non-numeric "_int"
                                // value or an unknown activity, ends in an error toast rather than
                                // a crash.
                                ToastUtil.showError(e);
                            }
                        }
                    }
                }
            });
            // The view is added to the container and also returned as the page key, which
            // isViewFromObject compares by identity.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
        }

        // forces every page to be rebuilt on notifyDataSetChanged
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Shows the empty text and hides the progress bar for any message. onDestroyViewLazy clears
     * message 1 so it cannot run after the view is gone.
     */
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            emptyText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };

    /**
     * Parses one page of SquareBean rows. Page 1 clears the list and refreshes the whole adapter;
     * any later page is appended, and only the new rows go to loadMore. An empty page also sets
     * noMoreData, so a first page with nothing in it still refreshes the list to empty.
     */
    public void loadSquares(String result, int code) {
        ResultBean res = JsonUtil.parseList(result, SquareBean.class);
        List temp = res.getDataList();
        if (temp.size() == 0) {
            this.noMoreData = true;
        }
        if (this.page == 1) {
            this.squareList.clear();
            this.squareList.addAll(temp);
            this.squareAdapter.refresh(this.squareList);
            return;
        }
        this.squareList.addAll(temp);
        this.squareAdapter.loadMore(temp);
    }

    /** The banner: the items of /lunboListWithAd for this church, shown in the top pager. */
    public void requestBanners() {
        // The reply replaces bannerList and asks the pager to rebuild through refreshHandler. This
        // relies on initRefreshHandler and initTopBanner having run first.
        RequestParams params = TrStatic.buildParams("/lunboListWithAd");
        params.addQueryStringParameter("queryCunMId", "" + queryCunMId);
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            public void onSuccess(String result, int code) {
                bannerList = JsonUtil.parseList(result, LunBoItemBean.class).getDataList();
                // The adapter and indicator are attached only on the first reply; later replies
                // reuse them and only trigger a rebuild.
                if (topPager.getAdapter() == null) {
                    topPager.setAdapter(pagerAdapter);
                    topIndicator.setViewPager(topPager);
                }
                // The rebuild goes through the handler instead of being called here, so it runs on
                // the thread that created refreshHandler.
                refreshHandler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Fetches one page of posts for queryCunMId and passes the reply to loadSquares. The caller
     * sets page before calling; only onError touches it here.
     */
    public void requestSquares(final int pageNumber) {
        RequestParams params = TrStatic.buildParams(TrStatic.baseUrl + "/squareList");
        params.addQueryStringParameter("page", "" + pageNumber);
        params.addQueryStringParameter("queryCunMId", "" + queryCunMId);
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            public void onSuccess(String result, int code) {
                // When the reply code is 1, the body is used only for page 1 and is dropped for
                // any later page. Other codes always reach loadSquares.
                if (code == 1) {
                    if (pageNumber == 1) {
                        DongTaiDetailFragment.this.loadSquares(result, code);
                    }
                    return;
                }
                DongTaiDetailFragment.this.loadSquares(result, code);
            }

            public void onError(Throwable ex, boolean isOnCallback) {
                // the next load-more asks this page again
                DongTaiDetailFragment.this.page = pageNumber - 1;
                ToastUtil.showError("加载失败", ex);
            }

            public void onCancelled(CancelledException cex) {
            }

            public void onFinished() {
            }
        });
    }

    /**
     * A five-column staggered grid over categoryList. Each tile shows a title and an optional
     * cover, and its click is wired by TrStatic.bindItemClick with a bundle carrying the current
     * queryCunMId.
     */
    public void initCategoryList() {
        this.categoryRecyclerView = (RecyclerView) findViewById(R.id.categoryRecyclerView);
        this.categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.categoryRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        this.categoryRecyclerView.setAdapter(this.categoryAdapter = new BaseRecyclerAdapter(this.categoryList) {
            @Override
            protected int getLayoutId(Object item) {
                return getLayoutRes((LunBoItemBean) item);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List list, Object item, int position, int viewType) {
                bindData(holder, list, (LunBoItemBean) item, position, viewType);
            }

            protected int getLayoutRes(LunBoItemBean bean) {
                return R.layout.category_remen;
            }

            protected void bindData(SmartViewHolder holder, List list, LunBoItemBean bean, int position, int viewType) {
                holder.setText(R.id.remen_title, bean.getTitle());
                // Without a cover URL the image view is left as it was, which on a reused holder
                // can be the previous item's image.
                if (bean.getCoverImg() != null) {
                    holder.setImage(R.id.category_img, bean.getCoverImg(), getContext());
                }
                Bundle bundle = new Bundle();
                // Read at bind time, so the tile uses the id set from the arguments even though
                // this adapter was created before that id was read.
                bundle.putString("queryCunMId", queryCunMId);
                TrStatic.bindItemClick(holder, bean, bundle);
            }
        });
    }

    /**
     * Message 1 makes the banner adapter rebuild every page, since getItemPosition returns
     * POSITION_NONE. A Handler made with no arguments is bound to the looper of the thread that
     * creates it.
     */
    public void initRefreshHandler() {
        this.refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    public void initTopBanner() {
        int width = ScreenUtils.getScreenWidth();
        // Same 28/75 ratio as each banner page, so the container and its pages are the same
        // height.
        long height = (long) ((width * 28) / 75);
        CollapsingToolbarLayout.LayoutParams params = new CollapsingToolbarLayout.LayoutParams(width, (int) height);
        this.topLayout = (RelativeLayout) findViewById(R.id.new_find_top_lay);
        this.topLayout.setLayoutParams(params);
        this.topImage = (ImageView) findViewById(R.id.newfind_top_image);
        this.topIndicator = (ViewPagerIndicator) findViewById(R.id.newfragment_main_viewpager_indicator);
        this.topPager = (CustomViewPager) findViewById(R.id.newfragment_main_pager);
        // The adapter is created here but attached to topPager only when the first banner reply
        // arrives.
        this.pagerAdapter = new DongTaiTopPagerAdapter();
    }

    /**
     * Only the menu entry publish_food_btn_lay does anything. It opens the posting screen with
     * this queryCunMId, the title from the fragment arguments, and needSelectTag set to true, so
     * the arguments must not be null.
     */
    public void initPublishMenu() {
        this.publishMenu = new PublishMenu(getActivity());
        this.publishMenu.setOnMenuItemClickListener(new PublishMenu.OnMenuItemClickListener() {
            public void onMenuItemClick(int pos) {
                if (pos == R.id.publish_food_btn_lay) {
                    DongTaiDetailFragment.this.startActivity(new Intent(DongTaiDetailFragment.this.getActivity(), PublichJiaohuiCircleActivity.class)
                            .putExtra("fromCunId", queryCunMId).putExtra("title", getArguments().getString("title")).putExtra("needSelectTag", true));
                }
            }
        });
    }

    @Override
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup root) {
        return inflater.inflate(R.layout.layout_preview, root, false);
    }

    /**
     * Sends a like (setLike 1) or unlike (setLike 0) for post mId, with fun fixed at 2. The click
     * handlers update the row and the bean before calling this, and the empty callbacks leave that
     * state as it is whatever the server replies.
     */
    public void requestLike(String mId, int setLike) {
        RequestParams params = TrStatic.buildParams(TrStatic.baseUrl + "/squarePostLike");
        params.addQueryStringParameter("mId", "" + mId);
        params.addQueryStringParameter("fun", "2");
        params.addQueryStringParameter("setlike", "" + setLike);
        params.addQueryStringParameter("queryCunMId", "" + queryCunMId);
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            public void onSuccess(String result, int code) {
            }

            public void onError(Throwable ex, boolean isOnCallback) {
            }

            public void onCancelled(CancelledException cex) {
            }

            public void onFinished() {
            }
        });
    }

    @Override
    public void onEvent(EventMessage event) {
        super.onEvent(event);
    }

    public void onClick(View v) {
        int id = v.getId();
        // Only the write button is registered with this listener, in onCreateViewLazy; it shows
        // the publish menu built by initPublishMenu.
        if (id == R.id.write) {
            new XPopup.Builder(getContext()).asCustom(publishMenu).show();
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // lazyLoad and the content view are set before the super call, and the handler is created
        // before any request can use it.
        this.lazyLoad = true;
        setContentView(com.lanlerix.a9u.jiasuqi.R.layout.fragment_cun_dongtai);
        super.onCreateViewLazy(savedInstanceState);
        initRefreshHandler();
        // Stored in the static fields, so the latest fragment's editor is the one every instance
        // sees.
        sharedPreferences = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
        this.writeLayout = (LinearLayout) findViewById(R.id.write);
        initCategoryList();
        this.writeLayout.setOnClickListener(this);
        // Must be read before the requests at the end of this method, which send it as a query
        // parameter.
        this.queryCunMId = getArguments().getString("queryCunMId");
        initTopBanner();
        initPublishMenu();
        WrapRecyclerView recyclerView = (WrapRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // One pool is shared by every post's inner photo grid, so photo views can move between
        // rows. It is capped at 100 spare views for the photo item layout id.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(R.layout.fragment_square_imageview, 100);
        recyclerView.setEmptyText("\u8fd8\u6ca1\u6709\u53d1\u5e03\u4efb\u4f55\u52a8\u6001\u54e6");
        recyclerView.setAdapter(squareAdapter = new BaseRecyclerAdapter(squareList) {
            @Override
            protected int getLayoutId(Object item) {
                return getLayoutRes((SquareBean) item);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List list, Object item, int position, int viewType) {
                bindData(holder, list, (SquareBean) item, position, viewType);
            }

            protected int getLayoutRes(SquareBean bean) {
                return R.layout.item_square;
            }

            protected void bindData(SmartViewHolder holder, List list, final SquareBean bean, final int position, int viewType) {
                // A holder can be reused for a different post, so each section is made visible or
                // hidden again on every bind before the post's own fields decide the final state.
                holder.findView(R.id.category).setVisibility(View.VISIBLE);
                holder.findView(R.id.album_detail).setVisibility(View.VISIBLE);
                holder.findView(R.id.action).setVisibility(View.GONE);
                holder.findView(R.id.cun_msg_wrap).setVisibility(View.GONE);
                // The cunMsg link appears only when the app type is 14 and the post has a cunMsg.
                // Its click opens route 2012 with the post's own cunMId and cunMsg as the title.
                if (TrStatic.getAppType() == 14 && StringUtil.isNotEmpty(bean.getCunMsg())) {
                    holder.findView(R.id.cun_msg_wrap).setVisibility(View.VISIBLE);
                    holder.setText(R.id.cun_msg, bean.cunMsg);
                    holder.findView(R.id.cun_msg).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("queryCunMId", bean.getCunMId());
                            bundle.putString("title", bean.getCunMsg());
                            IntentRouter.open(2012, bundle);
                        }
                    });
                }
                if (!StringUtil.isEmpty(bean.getSecondCategoryName())) {
                    holder.setImage(R.id.secondCategoryCoverImg, bean.getSecondCategoryCoverImg(), getContext());
                    holder.setText(R.id.secondCategoryName, bean.getSecondCategoryName());
                } else {
                    holder.findView(R.id.category).setVisibility(View.GONE);
                }
                // Nested scrolling is off so the outer list does the scrolling. The grid shares
                // the pool created above and keeps up to 100 cached views.
                final WrapRecyclerView itemRecycle = (WrapRecyclerView) holder.findView(R.id.itemRecyclerView);
                itemRecycle.setNestedScrollingEnabled(false);
                itemRecycle.setRecycledViewPool(pool);
                itemRecycle.setItemViewCacheSize(100);
                itemRecycle.setItemAnimator(new DefaultItemAnimator());
                List photoList = new ArrayList();
                // sImages take priority and are turned into Photo objects through
                // TrStatic.getImageUrl; the bean's photos list is used only when that gives
                // nothing.
                if (bean.getSImages() != null && bean.getSImages().size() > 0) {
                    photoList = new ArrayList();
                    for (int i = 0; i < bean.getSImages().size(); i++) {
                        Photo photo = new Photo();
                        photo.setImgUrl(TrStatic.getImageUrl(bean.getSImages().get(i)));
                        photoList.add(photo);
                    }
                }
                if (photoList.size() == 0 && bean.getPhotos() != null && bean.getPhotos().size() > 0) {
                    photoList = bean.getPhotos();
                }
                if (photoList != null && photoList.size() > 0) {
                    int size;
                    // Columns follow the photo count: 1 photo gives 1 column, 2 or 4 give 2
                    // columns, and any other count gives 3. For example, 4 photos form a 2 by 2
                    // grid and 5 photos a 3-column grid.
                    if (photoList.size() == 1) {
                        size = 1;
                    } else if (photoList.size() != 2 && photoList.size() != 4) {
                        size = 3;
                    } else {
                        size = 2;
                    }
                    itemRecycle.setLayoutManager(new StaggeredGridLayoutManager(size, StaggeredGridLayoutManager.VERTICAL));
                    final List finalPhotoList = photoList;
                    // each bind gives the grid a new adapter over this post's photos
                    {
                        BaseRecyclerAdapter photoAdapter = new BaseRecyclerAdapter(photoList) {
                            @Override
                            protected int getLayoutId(Object item) {
                                return getLayoutRes((Photo) item);
                            }

                            @Override
                            protected void onBindItem(SmartViewHolder holder, List list, Object item, int position, int viewType) {
                                bindData(holder, list, (Photo) item, position, viewType);
                            }

                            protected int getLayoutRes(Photo photo) {
                                return R.layout.fragment_square_imageview;
                            }

                            protected void bindData(final SmartViewHolder holder, List list, Photo photo, final int position, int viewType) {
                                // Photo holders are marked not recyclable, so each one keeps the
                                // image and click handler it was bound with.
                                holder.setIsRecyclable(false);
                                holder.setImage(R.id.image, photo.getImgUrl(), getContext(), true).setScaleType(ImageView.ScaleType.CENTER_CROP);
                                holder.findView(R.id.image).setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        // The viewer shows this post's whole photo list, opened at
                                        // the tapped position, with the save button and indicator
                                        // turned off.
                                        CustomImageViewerPopup showPopup = new CustomImageViewerPopup(getContext());
                                        showPopup.setPhotos(finalPhotoList);
                                        showPopup.setSrcView((ImageView) holder.findView(R.id.image), position);
                                        showPopup.setXPopupImageLoader(new ImageLoaderConfig());
                                        showPopup.isShowSaveButton(false);
                                        showPopup.isShowIndicator(false);
                                        showPopup.setOnUpdateBackViewListener(new CustomImageViewerPopup.OnPhotoDeleteListener() {
                                            public void delPhoto(Photo photo, int posi) {
                                            }
                                        });
                                        showPopup.setSrcViewUpdateListener(new OnSrcViewUpdateListener() {
                                            public void onSrcViewUpdate(ImageViewerPopupView popup, int position) {
                                                // When the viewer moves to another photo, the grid's
                                                // child at that position becomes the image to
                                                // animate back to. If the holder is detached, the
                                                // grid captured at bind time is used instead; with
                                                // no photos the source view is cleared.
                                                ViewGroup parent = (RecyclerView) holder.itemView.getParent();
                                                if (parent == null) {
                                                    parent = itemRecycle;
                                                }
                                                if (finalPhotoList.size() == 0) {
                                                    popup.updateSrcView(null);
                                                } else if (parent != null && parent.getChildCount() > 0) {
                                                    popup.updateSrcView((ImageView) parent.getChildAt(position));
                                                    showPopup.onSrcViewUpdated(popup, position);
                                                }
                                            }
                                        });
                                        new XPopup.Builder(getContext()).asCustom(showPopup).show();
                                    }
                                });
                            }
                        };
                        itemRecycle.setAdapter(photoAdapter);
                    }
                } else {
                    // A post without photos clears the adapter, so a reused row does not keep
                    // showing the previous post's photos.
                    itemRecycle.setAdapter(null);
                }
                // A click on the row opens SuperDetailActivity with the post's id and mId and fun
                // set to 2.
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), SuperDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", bean.getId());
                        bundle.putString("mId", bean.getmId());
                        bundle.putInt("fun", 2);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                // A fixed default avatar URL is written into the bean itself, so later binds of
                // this post skip this check.
                if (StringUtil.isEmpty(bean.getAvatar())) {
                    bean.setAvatar("https://imgsa.baidu.com/forum/pic/item/58ebc8096b63f624f755730b8a44ebf81b4ca3a7.jpg");
                }
                holder.setImage(R.id.header, bean.getAvatar(), getContext());
                holder.setText(R.id.name, bean.getNickname());
                // If the friendly time cannot be parsed, the time view keeps whatever text it had,
                // which on a reused holder is the previous post's time.
                String time = TimeStringUtil.toDateString("" + bean.getCreateTime());
                try {
                    holder.setText(R.id.time, DateFormatUtil.toFriendlyTime(time));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                holder.findView(R.id.video).setVisibility(View.VISIBLE);
                holder.findView(R.id.zuopin_wrap).setVisibility(View.VISIBLE);
                holder.findView(R.id.content).setVisibility(View.VISIBLE);
                holder.findView(R.id.img_wrap).setVisibility(View.VISIBLE);
                if (StringUtil.isEmpty(bean.getSummary())) {
                    holder.findView(R.id.content).setVisibility(View.GONE);
                } else {
                    holder.setText(R.id.content, bean.getSummary());
                }
                // stype 1 shows the video cover and hides the album and image sections. stype 3
                // keeps images but hides zuopin_wrap and the album. stype 4 keeps images and adds
                // the album row. Any other stype shows only the text.
                if (bean.getStype() == 1) {
                    holder.setImage(R.id.video, bean.getCover(), getContext());
                    holder.findView(R.id.album_detail).setVisibility(View.GONE);
                    holder.findView(R.id.img_wrap).setVisibility(View.GONE);
                } else if (bean.getStype() == 3) {
                    holder.findView(R.id.zuopin_wrap).setVisibility(View.GONE);
                    holder.findView(R.id.album_detail).setVisibility(View.GONE);
                } else if (bean.getStype() == 4) {
                    holder.findView(R.id.zuopin_wrap).setVisibility(View.GONE);
                    if (StringUtil.isNotEmpty(bean.getAlbumMsg())) {
                        ((SuperTextView) holder.findView(R.id.album_msg)).setLeftString(bean.getAlbumMsg());
                    } else {
                        ((SuperTextView) holder.findView(R.id.album_msg)).setLeftString("");
                    }
                    // Opens route 2010 with the album's mId, fun and cunId taken from the post.
                    holder.findView(R.id.album_msg).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("albumMId", bean.getAlbumMId());
                            bundle.putInt("fun", bean.getAlbumFun());
                            bundle.putString("cunId", bean.getAlbumCunId());
                            IntentRouter.open(2010, bundle);
                        }
                    });
                } else {
                    holder.findView(R.id.img_wrap).setVisibility(View.GONE);
                    holder.findView(R.id.zuopin_wrap).setVisibility(View.GONE);
                    holder.findView(R.id.album_detail).setVisibility(View.GONE);
                }
                holder.setNumber(R.id.discuss_total, bean.getDiscuss_total());
                holder.setNumber(R.id.likes_total, bean.getLikes_total());
                // islike 0 shows the unLike button, which likes the post when tapped; any other
                // value shows the liked button.
                if (bean.getIslike() == 0) {
                    holder.findView(R.id.liked).setVisibility(View.GONE);
                    holder.findView(R.id.unLike).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(R.id.unLike).setVisibility(View.GONE);
                    holder.findView(R.id.liked).setVisibility(View.VISIBLE);
                }
                // Unliking needs a logged-in user. The count drops by one and is kept from going
                // negative: 5 becomes 4, and 0 would become -1, which is clamped to 0.
                holder.findView(R.id.liked).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (TrStatic.checkLogin(true)) {
                            holder.findView(R.id.liked).setVisibility(View.GONE);
                            holder.findView(R.id.unLike).setVisibility(View.VISIBLE);
                            DongTaiDetailFragment.this.requestLike(bean.getmId(), 0);
                            int likes = bean.getLikes_total() - 1;
                            if (likes <= 0) {
                                likes = 0;
                            }
                            // the post keeps the new state for later binds and clicks
                            bean.likes_total = likes;
                            bean.islike = 0;
                            holder.setNumber(R.id.likes_total, likes);
                        }
                    }
                });
                // Liking also needs login. The count rises by one, for example 7 becomes 8, and
                // the bean keeps islike = 1 so a later bind shows the liked button.
                holder.findView(R.id.unLike).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (TrStatic.checkLogin(true)) {
                            holder.findView(R.id.unLike).setVisibility(View.GONE);
                            holder.findView(R.id.liked).setVisibility(View.VISIBLE);
                            DongTaiDetailFragment.this.requestLike(bean.getmId(), 1);
                            bean.likes_total = bean.getLikes_total() + 1;
                            bean.islike = 1;
                            holder.setNumber(R.id.likes_total, bean.getLikes_total());
                        }
                    }
                });
            }
        });
        ((RefreshLayout) findViewById(R.id.refreshLayout)).setOnLoadMoreListener(new OnLoadMoreListener() {
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // Posted with no delay to the layout's message queue rather than run inline. Once
                // noMoreData is set, the footer shows that nothing more is left.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    public void run() {
                        if (noMoreData) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        page = page + 1;
                        DongTaiDetailFragment.this.requestSquares(page);
                        // The footer is closed right after the request is sent, without waiting
                        // for the reply; the rows appear later through loadSquares.
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
        // Both first requests start only after the handler, pager, adapters and queryCunMId are
        // ready. page is still 1, so the first post reply replaces the list.
        requestBanners();
        requestSquares(this.page);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Drops a pending message 1 so hideHandler cannot change views after they are destroyed.
        this.hideHandler.removeMessages(1);
    }

}
