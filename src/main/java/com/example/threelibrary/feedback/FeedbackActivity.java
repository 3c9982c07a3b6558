/*
 * Builds the feedback screen and, on submit, sends the typed text as the "content" query parameter
 * to /feedback. The reply is read as the server's envelope. A typeCode of 1 thanks the user and
 * closes the screen. Any other typeCode shows the server's message, and network errors show a
 * fixed toast.
 */
package com.example.threelibrary.feedback;

import android.os.Bundle;
import android.widget.EditText;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;

import org.xutils.http.RequestParams;

/** Sends what the user writes to /feedback. */
public class FeedbackActivity extends DActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Minit(this);
        title_text.setText("意见反馈");
        final EditText content = findViewById(R.id.edit);
        // The text is read when the button is tapped, so each tap sends what the field holds then;
        // an empty field goes out as an empty string.
        findViewById(R.id.submit).setOnClickListener(v -> {
            RequestParams params = TrStatic.buildParams("/feedback");
            params.addQueryStringParameter("content", content.getText().toString());
            TrStatic.sendRequest(params, new TrStatic.XCallBack() {
                @Override
                public void onSuccess(String result, int code) {
                    // Only code 2 is parsed; any other code returns with no toast and leaves the
                    // screen open.
                    if (code != 2) {
                        return;
                    }
                    ResultBean<Object> bean = JsonUtil.parseObject(result, Object.class);
                    if (bean.getTypeCode() == 1) {
                        showToastShort("感谢你的反馈");
                        finish();
                    } else {
                        showToastShort(bean.getMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    showToastShort("网络错误");
                }
            });
        });
    }
}
