/*
 * Holds one category record as public fields with matching getters and setters. Code can read or
 * write each field either way, and no accessor adds checks.
 */
package com.lanlerix.a9u.jiasuqi.bean;

public class PieceCategory {

    public int id;
    public String name;
    public String create_at;
    public String updated_ar;
    /**
     * categoryId is a separate int from id; both default to 0 and nothing here links them.
     */
    public int categoryId;


    public int getCategoryId() {
        return categoryId;
    }

    public String getCreate_at() {
        return create_at;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUpdated_ar() {
        return updated_ar;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdated_ar(String updated_ar) {
        this.updated_ar = updated_ar;
    }
}
