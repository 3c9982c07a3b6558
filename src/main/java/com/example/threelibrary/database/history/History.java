/*
 * Maps the history table for xUtils and reads the rows of a raw query back into History objects.
 * getList walks the cursor row by row, copying each of the eleven columns by name into a new
 * History, and closes the cursor in a finally block even when a read throws.
 */
package com.example.threelibrary.database.history;

import android.database.Cursor;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * What a user watched, read or heard, keyed by md5(mId + uuid). hType tells them apart:
 * 1 a video, 2 an audio item, 3 a book, whose yuliu4 keeps {"chapterMId": ...}.
 */
@Table(name = "history")
public class History {
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_BOOK = 3;

    /**
     * autoGen is false, so the caller must fill id before a save; saving the same id again targets
     * the same row.
     */
    @Column(name = "id", isId = true, autoGen = false)
    public String id;
    @Column(name = "mId")
    public String mId;
    @Column(name = "parentMId")
    public String parentMId;
    @Column(name = "vIndex")
    public int vIndex;
    @Column(name = "title")
    public String title;
    @Column(name = "coverImg")
    public String coverImg;
    @Column(name = "fromWhere")
    public String fromWhere;
    @Column(name = "uuid")
    public String uuid;
    @Column(name = "hType")
    public int hType;
    @Column(name = "updated_at")
    public long updated_at;
    /** Free JSON: a book's reading place, an audio item's whole entry. */
    @Column(name = "yuliu4")
    public String yuliu4;

    public String getmId() {
        return mId;
    }

    public String getParentMId() {
        return parentMId;
    }

    public int getvIndex() {
        return vIndex;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getFromWhere() {
        return fromWhere;
    }

    /**
     * updated_at is a primitive long, so the boxed Long returned here is never null; an unset
     * value reads as 0.
     */
    public Long getUpdated_at() {
        return updated_at;
    }

    /** The rows of a query on the history table; the cursor is closed. */
    public List<History> getList(Cursor cursor) {
        List<History> list = new ArrayList<>();
        try {
            // moveToNext goes on from the cursor's current place, so a cursor already moved yields
            // only the rows after it; an empty result gives an empty list.
            while (cursor.moveToNext()) {
                History h = new History();
                // getColumnIndexOrThrow throws IllegalArgumentException for an absent column, so
                // the query must select all eleven columns, for example with SELECT *; the finally
                // still closes the cursor.
                h.id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                h.mId = cursor.getString(cursor.getColumnIndexOrThrow("mId"));
                h.parentMId = cursor.getString(cursor.getColumnIndexOrThrow("parentMId"));
                h.vIndex = cursor.getInt(cursor.getColumnIndexOrThrow("vIndex"));
                h.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                h.coverImg = cursor.getString(cursor.getColumnIndexOrThrow("coverImg"));
                h.fromWhere = cursor.getString(cursor.getColumnIndexOrThrow("fromWhere"));
                h.uuid = cursor.getString(cursor.getColumnIndexOrThrow("uuid"));
                h.hType = cursor.getInt(cursor.getColumnIndexOrThrow("hType"));
                h.updated_at = cursor.getLong(cursor.getColumnIndexOrThrow("updated_at"));
                h.yuliu4 = cursor.getString(cursor.getColumnIndexOrThrow("yuliu4"));
                list.add(h);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
