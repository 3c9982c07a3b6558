/*
 * Builds the user tab: a header with nickname and avatar, plus rows that open settings, web pages,
 * history, downloads, sharing, rating and an update check. In onCreateViewLazy and in each
 * onResumeLazy, TrStatic.checkLogin(false) decides whether the logged-in or the logged-out layout
 * is shown. When the user is logged in, loadUserInfo fetches "/newMyinfo", caches the first result
 * and posts message 1 to refreshHandler, which redraws the header. Logout and cancel events
 * replace userInfo with an empty one and redraw. initViews must run before refreshUserView,
 * because it assigns the views that refreshUserView writes to.
 */
package com.lanlerix.a9u.jiasuqi.tabmain;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.AppConfig;

import com.allen.library.SuperTextView;
import com.example.JustWebViewActivity;
import com.example.NormalWebViewActivity;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.down.Mp3DownActivity;
import com.lanlerix.a9u.jiasuqi.history.Mp3HistoryActivity;
import com.example.threelibrary.login.InfoActivity;
import com.example.threelibrary.login.RealNameActivity;
import com.example.threelibrary.login.SettingActivity;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.UpdateBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.IntentRouter;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.StringUtil;
import com.example.threelibrary.util.TrStatic;
import com.jgl.baselibrary.model.ShareInfo;
import com.lanlerix.a9u.jiasuqi.R;

import de.hdodenhof.circleimageview.CircleImageView;

import toast.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.util.Objects;

import request.RequestOptions;

import updater.AppUpdater;

import update.UpdateTask;

import callback.VersionCallback;

import update.UpdateDialog;

public class UserFragment extends DLazyFragment {
    private CircleImageView avatarView;
    private TextView nicknameView;
    private TextView loginHintView;

    private SuperTextView settingItem;
    private View feedbackItem;
    private View videoHistoryItem;
    private SuperTextView mp3HistoryItem;
    private View downloadItem;
    private View videoDownloadItem;
    private SuperTextView shareItem;
    private View collectItem;
    private SuperTextView updateItem;
    private View permissionItem;
    private View privacyItem;
    private SuperTextView spaceItem;
    private SuperTextView generalSettingItem;

    private SuperTextView reputationItem;

    private SuperTextView sdkListItem;

    private LinearLayout loggedInLayout;
    private LinearLayout unloggedInLayout;

    private int count = 0;
    private int state = 0;
    /**
     * Starts empty so refreshUserView can run before any fetch; an empty nickname makes the header
     * show the login prompt text. It is replaced on each successful loadUserInfo and on logout or
     * cancel events.
     */
    private UserInfo userInfo = new UserInfo();


    /**
     * Share link and image use different base URLs, AppConfig.jiasuqiApiUrl and TrStatic.baseUrl,
     * and posting to circles is turned off.
     */
    private void shareApp() {
        ShareInfo shareInfo = new ShareInfo();
        //屏蔽分享到圈子
        shareInfo.setCanShareQuanzi(false);
        shareInfo.setTitle("看戏--看戏社区");
        shareInfo.setShareUrl(AppConfig.jiasuqiApiUrl+"/downapp");
        shareInfo.setSummary("我在看戏app看戏哦");
        shareInfo.setImgUrl(TrStatic.baseUrl + "/img/app_share.png");
        TrStatic.share(shareInfo);
    }

