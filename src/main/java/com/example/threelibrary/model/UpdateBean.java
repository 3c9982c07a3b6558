/*
 * Serializable update notice with public fields and getters: whether an update exists and whether
 * it is forced, the new version number, the package URL, and the title and text to show the user.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

public class UpdateBean implements Serializable {
    public boolean canUpdate;

    public boolean isCanUpdate() {
        return canUpdate;
    }
    public boolean force;

    public boolean isForce() {
        return force;
    }
    public int version;

    public int getVersion() {
        return version;
    }
    public String appUrl;

    public String getAppUrl() {
        return appUrl;
    }
    public String content;

    public String getContent() {
        return content;
    }
    public String title;

    public String getTitle() {
        return title;
    }
}
