// Stand-in for OnSrcViewUpdateListener of the XPopup library (com.lxj.xpopup), which is not served.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.ImageViewerPopupView;

/** Told when an image viewer turns to another image, so the caller can give it that image's view. */
public interface OnSrcViewUpdateListener {
    void onSrcViewUpdate(ImageViewerPopupView popupView, int position);
}
