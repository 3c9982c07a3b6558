/*
 * Serializable holder of share details: a flag plus title, summary, image URL and share URL, each
 * a public field with a plain setter.
 */
package com.jgl.baselibrary.model;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    /**
     * Defaults to false when never set.
     */
    public boolean canShareQuanzi;

    public void setCanShareQuanzi(boolean canShareQuanzi) {
        this.canShareQuanzi = canShareQuanzi;
    }
    public String title;

    public void setTitle(String title) {
        this.title = title;
    }
    public String summary;

    public void setSummary(String summary) {
        this.summary = summary;
    }
    public String imgUrl;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    public String shareUrl;

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
