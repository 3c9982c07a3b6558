/*
 * Robolectric tests for UserFragment hosted in a DActivity, either logged in or logged out. They
 * cover the profile loaded from the test server, login and logout round trips, the screen each
 * menu entry opens, real-name verification, sharing and the update check. Login state is seeded
 * before the activity is built by saving a UserInfo under "userinfo" through CacheUtil. The host
 * controller is kept so that a test can pause and resume the activity, which makes the fragment
 * pick up changes made on another screen. Started screens are built by hand from the recorded
 * intents, because Robolectric records started activities instead of launching them.
 */
package com.lanlerix.a9u.jiasuqi.tabmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.NormalWebViewActivity;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.login.InfoActivity;
import com.example.threelibrary.login.RealNameActivity;
import com.example.threelibrary.login.SettingActivity;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.TrStatic;
import com.lanlerix.a9u.jiasuqi.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {
    /**
     * Controller of the activity built by the last open call; the tests use it to pause and resume
     * that activity.
     */
    private ActivityController<DActivity> host;

    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    /** The tab in the kind of activity HomeActivity is, logged in as the server's user or not. */
    private DActivity open(boolean loggedIn) {
        // Only the uuid is saved; the nickname and the other profile fields come from the server
        // once the fragment loads.
        if (loggedIn) {
            UserInfo user = new UserInfo();
            user.uuid = "u-1001";
            CacheUtil.save(RuntimeEnvironment.getApplication(), "userinfo", user);
        }
        host = Robolectric.buildActivity(DActivity.class).setup();
        // commitNow makes the fragment's views exist when open returns, so callers can look them
        // up at once.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserFragment()).commitNow();
        return host.get();
    }

    private static String text(DActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the next intent recorded on this activity's shadow, or null if the click started
     * nothing; each call takes one recorded intent off the queue.
     */
    private static Intent click(DActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loggedInTheProfileComesFromTheServerAndIsKept() {
        DActivity activity = open(true);
        // The nickname 小明 only appears after the server's profile answer arrives, hence the wait.
        TestServer.waitFor(() -> text(activity, R.id.nickname).equals("小明"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_ed).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.unlogin).getVisibility());
        // The same nickname is read back from TrStatic's stored user, which shows that the fetched
        // profile is kept and not only displayed.
        assertEquals("小明", TrStatic.getUser().getNickname());
    }

    @Test
    public void loggedOutTheHintLeadsToLoginAndBackLoggedIn() {
        DActivity activity = open(false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.unlogin).getVisibility());
        assertEquals("去登陆", text(activity, R.id.tv_login_hint));
        Intent login = click(activity, R.id.unlogin);
        assertEquals(InfoActivity.class.getName(), login.getComponent().getClassName());

        // The login screen is built from the intent the hint started, so it receives whatever
        // extras the fragment passed to it.
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, login).setup().get();
        ((EditText) info.findViewById(com.example.threelibrary.R.id.login_name)).setText("test");
        ((EditText) info.findViewById(com.example.threelibrary.R.id.login_password)).setText("123456");
        info.findViewById(com.example.threelibrary.R.id.login_submit).performClick();
        // The screen finishes once the server has accepted the test/123456 login.
        TestServer.waitFor(info::isFinishing);
        // Pausing and resuming the host lets the fragment re-read the now logged-in user.
        host.pause().resume();
        TestServer.waitFor(() -> text(activity, R.id.nickname).equals("小明"));
        assertEquals(View.GONE, activity.findViewById(R.id.unlogin).getVisibility());
    }

    @Test
    public void loggingOutInTheSettingsEmptiesTheProfile() {
        DActivity activity = open(true);
        TestServer.waitFor(() -> text(activity, R.id.nickname).equals("小明"));
        Intent settings = click(activity, R.id.mine_app_setting);
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        setting.findViewById(com.example.threelibrary.R.id.logout).performClick();
        // Logout finishes the settings screen during the click itself, so no wait is needed before
        // these checks.
        assertTrue(setting.isFinishing());
        assertFalse(TrStatic.checkLogin(false));
        // The fragment that is still open shows the login hint in the nickname field once the user
        // is gone.
        assertEquals("去登陆", text(activity, R.id.nickname));
    }

    @Test
    public void eachEntryOpensItsPage() {
        DActivity activity = open(true);
        // Each row gives a view id, the class its click should start, and the path expected in
        // webUrl, or null when the intent must carry no webUrl.
        Object[][] pages = {
                {R.id.mine_app_collect, "com.example.NormalWebViewActivity", "/doc/miui"},
                {R.id.video_history, "com.example.NormalWebViewActivity", "/doc/power"},
                {R.id.sdk_list, "com.example.JustWebViewActivity", "/doc/sdk_share_list"},
                {R.id.user_pri, "com.example.JustWebViewActivity", "/doc/privacy"},
                {R.id.user_per, "com.example.JustWebViewActivity", "/doc/permission"},
                {R.id.mine_app_feedback, "com.example.threelibrary.feedback.FeedbackActivity", null},
                {R.id.mydown, "com.example.threelibrary.down.Mp3DownActivity", null},
                {R.id.mp3_history, "com.lanlerix.a9u.jiasuqi.history.Mp3HistoryActivity", null},
                {R.id.user_setting, "com.lanlerix.a9u.jiasuqi.ForFrameActivity", null},
                {R.id.mine_space, "com.lanlerix.a9u.jiasuqi.ForFrameActivity", null},
        };
        for (Object[] page : pages) {
            Intent intent = click(activity, (Integer) page[0]);
            assertEquals(page[1], intent.getComponent().getClassName());
            // The expected URL is baseUrl plus the path; for example mine_app_collect expects
            // TrStatic.baseUrl + "/doc/miui".
            assertEquals(page[2] == null ? null : TrStatic.baseUrl + page[2], intent.getStringExtra("webUrl"));
        }
        // user_setting and mine_space both start ForFrameActivity and differ only in Frame_Key;
        // mine_space also passes the uuid u-1001 saved by open.
        assertEquals(2029, click(activity, R.id.user_setting).getIntExtra("Frame_Key", 0));
        Intent space = click(activity, R.id.mine_space);
        assertEquals(2011, space.getIntExtra("Frame_Key", 0));
        assertEquals("u-1001", space.getStringExtra("queryUuid"));
        Intent store = click(activity, R.id.mine_app_good_reputation);
        assertEquals("market://details?id=com.lanlerix.a9u.jiasuqi", store.getDataString());

        // Builds the web screen from the collect intent to check that it turns webUrl into its
        // title text and the URL its WebView loads.
        NormalWebViewActivity web = Robolectric.buildActivity(NormalWebViewActivity.class, click(activity, R.id.mine_app_collect)).setup().get();
        assertEquals("MIUI优化", ((TextView) web.findViewById(com.example.threelibrary.R.id.title_text)).getText().toString());
        assertEquals(TrStatic.baseUrl + "/doc/miui", shadowOf((WebView) web.findViewById(com.example.threelibrary.R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void realNameOpensUntilTheServerHasVerifiedTheUser() {
        DActivity activity = open(true);
        TestServer.waitFor(() -> text(activity, R.id.nickname).equals("小明"));
        Intent intent = click(activity, R.id.myVideodown);
        assertEquals(RealNameActivity.class.getName(), intent.getComponent().getClassName());
        RealNameActivity realName = Robolectric.buildActivity(RealNameActivity.class, intent).setup().get();
        ((EditText) realName.findViewById(com.example.threelibrary.R.id.real_name)).setText("王小明");
        ((EditText) realName.findViewById(com.example.threelibrary.R.id.id_card)).setText("12345");
        realName.findViewById(com.example.threelibrary.R.id.submit).performClick();
        // A five-digit ID number is rejected with a toast and the screen stays open; the
        // 18-character number that follows is accepted.
        TestServer.waitFor(() -> ShadowToast.showedToast("请填写姓名和18位身份证号"));
        ((EditText) realName.findViewById(com.example.threelibrary.R.id.id_card)).setText("11010119900307123X");
        realName.findViewById(com.example.threelibrary.R.id.submit).performClick();
        TestServer.waitFor(realName::isFinishing);
        // After a successful submit the stored user carries is_real_name 1.
        assertEquals(1, TrStatic.getUser().getIs_real_name());

        host.pause().resume();
        // The click is repeated inside the wait because the resumed fragment may still be
        // reloading the profile; until it has, a click can still start RealNameActivity.
        TestServer.waitFor(() -> {
            activity.findViewById(R.id.myVideodown).performClick();
            return ShadowToast.showedToast("已实名认证");
        });
        // Those early clicks may have recorded RealNameActivity intents, so the queue is cleared
        // before asserting that a click now starts nothing.
        shadowOf(activity).clearNextStartedActivities();
        assertNull(click(activity, R.id.myVideodown));
    }

    @Test
    public void shareHandsTheAppsLinkToTheShareSheet() {
        // The share entry is expected to start a chooser that wraps the real send intent in
        // EXTRA_INTENT.
        Intent chooser = click(open(false), R.id.mine_app_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("看戏--看戏社区", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/downapp"));
    }

    @Test
    public void aNewerVersionIsShownAndDownloadedOnConfirm() {
        // Logged out here, which shows the update check does not need a login.
        DActivity activity = open(false);
        activity.findViewById(R.id.mine_app_update).performClick();
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1.0", shadowOf(dialog).getTitle().toString());
        assertEquals("1. 修复已知问题\n2. 加速更稳定", shadowOf(dialog).getMessage().toString());
        // Confirming the dialog downloads the package into the app's external Downloads directory
        // as update_10.apk, which must not be empty.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> ShadowToast.showedToast("新版本已下载"));
        assertTrue(new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update_10.apk").length() > 0);
    }

    @Test
    public void noNewerVersionSaysSo() {
        // Setting the installed package's versionCode to 10 through the package manager shadow
        // makes the server's version count as not newer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 10;
        open(false).findViewById(R.id.mine_app_update).performClick();
        TestServer.waitFor(() -> ShadowToast.showedToast("已经是最新版本，有好的意见可以联系我们哦"));
        // No dialog may appear when there is nothing newer; the toast alone reports it.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
