package push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.threelibrary.model.UmengMsg;
import com.example.threelibrary.util.JsonUtil;

import java.util.Map;

/**
 * Opens what a push message names: {"activity": class name, "bundle": extras}, where a key ending
 * in "_int" is passed as an int extra without the suffix.
 */
public class PushUtil {
    public static void handlePushMessage(Activity activity, String json) {
        UmengMsg message = JsonUtil.fromJson(json, UmengMsg.class);
        if (message == null || message.getActivity() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        if (message.getBundle() != null) {
            for (Map.Entry<String, String> entry : message.getBundle().entrySet()) {
                if (entry.getKey().contains("_int")) {
                    bundle.putInt(entry.getKey().replace("_int", ""), Integer.parseInt(entry.getValue()));
                } else {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
        }
        activity.startActivity(new Intent().setClassName(activity, message.getActivity()).putExtras(bundle));
    }
}
