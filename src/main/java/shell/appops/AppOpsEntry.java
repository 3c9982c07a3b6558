package shell.appops;

/** One line of `cmd appops get`: the op's name, whether it is let through, and what it means. */
public class AppOpsEntry {

    private final boolean mEnabled;
    private final String mTitle, mDescription;

    public AppOpsEntry(boolean enabled, String title, String description) {
        this.mEnabled = enabled;
        this.mTitle = title;
        this.mDescription = description;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }
}
