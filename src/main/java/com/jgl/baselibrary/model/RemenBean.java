package com.jgl.baselibrary.model;

import java.io.Serializable;

public class RemenBean implements Serializable {
    public java.lang.String mId;

    public void setmId(java.lang.String mId) {
        this.mId = mId;
    }
    public java.lang.String parentMId;

    public void setParentMId(java.lang.String parentMId) {
        this.parentMId = parentMId;
    }
    public int vIndex;

    public void setvIndex(int vIndex) {
        this.vIndex = vIndex;
    }
    public java.lang.String from;

    public void setFrom(java.lang.String from) {
        this.from = from;
    }
    public java.lang.String title;

    public void setTitle(java.lang.String title) {
        this.title = title;
    }
    public java.lang.String status;

    public void setStatus(java.lang.String status) {
        this.status = status;
    }
    public java.lang.String coverImg;

    public void setCoverImg(java.lang.String coverImg) {
        this.coverImg = coverImg;
    }
}
