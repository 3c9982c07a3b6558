package com.example.threelibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.HttpOption;
import com.arialyy.aria.core.processor.IHttpFileLenAdapter;
import com.bumptech.glide.Glide;
import com.example.JustWebViewActivity;
import com.example.threelibrary.AppManager;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.ServerSetting;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.feedback.FeedbackActivity;
import com.example.threelibrary.login.InfoActivity;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.UmengMsg;
import com.example.threelibrary.database.down.DownFile;
import com.example.threelibrary.model.AppConfigBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.model.UserInfo;
import com.jgl.baselibrary.model.RemenBean;
import com.jgl.baselibrary.model.ShareInfo;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import request.RequestOptions;

/** The base library's statics: the server's addresses, requests, messages and small helpers. */
public class TrStatic {
    /** Every base URL comes from the one server setting. */
    public static String baseUrl = ServerSetting.root();
    public static String apiUrl = baseUrl;
    public static String gameApiUrl = baseUrl;
    public static String host = baseUrl;
    public static String apiHost = baseUrl;
    public static String appPackageName = "";
    public static String applicationId = "";
    public static String videoTempDir = "";
    public static String defaultLatitude = "31.2304";
    public static String defaultLongitude = "121.4737";
    /** 6: a post needs no church. */
    public static int runMode = 0;
    public static int appType = 0;

    public static void init(Context appContext, Activity activity) {
        appPackageName = applicationId = appContext.getPackageName();
        File temp = new File(appContext.getCacheDir(), "video_temp");
        temp.mkdirs();
        videoTempDir = temp.getPath() + "/";
    }

    private static Context context() {
        return BaseApplication.instance;
    }

    /** Reloads the user's joined churches into the cache. */
    public static void initData() {
        syncJiaotangList();
    }

