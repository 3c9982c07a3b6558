/*
 * Holds one list entry's ids, title, image, counts, times and type as plain fields with getters
 * and setters, on top of BaseBean.
 */
package com.lanlerix.a9u.jiasuqi.bean;

import com.jgl.baselibrary.model.BaseBean;

public class GcwBean extends BaseBean {
    /**
     * These int ids read 0 when never set, while the string fields below read null.
     */
    private int id,art_id,content_id;
    /**
     * Counts and times are strings, so callers must parse them before doing arithmetic or
     * ordering; as text, "9" sorts after "12".
     */
    private String title,img,play_count,comment_count,pub_time,
            gcwType,created_at,updated_at;
    /**
     * Its accessors are named getmId and setmId, following the field name exactly.
     */
    private String mId;

    public int getArt_id() {
        return art_id;
    }

    public String getComment_count() {
        return comment_count;
    }

    public int getContent_id() {
        return content_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getGcwType() {
        return gcwType;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getPlay_count() {
        return play_count;
    }

    public String getPub_time() {
        return pub_time;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getmId() {
        return mId;
    }

    public void setArt_id(int art_id) {
        this.art_id = art_id;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setGcwType(String gcwType) {
        this.gcwType = gcwType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setPlay_count(String play_count) {
        this.play_count = play_count;
    }

    public void setPub_time(String pub_time) {
        this.pub_time = pub_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }
}
