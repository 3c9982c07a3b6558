package com.lanlerix.a9u.jiasuqi;

import android.app.AlertDialog;
import android.content.Context;

/** Asks which kind of media to add: one row per string id; the tapped row's id goes to the listener. */
public class MediaTypeDialog {
    private final AlertDialog.Builder builder;

    public MediaTypeDialog(Context context, final int[] strIds, final OnSelectListener listener) {
        String[] items = new String[strIds.length];
        for (int i = 0; i < strIds.length; i++) {
            items[i] = context.getString(strIds[i]);
        }
        builder = new AlertDialog.Builder(context).setItems(items, (dialog, which) -> listener.onSelect(strIds[which]));
    }

    public void show() {
        builder.show();
    }

    public interface OnSelectListener {
        void onSelect(int strId);
    }
}
