// Stand-in for UMImage of the Umeng share SDK (com.umeng.socialize), which is not served.
package com.umeng.socialize.media;

import android.content.Context;

/** An image by URL, used as a share's thumbnail. */
public class UMImage extends BaseMediaObject {
    public UMImage(Context context, String url) {
        super(url);
    }
}
