/*
 * Holds the title, content and download URL given through chained setters, and show builds an
 * AlertDialog from them. The two buttons hand off to the UpdateTask: the positive one downloads
 * from the stored URL, the negative one puts the update off.
 */
package update;

import android.app.AlertDialog;
import android.content.Context;

/** Shows the new version's title and content; confirming downloads the package from its URL. */
public class UpdateDialog {
    private String downloadUrl;
    private String title;
    private String content;

    public static UpdateDialog newInstance() {
        return new UpdateDialog();
    }

    public UpdateDialog setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public UpdateDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public void show(Context context, final UpdateTask task) {
        // A forced task makes the dialog not cancelable, so it can't be dismissed without a
        // button; pressing the negative button still runs putOff.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(!task.isForce())
                .setPositiveButton("立即更新", (dialog, which) -> task.download(downloadUrl))
                .setNegativeButton("以后再说", (dialog, which) -> task.putOff())
                .show();
    }
}