    @SuppressLint("HandlerLeak")
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                refreshUserView();
            }
        }
    };

     @SuppressLint("HandlerLeak")
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Fetches the current user's profile and, on success, stores it in userInfo and the "userinfo"
     * cache, redraws the header and updates the version row. It is public and can be called before
     * initViews, which is why the update row is null-checked below.
     */
    public void loadUserInfo() {
        String url = TrStatic.baseUrl + "/newMyinfo";
        RequestParams params = TrStatic.buildParams(url);

        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String responseInfo, int code) {
                ResultBean resultBean = JsonUtil.parseList(responseInfo, UserInfo.class);
                // An error answer has an empty data list, and a closed tab has no context: nothing changes.
                if (resultBean.getDataList() == null || resultBean.getDataList().isEmpty() || getContext() == null) {
                    return;
                }
                // Only the first list element is used; any further elements are ignored.
                userInfo = (UserInfo) resultBean.getDataList().get(0);
                CacheUtil.save(getContext(), "userinfo", userInfo);

                Message message = Message.obtain();
                message.what = 1;
                // The header is redrawn through refreshHandler rather than directly from the
                // callback.
                refreshHandler.sendMessage(message);

                // updateItem is null until initViews has run.
                if (updateItem != null) {
                    // Both branches set the same version text and colour. The difference is the
                    // red dot and whether the right text is visible: both are shown only when the
                    // server reports an update.
                    if (userInfo.isCanUpdate()) {
                        updateItem.setRightTvDrawableLeft(getResources().getDrawable(com.example.threelibrary.R.drawable.red_circle));
                        updateItem.getRightTextView().setVisibility(View.VISIBLE);
                        updateItem.setRightString("V." + TrStatic.getVersionName(getContext()));
                        updateItem.setRightTextColor(Color.GRAY);
                    } else {
                        updateItem.setRightTvDrawableLeft(null);
                        updateItem.getRightTextView().setVisibility(View.GONE);
                        updateItem.setRightString("V." + TrStatic.getVersionName(getContext()));
                        updateItem.setRightTextColor(Color.GRAY);
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            // On failure userInfo and the header keep their previous values and nothing is shown
            // to the user.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Copies the current userInfo into the header: the nickname, or the prompt text when it is
     * empty, plus the avatar. Calling it before initViews would hit null views.
     */
    public void refreshUserView() {
        if (StringUtil.isEmpty(userInfo.getNickname())) {
            nicknameView.setText("去登陆");
        } else {
            nicknameView.setText(userInfo.getNickname());
        }
        // The logged-out hint mirrors whatever the nickname view ended up showing.
        loginHintView.setText(nicknameView.getText());
        TrStatic.loadImage(avatarView, userInfo.getAvatar());
    }

    public void initViews() {
        nicknameView = (TextView) findViewById(R.id.nickname);
        loginHintView = (TextView) findViewById(R.id.tv_login_hint);
        avatarView = (CircleImageView) findViewById(R.id.avatar);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile page only when checkLogin(true) returns true; otherwise the
                // click does nothing more here.
                if(!TrStatic.checkLogin(true)){
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getContext(), InfoActivity.class);
                startActivity(intent);
            }
        });

        settingItem = (SuperTextView) findViewById(R.id.mine_app_setting);
        feedbackItem = findViewById(R.id.mine_app_feedback);
        videoHistoryItem = findViewById(R.id.video_history);
        mp3HistoryItem = (SuperTextView) findViewById(R.id.mp3_history);
        downloadItem = findViewById(R.id.mydown);
        videoDownloadItem = findViewById(R.id.myVideodown);
        shareItem = (SuperTextView) findViewById(R.id.mine_app_share);
        collectItem = findViewById(R.id.mine_app_collect);
        updateItem = (SuperTextView) findViewById(R.id.mine_app_update);
        permissionItem = findViewById(R.id.user_per);
        privacyItem = findViewById(R.id.user_pri);
        spaceItem  = (SuperTextView) findViewById(R.id.mine_space);
        generalSettingItem  = (SuperTextView) findViewById(R.id.user_setting);

        loggedInLayout = (LinearLayout) findViewById(R.id.login_ed);
        unloggedInLayout = (LinearLayout) findViewById(R.id.unlogin);

        // Tapping the logged-out layout only calls checkLogin(true); its return value is not used.
        unloggedInLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrStatic.checkLogin(true);
            }
        });

        collectItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, NormalWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("webUrl",  TrStatic.baseUrl + "/doc/miui");
                bundle.putString("title", "MIUI优化");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        downloadItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), Mp3DownActivity.class);
                startActivity(intent);
            }
        });

        videoDownloadItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TrStatic.checkLogin(true)){
                    return;
                }

                // Checks the is_real_name flag from the last loaded userInfo: a value of 1 shows a
                // toast and stops, and any other value opens RealNameActivity.
                if (userInfo.getIs_real_name()==1){
                    TrStatic.showToast("已实名认证");
                    return;
                }

                Intent intent = new Intent();
                intent.setClass(getContext(), RealNameActivity.class);
                startActivity(intent);
            }
        });

        reputationItem = (SuperTextView) findViewById(R.id.mine_app_good_reputation);
        sdkListItem = (SuperTextView) findViewById(R.id.sdk_list);
        // The rating row is hidden by the application flag, but it still gets its click listener
        // below.
        if (BaseApplication.hideRating) {
            reputationItem.setVisibility(View.GONE);
        }

        reputationItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the market: URI for this package. If no app on the device can handle
                    // it, startActivity throws, and the catch shows the error plus a message.
                    String marketUrl = "market://details?id=" + getContext().getPackageName();
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(marketUrl));
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.show(e);
                    TrStatic.showToast(getContext(), "亲，您未安装任何应用商店，无法评论。");
                }
            }
        });

        sdkListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), JustWebViewActivity.class);
                Bundle b = new Bundle();
                b.putString("webUrl", TrStatic.baseUrl + "/doc/sdk_share_list");
                b.putString("title", "已收集个人信息清单、SDK共享清单");
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        settingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TrStatic.checkLogin(true)){
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getContext(), SettingActivity.class);
                // Opened for a result with request code 1, and only when checkLogin(true) passes.
                startActivityForResult(intent, 1);
            }
        });
        generalSettingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("title", "通用设置");
                IntentRouter.open(2029, b);
            }
        });
        spaceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TrStatic.checkLogin(true)){
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("isMine","yes");
                // Opens the routed page for the current user's own UUID with isMine set to "yes".
                bundle.putString("queryUuid", TrStatic.getUuid());
                IntentRouter.open(2011,bundle);
            }
        });

        privacyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrStatic.openPrivacyPolicy();
            }
        });
        permissionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrStatic.openPermissionPage();
            }
        });


        // Initial state of the version row: the version text is set but hidden, with no red dot.
        // loadUserInfo reveals it when the server reports canUpdate.
        updateItem.setRightTvDrawableLeft(null);
        updateItem.getRightTextView().setVisibility(View.GONE);
        updateItem.setRightString("V." + TrStatic.getVersionName(getContext()));
        updateItem.setRightTextColor(Color.GRAY);
        updateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = TrStatic.baseUrl + "/appUpdate";
                RequestParams requestParams = TrStatic.buildParams(url);

                RequestOptions mRequestOptions = TrStatic.getRequestOptions();

                // The update request body is the string form of the built RequestParams, sent with
                // the options from TrStatic.getRequestOptions().
                String jsonData = requestParams.toString();
                AppUpdater
                        .getInstance()
                        .builder()
                        .setRequestOptions(mRequestOptions)
                        .setRequestBody(jsonData)
                        .setVersionCallback(new VersionCallback() {
                            @Override
                            public UpdateDialog onRequestVersionSuccess(UpdateTask task, String result) {
                                UpdateBean update;
                                try {
                                    // A parse failure or a missing data object both land in the
                                    // catch. That shows a failure toast and returns null, so no
                                    // update dialog is created.
                                    update = Objects.requireNonNull(JsonUtil.parseObject(result, UpdateBean.class).getData());
                                } catch (Exception e) {
                                    TrStatic.showToast("检查更新失败");
                                    return null;
                                }

                                // When the server says no update is available, a toast is shown
                                // and no dialog is returned.
                                if (!update.isCanUpdate()) {
                                    TrStatic.showToast("已经是最新版本，有好的意见可以联系我们哦");
                                    return null;
                                }

                                // For a forced update, onForceUpdate is registered as the task's
                                // force callback.
                                if (update.isForce()) {
                                    task.setForceCallback(() -> onForceUpdate());
                                }
                                // A version of 0 is treated as not set, so the task's version code
                                // is left unchanged.
                                if (update.getVersion() != 0) {
                                    task.setVersionCode(update.getVersion());
                                }
                                // A dialog is returned only when a download URL is present; it
                                // carries the server's content and title. Without a URL the
                                // callback returns null.
                                if (update.getAppUrl() != null) {
                                    return UpdateDialog.newInstance().setDownloadUrl(update.getAppUrl())
                                            .setContent(update.getContent())
                                            .setTitle(update.getTitle());
                                }
                                return null;
                            }

                            // Failures of the version request are not reported to the user.
                            @Override
                            public void onRequestVersionFailure(String message) {

                            }
                        })
                        .execute(getContext());
            }

            // Empty handler passed for forced updates
            private static void onForceUpdate() {
            }

        });

        feedbackItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrStatic.openFeedback();
            }
        });
        shareItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });

        mp3HistoryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(getContext(), Mp3HistoryActivity.class);
                startActivity(i);
            }
        });

        videoHistoryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, NormalWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("webUrl",  TrStatic.baseUrl + "/doc/power");
                bundle.putString("title", "后台防杀死");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Subscribe
    @Override
    public void onEvent(EventMessage message) {
        String event = message.getMessage();
        // Logout and cancel are handled the same way: both reset to an empty profile, so the
        // header shows the login prompt and an empty avatar. The layouts switch on the next
        // onResumeLazy.
        if ("loginout".equals(event)) {
            userInfo = new UserInfo();
            refreshUserView();
        }
        if ("Cancel".equals(event)) {
            userInfo = new UserInfo();
            refreshUserView();
        }
    }

    @Override
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.layout_preview, parent, false);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {

        // The content view has to be set before initViews, because initViews looks up every row
        // with findViewById.
        setContentView(R.layout.activity_fragment_user);
        super.onCreateViewLazy(savedInstanceState);

        // Posts message 1 with a 3000 ms delay; onDestroyViewLazy removes it again.
        delayHandler.sendEmptyMessageDelayed(1, 3000);

        initViews();

        // Chooses the layout from the current login state; when the user is logged in, the async
        // profile fetch starts and redraws the header when it returns.
        if (TrStatic.checkLogin(false)) {
            unloggedInLayout.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.VISIBLE);
            loadUserInfo();
        } else {
            unloggedInLayout.setVisibility(View.VISIBLE);
            loggedInLayout.setVisibility(View.GONE);
        }

        // Draws the header right away from the current userInfo, before any fetch has answered.
        refreshUserView();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Removes the pending delayed message 1 so that none is left after the view is destroyed.
        delayHandler.removeMessages(1);
    }

    @Override
    protected void onResumeLazy() {
        ToastUtil.show("恢复了 frame切换不触发");
        // Repeats the login check on each resume, so a login or logout done in another activity
        // shows up on return, and a logged-in user gets a new profile fetch each time.
        if (!TrStatic.checkLogin(false)) {
            unloggedInLayout.setVisibility(View.VISIBLE);
            loggedInLayout.setVisibility(View.GONE);
        } else {
            unloggedInLayout.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.VISIBLE);
            loadUserInfo();
        }

        // The base class is called only after the layouts have been switched and the fetch has
        // started.
        super.onResumeLazy();
    }
}
