/*
 * Shows a loading screen for one game, fetches that game's VPN configuration from the server and
 * starts the VPN through VpnState. onCreate parses the game from the "detail" extra and starts the
 * progress animation. It then registers the notification-permission launcher, which runs the
 * permission check at once, and after that the VPN-consent launcher. Every path through the
 * permission step ends in requestVpnConfig: permission granted, refused, already held, or below
 * Android 13. A valid config goes to startVpnService. That starts the VPN at once when
 * VpnService.prepare returns null; otherwise it asks for consent and keeps the config in
 * pendingConfig until onVpnResult. Event 110002 makes handleStatusCode read MyApplication.mode and
 * show or hide the running controls.
 */
package com.lanlerix.a9u.jiasuqi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.EventMessage;
import com.lanlerix.a9u.jiasuqi.view.CircleProgressView;
import com.belvetec.ang.dto.VpnConfig;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import app.crypto.VpnState;

public class VLoadingActivity extends MActivity {
    public CircleProgressView progressView;
    public SuperBean gameBean;
    /**
     * Holds the config while the system VPN consent dialog is open; onVpnResult starts it only if
     * the user accepts.
     */
    private VpnConfig pendingConfig;
    private ActivityResultLauncher permissionLauncher;
    private ActivityResultLauncher vpnLauncher;

