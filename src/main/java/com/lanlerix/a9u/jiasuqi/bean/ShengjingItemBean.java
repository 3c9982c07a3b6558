package com.lanlerix.a9u.jiasuqi.bean;

/** A row of a Bible contents list: the book's name and id. */
public class ShengjingItemBean {
    private int id;
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
