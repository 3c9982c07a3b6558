/*
 * A serializable reply bean with content, parentMId, toId, toUuid, uuid, nickname and id. Setters
 * exist only for content, parentMId, toId and toUuid; the other fields have getters only, though
 * all are public. CommentBean holds these in its secontList.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

public class SecontCommentBean implements Serializable {
    public String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public String parentMId;

    public void setParentMId(String parentMId) {
        this.parentMId = parentMId;
    }

    public String getParentMId() {
        return parentMId;
    }
    public int toId;

    public void setToId(int toId) {
        this.toId = toId;
    }

    public int getToId() {
        return toId;
    }
    public String toUuid;

    public String getToUuid() {
        return toUuid;
    }

    public void setToUuid(String toUuid) {
        this.toUuid = toUuid;
    }
    public String uuid;

    public String getUuid() {
        return uuid;
    }
    public String nickname;

    public String getNickname() {
        return nickname;
    }
    public int id;

    public int getId() {
        return id;
    }
}
