package com.example.threelibrary.database.down;

import com.arialyy.aria.core.download.DownloadEntity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One of the user's downloads, a row of the downfile table: the item it is for, the Aria task that
 * downloads it and where its file goes. /getDownInfo's answer fills url, title, coverImg and fileName.
 */
@Table(name = "downfile")
public class DownFile {
    @Column(name = "id", isId = true, autoGen = true)
    public int id;
    @Column(name = "mid")
    public String mid;
    @Column(name = "detailType")
    public String detailType;
    /** What the download is for, as TrStatic.downFile's callers name it: 5 = a game. */
    @Column(name = "cateGory")
    public int cateGory;
    @Column(name = "uuid")
    public String uuid;
    @Column(name = "taskId")
    public long taskId;
    @Column(name = "url")
    public String url;
    @Column(name = "fileName")
    public String fileName;
    @Column(name = "path")
    public String path;
    @Column(name = "title")
    public String title;
    @Column(name = "coverImg")
    public String coverImg;
    @Column(name = "created_at")
    public long created_at;
    /** The Aria task's state and progress, as the list last read it; not kept in the table. */
    private transient DownloadEntity downloadEntity;

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    /** The download's category (the cateGory column). */
    public void setFun(int fun) {
        this.cateGory = fun;
    }

    public long getTaskId() {
        return taskId;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public DownloadEntity getDownloadEntity() {
        return downloadEntity;
    }

    public void setDownloadEntity(DownloadEntity downloadEntity) {
        this.downloadEntity = downloadEntity;
    }
}
