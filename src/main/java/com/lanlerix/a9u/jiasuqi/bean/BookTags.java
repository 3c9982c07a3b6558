package com.lanlerix.a9u.jiasuqi.bean;

/** A book tag from /newBookTags; tagID -1 is the user's own shelf. */
public class BookTags {
    private String name;
    private int tagID;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTagID() {
        return tagID;
    }

    public void setTagID(int tagID) {
        this.tagID = tagID;
    }
}
