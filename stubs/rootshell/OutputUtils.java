// Stands in for a root shell library's output helper (as libsu's ShellUtils.isValidOutput).
package rootshell;

import java.util.List;

public class OutputUtils {
    /** True when some line is not empty. */
    public static boolean hasOutput(List<String> lines) {
        if (lines != null) {
            for (String line : lines) {
                if (!line.isEmpty()) return true;
            }
        }
        return false;
    }
}
