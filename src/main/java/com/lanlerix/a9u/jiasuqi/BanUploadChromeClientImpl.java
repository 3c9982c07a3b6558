/*
 * Binds DWebViewActivityBan's inner upload client to one activity instance.
 */
package com.lanlerix.a9u.jiasuqi;

class BanUploadChromeClientImpl extends DWebViewActivityBan.UploadChromeClient {

    BanUploadChromeClientImpl(DWebViewActivityBan activity) {
        activity.super();
    }
}
