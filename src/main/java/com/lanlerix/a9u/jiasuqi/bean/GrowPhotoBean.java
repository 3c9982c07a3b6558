/*
 * Holds one photo record: an int upload mode, a date string, a double percent and a file path,
 * with plain getters and setters.
 */
package com.lanlerix.a9u.jiasuqi.bean;

public class GrowPhotoBean {

    //我的成长照片
    private int uploadMode;
    private String photoDate;
    /**
     * setPercent does not check the range, so any double, including a negative value or NaN, is
     * stored and returned unchanged.
     */
    private double percent;
    private String photoPath;

    public double getPercent() {
        return percent;
    }

    public String getPhotoDate() {
        return photoDate;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public int getUploadMode() {
        return uploadMode;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public void setPhotoDate(String photoDate) {
        this.photoDate = photoDate;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setUploadMode(int uploadMode) {
        this.uploadMode = uploadMode;
    }
}
