/*
 * Contract for splitting a path string into a list of segments.
 */
package parse.paths;

import java.util.List;

public interface PathSegmenter {
    List segment(String path);
}
