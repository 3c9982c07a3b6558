/*
 * Reports root availability and runs commands in a root shell, returning their output as one
 * string. runCommand gathers stdout with stderr appended after it, while runCommandSimple returns
 * only stdout. Both join the lines with newlines, trim the result, and return an empty string if
 * the command throws. The static block turns off the shell library's verbose logging when the
 * class loads.
 */
package shell.appops;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rootshell.OutputUtils;
import rootshell.RootShell;

public class ShellExecutor {
    static {
        RootShell.verboseLogging = false;
    }

    private static String stripTrailingNewline(String value) {
        // Removes one trailing newline, so "ok\n" becomes "ok"; a null value passes through
        // unchanged.
        return value != null && value.endsWith("\n") ? value.substring(0, value.length() - 1) : value;
    }

    public void close() {
        try {
            Objects.requireNonNull(RootShell.getShell()).close();
        } catch (IOException ignored) {
        }
    }

    public boolean isAvailable() {
        return RootShell.isRootAvailable();
    }

    public String runCommand(String command) {
        StringBuilder stringBuilder = new StringBuilder();
        List<String> output = new ArrayList<>();
        List<String> error = new ArrayList<>();

        try {
            RootShell.cmd(command).to(output, error).exec();
            output.addAll(error);
            // When no output is reported, the builder stays empty and the method returns an empty
            // string.
            if (OutputUtils.hasOutput(output)) {
                for (String line : output) {
                    stringBuilder.append(line).append("\n");
                }
            }
            return stripTrailingNewline(stringBuilder.toString()).trim();
        } catch (Exception ignored) {
        }
        return "";
    }

    public String runCommandSimple(String command) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            List<String> output = RootShell.cmd(command).exec().getOut();
            if (OutputUtils.hasOutput(output)) {
                for (String line : output) {
                    stringBuilder.append(line).append("\n");
                }
            }
            return stripTrailingNewline(stringBuilder.toString()).trim();
        } catch (Exception ignored) {
        }
        return "";
    }

    public void runQuietly(String command) {
        RootShell.cmd(command).exec();
    }
}
