package com.ixvorix.lawyer.jobs;

import static com.ixvorix.lawyer.jobs.VipAndWalletJobsTest.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvorix.lawyer.AppTestBase;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.LogoutHelp;
import com.ixvorix.lawyer.entity.common.StringJson;
import com.ixvorix.lawyer.entity.lawyer.info.LawyerJson;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.io.api.LoginApiIO;
import com.ixvorix.lawyer.io.api.UserApiIO;
import com.ixvorix.lawyer.io.service.DownloadService;
import com.ixvorix.lawyer.ui.activity.common.SystemSettingActivity;
import com.ixvorix.lawyer.ui.activity.common.WebActivity;
import com.ixvorix.lawyer.ui.activity.common.WelcomeActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.MainLawyerActivity;
import com.ixvorix.lawyer.ui.activity.login.AccountLoginActivity;
import com.ixvorix.lawyer.ui.activity.login.ChooseRoleActivity;
import com.ixvorix.lawyer.ui.activity.login.ForgotPasswordActivity;
import com.ixvorix.lawyer.ui.activity.login.LoginActivity;
import com.ixvorix.lawyer.ui.activity.login.VerificationCodeActivity;
import com.ixvorix.lawyer.ui.activity.user.MainUserActivity;
import com.ixvorix.lawyer.utils.SharedPreUtils;
import com.melrovel.library.ui.widget.layout.TextEditLayout;
import com.melrovel.library.ui.widget.layout.TextEditTextLayout;
import com.melrovel.library.utils.FilePathUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongCloudServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.server.StandInServer;

/**
 * 启动与账号：版本更新，验证码登录，首次登录选身份，账号密码登录，
 * 找回密码，融云连接/律师在线/被挤下线，协议与帮助页面
 */
public class StartAndAccountJobsTest extends AppTestBase {

    /**
     * Robolectric's application; its shadow queues every activity and service the app starts, and
     * the helpers below peek at and pop from that queue.
     */
    private static final Application APP = RuntimeEnvironment.getApplication();

    /** 应用的单例（登录信息缓存、融云连接）跨测试留存：每个测试像刚退出登录一样开始 */
    @Before
    public void loggedOut() {
        LogoutHelp.doLogout(false);
    }

