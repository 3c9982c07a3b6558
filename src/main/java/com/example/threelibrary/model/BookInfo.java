/*
 * A book as /newBookListByTag lists it: title and content fill a row, coverImg gives its image,
 * and mId with fromWhere opens its info.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

public class BookInfo implements Serializable {
    public String title;

    public String getTitle() {
        return title;
    }
    public String mId;

    public String getmId() {
        return mId;
    }
    public String fromWhere;

    public String getFromWhere() {
        return fromWhere;
    }
    public String coverImg;

    public String getCoverImg() {
        return coverImg;
    }
    public String content;

    public String getContent() {
        return content;
    }
}
