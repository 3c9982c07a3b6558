/*
 * Main three-tab screen: TabPagerAdapter builds one page per entry of tabItems, the pager opens on
 * the middle page, and swiping is switched off. onCreate initialises TrStatic and requests the
 * "/myCunList" data. It also schedules message 5402 so that PushHandler can pass push extras from
 * the launching intent to PushUtil, and it registers statusReceiver on the application context.
 * statusReceiver stores each integer "key" it receives in MyApplication.mode and turns known codes
 * into status words, which broadcastStatus posts as event 110002. Back presses open an exit dialog
 * while playStatus is true; in appMode 1, leaving the app ends the process.
 */
package com.lanlerix.a9u.jiasuqi;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.filepicker.model.FileEntity;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.PermissionUtil;
import com.example.threelibrary.util.CallbackResult;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.StringUtil;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;
import com.lanlerix.a9u.jiasuqi.fragment.GameTopFragment;
import com.lanlerix.a9u.jiasuqi.jiaotang.cun.ProvinceActivity;
import com.lanlerix.a9u.jiasuqi.tabmain.MainFragment;
import com.lanlerix.a9u.jiasuqi.tabmain.UserFragment;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

import aop.Intercept;
import app.crypto.BroadcastSender;
import filepicker.SelectionHolder;
import indicator.TabViewFactory;
import push.PushUtil;
import toast.ToastUtil;

/**
 * 应用主页
 */
public class HomeActivity extends MActivity {

    /**
     * Static, so every instance shares it: onCreate sets it true and onDestroy sets it false, so
     * it reflects whichever instance ran either one last.
     */
    public static boolean isActivityAlive = false;
    /**
     * viewPager总控件
     */
    private IndicatorViewPager tabIndicatorHelper;
    /**
     * indicator控件
     */
    private FixedIndicatorView tabIndicator;
    private int selectedTab;
    /**
     * Array order fixes the page order that getFragmentForPage uses: 0 is GameTopFragment, 1 is
     * MainFragment and 2 is UserFragment. The middle entry hides its title and sets icon sizes 20
     * and 50; the other two take the four-argument constructor's 20 and 30.
     */
    private TabItem tabItems[] = new TabItem[]{
            new TabItem("游戏中心", R.drawable.index_one_selector, true, true),
            new TabItem("", R.drawable.index_two_selector, false, true, 20, 50),
            new TabItem("我的", R.drawable.index_four_selector, true, true)};
    /**
     * Written by onPageSelected in the listener set in onCreate; onBackPressed reads it.
     */
    private int currentPage = 0;
    private View shareButton;
    /**
     * Results from the publish screen are matched against publishRequestCode + 1, that is 3302,
     * not against this value itself.
     */
    private final int publishRequestCode = 3301;
    /**
     * publishContent through publishToGrowthPhoto hold the last publish result: resetPublishState
     * empties them and onActivityResult refills them from the result extras.
     */
    private String publishContent = "";
    private String publishTags = "";
    private List publishPicList = new ArrayList();
    private String publishVideoPath = "";
    private String publishVideoUrl = "";
    private String publishCoverUrl = "";
    private String publishVideoCover = "";
    private int publishCircleMode = -1;
    private boolean publishToGrowthPhoto = false;

    public long lastBackPressTime = 0;
    public long startTime = 0;

    /**
     * Built during field initialisation on the thread that creates the activity, so its messages
     * are handled there; it holds the activity only weakly.
     */
    private PushHandler pushHandler = new PushHandler(this);

