// Stand-in for XPopupImageLoader of the XPopup library (com.lxj.xpopup), which is not served.
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/** Loads an image viewer's images. */
public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);

    /** The image as a local file, where the loader has one; none by default. */
    default File getImageFile(Context context, Object uri) {
        return null;
    }
}
