package com.example.threelibrary.database.shelf;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/** A book on a user's shelf, keyed by md5(book mId + uuid). */
@Table(name = "book")
public class Book implements Serializable {
    @Column(name = "path_md5", isId = true, autoGen = false)
    public String path_md5;
    @Column(name = "title")
    public String title;
    /** 1 while the book is on the shelf. */
    @Column(name = "on_shelf")
    public int on_shelf;
    @Column(name = "img_url")
    public String img_url;
    @Column(name = "uuid")
    public String uuid;
    @Column(name = "from_where")
    public String from_where;
    /** The book's info as the server gave it, as JSON. */
    @Column(name = "body_result")
    public String body_result;
    @Column(name = "book_mId")
    public String book_mId;
    @Column(name = "updated_at")
    public long updated_at;
    @Column(name = "created_at")
    public long created_at;

    public String getBook_mId() {
        return book_mId;
    }

    public String getFrom_where() {
        return from_where;
    }
}
