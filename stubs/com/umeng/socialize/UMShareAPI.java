// Stand-in for UMShareAPI of the Umeng share SDK (com.umeng.socialize), which is not served.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** The share SDK's entry; shares go through Android's share sheet, so there is nothing to hand back. */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Nothing comes back from the share sheet, so this does nothing. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
