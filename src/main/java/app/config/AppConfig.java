package app.config;

import android.content.pm.PackageManager;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.ServerSetting;
import com.example.threelibrary.model.SuperBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The accelerator's addresses, read from the one server setting, and its game filter. */
public class AppConfig {
    /** The app's own site: the download page for shares. */
    public static String jiasuqiApiUrl = ServerSetting.root();
    /** The hymns to listen to. */
    public static String changshiListUrl = jiasuqiApiUrl + "/changshiList";

    /** The games of the list that are installed on this device, in their order. */
    public static Collection<SuperBean> filterLocalApps(List<SuperBean> games) {
        PackageManager pm = BaseApplication.instance.getPackageManager();
        List<SuperBean> installed = new ArrayList<>();
        for (SuperBean game : games) {
            try {
                if (game.getPackage_name() != null) {
                    pm.getPackageInfo(game.getPackage_name(), 0);
                    installed.add(game);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return installed;
    }
}
