/*
 * A serializable post bean. It holds a summary, the author's avatar and nickname, and createTime
 * as a long. Images come both as URL strings in sImages and as Photo objects in photos. It also
 * has discussion and like totals and an islike value. Further groups of fields cover cunMsg and
 * cunMId, secondCategoryName with its cover image, the album fields albumMsg, albumMId, albumFun
 * and albumCunId, and stype with cover. Only avatar has a setter.
 */
package com.example.threelibrary.model;

import java.io.Serializable;
import java.util.List;

public class SquareBean implements Serializable {
    public String summary;

    public String getSummary() {
        return summary;
    }
    public int id;

    public int getId() {
        return id;
    }
    public String mId;

    public String getmId() {
        return mId;
    }
    public String cunMsg;

    public String getCunMsg() {
        return cunMsg;
    }
    public String cunMId;

    public String getCunMId() {
        return cunMId;
    }
    public String secondCategoryName;

    public String getSecondCategoryName() {
        return secondCategoryName;
    }
    public String secondCategoryCoverImg;

    public String getSecondCategoryCoverImg() {
        return secondCategoryCoverImg;
    }
    public List<String> sImages;

    /**
     * The getter is getSImages, with a capital S, while the field is named sImages.
     */
    public List<String> getSImages() {
        return sImages;
    }
    public List<Photo> photos;

    public List<Photo> getPhotos() {
        return photos;
    }
    public String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public String nickname;

    public String getNickname() {
        return nickname;
    }
    /**
     * Held as a long, so values beyond the int range fit.
     */
    public long createTime;

    public long getCreateTime() {
        return createTime;
    }
    public int stype;

    public int getStype() {
        return stype;
    }
    public String cover;

    public String getCover() {
        return cover;
    }
    public String albumMsg;

    public String getAlbumMsg() {
        return albumMsg;
    }
    public String albumMId;

    public String getAlbumMId() {
        return albumMId;
    }
    public int albumFun;

    public int getAlbumFun() {
        return albumFun;
    }
    public String albumCunId;

    public String getAlbumCunId() {
        return albumCunId;
    }
    public int discuss_total;

    public int getDiscuss_total() {
        return discuss_total;
    }
    public int likes_total;

    public int getLikes_total() {
        return likes_total;
    }
    public int islike;

    public int getIslike() {
        return islike;
    }
}
