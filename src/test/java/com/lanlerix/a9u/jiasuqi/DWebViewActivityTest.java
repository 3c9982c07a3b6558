/*
 * Checks how DWebViewActivity loads its page and how it answers the web page's file chooser, with
 * native graphics so that pictures are really encoded and decoded. choose opens the chooser
 * through the web view's chrome client, checks that a gallery pick was started and feeds back the
 * given result. The callback stores in answer what the page would receive.
 */
package com.lanlerix.a9u.jiasuqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;


import com.example.threelibrary.ServerSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DWebViewActivityTest {
    /**
     * Filled by the chooser callback; the tests read it right after choose, so the answer must
     * arrive within receiveResult.
     */
    private Uri[] answer;

    private DWebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(DWebViewActivity.class, intent).setup().get();
    }

    /** Opens the page's file chooser and answers the gallery with resultCode and data. */
    private void choose(DWebViewActivity activity, int resultCode, Intent data) {
        WebView webView = activity.findViewById(R.id.d_webview);
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, (ValueCallback<Uri[]>) uris -> answer = uris, null);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, resultCode, data);
    }

    @Test
    public void loadsThePageAndHandsThePickedPictureBackCompressed() throws Exception {
        String page = ServerSetting.root() + "/webapp?id=7";
        DWebViewActivity activity = open(new Intent().putExtra("webUrl", page));
        assertEquals(page, shadowOf((WebView) activity.findViewById(R.id.d_webview)).getLastLoadedUrl());

        File picked = new File(activity.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 3000 × 2000 picture at full JPEG quality, large enough that the answer must come
            // back resized.
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        choose(activity, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertEquals(1, answer.length);
        File sent = new File(answer[0].getPath());
        assertTrue(sent.getName().endsWith(".jpg"));
        try (FileInputStream in = new FileInputStream(sent)) {
            // 3000 pixels wide goes in and 750 comes out, so the file handed back is a new,
            // smaller JPEG and not the picked file itself.
            assertEquals(750, BitmapFactory.decodeStream(in).getWidth());
        }
        // the page after a result comes from the server setting
        assertEquals(ServerSetting.root() + "/demo", shadowOf((WebView) activity.findViewById(R.id.d_webview)).getLastLoadedUrl());
    }

    @Test
    public void withoutAPageItOpensTheDefaultOneAndACancelledPickAnswersNoFile() {
        DWebViewActivity activity = open(new Intent());
        assertEquals(ServerSetting.root() + "/webapp?id=1", shadowOf((WebView) activity.findViewById(R.id.d_webview)).getLastLoadedUrl());
        choose(activity, Activity.RESULT_CANCELED, null);
        // A cancelled pick still answers, with an empty array rather than null.
        assertEquals(0, answer.length);
    }

    /** A picture shared through the app's file provider, whose answer has no file path column. */
    static Uri shared(Activity activity) {
        // Also used by DWebViewActivityBanTest for the same case, so it stays static and
        // package-visible.
        return Uri.parse("content://com.lanlerix.a9u.jiasuqi.fileProvider/cache/shared.jpg");
    }

    @Test
    public void aPictureWithNoFilePathAnswersNoFile() {
        DWebViewActivity activity = open(new Intent());
        choose(activity, Activity.RESULT_OK, new Intent().setData(shared(activity)));
        // The picture cannot be read without a file path, so the page gets no file instead of
        // failing.
        assertEquals(0, answer.length);
    }
}
