package event;

/** A permission answer to keep: its key and the answer. */
public class PermissionEvent {
    private final String key;
    private final String value;

    public PermissionEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
