// Stands in for a root shell library (as libsu's Shell): runs each command through `sh -c`.
package rootshell;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RootShell implements Closeable {
    public static boolean verboseLogging;
    private static final RootShell SHELL = new RootShell();

    /** Root counts as granted unless the system property rootshell.denied is true (the su prompt refused). */
    public static boolean isRootAvailable() {
        return !Boolean.getBoolean("rootshell.denied");
    }

    public static RootShell getShell() {
        return SHELL;
    }

    public static Job cmd(String command) {
        return new Job(command);
    }

    /** Each command runs in its own sh, so there is nothing to close. */
    @Override
    public void close() throws IOException {
    }

    private static List<String> lines(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        return text.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(text.split("\n")));
    }

    public static class Job {
        private final String command;
        private List<String> out, err;

        Job(String command) {
            this.command = command;
        }

        public Job to(List<String> out, List<String> err) {
            this.out = out;
            this.err = err;
            return this;
        }

        /** Never throws: a shell that can't start gives empty output. */
        public Result exec() {
            List<String> stdout = new ArrayList<>(), stderr = new ArrayList<>();
            try {
                Process process = new ProcessBuilder("sh", "-c", command).start();
                // The commands here print little, so reading one stream after the other can't stall.
                stdout = lines(process.getInputStream());
                stderr = lines(process.getErrorStream());
                process.waitFor();
            } catch (IOException | InterruptedException ignored) {
            }
            if (out != null) out.addAll(stdout);
            if (err != null) err.addAll(stderr);
            return new Result(stdout);
        }
    }

    public static class Result {
        private final List<String> out;

        Result(List<String> out) {
            this.out = out;
        }

        public List<String> getOut() {
            return out;
        }
    }
}
