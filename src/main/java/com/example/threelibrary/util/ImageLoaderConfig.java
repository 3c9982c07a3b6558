package com.example.threelibrary.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.threelibrary.model.Photo;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

/** Loads an image viewer's pictures, given as URLs or Photos, with Glide. */
public class ImageLoaderConfig implements XPopupImageLoader {
    @Override
    public void loadImage(int position, Object uri, ImageView imageView) {
        String url = uri instanceof Photo ? ((Photo) uri).getImgUrl() : String.valueOf(uri);
        Glide.with(imageView).load(TrStatic.getImageUrl(url)).into(imageView);
    }
}
