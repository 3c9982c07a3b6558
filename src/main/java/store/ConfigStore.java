/*
 * Drives a paged audio list on an activity. load() binds the RecyclerView, the adapter and the
 * refresh layout, and loadPage fetches a page. The page comes from the history database when kind
 * is "hostory", otherwise from an HTTP request to url, and show adds it to the list. play marks
 * one item selected, caches the whole list under CacheKeys.playList, starts the service through
 * the activity and writes a history row; markPlaying later reads that cached list back to mark the
 * item being played again. load() must run before play is called or any page is shown, because
 * both use the adapter and the views it sets.
 */
package store;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.database.history.History;
import com.example.threelibrary.model.CommenCallBackBean;
import com.example.threelibrary.model.XimaMp3;
import com.example.threelibrary.service.BaseMusicService;
import com.example.threelibrary.util.CacheKeys;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.Md5Util;
import com.example.threelibrary.util.TrStatic;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio list of an activity laid out with activity_mp3_xima: the items of url (sent with the
 * title), or with kind "hostory" the items the user played, newest first; a tap plays the item
 * in the music service, shows it as playing and keeps it in the history (hType 2).
 */
public class ConfigStore {
    /**
     * kind is compared with this by equals, so it must match this spelling exactly to select the
     * history source.
     */
    public static final String HISTORY = "hostory";
    /**
     * Page size: the history query takes this many rows per page, and any page with fewer items
     * than this turns off loading more.
     */
    private static final int PAGE = 20;

    protected BaseMusicService musicService;
    protected Activity activity;
    protected String title;
    protected int type;
    protected String kind;
    protected String url;
    /**
     * Every page shown so far, in order; the adapter is refreshed with this list, so its positions
     * are the positions play receives.
     */
    protected final List<XimaMp3> list = new ArrayList<>();
    private BaseRecyclerAdapter<XimaMp3> adapter;
    private RefreshLayout refreshLayout;
    private TextView playingView;
    /**
     * Last page asked for; it starts at 1 and only grows, by one per load-more.
     */
    private int page = 1;

    public ConfigStore(BaseMusicService musicService, Activity activity, String title, int type, String kind, String url) {
        this.musicService = musicService;
        this.activity = activity;
        this.title = title;
        this.type = type;
        this.kind = kind;
        this.url = url;
    }

    /** Joins the list to the activity's views and loads the first page. */
    public void load() {
        // Kept so that play and markPlaying can show the title of the playing item.
        playingView = activity.findViewById(R.id.playing_title);
        RecyclerView recyclerView = activity.findViewById(R.id.musiclist_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<XimaMp3>() {
            @Override
            protected int getLayoutId(XimaMp3 item) {
                return R.layout.listitem_mp3_xima;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<XimaMp3> items, XimaMp3 item, int position, int viewType) {
                holder.setText(R.id.tvTitle, item.title);
                ((TextView) holder.findView(R.id.tvTitle)).setTextColor(item.isSelected() ? Color.parseColor("#1E88E5") : Color.parseColor("#212121"));
            }
        });
        // The click position indexes list, which the adapter was last refreshed with.
        adapter.setOnItemClickListener((item, position, viewType) -> play(position));
        refreshLayout = activity.findViewById(R.id.musiclist_refreshlayout);
        refreshLayout.setEnableRefresh(false);
        // ++page advances the field before loadPage runs: after load() page is 1, so the first
        // load-more asks for page 2, the next for page 3.
        refreshLayout.setOnLoadMoreListener(layout -> loadPage(++page));
        loadPage(page);
    }