    /**
     * Every received intent has its "key" stored in MyApplication.mode before the switch. Unknown
     * codes, or 0 when the extra is absent, are stored too but produce no status. Example: key 31
     * posts "START_SUCCESS" and sets the running state to true.
     */
    public BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int mode = intent.getIntExtra("key", 0);
                MyApplication.mode = mode;
                // Codes 11 and 31 mark the state as running; 12, 32, 41 and 1002 mark it as
                // stopped; 1001, 61 and 71 only report a status.
                switch (mode) {
                    case 11:
                        broadcastStatus("RUNNING");
                        setRunningState(true);
                        break;

                    case 12:
                        broadcastStatus("NOT_RUNNING");
                        setRunningState(false);
                        break;
                    case 31:
                        broadcastStatus("START_SUCCESS");
                        setRunningState(true);
                        break;
                    case 32:
                        broadcastStatus("START_FAILURE");
                        setRunningState(false);
                        break;
                    case 41:
                        broadcastStatus("STOP_SUCCESS");
                        setRunningState(false);
                        break;

                    case 1001:
                        broadcastStatus("MSG_HIDDIFY_DO_TEST_PING");
                        break;

                    case 61:
                        broadcastStatus("MSG_MEASURE_DELAY_SUCCESS");
                        break;

                    case 71:
                        broadcastStatus("MSG_MEASURE_CONFIG_SUCCESS");
                        break;

                    case 1002:
                        broadcastStatus("START_FAILURE_CONFIG_ERROR");
                        setRunningState(false);
                        break;

                }

            }
        }
    };

    /**
     * Reacts only to clicks on shareButton; it opens the web editor at webBaseUrl +
     * "#/pages/editor/editIndex" through TrStatic.openWebPage, with the title extra set to "0".
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == shareButton) {
                BaseMediaObject web = new UMWeb("https://www.baidu.com");
                web.setTitle("This is music title");
                web.setDescription("my description");
                String path = BaseApplication.webBaseUrl + "#/pages/editor/editIndex";
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", path);
                bundle.putString("title", "0");
                TrStatic.openWebPage(bundle);

            }
        }
    };

    /**
     * Shows a long toast on thisActivity for each share stage; on error the throwable's message is
     * appended to the text.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Toast.makeText(thisActivity, "onStart", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(thisActivity, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(thisActivity, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(thisActivity, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * 重置
     */
    private void resetPublishState() {
        // publishTags is not cleared here; onActivityResult overwrites it right after calling
        // this.
        publishPicList.clear();
        publishVideoPath = "";
        publishVideoUrl = "";
        publishCoverUrl = "";
        publishVideoCover = "";
        publishCircleMode = -1;
        publishContent = "";
        publishToGrowthPhoto = false;
    }

    @Override
    public void doEvent(EventMessage eventMessage) {
        // Codes 10009, 100041 and 10004 refetch the list, and 10014 opens ProvinceActivity. Every
        // event, these included, then goes on to MActivity.doEvent, which handles location code
        // 10026.
        if (eventMessage.getCode() == 10009 || eventMessage.getCode() == 100041 || eventMessage.getCode() == 10004) {
            loadCunList();
        }
        if (eventMessage.getCode() == 10014) {
            startActivity(new Intent().setClass(thisActivity, ProvinceActivity.class));
        }
        super.doEvent(eventMessage);
    }

    /**
     * Only request 3 and request 3302 are handled; any other code, or a 3302 result that is not
     * RESULT_OK, returns with no change.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3 is handled before the result check, so it runs even when the picker is
        // cancelled; it reads the first file only when the selection holds one.
        if (requestCode == 3 && !SelectionHolder.getInstance().selectedFiles.isEmpty()) {
            FileEntity file = (FileEntity) SelectionHolder.getInstance().selectedFiles.get(0);
            file.getPath();
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        // 3302 is publishRequestCode + 1. The old publish state is cleared before data is checked,
        // so a result without data still leaves the fields empty.
        if (requestCode == publishRequestCode + 1) {
            resetPublishState();
            if (data == null) {
                showToastShort("发布失败,请稍候再试");
                return;
            }
            // Mode defaults to 1 when the extra is absent; string extras that are missing come
            // back as null and are stored as null.
            publishCircleMode = data.getIntExtra("publish_circle_mode", 1);
            publishContent = data.getStringExtra("publish_pic_content");
            publishTags = data.getStringExtra("publish_circle_tags");
            publishToGrowthPhoto = data.getBooleanExtra("publish_circle_to_growthphoto", false);
            String picUrls = data.getStringExtra("publish_pic_list");
            publishVideoPath = data.getStringExtra("publish_video_path");
            publishVideoCover = data.getStringExtra("publish_video_cover");
            // Mode 1 stores the video path and then its cover as the two list entries.
            if (publishCircleMode == 1) {
                publishPicList.add(publishVideoPath);
                publishPicList.add(publishVideoCover);
                for (Object obj : publishPicList) {

                }
            } else {
                // Other modes split the comma-separated picture list: "a.jpg,b.jpg" adds two
                // entries, and a null or empty string adds none.
                if (!(picUrls == null || picUrls.equals(""))) {
                    for (String obj : picUrls.split(",")) {
                        publishPicList.add(obj);
                    }
                }
                if (!(publishPicList == null || publishPicList.size() == 0)) {
                    for (Object path : publishPicList) {

                    }
                }
            }
        }
    }

    /**
     * While playStatus is true, the dialog decides how to leave. Otherwise, in appMode 1, TrStatic
     * is released and the process is killed 200 ms later through the xUtils task queue.
     * super.onBackPressed still runs at once in both page cases, so the activity is already
     * finishing before the kill.
     */
    @Override
    @Intercept
    public void onBackPressed() {
        // 播放中先弹出退出提示
        if (playStatus == true) {
            showExitDialog(this);
        } else {
            if (BaseApplication.appMode == 1) {
                TrStatic.release();
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }, 200);
            }

            if (currentPage == 2) {
                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, hence this order.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home);
        isActivityAlive = true;
        hasEvenBus = true;
        startDog();
        Minit(this, true);
        TrStatic.init(MyApplication.instance, this);
        startTtsServer();
        loadCunList();
        TrStatic.initData();
        TrStatic.initConfig();
        // PushHandler acts on 5402 one second later, reading the push payload from the launch
        // intent's extras.
        pushHandler.sendEmptyMessageDelayed(5402, 1000);
        // An ExceptionInInitializerError from TrStatic is caught here. The toast then shown
        // depends on the version check: either a low-version warning, or an image-service error
        // that is also shown and reported through ToastUtil.
        try {
            TrStatic.isLowSystemVersion();
        } catch (ExceptionInInitializerError e) {
            if (TrStatic.isLowSystemVersion()) {
                TrStatic.showToast("你的手机系统版本太低，部分功能可能受限");
            } else {
                TrStatic.showToast("图片服务异常");
                ToastUtil.showError("错误", e);
                ToastUtil.report(e);
            }
        }
        //检测权限
        if (!PermissionUtil.hasPermissions()) {
            PermissionUtil.requestPermissions(this);//如果没授权，则请求授权
        }

        SViewPager pager = findViewById(R.id.tabmain_viewPager);
        tabIndicator = findViewById(R.id.tabmain_indicator);
        tabIndicator.setOnTransitionListener(new TabViewFactory().setColor(Color.RED, Color.GRAY));
        tabIndicatorHelper = new IndicatorViewPager(tabIndicator, pager);
        // TabTextFactory hands each tab's tab_text view to the indicator's transition.
        tabIndicatorHelper.setIndicatorOnTransitionListener(new TabTextFactory());
        tabIndicatorHelper.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        // With the adapter in place, this opens page 1 (MainFragment) without animation.
        tabIndicatorHelper.setCurrentItem(1, false);
        pager.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Swiping between pages is turned off. An offscreen limit of 4 exceeds the 3 tabs, so
        // every page's fragment is kept once created.
        pager.setCanScroll(false);
        pager.setOffscreenPageLimit(4);
        // The privacy dialog appears while no value is stored under "friendsMessage" in
        // keyValueStore.
        if (StringUtil.isEmpty(BaseApplication.keyValueStore.getValue("friendsMessage"))) {
            showPrivacy(new TrStatic.OnCommonListener() {
                @Override
                public void callback(CallbackResult result) {
                }
            });
        }
        registerStatusReceiver();
    }

    /**
     * In appMode 1, onBackPressed releases TrStatic; here the release happens only in other modes.
     */
    @Override
    protected void onDestroy() {
        isActivityAlive = false;
        MyApplication.instance.unregisterReceiver(statusReceiver);
        if (BaseApplication.appMode != 1) {
            TrStatic.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Holds the activity through a WeakReference, so a queued message does not keep a destroyed
     * activity alive; a cleared reference makes the message do nothing.
     */
    private class PushHandler extends Handler {//消息处理类
        private WeakReference activityRef;

        public PushHandler(HomeActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeActivity activity = (HomeActivity) activityRef.get();
            // Only message 5402 is acted on. Extras are read from the intent that started the
            // activity; nothing happens without extras or without the "cn.upush.android.EXTRA"
            // string.
            if (activity != null && msg.what == 5402) {
                Bundle bundle = activity.getIntent().getExtras();
                if (bundle == null) {
                    return;
                }
                String jsonStr = bundle.getString("cn.upush.android.EXTRA");
                if (jsonStr == null) {
                    return;
                }
                PushUtil.handlePushMessage(activity, jsonStr);
            }
        }
    }

    /**
     * Fetches "/myCunList". The parsed list is cached under "cunList" and event 10010 is sent only
     * when typeCode is 1 and the list is non-empty, so an empty or failed reply keeps the old
     * cache. Cancellation, errors and completion are ignored.
     */
    public void loadCunList() {
        TrStatic.httpGet(TrStatic.buildUrl("/myCunList"), new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int requestId) {
                ResultBean resultBean = JsonUtil.parseList(result, SuperBean.class);
                if (resultBean.getTypeCode() == 1 && resultBean.getDataList() != null && resultBean.getDataList().size() > 0) {
                    CacheUtil.save(thisActivity, "cunList", resultBean);
                    sendEvent(10010);
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public String statusText = "";
    AlertDialog.Builder exitDialogBuilder = null;

    /**
     * 退出app提示
     */
    public void showExitDialog(Context context) {
        if (exitDialogBuilder != null) {
            exitDialogBuilder.setCancelable(true);
        }
        // A fresh builder is made on each call. "回到桌面" opens the launcher with a HOME intent and
        // leaves the app running. "退出应用" stops the music service when musicService is set, then
        // kills the process in appMode 1 and otherwise finishes the activity.
        exitDialogBuilder = new AlertDialog.Builder(context);
        exitDialogBuilder.setTitle("提示").setMessage("诗歌播放中，确定退出9U加速器？").setPositiveButton("回到桌面",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent("android.intent.action.MAIN");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addCategory("android.intent.category.HOME");
                        startActivity(intent);

                    }
                }).setNegativeButton("退出应用", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (musicService != null) {
                    stopMusicService();
                }
                if (BaseApplication.appMode == 1) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                finish();
            }

        }).show();
    }

    public void setRunningState(boolean running) {

    }

    /**
     * 你想要广播出去的数据
     */
    public void broadcastStatus(String status) {
        // Logs the status under tag "aa" and posts it as event 110002, with the text, for example
        // START_SUCCESS, in SuperBean.summary.
        Log.d("aa", status);
        SuperBean mSuperBean = new SuperBean();
        mSuperBean.summary = status;
        sendEvent(110002, mSuperBean);
    }

    /**
     * 注册状态广播接收器
     */
    public void registerStatusReceiver() {
        setRunningState(false);
        // From API 33 an export flag is given directly; older versions have none.
        // With NOT_EXPORTED, only broadcasts from this app are delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Registered on the application context, so the receiver is not tied to this
            // activity's context; onDestroy unregisters it.
            MyApplication.instance.registerReceiver(statusReceiver, new IntentFilter("com.lanlerix.a9u.jiasuqi.action.activity"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            MyApplication.instance.registerReceiver(statusReceiver, new IntentFilter("com.lanlerix.a9u.jiasuqi.action.activity"));
        }
        // Sent only after statusReceiver is registered, so broadcasts that follow it can be
        // received.
        BroadcastSender.INSTANCE.sendPrimary(MyApplication.instance, 1, "");
    }

    /**
     * Supplies one tab view and one fragment per tabItems entry; its inflater uses the application
     * context.
     */
    private class TabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private LayoutInflater inflater;


        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return tabItems.length;
        }

        /**
         * Reuses convertView when one is given. The title is hidden when showTitle is false or the
         * title is empty. The icon size uses iconSizeSelected when the title is shown and
         * iconSizeUnselected otherwise: tab 0 gets 20 dp and the middle tab 50 dp, which at
         * density 3.0 is 150 px.
         */
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_main, container, false);
            }
            TabItem tabItem = tabItems[position];
            ImageView icon = convertView.findViewById(R.id.tab_icon);
            TextView text = convertView.findViewById(R.id.tab_text);
            if (!tabItem.isTitleVisible() || TextUtils.isEmpty(tabItem.getTitle())) {
                text.setVisibility(View.GONE);
            } else {
                text.setVisibility(View.VISIBLE);
                text.setText(tabItem.getTitle());
            }
            if (tabItem.isIconVisible()) {
                icon.setVisibility(View.VISIBLE);
                // 图标大小由dp换算为px
                int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                        , tabItem.isTitleVisible() ? tabItem.getIconSizeSelected() : tabItem.getIconSizeUnselected()
                        , getResources().getDisplayMetrics());
                android.view.ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
                layoutParams.width = iconSize;
                layoutParams.height = iconSize;
                icon.setLayoutParams(layoutParams);
                icon.setImageResource(tabItem.getIconRes());
            } else {
                icon.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Every page gets "position" and "showFrameTitle" set to true; page 0 also gets its tab
         * name and index.
         */
        @Override
        public Fragment getFragmentForPage(int position) {
            Bundle args = new Bundle();
            args.putInt("position", position);
            args.putBoolean("showFrameTitle", true);
            TabItem tabItem = tabItems[position];
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new GameTopFragment();
                    args.putString("intent_String_tabname", tabItem.getTitle());
                    args.putInt("intent_int_index", position);
                    break;
            }
            if (position == 1) {
                fragment = new MainFragment();
            }
            if (position == 2) {
                fragment = new UserFragment();
            }

            if (fragment != null) {
                fragment.setArguments(args);
            }
            return fragment;
        }
    }

    /**
     * 自定义tabItem样式需要
     */
    private class TabTextFactory extends TabViewFactory {
        /**
         * Returns the tab_text view of each tab layout inflated in getViewForTab.
         */
        @Override
        public TextView getTextView(View tabItemView, int position) {
            return tabItemView.findViewById(R.id.tab_text);
        }
    }

    /**
     * 底部tab的配置
     */
    public class TabItem {
        private String title;
        private int iconRes;
        private boolean showIcon;
        private boolean showTitle;
        private int iconSizeSelected;
        private int iconSizeUnselected;

        /**
         * Six-argument form sets both icon sizes; getViewForTab reads iconSizeSelected when the
         * title is shown and iconSizeUnselected otherwise.
         */
        public TabItem(String title, int iconRes, boolean showTitle, boolean showIcon, int iconSizeSelected, int iconSizeUnselected) {
            this.title = title;
            this.iconRes = iconRes;
            this.showTitle = showTitle;
            this.showIcon = showIcon;
            this.iconSizeSelected = iconSizeSelected;
            this.iconSizeUnselected = iconSizeUnselected;
        }

        /**
         * Defaults the icon sizes to 20 and 30 dp.
         */
        public TabItem(String title, int iconRes, boolean isShowTitle, boolean isShowIcon) {
            this.title = title;
            this.iconRes = iconRes;
            this.showTitle = isShowTitle;
            this.showIcon = isShowIcon;
            this.iconSizeSelected = 20;
            this.iconSizeUnselected = 30;
        }


        public int getIconRes() {
            return iconRes;
        }

        public int getIconSizeUnselected() {
            return iconSizeUnselected;
        }

        public int getIconSizeSelected() {
            return iconSizeSelected;
        }

        public String getTitle() {
            return title;
        }

        public boolean isIconVisible() {
            return showIcon;
        }

        public boolean isTitleVisible() {
            return showTitle;
        }
    }

}
