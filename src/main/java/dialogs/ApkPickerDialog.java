/*
 * Builds a multi-choice dialog from AppOpsArgs' items once, at construction, so items set
 * afterwards are not shown. The checked array is shared by the choice listener and the install
 * button. Each item is cast, so every item must be a File.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;

import com.fenravex.packagemanager.services.SplitAPKInstallService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import shell.appops.AppOpsArgs;

/** Lists the APKs of AppOpsArgs' items, all ticked, and installs the ticked ones together as one app. */
public class ApkPickerDialog extends AlertDialog.Builder {
    public ApkPickerDialog(Activity activity) {
        super(activity);
        List<File> apks = new ArrayList<>();
        if (AppOpsArgs.getItems() != null) {
            for (Object item : AppOpsArgs.getItems()) {
                apks.add((File) item);
            }
        }
        String[] names = new String[apks.size()];
        // Java initialises booleans to false, so the loop below is what ticks every entry.
        boolean[] checked = new boolean[apks.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = apks.get(i).getName();
            checked[i] = true;
        }
        setTitle("选择要安装的 APK");
        // Keeps the array up to date, because the install button reads checked rather than the
        // list view.
        setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked);
        setNegativeButton("取消", null);
        setPositiveButton("安装", (dialog, which) -> {
            List<File> chosen = new ArrayList<>();
            for (int i = 0; i < checked.length; i++) {
                if (checked[i]) {
                    chosen.add(apks.get(i));
                }
            }
            // With nothing ticked, pressing install only closes the dialog.
            if (!chosen.isEmpty()) {
                SplitAPKInstallService.install(activity, chosen);
            }
        });
    }
}
