/*
 * Holds one content record as a serializable set of fields, with one getter and one setter per
 * field and no other logic. Nothing is validated or defaulted beyond Java's own rules: int fields
 * start at 0 and object fields at null. Nothing here ties fields together, so keeping related
 * values consistent is up to the caller.
 */
package com.lanlerix.a9u.jiasuqi.bean;

import com.example.threelibrary.model.UserInfo;

import java.io.Serializable;

/**
 * Instances can be written with Java serialization. With no declared serialVersionUID, the JVM
 * derives one from the class shape, so adding, removing or retyping a field stops previously
 * serialized copies from being read back.
 */
public class PieceBean implements Serializable {


    /**
     * This is a plain int, so an unset status reads as 0 rather than null and cannot be told apart
     * from a real status of 0.
     */
    private int status;
    private String title;
    /**
     * The int id defaults to 0 until set and is independent of the String uuid; neither is checked
     * for uniqueness.
     */
    private int id;
    private String author_image;
    private String name;
    /**
     * This count, like like_count and read_count, is stored as text, so arithmetic or sorting
     * needs parsing first, and null means it was never set.
     */
    private String comment_count;
    private String content;
    private String tags;
    private String uuid;
    private String like_count;
    private String update_time;
    private String tail;
    private String remark;
    /**
     * It is typed as Object so any value can be stored and readers must cast. Serializing the bean
     * throws NotSerializableException if the stored value is not itself Serializable.
     */
    private Object mycontent;
    private String url;
    private String myavatar;
    private int from;
    private String share_url;
    private String my_image;


    /**
     * This is serialized along with the bean, so UserInfo must be Serializable whenever this
     * reference is non-null, or writing the bean throws NotSerializableException.
     */
    private UserInfo userInfo;
    private String author;
    private String read_count;
    private String create_time;
    private String image;
    private String release_time;
    private String descing;
    private String type;
    private String version;
    private String tags_list;
    private String ugc;
    private String series_id;
    /**
     * This is kept separate from status; both are ints and no setter keeps the two in step.
     */
    private int piece_statu;
    private String indexing;
    private String tag_names_list;
    private String tag_names;

    public String getAuthor() {
        return author;
    }

    public String getAuthor_image() {
        return author_image;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDescing() {
        return descing;
    }

    public int getFrom() {
        return from;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getIndexing() {
        return indexing;
    }

    public String getLike_count() {
        return like_count;
    }

    public String getMy_image() {
        return my_image;
    }

    public String getMyavatar() {
        return myavatar;
    }

    /**
     * Returns the stored reference itself, not a copy, so later changes to a mutable value show
     * through this bean.
     */
    public Object getMycontent() {
        return mycontent;
    }

    public String getName() {
        return name;
    }

    public int getPiece_statu() {
        return piece_statu;
    }

    public String getRead_count() {
        return read_count;
    }

    public String getRelease_time() {
        return release_time;
    }

    public String getRemark() {
        return remark;
    }

    public String getSeries_id() {
        return series_id;
    }

    public String getShare_url() {
        return share_url;
    }

    public int getStatus() {
        return status;
    }

    public String getTag_names() {
        return tag_names;
    }

    public String getTag_names_list() {
        return tag_names_list;
    }

    public String getTags() {
        return tags;
    }

    public String getTags_list() {
        return tags_list;
    }

    public String getTail() {
        return tail;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUgc() {
        return ugc;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Null until setUserInfo is called; returns the same instance that was stored.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVersion() {
        return version;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthor_image(String author_image) {
        this.author_image = author_image;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDescing(String descing) {
        this.descing = descing;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIndexing(String indexing) {
        this.indexing = indexing;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public void setMy_image(String my_image) {
        this.my_image = my_image;
    }

    public void setMyavatar(String myavatar) {
        this.myavatar = myavatar;
    }

    /**
     * Accepts any value, including null, with no type check; casting is left to whoever reads it
     * back.
     */
    public void setMycontent(Object mycontent) {
        this.mycontent = mycontent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPiece_statu(int piece_statu) {
        this.piece_statu = piece_statu;
    }

    public void setRead_count(String read_count) {
        this.read_count = read_count;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTag_names(String tag_names) {
        this.tag_names = tag_names;
    }

    public void setTag_names_list(String tag_names_list) {
        this.tag_names_list = tag_names_list;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTags_list(String tags_list) {
        this.tags_list = tags_list;
    }

    public void setTail(String tail) {
        this.tail = tail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUgc(String ugc) {
        this.ugc = ugc;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
