package callback;

import update.UpdateDialog;
import update.UpdateTask;

/** Turns the server's answer about the newest version into the dialog to show, or null for none. */
public interface VersionCallback {
    UpdateDialog onRequestVersionSuccess(UpdateTask task, String result);

    void onRequestVersionFailure(String message);
}
