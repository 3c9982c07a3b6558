/*
 * Wraps one inflated row so a BaseRecyclerAdapter subclass can fill it by view id. Each setter
 * looks the view up under the row's root and does nothing when the id is not in the layout, so one
 * binder can serve rows that lack some views. setText returns the holder for chaining, while
 * setImage returns the view it found, which may be null.
 */
package com.example.threelibrary.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.threelibrary.util.TrStatic;

/** A row of a BaseRecyclerAdapter, with helpers to fill its views. */
public class SmartViewHolder extends RecyclerView.ViewHolder {
    public SmartViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public <V extends View> V findView(int id) {
        return itemView.findViewById(id);
    }

    public SmartViewHolder setText(int id, CharSequence text) {
        TextView view = findView(id);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    /** Shows a count, as "1.2万" from ten thousand on. */
    public SmartViewHolder setNumber(int id, int number) {
        // From 10000 up the count is divided by ten thousand with one decimal, so 12345 shows as
        // "1.2万", while 9999 stays "9999".
        return setText(id, number >= 10000 ? String.format("%.1f万", number / 10000f) : String.valueOf(number));
    }

    public ImageView setImage(int id, String url, Context context) {
        return setImage(id, url, context, false);
    }

    /** Loads url into the image view; centerCrop crops it to fill. */
    public ImageView setImage(int id, String url, Context context, boolean centerCrop) {
        ImageView view = findView(id);
        // A null url loads nothing, so a recycled row keeps whatever picture it showed before.
        if (view != null && url != null) {
            if (centerCrop) {
                Glide.with(context).load(TrStatic.getImageUrl(url)).centerCrop().into(view);
            } else {
                Glide.with(context).load(TrStatic.getImageUrl(url)).into(view);
            }
        }
        return view;
    }
}