    private void requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older
        // versions skip straight to fetching the config.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean hasPermission =
                    ContextCompat.checkSelfPermission(
                            this,
                            android.Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED;

            if (!hasPermission) {
                permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
            } else {
                requestVpnConfig();
            }
        } else {
            requestVpnConfig(); // 低版本直接走
        }
    }

    private void onVpnResult(ActivityResult result) {
        // Any result other than RESULT_OK, such as the user declining consent, starts nothing and
        // shows no message.
        if (result.getResultCode() == RESULT_OK) {
            if (pendingConfig != null) {
                VpnState.Companion.start(pendingConfig);
            }
        }
    }

    private void onPermissionResult(Boolean granted) {
        // 无论授权与否，都继续请求 VPN 配置（但通知可能不显示）
        requestVpnConfig();
    }

    /**
     * 注册通知权限回调
     */
    private void registerLaunchers() {
        // Activity Result launchers must be registered before the activity is started, which is
        // why this and vpnLauncher are set up in onCreate.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                this::onPermissionResult
        );
        // Registering also kicks off the whole start flow, so calling registerLaunchers amounts to
        // starting the connection.
        requestNotificationPermission();
    }

    @Override
    public void doEvent(EventMessage eventBusMessage) {
        super.doEvent(eventBusMessage);
        // The base class handles the event first; code 110002 then refreshes the UI from the
        // current mode.
        if (eventBusMessage.getCode() == 110002) {
            handleStatusCode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v_loading);
        // Set before Minit, alongside hasEvenBus.
        barColor = R.color.v_loading;
        // joins the event bus, where HomeActivity passes on the VPN's states as 110002
        hasEvenBus = true;
        Minit(this);
        // The launch bundle must contain "detail"; its string form is parsed into the game bean
        // used by every later step.
        gameBean = TrStatic.parseSuperBean(paramBundle.get("detail").toString());

        progressView = findViewById(R.id.circleProgressView);
        progressView.startAnimations();
        progressView.loadImage(this, gameBean.getCover_img());

        // Runs before vpnLauncher is assigned below. vpnLauncher is used only in startVpnService,
        // which is reached from the config request's response callback.
        registerLaunchers();

        vpnLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onVpnResult
        );

        findViewById(R.id.stop_v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VpnState.Companion.stop();
                // After stopping the VPN, the screen closes 200 ms later on the xUtils task
                // handler instead of at once.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 200);
            }
        });

        findViewById(R.id.re_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the fetch-and-start sequence; if consent is already held, the VPN
                // restarts without a dialog.
                requestVpnConfig();
            }
        });

        findViewById(R.id.start_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the game's package is this app itself, a message is shown instead of a
                // launch.
                if (gameBean.getPackage_name().equals(TrStatic.appPackageName)) {
                    TrStatic.showToast(getString(com.fenravex.packagemanager.R.string.open_message));
                } else {
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(gameBean.getPackage_name());
                    if (launchIntent != null) {//null pointer check in case package name was not found
                        startActivity(launchIntent);
                    } else {
                        TrStatic.showToast(getString(com.fenravex.packagemanager.R.string.open_failed));
                    }
                }
            }
        });
    }

    /**
     * 获取 VPN 配置
     */
    public void requestVpnConfig() {
        // The district picked in DistrictPopup, or -1 when none was picked.
        String district_server_id = "-1";
        // If several districts are marked selected, the last one wins; with ids 3 and 7 both
        // selected, the request sends "7".
        if (gameBean.getSecond_list() != null) {
            for (SuperBean.second_bean district : gameBean.getSecond_list()) {
                if (district.selected) {
                    district_server_id = district.id + "";
                }
            }
        }
        String url = TrStatic.baseUrl + "/v/getGameVpnConfig?game_id=" + gameBean.id + "&district_server_id=" + district_server_id;
        // Test mode only swaps the endpoint; the game and district parameters stay the same.
        if (BaseApplication.testMode) {
            url = TrStatic.baseUrl + "/vpn_test/getGameVpnConfigTest?game_id=" + gameBean.id + "&district_server_id=" + district_server_id;
        }
        RequestParams params = TrStatic.buildParams(url);
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override

            public void onSuccess(String data, int reqCode) {
                // Only a response whose code is 2 is processed; any other code is ignored without
                // a message.
                if (reqCode == 2) {
                    ResultBean<VpnConfig> result = JsonUtil.parseObject(data, VpnConfig.class);
                    // The config is used only when typeCode is 1 and data is present; otherwise
                    // the server's message is shown as a toast.
                    if (result.getTypeCode() != 1 || result.getData() == null) {
                        TrStatic.showToast(result.getMsg());
                        return;
                    }
                    VpnConfig config = result.getData();
                    // The notification title, text and small icon are set on the config here
                    // before it is handed on.
                    config.setN_content_text("这是contentText");
                    config.setN_title("这是title");
                    config.setN_small_icon(R.mipmap.ic_launcher);
                    startVpnService(config);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.showToast("获取加速配置失败");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 真正启动 VPN
     */
    public void startVpnService(VpnConfig config) {
        // 1. 准备 VPN 授权
        Intent intent = VpnService.prepare(thisActivity);

        // 2. 已有授权 → 直接启动
        if (intent == null) {
            VpnState.Companion.start(config);
        }
        // 3. 没有授权 → 弹窗
        else {
            vpnLauncher.launch(intent);
            // pendingConfig is set after launch(), but the consent result is delivered later, so
            // onVpnResult still finds it.
            pendingConfig = config;
        }
    }

    @Override
    public void dobusiness(Context mContext, int cont) {

    }

    // 状态消息暂不显示
    public void showStatusMessage(String logMessage) {
    }

    /**
     * 校准UI显示
     */
    public void setRunningState(boolean running) {
        if (running) {
            // Running drives the progress view to 100 and shows the fun_wrap controls; not running
            // only hides them.
            progressView.setFinalProgressTo100(1000);
            findViewById(R.id.fun_wrap).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.fun_wrap).setVisibility(View.GONE);
        }
    }

    /**
     * 系统事件处理
     */

    public void handleStatusCode() {
        // Modes 11 and 31 show the running controls; 12, 32, 41 and 1002 hide them; 61, 71 and
        // 1001 change nothing visible, because showStatusMessage is empty; any other value is
        // ignored.
        switch (MyApplication.mode) {
            case 11:
                showStatusMessage("RUNNING");
                setRunningState(true);
                break;
            case 12:
                showStatusMessage("NOT_RUNNING");
                setRunningState(false);
                break;
            case 31:
                showStatusMessage("START_SUCCESS");
                setRunningState(true);
                break;
            case 32:
                showStatusMessage("START_FAILURE");
                setRunningState(false);
                break;
            case 41:
                showStatusMessage("STOP_SUCCESS");
                setRunningState(false);
                break;
            case 61:
                showStatusMessage("MSG_MEASURE_DELAY_SUCCESS");
                break;
            case 71:
                showStatusMessage("MSG_MEASURE_CONFIG_SUCCESS");
                break;
            case 1001:
                showStatusMessage("MSG_HIDDIFY_DO_TEST_PING");
                break;
            case 1002:
                showStatusMessage("START_FAILURE_CONFIG_ERROR");
                setRunningState(false);
                break;
            default:
                break;
        }
    }
}
