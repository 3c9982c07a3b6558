/*
 * A serializable bean holding one image URL, with both a getter and a setter.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

public class Photo implements Serializable {
    public String imgUrl;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
