/*
 * Sends the typed real name and ID card number to /realName as query parameters. On code 2 the
 * reply is read as a UserInfo envelope. A typeCode of 1 with data overwrites the kept user under
 * "userinfo" with the returned one, confirms with a toast, returns RESULT_OK and closes. Any other
 * reply keeps the form open with the server's message, and network errors show a fixed toast.
 */
package com.example.threelibrary.login;

import android.os.Bundle;
import android.widget.EditText;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;

import org.xutils.http.RequestParams;

/** Sends the user's real name and ID card number to /realName; once verified the kept user says so. */
public class RealNameActivity extends DActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        Minit(this);
        title_text.setText("实名认证");
        final EditText name = findViewById(R.id.real_name);
        final EditText idCard = findViewById(R.id.id_card);
        findViewById(R.id.submit).setOnClickListener(v -> {
            RequestParams params = TrStatic.buildParams("/realName");
            params.addQueryStringParameter("realName", name.getText().toString());
            params.addQueryStringParameter("idCard", idCard.getText().toString());
            TrStatic.sendRequest(params, new TrStatic.XCallBack() {
                @Override
                public void onSuccess(String result, int code) {
                    // Other codes leave the form as it is, with no message.
                    if (code != 2) {
                        return;
                    }
                    ResultBean<UserInfo> bean = JsonUtil.parseObject(result, UserInfo.class);
                    // data must be present as well as typeCode 1, so only a returned user is
                    // stored.
                    if (bean.getTypeCode() == 1 && bean.getData() != null) {
                        CacheUtil.save(RealNameActivity.this, "userinfo", bean.getData());
                        showToastShort("实名认证成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // msg is shown as given; unlike the login screen, there is no fallback
                        // text.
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
