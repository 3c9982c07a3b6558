/*
 * Base activity that the library's screens extend, holding per-screen state and hooks for
 * subclasses to override. onCreate adds the activity to AppManager; onDestroy removes it and
 * undoes the event-bus registration, the download-service binding and the loading dialog. Minit,
 * called by subclasses after setContentView, reads the extras, finds title_text and may join the
 * bus and bind the download service. Bus events reach doEvent and handler messages reach
 * doHandler, both on the main thread. Location and storage requests end in canLocationCallBack, a
 * listener or canDownLoadCallBack, either at once when already granted or from
 * onRequestPermissionsResult.
 */
package com.example.threelibrary;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.threelibrary.model.XimaMp3;
import com.example.threelibrary.service.BaseMusicService;
import com.example.threelibrary.service_download.BaseDownloadAriaService;
import com.example.threelibrary.util.CacheKeys;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.CallbackResult;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.title.CommonTitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.DbManager;

/**
 * The base library's activity: its extras, the event bus, messages, permissions, the music and
 * download services it is joined to.
 */
public class DActivity extends AppCompatActivity {
    /**
     * Request codes that onRequestPermissionsResult uses to tell the location and storage flows
     * apart.
     */
    private static final int REQUEST_LOCATION = 2101;
    private static final int REQUEST_STORAGE = 2102;

    /** The bookshelf's database, the same one as BaseApplication.db. */
    public static DbManager dbBook;

    public Activity thisActivity;
    public Context context;
    public Bundle paramBundle;
    /** Set before Minit to receive events in doEvent. */
    public boolean hasEvenBus = false;
    public String activityName;
    public int barColor;
    public boolean barInit = false;
    public boolean isRunning = false;
    public boolean playStatus = false;
    public String titleBar;
    public String mId;
    public String id;
    public TextView title_text;
    public CommonTitleBar commonTitleBar;
    public ProgressDialog loading;
    public BaseMusicService musicService;
    public BaseDownloadAriaService downloadAriaService;

    /**
     * Holds requestStorage's listener across the permission dialog; cleared once used.
     */
    private TrStatic.OnCommonListener storageListener;
    /**
     * Stops a second Minit call from registering twice, and onDestroy from unregistering an object
     * that was never registered.
     */
    private boolean eventBusRegistered = false;
    /**
     * Kept so onDestroy can unbind; stays null when no binding was made.
     */
    private ServiceConnection downloadConnection;

    /**
     * Bound to the main looper, so doHandler runs on the UI thread even for messages sent from a
     * background thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            doHandler(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        context = this;
        // Added here and removed in onDestroy, so AppManager.currentActivity gives the most
        // recently created activity still alive.
        AppManager.getInstance().addActivity(this);
    }

    public void Minit(Activity activity) {
        Minit(activity, false);
    }

    /** Reads the extras, joins the event bus when hasEvenBus is set and the running services. */
    public void Minit(Activity activity, boolean withServices) {
        // The fields follow the activity passed in, but findViewById below still searches this
        // activity's own layout.
        thisActivity = activity;
        context = activity;
        activityName = activity.getClass().getSimpleName();
        paramBundle = activity.getIntent().getExtras();
        if (paramBundle != null) {
            // Keeps whatever titleBar already held when the extra is absent.
            titleBar = paramBundle.getString("titleBar", titleBar);
            mId = paramBundle.getString("mId");
            id = paramBundle.getString("id");
        }
        // Must run after setContentView; with no title_text view in the layout the title is left
        // untouched.
        title_text = findViewById(R.id.title_text);
        if (title_text != null && titleBar != null) {
            title_text.setText(titleBar);
        }
        loading = new ProgressDialog(activity);
        loading.setMessage("加载中...");
        if (hasEvenBus && !eventBusRegistered) {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        }
        // Takes the music service instance live at this moment; onResume reads it again each time.
        musicService = BaseMusicService.instance;
        playStatus = musicService != null && musicService.isPlaying();
        if (withServices) {
            bindDownloadService();
        }
    }

    private void bindDownloadService() {
        // A subclass that supplies no intent gets no binding, and downloadAriaService stays null.
        Intent intent = getDownloadAriaServiceIntent();
        if (intent == null) {
            return;
        }
        // Started as well as bound, so the service keeps running after onDestroy unbinds.
        startService(intent);
        downloadConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The base getDownloadAriaService returns null, so the field stays null unless a
                // subclass overrides it.
                downloadAriaService = getDownloadAriaService(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                downloadAriaService = null;
            }
        };
        bindService(intent, downloadConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
        musicService = BaseMusicService.instance;
        playStatus = musicService != null && musicService.isPlaying();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
    }

    @Override
    protected void onDestroy() {
        // Unregisters only what Minit registered, leaving the bus holding no reference to a
        // destroyed activity.
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
        if (downloadConnection != null) {
            unbindService(downloadConnection);
            downloadConnection = null;
        }
        if (loading != null) {
            loading.dismiss();
        }
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage eventMessage) {
        doEvent(eventMessage);
    }

    /** Receives the events sent on the bus once hasEvenBus is set. */
    public void doEvent(EventMessage eventMessage) {
    }

    public void sendEvent(int code) {
        sendEvent(code, null);
    }

    public void sendEvent(int code, Object data) {
        EventBus.getDefault().post(new EventMessage(code, data));
    }

