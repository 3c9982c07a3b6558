/*
 * Runs as one JUnit test so the Robolectric runner supplies the Android environment. The flow is:
 * resolve the activity class from a system property, build an intent from extra pairs, and set the
 * activity up. It then gives pending work about three seconds before walking the view tree for
 * text and drawing it into PNG files. NATIVE graphics mode makes draw produce real pixels rather
 * than blank bitmaps.
 */
package com.lanlerix.a9u.jiasuqi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import server.TestServer;

/**
 * The app's start (README): starts the server stand-in, opens an activity in Robolectric (the
 * launcher, or -Dstart.activity with -Dstart.extras "key=value,key:int=1"), prints the texts on
 * screen and writes target/start.png (and target/start-dialog.png when a dialog shows).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        System.out.println("server stand-in: " + TestServer.ensure());
        String name = System.getProperty("start.activity", "");
        // An empty name means HomeActivity, and a leading dot is appended to the package, e.g.
        // ".MoreActivity" becomes com.lanlerix.a9u.jiasuqi.MoreActivity; anything else is taken as
        // a full class name.
        Class<?> type = Class.forName(name.isEmpty() ? "com.lanlerix.a9u.jiasuqi.HomeActivity" : name.startsWith(".") ? "com.lanlerix.a9u.jiasuqi" + name : name);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type);
        // Pairs without "=" are skipped, so the empty default adds no extras; splitting at the
        // first "=" lets a value contain "=" but never ",".
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            if (pair.contains("=")) {
                String key = pair.substring(0, pair.indexOf('='));
                String value = pair.substring(pair.indexOf('=') + 1);
                if (key.endsWith(":int")) {
                    // A key ending in ":int" loses those four characters and its value is parsed,
                    // e.g. "Frame_Key:int=2031" puts int 2031 under Frame_Key; a value that is not
                    // a number throws NumberFormatException.
                    intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
        // Repeats TestServer.waitFor with an already true condition, sleeping 100 ms between
        // passes, for about three seconds before the screen is read.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            TestServer.waitFor(() -> true);
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + type.getSimpleName());
        printTexts(root);
        shot(root, "target/start.png");
        // The latest dialog may already be dismissed, so isShowing decides whether it is printed
        // and shot.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            printTexts(dialog.getWindow().getDecorView());
            shot(dialog.getWindow().getDecorView(), "target/start-dialog.png");
        }
    }

    private static void printTexts(View view) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void shot(View view, String path) throws Exception {
        // A view never laid out has zero size, and Bitmap.createBitmap rejects a zero width or
        // height, so such a view is skipped.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create the
        // target folder.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + path);
    }
}
