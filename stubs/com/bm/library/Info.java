// Stand-in for Info of the PhotoView library (com.bm.library), which is not served.
package com.bm.library;

import android.graphics.RectF;

/** Where a PhotoView draws its image and at what zoom. */
public class Info {
    public final RectF imageRect;
    public final float scale;

    public Info(RectF imageRect, float scale) {
        this.imageRect = imageRect;
        this.scale = scale;
    }

    @Override
    public String toString() {
        return "Info{imageRect=" + imageRect + ", scale=" + scale + "}";
    }
}
