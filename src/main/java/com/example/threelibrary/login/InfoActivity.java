/*
 * Shows the login form and, on submit, sends the name and password to /login as query parameters.
 * A reply with code 2 is parsed as a UserInfo envelope. A typeCode of 1 with data stores the user
 * under "userinfo" through CacheUtil, returns RESULT_OK to the caller and closes. Any other reply
 * keeps the form open with a toast.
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

/** Logs in with a name and password against the server's /login and keeps the user. */
public class InfoActivity extends DActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        Minit(this);
        final EditText name = findViewById(R.id.login_name);
        final EditText password = findViewById(R.id.login_password);
        // Both fields are read when the button is tapped; empty fields are sent as empty strings.
        findViewById(R.id.login_submit).setOnClickListener(v -> {
            RequestParams params = TrStatic.buildParams("/login");
            params.addQueryStringParameter("name", name.getText().toString());
            params.addQueryStringParameter("password", password.getText().toString());
            TrStatic.sendRequest(params, new TrStatic.XCallBack() {
                @Override
                public void onSuccess(String result, int code) {
                    if (code != 2) {
                        return;
                    }
                    ResultBean<UserInfo> bean = JsonUtil.parseObject(result, UserInfo.class);
                    // typeCode 1 without data counts as a failure, so only a returned user is
                    // stored.
                    if (bean.getTypeCode() == 1 && bean.getData() != null) {
                        CacheUtil.save(InfoActivity.this, "userinfo", bean.getData());
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // A null msg falls back to the fixed failure text.
                        showToastShort(bean.getMsg() == null ? "登录失败" : bean.getMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A network error only shows a toast; the form keeps its input for another
                    // try.
                    showToastShort("网络错误");
                }
            });
        });
    }
}
