/*
 * Lists app-op entries by running `cmd appops get` with the argument from AppOpsArgs. It uses a
 * root shell when root is available and otherwise the bound user service. Each kept output line
 * becomes an AppOpsEntry: the flag is whether the line contains allow or ignore, the title is the
 * text before the first colon, and the description comes from a permission lookup.
 */
package shell.appops;

import android.content.Context;

import java.util.ArrayList;

public abstract class AppOpsUtils {

    public static String getShellBinary() {
        return "cmd";
    }

    public static ArrayList getAppOps(Context context) {
        ArrayList appOpsArrayList = new ArrayList<>();
        String[] appOps;
        if (new ShellExecutor().isAvailable()) {
            // The split pattern accepts both \n and \r\n line endings.
            appOps = new ShellExecutor().runCommandSimple(getShellBinary() + " appops get " + AppOpsArgs.getArgument()).trim().split("\\r?\\n");
        } else {
            appOps = new RootServiceClient().execute(getShellBinary() + " appops get " + AppOpsArgs.getArgument()).trim().split("\\r?\\n");
        }
        for (String appOp : appOps) {
            String cmdTitle = appOp.split(":")[0];
            // Skips the "No operations." line, "Uid mode" header lines and the empty answer of a
            // service not bound yet.
            if (!(appOp.isEmpty() || appOp.equals("No operations.") || cmdTitle.equals("Uid mode"))) {
                // For example, "CAMERA: allow" gives the title "CAMERA" with the flag true.
                appOpsArrayList.add(new AppOpsEntry(appOp.contains("allow") ||
                        appOp.contains("ignore"), cmdTitle,
                        in.sunilpaulmathew.sCommon.PermissionUtils.sPermissionUtils.getDescription(cmdTitle, context)));
            }
        }
        return appOpsArrayList;
    }
}
