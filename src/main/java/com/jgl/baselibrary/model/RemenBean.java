/*
 * Plain serializable holder of seven public fields, each with a setter that only assigns it; the
 * fields stay writable directly, so the setters add no checks.
 */
package com.jgl.baselibrary.model;

import java.io.Serializable;

public class RemenBean implements Serializable {
    public String mId;

    public void setmId(String mId) {
        this.mId = mId;
    }
    public String parentMId;

    public void setParentMId(String parentMId) {
        this.parentMId = parentMId;
    }
    /**
     * Primitive int, so it reads 0 when never set, unlike the String fields, which stay null.
     */
    public int vIndex;

    public void setvIndex(int vIndex) {
        this.vIndex = vIndex;
    }
    public String from;

    public void setFrom(String from) {
        this.from = from;
    }
    public String title;

    public void setTitle(String title) {
        this.title = title;
    }
    public String status;

    public void setStatus(String status) {
        this.status = status;
    }
    public String coverImg;

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }
}
