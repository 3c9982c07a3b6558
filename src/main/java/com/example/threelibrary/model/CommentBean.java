/*
 * A comment with its author's nickname and avatar, its text, a like count, an islike value and its
 * replies in secontList. It also carries a dataList of its own type, so one parsed object can hold
 * a page of comments. Only content has a setter.
 */
package com.example.threelibrary.model;

import java.io.Serializable;
import java.util.List;

public class CommentBean implements Serializable {
    public List<CommentBean> dataList;

    public List<CommentBean> getDataList() {
        return dataList;
    }
    public String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public int id;

    public int getId() {
        return id;
    }
    public String mId;

    public String getmId() {
        return mId;
    }
    public String nickname;

    public String getNickname() {
        return nickname;
    }
    public String avatar;

    public String getAvatar() {
        return avatar;
    }
    public String created_at;

    public String getCreated_at() {
        return created_at;
    }
    public int likes;

    public int getLikes() {
        return likes;
    }
    public int islike;

    public int getIslike() {
        return islike;
    }
    public List<SecontCommentBean> secontList;

    public List<SecontCommentBean> getSecontList() {
        return secontList;
    }
}