    @Test
    public void newerVersionIsOfferedAtTheSplashAndItsApkDownloaded() throws Exception {
        agree();
        byte[] apk = "apk V1.1".getBytes(StandardCharsets.UTF_8);
        // The server advertises a newer build (version 2, name "1.1") whose APK body is these
        // bytes; the last assertion compares the downloaded file against them.
        StandInServer.publishApp(2, "1.1", apk);
        // With installs from unknown sources refused, the app must take the settings detour
        // (permission_dialog) before it downloads.
        shadowOf(APP.getPackageManager()).setCanRequestPackageInstalls(false);
        Activity welcome = start(WelcomeActivity.class, null);
        // Real time lets the off-thread version check run; idleFor then runs main-thread work
        // posted with delays of up to 3 s, which the paused main looper would not run on real time
        // alone.
        long t = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - t > 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        dialog(welcome, "tips_dialog").getDialog().findViewById(R.id.btn_md_dialog_sure).performClick();
        // Android 8+：先去设置里允许安装未知应用，回来后开始下载
        dialog(welcome, "permission_dialog").getDialog().findViewById(R.id.btn_md_dialog_sure).performClick();
        Intent settings = shadowOf(welcome).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // Grant the permission before handing back the settings result, so the check made on
        // return succeeds and the download starts.
        shadowOf(APP.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(welcome).receiveResult(settings, Activity.RESULT_OK, null);
        while (shadowOf(APP).getNextStartedActivity() != null) ;

        // The started-activity queue was just drained, so waitForActivity below can only return
        // the installer intent. Storage must be mounted and report free space (100000 blocks,
        // 50000 free, 50000 available) before the download will write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        shadowOf(APP).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not run started services: build DownloadService from the queued intent
        // and call onStartCommand (flags 0, startId 1) by hand.
        Robolectric.buildService(DownloadService.class, shadowOf(APP).getNextStartedService()).create().startCommand(0, 1);
        Intent install = waitForActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is named after the version name: "1.1" gives "1.1.apk".
        assertArrayEquals(apk, Files.readAllBytes(new File(FilePathUtils.getInstance().getRootApkFilePath(), "1.1.apk").toPath()));
    }

    @Test
    public void settingsVersionRowSaysUpToDateWhenNothingNewer() {
        // Role "1" is the ordinary user and "2" the lawyer, as the role assertions in the other
        // tests show.
        login("13800000201", "1");
        Activity settings = start(SystemSettingActivity.class, null);
        click(settings.findViewById(R.id.ttal_u_setting_version));
        waitFor(() -> ShadowToast.showedToast(settings.getString(R.string.text_version_is_new)));
    }

    @Test
    public void smsCodeLoginOfALawyerOpensTheLawyerMainScreen() {
        // Logging in first creates the mobile as a lawyer on the server; clearing the stored login
        // then leaves the app logged out while the account still exists.
        login("13800000401", "2");
        SharedPreUtils.getInstance().clearLoginSharedPreference();
        Activity code = codeScreen("13800000401");
        type(code, R.id.et_login_by_code_value, StandInServer.smsCode("13800000401"));
        waitFor(code::isFinishing);
        assertTrue(next() instanceof MainLawyerActivity);
        assertEquals("2", SharedPreUtils.getInstance().getUserInfo().getRole());
    }

    @Test
    public void loginNeedsTheAgreementTicked() {
        agree();
        Activity login = start(LoginActivity.class, null);
        type(login, R.id.et_login_mobile, "13800000402");
        click(login.findViewById(R.id.btn_login));
        // Without the agreement ticked the login is refused locally, so no code is ever requested.
        assertTrue(ShadowToast.showedToast(login.getString(R.string.text_please_read_and_agree_register_privacy_agreement)));
        assertNull(StandInServer.smsCode("13800000402"));
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        agree();
        Activity code = codeScreen("13800000403");
        // Any code that differs from the real one will do: "1111" if the server issued "0000",
        // otherwise "0000".
        String wrong = StandInServer.smsCode("13800000403").equals("0000") ? "1111" : "0000";
        type(code, R.id.et_login_by_code_value, wrong);
        waitFor(() -> ShadowToast.showedToast("验证码错误"));
        assertFalse(code.isFinishing());
    }

    @Test
    public void newMobileChoosesItsRoleOnFirstLogin() {
        agree();
        Activity code = codeScreen("13800000501");
        type(code, R.id.et_login_by_code_value, StandInServer.smsCode("13800000501"));
        Activity choose = waitForNext();
        assertTrue(choose instanceof ChooseRoleActivity);
        click(choose.findViewById(R.id.ll_choose_consultant));
        waitFor(choose::isFinishing);
        assertTrue(next() instanceof MainUserActivity);
        assertEquals("1", SharedPreUtils.getInstance().getUserInfo().getRole());
    }

    @Test
    public void passwordLoginOfALawyer() {
        login("13800000601", "2");
        Result<StringJson> sms = new Result<>();
        // The password is set through the API (code sent with type "4", then used in
        // doForgotPassword) so the UI steps below only cover logging in.
        CommonApiIO.getInstance().sendSmsCode("13800000601", "4", sms);
        sms.await();
        Result<StringJson> reset = new Result<>();
        LoginApiIO.getInstance().doForgotPassword("13800000601", "secret6", StandInServer.smsCode("13800000601"), reset);
        reset.await();
        SharedPreUtils.getInstance().clearLoginSharedPreference();

        Activity login = start(LoginActivity.class, null);
        click(login.findViewById(R.id.tv_login_with_account_pwd));
        Activity account = next();
        type(account, R.id.et_account_login_mobile, "13800000601");
        find(account.findViewById(R.id.tel_account_login_pwd), EditText.class).setText("secret6");
        click(account.findViewById(R.id.btn_account_login));
        // The first attempt has the agreement unticked and must only show the toast; tapping the
        // agreement text ticks it.
        assertTrue(ShadowToast.showedToast(account.getString(R.string.text_please_read_and_agree_register_privacy_agreement)));
        click(account.findViewById(R.id.tv_account_login_agreement));
        click(account.findViewById(R.id.btn_account_login));
        waitFor(account::isFinishing);
        assertTrue(next() instanceof MainLawyerActivity);
        assertEquals("2", SharedPreUtils.getInstance().getUserInfo().getRole());
    }

    @Test
    public void forgottenPasswordIsResetThenLogsIn() {
        login("13800000701", "1");
        SharedPreUtils.getInstance().clearLoginSharedPreference();
        Activity account = start(AccountLoginActivity.class, null);
        // The text view inside the password row is the "forgot password" entry.
        click(((TextEditLayout) account.findViewById(R.id.tel_account_login_pwd)).getTextView());
        Activity forgot = next();
        assertTrue(forgot instanceof ForgotPasswordActivity);
        find(forgot.findViewById(R.id.tel_forgot_pwd_mobile), EditText.class).setText("13800000701");
        TextEditTextLayout code = forgot.findViewById(R.id.tetl_forgot_pwd_code);
        click(code.getArrowTextView());
        // The code request is asynchronous; read the code only once the server has issued it.
        waitFor(() -> StandInServer.smsCode("13800000701") != null);
        code.getEditTextView().setText(StandInServer.smsCode("13800000701"));
        find(forgot.findViewById(R.id.tel_forgot_pwd_new), EditText.class).setText("newpass7");
        click(forgot.findViewById(R.id.btn_forgot_pwd_confirm));
        waitFor(forgot::isFinishing);
        assertTrue(ShadowToast.showedToast("密码设置成功"));

        // The account screen stays open beneath the forgot-password screen, so it is reused once
        // that screen finishes.
        type(account, R.id.et_account_login_mobile, "13800000701");
        find(account.findViewById(R.id.tel_account_login_pwd), EditText.class).setText("newpass7");
        click(account.findViewById(R.id.tv_account_login_agreement));
        click(account.findViewById(R.id.btn_account_login));
        waitFor(account::isFinishing);
        assertTrue(next() instanceof MainUserActivity);
    }

    @Test
    public void unregisteredMobileGetsNoCode() {
        agree();
        Activity forgot = start(ForgotPasswordActivity.class, null);
        find(forgot.findViewById(R.id.tel_forgot_pwd_mobile), EditText.class).setText("13800000702");
        click(((TextEditTextLayout) forgot.findViewById(R.id.tetl_forgot_pwd_code)).getArrowTextView());
        waitFor(() -> ShadowToast.showedToast("该手机号未注册"));
        assertNull(StandInServer.smsCode("13800000702"));
    }

    @Test
    public void lawyerConnectsGoesOnlineAndIsLoggedOutWhenSignedInElsewhere() {
        String id = login("13800000801", "2").getUnioncode();
        StandInServer.certifyLawyer(id, "0");
        Activity main = start(MainLawyerActivity.class, null);
        // Wait until the IM client is connected as this lawyer; the unread badge and online flag
        // below depend on it.
        waitFor(() -> id.equals(RongIMClient.getInstance().getCurrentUserId()));
        RongCloudServer.send("20001", id, Conversation.ConversationType.PRIVATE, TextMessage.obtain("律师您好"));
        // One incoming message must show as the count "1" in the tab bar.
        waitFor(() -> texts(main.findViewById(R.id.tab_bar_lawyer_main)).contains("1"));
        Result<LawyerJson> lawyers = new Result<>();
        UserApiIO.getInstance().getRecommendLawyerList(1, lawyers);
        // The connected lawyer is reported online ("1") in the recommended list.
        assertEquals("1", lawyers.await().getData().getUinfo().get(0).getIsOnline());

        while (shadowOf(APP).getNextStartedActivity() != null) ;
        // The queue was drained just before, so next() returns the screen opened by the forced
        // logout, not the main screen. Signing in again with the same id stands in for a login on
        // another device.
        RongCloudServer.signIn(id);
        Activity login = next();
        assertTrue(login instanceof LoginActivity);
        // The stored token is cleared to an empty string, not removed.
        assertEquals("", SharedPreUtils.getInstance().getUserToken());
        assertTrue(texts(dialog(login, "tips_dialog").getDialog().getWindow().getDecorView()).contains(login.getString(R.string.text_login_by_other_client)));
    }

    @Test
    public void agreementLinksOpenPagesServedByTheBackend() throws Exception {
        agree();
        Activity login = start(LoginActivity.class, null);
        TextView links = login.findViewById(R.id.tv_login_agreement);
        Spanned text = (Spanned) links.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        String[] titles = {"用户协议", "隐私协议"};
        // Spans are visited in text order; titles[i] and the string resource chosen by i assume
        // user agreement first, privacy second.
        for (int i = 0; i < spans.length; i++) {
            spans[i].onClick(links);
            Activity web = next();
            assertTrue(web instanceof WebActivity);
            String url = shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
            assertTrue(url, url.startsWith(System.getProperty("lawyer.api.base")));
            // The shadow WebView only records the URL, so the page is fetched directly to check it
            // is served by the backend.
            String html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
            assertTrue(texts(web).contains(web.getString(i == 0 ? R.string.text_user_agreement : R.string.text_privacy_agreement)));
            assertTrue(html, html.contains("<title>" + titles[i] + "</title>"));
        }
    }

    // ------------------------- 辅助 -------------------------

    /** 登录页输入手机号、勾选协议、获取验证码，进入验证码页 */
    private static Activity codeScreen(String mobile) {
        Activity login = start(LoginActivity.class, null);
        type(login, R.id.et_login_mobile, mobile);
        click(login.findViewById(R.id.tv_login_agreement));
        click(login.findViewById(R.id.btn_login));
        Activity code = waitForNext();
        assertTrue(code instanceof VerificationCodeActivity);
        return code;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Peek to wait, then pop, so the same intent is not returned again by the next wait.
     */
    private static Activity waitForNext() {
        Intent intent = waitForActivity();
        shadowOf(APP).getNextStartedActivity();
        return startIntent(intent);
    }

    private static Activity startIntent(Intent intent) {
        try {
            // The component's class name picks the activity to build; an unknown class fails the
            // test.
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent waitForActivity() {
        waitFor(() -> shadowOf(APP).peekNextStartedActivity() != null);
        return shadowOf(APP).peekNextStartedActivity();
    }

    private static DialogFragment dialog(Activity a, String tag) {
        // Pending fragment transactions run on the main looper; idle first or findFragmentByTag
        // may return null.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) ((AppCompatActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }
}
