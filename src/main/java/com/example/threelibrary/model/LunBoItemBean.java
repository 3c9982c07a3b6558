/*
 * A serializable item with a title, cover image and content type, plus the strings cunMId,
 * resultJson and bundleExtra. Only title and cunMId have setters; the other fields have getters
 * only, though all are public and can be set directly.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

public class LunBoItemBean implements Serializable {
    public String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
    public String cunMId;

    public String getCunMId() {
        return cunMId;
    }

    public void setCunMId(String cunMId) {
        this.cunMId = cunMId;
    }
    public String coverImg;

    public String getCoverImg() {
        return coverImg;
    }
    public String contentType;

    public String getContentType() {
        return contentType;
    }
    public String resultJson;

    public String getResultJson() {
        return resultJson;
    }
    public String bundleExtra;

    public String getBundleExtra() {
        return bundleExtra;
    }
}
