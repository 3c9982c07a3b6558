package com.example.threelibrary.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.threelibrary.AppManager;
import com.example.threelibrary.BaseApplication;
import com.jgl.baselibrary.model.RemenBean;

/**
 * Opens the app's pages by code: a frame code opens the app's ForFrameActivity with that
 * Frame_Key; books, the reader and videos open their screens. The app's screens are named by
 * class, since the base library doesn't link to the app.
 */
public class IntentRouter {
    private static Context context() {
        Context current = AppManager.getInstance().currentActivity();
        return current != null ? current : BaseApplication.instance;
    }

    private static void start(String screen, Bundle bundle) {
        Context context = context();
        Intent intent = new Intent().setClassName(context, context.getPackageName() + screen);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens frame code with the bundle's extras. */
    public static void open(int code, Bundle bundle) {
        Bundle extras = bundle == null ? new Bundle() : bundle;
        extras.putInt("Frame_Key", code);
        start(".ForFrameActivity", extras);
    }

    public static void open(int code) {
        open(code, new Bundle());
    }

    public static void open(RemenBean remenBean) {
        openVideo(remenBean);
    }

    /** The church tab; with a church's mId, that church's page. */
    public static void openChurch(String cunMId) {
        if (cunMId == null) {
            open(2018);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("queryCunMId", cunMId);
            open(2012, bundle);
        }
    }

    public static void openBookInfo(String mId, String fromWhere) {
        Bundle bundle = new Bundle();
        bundle.putString("mId", mId);
        bundle.putString("fromWhere", fromWhere);
        start(".read.BookInfoActivity", bundle);
    }

    public static void openReader(String mId, String fromWhere) {
        openReader(mId, null, fromWhere);
    }

    /** The reader at the book's chapter; a null chapter opens the first one. */
    public static void openReader(String mId, String chapterMId, String detailType) {
        Bundle bundle = new Bundle();
        bundle.putString("mId", mId);
        bundle.putString("chapterMId", chapterMId);
        bundle.putString("detailType", detailType);
        start(".read.ReadActivity", bundle);
    }

    /** The video player for the video. */
    public static void openVideo(RemenBean remenBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("remenBean", remenBean);
        start(".video.VideoPlayActivity", bundle);
    }

    /** Where a post's church is picked: the user's churches (MyJiaoHuiListActivity). */
    public static void openChurchPicker() {
        start(".jiaotang.cun.MyJiaoHuiListActivity", null);
    }
}
