/*
 * Holds one article's int id, image address, publish date and title, with plain accessors on top
 * of BaseBean; the date is kept as unparsed text.
 */
package com.lanlerix.a9u.jiasuqi.bean;

import com.jgl.baselibrary.model.BaseBean;

public class ArticleBean extends BaseBean {
    /**
     * Defaults to 0 when no id was set.
     */
    private int id;
    private String img_url;
    private String publish_dated;
    private String title;

    public int getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getPublish_dated() {
        return publish_dated;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setPublish_dated(String publish_dated) {
        this.publish_dated = publish_dated;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
