package com.example.threelibrary.model;

import java.io.Serializable;

/** A notice to the user, as /noticeList gives it; isRead 1 once read. */
public class NoticeBean implements Serializable {
    public String mId;
    public String title;
    public String content;
    public String created_at;
    public int isRead;
}
