// Stand-in for UMWeb of the Umeng share SDK (com.umeng.socialize), which is not served.
package com.umeng.socialize.media;

/** A web page to share. */
public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        super(url);
    }
}
