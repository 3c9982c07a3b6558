package app.config;

/** One instance, made when first asked for. */
public class LazyInstance {
    private static LazyInstance instance;

    private LazyInstance() {
    }

    public static synchronized LazyInstance getInstance() {
        if (instance == null) {
            instance = new LazyInstance();
        }
        return instance;
    }
}
