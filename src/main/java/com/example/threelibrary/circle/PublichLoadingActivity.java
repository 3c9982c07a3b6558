package com.example.threelibrary.circle;

import android.content.Intent;
import android.os.Bundle;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.StringUtil;
import com.example.threelibrary.util.TrStatic;

import org.xutils.http.RequestParams;

import java.io.File;

/**
 * Sends a post to /publishPost with its text, church, circle tags and files (images, or a video
 * with its cover), then returns the bool extra result: true once the server has it.
 */
public class PublichLoadingActivity extends DActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publich_loading);
        Minit(this);
        RequestParams params = TrStatic.buildParams("/publishPost");
        params.setMultipart(true);
        for (String key : new String[]{"publish_pic_content", "publish_circle_tags", "fromCunId"}) {
            if (paramBundle.getString(key) != null) {
                params.addBodyParameter(key, paramBundle.getString(key));
            }
        }
        params.addBodyParameter("publish_circle_mode", "" + paramBundle.getInt("publish_circle_mode"));
        params.addBodyParameter("publish_circle_to_growthphoto", "" + paramBundle.getBoolean("publish_circle_to_growthphoto"));
        if (paramBundle.getInt("publish_circle_mode") == 1) {
            // In video mode the picture list holds only the cover, which goes up as its own part.
            addFile(params, "video", paramBundle.getString("publish_video_path"));
            addFile(params, "cover", paramBundle.getString("publish_video_cover"));
        } else {
            String list = paramBundle.getString("publish_pic_list");
            String[] paths = StringUtil.isEmpty(list) ? new String[0] : list.split(",");
            for (int i = 0; i < paths.length; i++) {
                addFile(params, "image" + i, paths[i]);
            }
        }
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                // A post is sent once: only the network's answer counts, not one kept from before.
                if (code != 2) {
                    return;
                }
                ResultBean<Object> bean = JsonUtil.parseObject(result, Object.class);
                if (bean.getTypeCode() != 1) {
                    TrStatic.showToast(bean.getMsg());
                }
                done(bean.getTypeCode() == 1);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                done(false);
            }
        });
    }

    private static void addFile(RequestParams params, String name, String path) {
        if (!StringUtil.isEmpty(path) && new File(path).isFile()) {
            params.addBodyParameter(name, new File(path));
        }
    }

    private void done(boolean ok) {
        setResult(RESULT_OK, new Intent().putExtra("result", ok));
        finish();
    }
}
