package com.example.threelibrary;

import android.app.Application;

import androidx.fragment.app.Fragment;

import com.example.threelibrary.fragment.CategoryFragment;
import com.example.threelibrary.model.AppConfigBean;
import com.example.threelibrary.util.KeyValueStore;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * The base library's application: the app-wide settings, the key-value store and the one database
 * that the shelf, the history and the downloads share.
 */
public class BaseApplication extends Application {
    public static BaseApplication instance;
    /** The H5 pages' root; read from the server setting. */
    public static String webBaseUrl = ServerSetting.root() + "/web/";
    /** 1 kills the process on exit. */
    public static int appMode = 0;
    public static boolean isDebug = false;
    public static boolean testMode = false;
    public static boolean hideRating = false;
    public static KeyValueStore keyValueStore;
    /** One database under three names: the downloads, the bookshelf and the history. */
    public static DbManager db;
    public static DbManager bookDb;
    public static DbManager historyDb;
    /** The app's switches from the server, filled by TrStatic.initConfig. */
    public static AppConfigBean config = new AppConfigBean();

    public FragmentProvider fragmentProvider = new FragmentProvider();
    public boolean hasRxFFmpeg = true;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        keyValueStore = new KeyValueStore(this);
        try {
            db = bookDb = historyDb = x.getDb(new DbManager.DaoConfig().setDbName("threelibrary.db").setDbVersion(1));
        } catch (DbException e) {
            throw new IllegalStateException(e);
        }
        DActivity.dbBook = db;
    }

    /** Makes the fragments that the base library's frames host; an app may hand in its own. */
    public static class FragmentProvider {
        public Fragment createCategoryFragment() {
            return new CategoryFragment();
        }
    }
}
