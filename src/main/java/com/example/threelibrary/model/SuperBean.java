/*
 * A shared serializable bean used by several lists. CategoryFragment reads title and coverImg,
 * while BookSheetFragment reads name and tagID. It nests a dataList of its own type and a
 * second_list of second_bean entries, so one parsed object can hold its children. Both mId and mid
 * exist, as do cover_img and coverImg, each pair with separate getters.
 */
package com.example.threelibrary.model;

import java.io.Serializable;
import java.util.List;

public class SuperBean implements Serializable {
    public String lat;

    public String getLat() {
        return lat;
    }

    /**
     * lat and lng are strings with both getters and setters; no other field in this class has a
     * setter.
     */
    public void setLat(String lat) {
        this.lat = lat;
    }
    public String lng;

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLng() {
        return lng;
    }
    /** A book list's tag (/newBookTags). */
    public int tagID;
    public String summary;

    public String getSummary() {
        return summary;
    }
    public String mId;

    public String getmId() {
        return mId;
    }
    public String name;

    public String getName() {
        return name;
    }
    public String cover_img;

    public String getCover_img() {
        return cover_img;
    }
    public String package_name;

    public String getPackage_name() {
        return package_name;
    }
    public int id;

    public int getId() {
        return id;
    }
    public int has_down_int;

    public int getHas_down_int() {
        return has_down_int;
    }
    public String mid;

    public String getMid() {
        return mid;
    }
    public String coverImg;

    public String getCoverImg() {
        return coverImg;
    }
    public List<SuperBean> dataList;

    public List<SuperBean> getDataList() {
        return dataList;
    }
    public String address;

    public String getAddress() {
        return address;
    }
    public String detailType;

    public String getDetailType() {
        return detailType;
    }
    public String title;

    public String getTitle() {
        return title;
    }
    public String fromWhere;

    public String getFromWhere() {
        return fromWhere;
    }
    public String chapterMId;

    public String getChapterMId() {
        return chapterMId;
    }
    public String auth;

    public String getAuth() {
        return auth;
    }
    public List<second_bean> second_list;

    public List<second_bean> getSecond_list() {
        return second_list;
    }

    /** One of a game's region servers. */
    public static class second_bean implements Serializable {
        public int id;
        public String name;
        /**
         * A plain flag on each entry that is false until set.
         */
        public boolean selected;
    }
}
