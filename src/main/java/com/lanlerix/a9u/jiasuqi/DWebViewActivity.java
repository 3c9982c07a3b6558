/*
 * Shows a web page in a WebView and answers the page's file inputs with a compressed copy of an
 * image picked from the gallery. onCreate reads an optional URL and title, initWebView installs
 * the clients, and the chrome client's onShowFileChooser stores the page's callback in
 * uploadCallbacks before openImagePicker prepares a temp path and launches the gallery.
 * onActivityResult then turns the picked Uri into a file path with getPathFromUri, compresses it
 * in resolveResultUri and hands the result to the stored callback, clearing it so each chooser
 * request is answered once. tempImagePath is the state shared by picking and compressing, so the
 * picker must be opened before a result is resolved.
 */
package com.lanlerix.a9u.jiasuqi;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.threelibrary.ServerSetting;
import com.example.threelibrary.ui.custom.CommentLayout;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.ImageCompressUtil;
import com.example.threelibrary.util.StringUtil;

import toast.ToastStyle;
import toast.ToastUtil;

import java.io.File;

public class DWebViewActivity extends MActivity {
    private WebView webView;
    /**
     * Default page, replaced in onCreate when the webUrl extra is non-empty.
     */
    private String url = ServerSetting.root() + "/webapp?id=1";
    private String title = "详情";

    /**
     * Destination of the compressed image: set by openImagePicker, and resolveResultUri may
     * rewrite its extension.
     */
    String tempImagePath = "";
    /**
     * Pending callback from onShowFileChooser, which expects a Uri array; null when no chooser is
     * waiting.
     */
    private ValueCallback uploadCallbacks;
    /**
     * Single-Uri callback, answered for requestCodeSingle results.
     */
    private ValueCallback uploadCallback;
    /**
     * Request codes passed to startActivityForResult and matched in the switch of
     * onActivityResult.
     */
    private final int requestCodeSingle = 1;
    private final int requestCodeMulti = 2;

    public WebSettings settings;
    WebViewClient webViewClient;
    CommentLayout commentLayout = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Runs for every result, before the callback check, so the WebView goes to the demo page
        // even when no upload is pending.
        webView.loadUrl(ServerSetting.root() + "/demo");
        // A result that arrives while no callback is pending is ignored.
        if (uploadCallback == null && uploadCallbacks == null) {
            return;
        }

        switch (requestCode) {
            case requestCodeSingle:
                // resultCode is not checked; a null intent, as a cancelled pick can give, yields a
                // null Uri that is passed on as it is.
                Uri uri = resolveResultUri(intent);
                if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(uri);
                    uploadCallback = null; //此处必须设为null
                }
                break;
            case requestCodeMulti:
                try {
                    // A null picked path, a failed compression or an exception all become an empty
                    // array, which tells the page no file was chosen; the callback is cleared on
                    // each path so the next chooser request can be answered.
                    uri = resolveResultUri(intent);
                    if (uri == null) {
                        uploadCallbacks.onReceiveValue(new Uri[0]);
                        uploadCallbacks = null;
                        return;
                    }
                    if (uploadCallbacks != null) {
                        uploadCallbacks.onReceiveValue(new Uri[]{uri});
                        uploadCallbacks = null; //此处必须设为null
                    }
                } catch (Exception ex) {
                    uploadCallbacks.onReceiveValue(new Uri[0]);
                    uploadCallbacks = null;
                    ex.printStackTrace();
                }
                break;
        }
    }

    /**
     * Returns a file Uri of the compressed copy, or null when the intent, its path or the
     * compression is missing or fails; it relies on tempImagePath as set by openImagePicker.
     */
    private Uri resolveResultUri(Intent intent) {
        File file = null;
        if (intent == null) {
            return null;
        }
        String picPath = getPathFromUri(intent.getData());
        if (picPath == null) {
            return null;
        }
        // the compressed copy keeps the extension of the picked file
        int dot = picPath.lastIndexOf('.');
        // Only a dot after the last slash counts as an extension: for /sdcard/DCIM/a.jpg the temp
        // path becomes .../QWB/temp/compress.jpg, while /sdcard/x.dir/img keeps compress.png.
        if (dot > picPath.lastIndexOf('/')) {
            tempImagePath = tempImagePath.substring(0, tempImagePath.lastIndexOf('.')) + picPath.substring(dot);
        }
        try {
            // Compression exceptions are swallowed and reported as a null Uri.
            file = ImageCompressUtil.compressImage(picPath, tempImagePath);
        } catch (Exception e) {
            return null;
        }
        return Uri.fromFile(file);
    }

    /**
     * Prepares a fresh output path in the app cache and launches the gallery picker; the pick
     * comes back to onActivityResult under requestCode.
     */
    private void openImagePicker(int requestCode) {
        //返回压缩后的图片
        tempImagePath = getCacheDir().getPath() + "/QWB/temp";
        File file = new File(tempImagePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Starts as compress.png on every pick; resolveResultUri may swap the extension later.
        tempImagePath = tempImagePath + File.separator + "compress.png";

        File compressedImage = new File(tempImagePath);
        // Removes the copy left by an earlier pick before the new pick starts.
        if (compressedImage.exists()) {
            compressedImage.delete();
        }

        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_webview);
        Minit(this);

        ToastUtil.init(new ToastStyle());      //初始化框架

        // The wetTitle and webUrl extras replace the defaults only when they are non-empty.
        if (!StringUtil.isEmpty(getIntent().getStringExtra("wetTitle"))) {
            title = getIntent().getStringExtra("wetTitle");
        }
        if (!StringUtil.isEmpty(getIntent().getStringExtra("webUrl"))) {
            url = getIntent().getStringExtra("webUrl");
        }

        webView = findViewById(R.id.d_webview);
        // Settings and clients are installed before the first load so that they apply to it.
        initWebView();
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void active_back(View view) {
        finish();
    }

    // instantiated through UploadChromeClientImpl
    abstract class UploadChromeClient extends WebChromeClient {
        //获得网页的加载进度
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Returning true tells the WebView that the app answers filePathCallback itself; every
         * request opens the picker under requestCodeMulti, whatever fileChooserParams asks for.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, FileChooserParams fileChooserParams) {
            uploadCallbacks = filePathCallback;  //当前的page对应的消息回调
            Log.d("tbtbtb", "未打开页面3");
            openImagePicker(requestCodeMulti);
            return true;
        }

    }

    /**
     * Scheme-less and file Uris give their own path, content Uris are looked up in the media DATA
     * column, and any other scheme or an empty cursor gives null.
     */
    public String getPathFromUri(Uri uri) {
        String path = null;
        if (uri == null) {
            return null;
        }
        String type = uri.getScheme();
        if (type == null) {
            path = uri.getPath();
        } else if ("file".equals(type)) {
            path = uri.getPath();
        } else if ("content".equals(type)) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return path;
    }

    public void initWebView() {
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error the WebView is hidden and a network-error toast is shown.
                view.setVisibility(View.GONE);
                TrStatic.showToast(DWebViewActivity.this, "网络异常");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true marks it as
                // handled.
                view.loadUrl(url);
                return true;
            }
        };
        webView.setWebViewClient(webViewClient);
        // UploadChromeClientImpl binds the inner client to this activity, so its file chooser
        // fills this activity's callback fields.
        webView.setWebChromeClient(new UploadChromeClientImpl(this));


    }

}
