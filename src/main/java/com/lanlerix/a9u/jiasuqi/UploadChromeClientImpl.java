/*
 * Binds DWebViewActivity's inner upload client to a given activity; activity.super() supplies the
 * enclosing instance the inner class needs.
 */
package com.lanlerix.a9u.jiasuqi;

class UploadChromeClientImpl extends DWebViewActivity.UploadChromeClient {

    UploadChromeClientImpl(DWebViewActivity activity) {
        activity.super();
    }
}
