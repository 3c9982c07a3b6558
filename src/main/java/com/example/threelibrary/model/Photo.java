package com.example.threelibrary.model;

import java.io.Serializable;

public class Photo implements Serializable {
    public java.lang.String imgUrl;

    public void setImgUrl(java.lang.String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public java.lang.String getImgUrl() {
        return imgUrl;
    }
}