    /** Hands message what to doHandler on the main thread. */
    public void sendMsg(int what) {
        // The message is queued on the main looper and reaches doHandler later, never inside this
        // call.
        handler.sendEmptyMessage(what);
    }

    public void doHandler(Message msg) {
    }

    public void dobusiness(Context context, int type) {
    }

    /** The back button of the layouts' title bars. */
    public void active_back(View view) {
        finish();
    }

    public View $(int id) {
        return findViewById(id);
    }

    public TextView findTextView(int id) {
        return findViewById(id);
    }

    public String getParamString(String key) {
        // Null when the activity was started without extras or without this key.
        return paramBundle == null ? null : paramBundle.getString(key);
    }

    public void showToastShort(String text) {
        TrStatic.showToast(this, text);
    }

    /** A frame the base library doesn't know; an app's activity may supply it. */
    public Fragment getForFragment(int frameKey, Bundle bundle) {
        return null;
    }

    public BaseDownloadAriaService getDownloadAriaService(IBinder binder) {
        return null;
    }

    public Intent getDownloadAriaServiceIntent() {
        return null;
    }

    public void startDog() {
    }

    public void startTtsServer() {
    }

    /**
     * Plays item position of the cached play list (CacheKeys.playList) in the app's music
     * service; sourceName, sourceType, kind, title and listUrl say which list it belongs to.
     */
    public void startService(String sourceName, int sourceType, String kind, String title, String listUrl, int position) {
        String json = CacheUtil.get(this, CacheKeys.playList);
        XimaMp3[] list = json == null ? null
                : JsonUtil.fromJson(json, XimaMp3[].class);
        // A missing cache, a null parse or a position outside the array ends the call without
        // starting anything.
        if (list == null || position < 0 || position >= list.length) {
            return;
        }
        // The service is named by class under the app's own package, so it resolves only if the
        // app has a class service.MusicService.
        Intent intent = new Intent().setClassName(this, getPackageName() + ".service.MusicService");
        intent.putExtra("url", TrStatic.getImageUrl(list[position].url));
        intent.putExtra("position", position);
        intent.putExtra("title", list[position].title);
        intent.putExtra("kind", kind);
        intent.putExtra("listUrl", listUrl);
        startService(intent);
        // Set at once, without waiting for the service to start playing.
        playStatus = true;
    }

    public void stopMusicService() {
        if (musicService != null) {
            // Ends the service from this side; the field is cleared so later calls skip it.
            musicService.stopSelf();
            musicService = null;
        }
        playStatus = false;
    }

    /** Shows the privacy terms until they are agreed to; the agreement is kept. */
    public void showPrivacy(final TrStatic.OnCommonListener listener) {
        // Not cancelable, so the only way out is to agree or to let the activity finish.
        new AlertDialog.Builder(this).setTitle("隐私政策")
                .setMessage("请阅读并同意《隐私政策》和《用户协议》后使用本应用。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    // Stores "1" under friendsMessage as the record of agreement.
                    BaseApplication.keyValueStore.save("friendsMessage", "1");
                    listener.callback(new CallbackResult().setAction("agree"));
                })
                .setNegativeButton("不同意", (dialog, which) -> finish())
                .show();
    }

    public void startActivityByAnim(Intent intent, View view, String shareName, int enterAnim, int exitAnim) {
        // An extra the started activity can read to learn it opened with a shared-element
        // transition.
        intent.putExtra("start_with_share_ele", true);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, shareName);
        startActivity(intent, options.toBundle());
        overridePendingTransition(enterAnim, exitAnim);
    }

    private static String[] storagePermissions() {
        // From Android 13 (TIRAMISU) on, the two media permissions take the place of the read and
        // write storage pair.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * True only when every permission is already granted; an empty array counts as granted.
     */
    private boolean granted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for location; canLocationCallBack runs once it is granted. */
    public void canLocation(String title, String message) {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (granted(permissions)) {
            canLocationCallBack();
        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_LOCATION);
        }
    }

    /** Asks for storage; canDownLoadCallBack runs once it is granted. */
    public void canDownLoad(String message) {
        requestStorage(message, null);
    }

    /** Asks for storage; then the listener hears "ok", or canDownLoadCallBack runs when it is null. */
    public void requestStorage(String message, TrStatic.OnCommonListener listener) {
        // Replaces any listener still waiting from an earlier call.
        storageListener = listener;
        if (granted(storagePermissions())) {
            storageGranted();
        } else {
            ActivityCompat.requestPermissions(this, storagePermissions(), REQUEST_STORAGE);
        }
    }

    private void storageGranted() {
        TrStatic.OnCommonListener listener = storageListener;
        // Cleared before the callback, so a later grant cannot call the same listener a second
        // time.
        storageListener = null;
        if (listener != null) {
            listener.callback(new CallbackResult().setAction("ok"));
        } else {
            canDownLoadCallBack();
        }
    }

    public void canLocationCallBack() {
    }

    public void canDownLoadCallBack() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, which is what an interrupted request gives, counts as denied; otherwise
        // every entry must be granted, e.g. fine location granted but coarse denied gives false.
        boolean ok = grantResults.length > 0;
        for (int result : grantResults) {
            ok &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (!ok) {
            // A denial shows a toast and leaves storageListener set until the next requestStorage
            // replaces it.
            TrStatic.showToast(this, "没有获得权限");
        } else if (requestCode == REQUEST_LOCATION) {
            canLocationCallBack();
        } else if (requestCode == REQUEST_STORAGE) {
            storageGranted();
        }
    }
}