    private void loadPage(final int page) {
        // History rows are read synchronously from the database and shown at once, with no network
        // call.
        if (HISTORY.equals(kind)) {
            List<XimaMp3> played = new ArrayList<>();
            try {
                List<History> rows = BaseApplication.historyDb.selector(History.class).where("hType", "=", History.TYPE_AUDIO)
                        .and("uuid", "=", TrStatic.getUuid()).orderBy("updated_at", true).limit(PAGE).offset((page - 1) * PAGE).findAll();
                if (rows != null) {
                    for (History row : rows) {
                        // Each row's yuliu4 holds the item as JSON, written that way by play, so
                        // it parses straight back into an XimaMp3.
                        played.add(JsonUtil.fromJson(row.yuliu4, XimaMp3.class));
                    }
                }
            } catch (Exception e) {
                // A failed query still goes on to show with whatever was parsed, possibly nothing,
                // and an empty page also turns off loading more.
                e.printStackTrace();
            }
            show(page, played);
            return;
        }
        RequestParams params = TrStatic.buildParams(url);
        // The title is sent only when set; the page number always is.
        if (title != null) {
            params.addQueryStringParameter("title", title);
        }
        params.addQueryStringParameter("page", String.valueOf(page));
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                List<XimaMp3> items = JsonUtil.parseList(result, XimaMp3.class).getDataList();
                // A page is shown only when the answer parses to a list, and not when code is 1 on
                // a page after the first; for page 1 the code does not matter.
                if (items != null && !(code == 1 && page > 1)) {
                    show(page, items);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a toast is shown; the list and its views are left as they were.
                TrStatic.showToast(activity, "列表加载失败");
            }
        });
    }

    /**
     * Page 1 replaces the list and later pages append to it. The marks are set again before the
     * adapter refresh so the playing item shows in its color. A page shorter than PAGE, say 12 of
     * 20, turns off loading more, and onLoaded runs last, after the views are updated.
     */
    private void show(int page, List<XimaMp3> items) {
        if (page == 1) {
            list.clear();
        }
        list.addAll(items);
        markPlaying();
        adapter.refresh(list);
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(items.size() < PAGE);
        onLoaded(new CommenCallBackBean());
    }

    /** Plays item position, shows it as playing and keeps it in the history. */
    public void play(int position) {
        // Only the item at position stays selected; every other item is cleared.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelected(i == position);
        }
        XimaMp3 item = list.get(position);
        // Cached after the flags are set, so the stored list records which item plays; markPlaying
        // finds it there later.
        TrStatic.saveCache(CacheKeys.playList, list);
        ((DActivity) activity).startService(kind, type, "ximaMp3", title, url, position);
        adapter.refresh(list);
        playingView.setText(item.title);
        History history = new History();
        // The id is the MD5 of the item id joined with the uuid, so playing the same item again
        // for the same user updates one row through saveOrUpdate instead of adding a second.
        history.id = Md5Util.md5(item.mId + TrStatic.getUuid());
        history.mId = item.mId;
        history.title = item.title;
        history.coverImg = item.coverImg;
        history.uuid = TrStatic.getUuid();
        history.hType = History.TYPE_AUDIO;
        // Set anew on each play, which moves the item to the top of the newest-first history.
        history.updated_at = TrStatic.getNowTime();
        history.yuliu4 = JsonUtil.toJson(item);
        try {
            // A database failure is only logged; by now playback has already been started.
            BaseApplication.historyDb.saveOrUpdate(history);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Shows the item that the music service plays, in the player's state. */
    public void update(int state) {
        markPlaying();
        // The adapter is null until load runs, so before that only the marks on list are
        // refreshed.
        if (adapter != null) {
            adapter.refresh(list);
        }
    }

    /** Marks the item that the music service plays: the selected one of the cached play list. */
    private void markPlaying() {
        String json = CacheUtil.get(activity, CacheKeys.playList);
        // With no service instance or nothing cached, nothing changes and the earlier marks stay.
        if (BaseMusicService.instance == null || json == null) {
            return;
        }
        String playing = null;
        // If several cached items are selected, the last one wins; if none is, playing stays null
        // and every item below is cleared.
        for (XimaMp3 item : JsonUtil.fromJson(json, XimaMp3[].class)) {
            if (item.isSelected()) {
                playing = item.mId;
            }
        }
        for (XimaMp3 item : list) {
            // Matching is by mId, not by position, so the mark holds across pages and across the
            // two list sources; an item with a null mId is never marked.
            item.setSelected(item.mId != null && item.mId.equals(playing));
            if (item.isSelected() && playingView != null) {
                playingView.setText(item.title);
            }
        }
    }

    /** Runs after each page is shown. */
    protected void onLoaded(CommenCallBackBean bean) {
    }
}
