package filepicker;

import java.util.ArrayList;
import java.util.List;

/** The files picked in the file picker, kept until the next pick. */
public class SelectionHolder {
    private static final SelectionHolder INSTANCE = new SelectionHolder();

    public final List<Object> selectedFiles = new ArrayList<>();

    public static SelectionHolder getInstance() {
        return INSTANCE;
    }
}
