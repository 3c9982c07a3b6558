package app.config;

/** TEMP (i5 owns app.config): a singleton made on first use. */
public class LazyInstance {
    private static LazyInstance instance;

    public static synchronized LazyInstance getInstance() {
        if (instance == null) {
            instance = new LazyInstance();
        }
        return instance;
    }
}
