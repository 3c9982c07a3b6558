/*
 * Runs shell commands in a user service bound through Shizuku and reports Shizuku's support and
 * permission state. The binder from the connection callback goes into a static field shared by
 * every instance, so once any instance connects, bind returns true everywhere. Until then bind
 * only starts an asynchronous bind and returns false. Because of this, execute returns an empty
 * string until the callback has stored the service.
 */
package shell.appops;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.fenravex.packagemanager.services.UserService;

import aidl.IUserService;
import rikka.shizuku.Shizuku;

public class RootServiceClient {
    private static IUserService service;
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            // Only a live binder is stored; a null or dead one leaves the service unset, so later
            // bind calls request binding again.
            if (iBinder != null && iBinder.pingBinder()) {
                service = IUserService.Stub.asInterface(iBinder);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Do nothing
        }
    };

    public boolean bind() {
        if (service != null) {
            // Already bound
            return true;
        }
        Shizuku.bindUserService(new Shizuku.UserServiceArgs(new ComponentName("com.fenravex.packagemanager", UserService.class.getName()))
                .daemon(false)
                .processNameSuffix("service")
                .debuggable(false)
                .version(72), connection);
        return false;
    }

    public boolean isServiceRunning() {
        return Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED;
    }

    public boolean shouldRebind() {
        return isSupported() && Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isSupported() {
        // Requires a reachable Shizuku binder at version 11 or later.
        return Shizuku.pingBinder() && Shizuku.getVersion() >= 11 && !Shizuku.isPreV11();
    }

    public void reset() {
        Shizuku.requestPermission(0);
    }

    public String execute(String command) {
        if (bind()) {
            try {
                return service.runCommand(command);
            } catch (RemoteException e) {
                return "";
            }
        }
        return "";
    }

    public void executeQuietly(String command) {
        if (bind()) {
            try {
                service.runCommand(command);
            } catch (RemoteException ignored) {
            }
        }
    }
}
