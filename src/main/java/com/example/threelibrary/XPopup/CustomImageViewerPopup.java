package com.example.threelibrary.XPopup;

import android.content.Context;

import com.example.threelibrary.model.Photo;
import com.lxj.xpopup.core.ImageViewerPopupView;

import java.util.ArrayList;
import java.util.List;

/** The image viewer over a post's or an album's photos. */
public class CustomImageViewerPopup extends ImageViewerPopupView {
    private OnPhotoDeleteListener deleteListener;

    public CustomImageViewerPopup(Context context) {
        super(context);
    }

    /** Pages through the photos' pictures. */
    public CustomImageViewerPopup setPhotos(List<Photo> photos) {
        List<Object> urls = new ArrayList<>();
        for (Photo photo : photos) {
            urls.add(photo.getImgUrl());
        }
        setImageUrls(urls);
        return this;
    }

    /** Told when a photo is taken out of the list shown. */
    public CustomImageViewerPopup setOnUpdateBackViewListener(OnPhotoDeleteListener listener) {
        this.deleteListener = listener;
        return this;
    }

    /** Told once the caller has given the viewer the source view of the page at position. */
    public void onSrcViewUpdated(ImageViewerPopupView popup, int position) {
    }

    public interface OnPhotoDeleteListener {
        void delPhoto(Photo photo, int position);
    }
}
