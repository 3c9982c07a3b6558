/*
 * A single shared AppUpdater hands out Builders. Each Builder collects request options, an
 * optional body and a VersionCallback, and execute then sends the request. On success a new
 * UpdateTask is made and passed, with the raw answer, to the callback, which returns the dialog to
 * show or null to show nothing. On error the callback gets the error message instead. The options
 * and the callback must be set before execute, because both are used without a null check.
 */
package updater;

import android.content.Context;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

import callback.VersionCallback;
import request.RequestOptions;
import update.UpdateDialog;
import update.UpdateTask;

/** Asks the server for the newest version and shows the dialog that the callback makes of the answer. */
public class AppUpdater {
    private static final AppUpdater INSTANCE = new AppUpdater();

    public static AppUpdater getInstance() {
        return INSTANCE;
    }

    /**
     * Each call gives a new Builder, so settings never carry over from one check to the next.
     */
    public Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private RequestOptions requestOptions;
        private String requestBody;
        private VersionCallback versionCallback;

        public Builder setRequestOptions(RequestOptions requestOptions) {
            this.requestOptions = requestOptions;
            return this;
        }

        public Builder setRequestBody(String requestBody) {
            this.requestBody = requestBody;
            return this;
        }

        public Builder setVersionCallback(VersionCallback versionCallback) {
            this.versionCallback = versionCallback;
            return this;
        }

        /** Posts the body to the options' URL with their parameters; the answer goes to the callback. */
        public void execute(final Context context) {
            RequestParams params = new RequestParams(requestOptions.getUrl());
            // Every option parameter goes into the query string, even though the request is a
            // post.
            for (Map.Entry<String, String> param : requestOptions.getParams().entrySet()) {
                params.addQueryStringParameter(param.getKey(), param.getValue());
            }
            if (requestBody != null) {
                // Without a body the post carries only the query parameters.
                params.setBodyContent(requestBody);
            }
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // A new task per answer, so any force callback or version code the callback
                    // sets applies to this dialog alone.
                    UpdateTask task = new UpdateTask(context);
                    UpdateDialog dialog = versionCallback.onRequestVersionSuccess(task, result);
                    // A null dialog means no update is offered, and nothing is shown.
                    if (dialog != null) {
                        dialog.show(context, task);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A null error message reaches the callback as the text "null".
                    versionCallback.onRequestVersionFailure(String.valueOf(ex.getMessage()));
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }
}
