package com.jgl.baselibrary.model;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    public boolean canShareQuanzi;

    public void setCanShareQuanzi(boolean canShareQuanzi) {
        this.canShareQuanzi = canShareQuanzi;
    }
    public java.lang.String title;

    public void setTitle(java.lang.String title) {
        this.title = title;
    }
    public java.lang.String summary;

    public void setSummary(java.lang.String summary) {
        this.summary = summary;
    }
    public java.lang.String imgUrl;

    public void setImgUrl(java.lang.String imgUrl) {
        this.imgUrl = imgUrl;
    }
    public java.lang.String shareUrl;

    public void setShareUrl(java.lang.String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
