package splitapk;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The entries of a folder. */
public class FileLister {
    /** The files and folders directly in dir, by name; none when dir is no folder. */
    public static List<File> listFiles(File dir) {
        File[] files = dir.listFiles();
        List<File> list = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        Collections.sort(list);
        return list;
    }
}
