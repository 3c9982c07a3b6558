package com.lanlerix.a9u.jiasuqi.bean;

/** A video category from /getVideoCategory. */
public class VideoCategoryBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