    /** Fetches the app's switches. */
    public static void initConfig() {
        sendRequest(buildParams("/getConfig"), new XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                AppConfigBean config = JsonUtil.parseObject(result, AppConfigBean.class).getData();
                if (config != null) {
                    BaseApplication.config = config;
                }
            }
        });
    }

    public static void release() {
    }

    public static boolean isLowSystemVersion() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static void showToast(String text) {
        showToast(context(), text);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** A server path made absolute; an absolute URL stays as it is. */
    public static String buildUrl(String path) {
        return path.startsWith("http") ? path : baseUrl + path;
    }

    /** The request for a path or URL, carrying the user's uuid. */
    public static RequestParams buildParams(String path) {
        RequestParams params = new RequestParams(buildUrl(path));
        params.addQueryStringParameter("uuid", getUuid());
        return params;
    }

    public static void httpGet(String url, XCallBack callBack) {
        sendRequest(buildParams(url), callBack);
    }

    /**
     * Answers from the cache first with code 1 when this request was answered before, then from
     * the network with code 2, which is kept for next time.
     */
    public static void sendRequest(final RequestParams params, final XCallBack callBack) {
        final String cacheKey = "request:" + params.toString();
        String cached = CacheUtil.get(context(), cacheKey);
        if (cached != null) {
            callBack.onSuccess(JsonUtil.fromJson(cached, String.class), 1);
        }
        HttpMethod method = params.isMultipart() ? HttpMethod.POST : HttpMethod.GET;
        x.http().request(method, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CacheUtil.save(context(), cacheKey, result);
                callBack.onSuccess(result, 2);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                callBack.onFinished();
            }
        });
    }

    /** The logged-in user, or null. */
    public static UserInfo getUser() {
        String json = CacheUtil.get(context(), "userinfo");
        return json == null ? null : JsonUtil.fromJson(json, UserInfo.class);
    }

    public static String getUuid() {
        UserInfo user = getUser();
        return user == null || user.getUuid() == null ? "" : user.getUuid();
    }

    /** Whether a user is logged in; when not and goLogin is set, the login page opens. */
    public static boolean checkLogin(boolean goLogin) {
        if (getUser() != null) {
            return true;
        }
        if (goLogin) {
            Intent intent = new Intent(context(), InfoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context().startActivity(intent);
        }
        return false;
    }

    public static String toJson(Object object) {
        return JsonUtil.toJson(object);
    }

    public static SuperBean parseSuperBean(String json) {
        return JsonUtil.fromJson(json, SuperBean.class);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(context(), colorRes);
    }

    /** Black or white, whichever reads better on the colour resource given. */
    public static int getContrastTextColor(int colorRes) {
        int color = getColor(colorRes);
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance > 150 ? Color.BLACK : Color.WHITE;
    }

    /** Whether the two lists hold the same data. */
    public static boolean isSameList(Collection<?> first, Collection<?> second) {
        if (first == null || second == null) {
            return first == second;
        }
        return toJson(new ArrayList<>(first)).equals(toJson(new ArrayList<>(second)));
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static long getNowTime() {
        return System.currentTimeMillis();
    }

    public static int getRunMode() {
        return runMode;
    }

    public static int getAppType() {
        return appType;
    }

    /** An image path made absolute against the server. */
    public static String getImageUrl(String url) {
        return url == null || url.startsWith("http") || url.startsWith("/") && new File(url).exists() ? url : host + (url.startsWith("/") ? "" : "/") + url;
    }

    public static void loadImage(ImageView imageView, String url) {
        if (imageView != null) {
            Glide.with(imageView).load(getImageUrl(url)).into(imageView);
        }
    }

    public static void initRefreshLayout(SmartRefreshLayout refreshLayout) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(refreshLayout.getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(refreshLayout.getContext()));
    }

    /** Puts the toolbar up as the activity's bar with the title, its back arrow closing the page. */
    public static void initToolbar(final Activity activity, int toolbarId, boolean showBack, String title) {
        Toolbar toolbar = activity.findViewById(toolbarId);
        if (toolbar == null) {
            return;
        }
        toolbar.setTitle(title == null ? "" : title);
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
            if (((AppCompatActivity) activity).getSupportActionBar() != null) {
                ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
            }
        }
        toolbar.setNavigationOnClickListener(v -> activity.finish());
    }

    public static float measureTextWidth(TextView textView) {
        Paint paint = textView.getPaint();
        return paint.measureText(textView.getText().toString());
    }

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void saveCache(String key, Object value) {
        CacheUtil.save(context(), key, value);
    }

    /** Saves the bitmap as a JPEG in the temp folder and gives its path. */
    public static String saveBitmap(Bitmap bitmap) {
        File file = new File(videoTempDir.isEmpty() ? context().getCacheDir().getPath() : videoTempDir, "cover_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return "";
        }
        return file.getPath();
    }

    /** Opens a web page; the bundle holds webUrl and title. */
    public static void openWebPage(Bundle bundle) {
        Intent intent = new Intent().setClassName(context(), context().getPackageName() + ".DWebViewActivity");
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context().startActivity(intent);
    }

    /** Asks for storage through the current screen; the listener hears "ok" once it is granted. */
    public static void requestPermission(String message, OnCommonListener listener) {
        Activity activity = AppManager.getInstance().currentActivity();
        if (activity instanceof DActivity) {
            ((DActivity) activity).requestStorage(message, listener);
        }
    }

    /** The user's joined churches as /myCunList gave them last. */
    public static List<SuperBean> getLocalJiaotangList() {
        String json = CacheUtil.get(context(), "cunList");
        List<SuperBean> list = json == null ? null : JsonUtil.parseList(json, SuperBean.class).getDataList();
        return list == null ? new ArrayList<>() : list;
    }

    /** Reloads the user's joined churches into the cache. */
    public static void syncJiaotangList() {
        sendRequest(buildParams("/myCunList"), new XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                ResultBean<SuperBean> bean = JsonUtil.parseList(result, SuperBean.class);
                if (bean.getTypeCode() == 1) {
                    CacheUtil.save(context(), "cunList", bean);
                }
            }
        });
    }

    /** Hands the share's title, summary and link to the share sheet through Umeng's ShareAction. */
    public static void share(ShareInfo shareInfo) {
        Activity activity = AppManager.getInstance().currentActivity();
        if (activity == null || shareInfo == null) {
            return;
        }
        UMWeb web = new UMWeb(shareInfo.shareUrl);
        web.setTitle(shareInfo.title);
        web.setDescription(shareInfo.summary);
        if (shareInfo.imgUrl != null) {
            web.setThumb(new UMImage(activity, shareInfo.imgUrl));
        }
        new ShareAction(activity).withMedia(web).share();
    }

    public static void openPrivacyPolicy() {
        openDoc("/doc/privacy", "隐私政策");
    }

    public static void openPermissionPage() {
        openDoc("/doc/permission", "权限说明");
    }

    /** The server's document at path, in a web page with the title. */
    private static void openDoc(String path, String title) {
        Intent intent = new Intent(context(), JustWebViewActivity.class);
        intent.putExtra("webUrl", buildUrl(path));
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context().startActivity(intent);
    }

    public static void openFeedback() {
        Intent intent = new Intent(context(), FeedbackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context().startActivity(intent);
    }

    /** The update check: /appUpdate, sent the app's versionCode. */
    public static RequestOptions getRequestOptions() {
        return new RequestOptions(buildUrl("/appUpdate")).addParam("version", String.valueOf(getVersionCode(context())));
    }

    /** Opens PictureSelector's gallery for up to max images; the picked ones come back under request 3. */
    public static void selectImages(Activity activity, int max) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(max)
                .isCamera(true)
                .imageEngine(ImageEngine.create())
                .forResult(3);
    }

    /** The file path of a picked item: compressed, else the app's copy (Android Q on), else the real path. */
    public static String getMediaPath(LocalMedia media) {
        if (media.isCompressed() && !StringUtil.isEmpty(media.getCompressPath())) {
            return media.getCompressPath();
        }
        if (!StringUtil.isEmpty(media.getAndroidQToPath())) {
            return media.getAndroidQToPath();
        }
        return StringUtil.isEmpty(media.getRealPath()) ? media.getPath() : media.getRealPath();
    }

    /**
     * Opens what a banner or category item points at: "video" plays the video of its resultJson;
     * "other" opens the screen of this app that its bundleExtra names, with the bundle's values
     * (keys ending in "_int" as ints, without the suffix) and the extras given.
     */
    public static void handleLunBoClick(Context from, LunBoItemBean bean, Bundle extras) {
        Context context = from != null ? from : AppManager.getInstance().currentActivity();
        if (context == null) {
            context = context();
        }
        if ("video".equals(bean.getContentType())) {
            IntentRouter.openVideo(JsonUtil.fromJson(bean.getResultJson(), RemenBean.class));
            return;
        }
        if (!"other".equals(bean.getContentType()) || bean.getBundleExtra() == null) {
            handleDefaultClick();
            return;
        }
        try {
            UmengMsg msg = JsonUtil.fromJson(bean.getBundleExtra(), UmengMsg.class);
            String screen = msg.getActivity();
            // only the app's own screens, never one that the server names from elsewhere
            if (screen == null || !screen.startsWith(context.getPackageName() + ".") && !screen.startsWith("com.example.threelibrary.")) {
                handleDefaultClick();
                return;
            }
            Bundle bundle = new Bundle();
            if (msg.getBundle() != null) {
                for (Map.Entry<String, String> entry : msg.getBundle().entrySet()) {
                    if (entry.getKey().contains("_int")) {
                        bundle.putInt(entry.getKey().replace("_int", ""), Integer.parseInt(entry.getValue()));
                    } else {
                        bundle.putString(entry.getKey(), entry.getValue());
                    }
                }
            }
            if (extras != null) {
                bundle.putAll(extras);
            }
            Intent intent = new Intent().setClassName(context.getPackageName(), screen).putExtras(bundle);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (RuntimeException e) {
            handleDefaultClick();
        }
    }

    /** A tap on something that can't open yet. */
    public static void handleDefaultClick() {
        showToast("敬请期待");
    }

    /** A tap on the row opens what the item points at, with the extras given. */
    public static void bindItemClick(SmartViewHolder holder, final LunBoItemBean bean, final Bundle extras) {
        holder.itemView.setOnClickListener(v -> handleLunBoClick(v.getContext(), bean, extras));
    }

    /**
     * Downloads the file of downFile's item (its mid, detailType and category set): asks the server
     * for it (/getDownInfo), hands it to Aria to save in the app's own files, which needs no storage
     * permission, and keeps the download as the user's DownFile row, one row per item.
     */
    public static void downFile(final DownFile downFile, final DActivity activity) {
        RequestParams params = buildParams("/getDownInfo");
        params.addQueryStringParameter("mId", downFile.mid);
        params.addQueryStringParameter("detailType", downFile.detailType);
        params.addQueryStringParameter("fun", downFile.cateGory + "");
        sendRequest(params, new XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                if (code != 2) {
                    return;
                }
                ResultBean<DownFile> bean = JsonUtil.parseObject(result, DownFile.class);
                DownFile info = bean.getData();
                if (bean.getTypeCode() != 1 || info == null || info.url == null) {
                    showToast(activity, bean.getMsg() == null ? "下载失败" : bean.getMsg());
                    return;
                }
                downFile.url = info.url;
                downFile.fileName = info.fileName;
                downFile.title = info.title;
                downFile.coverImg = info.coverImg;
                downFile.uuid = getUuid();
                downFile.created_at = getNowTime();
                downFile.path = new File(activity.getExternalFilesDir("down"), info.fileName).getPath();
                downFile.taskId = Aria.download(activity).load(downFile.url).setFilePath(downFile.path)
                        .option(new HttpOption().setFileLenAdapter(new ContentLengthAdapter()))
                        .ignoreCheckPermissions().create();
                try {
                    DownFile old = BaseApplication.db.selector(DownFile.class).where("uuid", "=", downFile.uuid)
                            .and("mid", "=", downFile.mid).and("cateGory", "=", downFile.cateGory).findFirst();
                    if (old != null) {
                        downFile.id = old.id;
                    }
                    BaseApplication.db.saveOrUpdate(downFile);
                } catch (DbException e) {
                    showToast(activity, "下载记录保存失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(activity, "下载失败");
            }
        });
    }

    /** A file's length from its Content-Length header, whatever the header name's case. */
    public static class ContentLengthAdapter implements IHttpFileLenAdapter {
        @Override
        public long handleFileLen(Map<String, List<String>> headers) {
            for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                if ("Content-Length".equalsIgnoreCase(header.getKey()) && !header.getValue().isEmpty()) {
                    return Long.parseLong(header.getValue().get(0).trim());
                }
            }
            return -1;
        }
    }

    public interface OnCommonListener {
        void callback(CallbackResult result);
    }

    /** A request's answer: code 1 from the cache, 2 from the network. */
    public abstract static class XCallBack {
        public abstract void onSuccess(String result, int code);

        public void onError(Throwable ex, boolean isOnCallback) {
        }

        public void onCancelled(Callback.CancelledException cex) {
        }

        public void onFinished() {
        }
    }
}
