/*
 * Holds one app's package name, label, icon, summary, enabled flag and uid in final fields that
 * the constructor sets once and getters read.
 */
package shell.appops;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppInfoItem implements Serializable {

    private final String mLabel, mPackageName, mSummary;
    private final boolean mEnabled;
    private final Drawable mIcon;
    private final int mUid;

    /**
     * The package name comes first and appName is stored as the label, so swapping the two string
     * arguments compiles but mislabels the item.
     */
    public AppInfoItem(String pkgName, String appName, Drawable icon, String summary, boolean enabled, int uid) {
        this.mPackageName = pkgName;
        this.mLabel = appName;
        this.mIcon = icon;
        this.mSummary = summary;
        this.mEnabled = enabled;
        this.mUid = uid;
    }

    public String getLabel() {
        return mLabel;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public int getUid() {
        return mUid;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getSummary() {
        return mSummary;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

}
