/*
 * Drives the profile, settings, feedback and message screens under Robolectric for both roles
 * passed to signIn, and checks each result both on screen and against the StandInServer state read
 * through the app's API clients. Every test starts with signIn, which wipes the stored login
 * first, so a test can switch accounts part-way through. Screens are opened with start and
 * followed into the next started activity with next. Server replies arrive asynchronously, so
 * checks that depend on them go through waitFor polling a condition. The helpers at the end fake
 * the image picker's result, type into input layouts, and press a bottom-sheet item by its visible
 * text.
 */
package com.ixvorix.lawyer.jobs;

import static com.ixvorix.lawyer.jobs.VipAndWalletJobsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvorix.lawyer.AppTestBase;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.login.LoginJson;
import com.ixvorix.lawyer.entity.order.OrderIdJson;
import com.ixvorix.lawyer.entity.user.info.UserJson;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.io.api.LoginApiIO;
import com.ixvorix.lawyer.io.api.OrderApiIO;
import com.ixvorix.lawyer.io.api.UserApiIO;
import com.ixvorix.lawyer.ui.activity.common.FeedbackActivity;
import com.ixvorix.lawyer.ui.activity.common.ReplaceFragmentActivity;
import com.ixvorix.lawyer.ui.activity.common.SystemMessageActivity;
import com.ixvorix.lawyer.ui.activity.common.SystemSettingActivity;
import com.ixvorix.lawyer.ui.activity.login.LoginActivity;
import com.ixvorix.lawyer.ui.activity.user.MainUserActivity;
import com.ixvorix.lawyer.ui.activity.user.consult.detail.ConsultDetailActivity;
import com.ixvorix.lawyer.ui.activity.user.data.BindMobileActivity;
import com.ixvorix.lawyer.ui.activity.user.data.UserDataActivity;
import com.ixvorix.lawyer.utils.SharedPreUtils;
import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.pickerimage.activity.PickImageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.jpush.android.api.JPushInterface;
import standin.server.StandInServer;

/**
 * 个人资料、设置与消息（两种身份）
 */
public class ProfileAndSettingsJobsTest extends AppTestBase {

    /**
     * Renames through the modify screen, then uploads an avatar, and checks the server still holds
     * the new nickname afterwards.
     */
    @Test
    public void userChangesAvatarAndNickname() throws IOException {
        signIn("13800150046", "1");
        Activity data = start(UserDataActivity.class, new Intent());
        View nickRow = data.findViewById(R.id.ttal_user_data_nickname);
        // The server names a new account 用户 plus the last four digits of its mobile, as the waits
        // in this file expect; here 13800150046 gives 用户0046.
        waitFor(() -> texts(data).contains("用户0046"));

        click(nickRow);
        Activity modify = next();
        type(modify.findViewById(R.id.et_user_modify_name), "王小明");
        click(modify.findViewById(R.id.btn_user_modify_name));
        // The modify screen finishes only after it has set its result, so waiting for isFinishing
        // makes the result code and intent below final.
        waitFor(modify::isFinishing);
        // Robolectric does not deliver activity results on its own; this hands the modify screen's
        // result to the data screen's onActivityResult, which is what updates the nickname row.
        shadowOf(data).receiveResult(shadowOf(data).getNextStartedActivityForResult().intent,
                shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertTrue(texts(data).contains("王小明"));

        // The click starts the picker for result, and pickImage answers it; the upload then runs
        // asynchronously.
        click(data.findViewById(R.id.tv_user_data_modify_avatar));
        pickImage(data);
        // Polls the server rather than the screen, so the avatar must really have been stored.
        waitFor(() -> !uinfo().getAvatar().isEmpty());
        // Confirms the earlier rename was saved on the server and not only shown locally.
        assertEquals("王小明", uinfo().getNickname());
    }

    /**
     * An account that has never been certified may still change its photo and nickname.
     */
    @Test
    public void uncertifiedLawyerChangesAvatarInSettings() throws IOException {
        signIn("13800150146", "2");
        Activity settings = start(SystemSettingActivity.class, new Intent());
        View photo = settings.findViewById(R.id.ff_l_setting_photo);
        // Polls instead of asserting at once, so the check still holds if the screen sets the row
        // state only after its user-info request returns.
        waitFor(photo::isEnabled);
        assertTrue(settings.findViewById(R.id.ttal_l_setting_nickanme).isEnabled());

        click(photo);
        pickImage(settings);
        waitFor(() -> !uinfo().getAvatar().isEmpty());
    }

    /**
     * certifyLawyer with levelid "0" sets authStatus "3" and levelid "0" on the stored user, which
     * should lock both rows.
     */
    @Test
    public void certifiedLawyerCannotEditAvatarOrNickname() {
        LoginJson.LoginData me = signIn("13800150246", "2");
        StandInServer.certifyLawyer(me.getUnioncode(), "0");
        Activity settings = start(SystemSettingActivity.class, new Intent());
        // Waiting for the nickname proves the user info has loaded; without it the disabled checks
        // could pass against a screen that is not yet filled in.
        waitFor(() -> texts(settings).contains("用户0246"));
        assertFalse(settings.findViewById(R.id.ff_l_setting_photo).isEnabled());
        assertFalse(settings.findViewById(R.id.ttal_l_setting_nickanme).isEnabled());
    }

    /**
     * Rebinding happens in one activity in two steps: first verify the old number with an SMS
     * code, then enter the new number with its own code.
     */
    @Test
    public void userRebindsMobile() {
        signIn("13800150047", "1");
        Activity data = start(UserDataActivity.class, new Intent());
        click(data.findViewById(R.id.ttal_user_data_mobile));
        Activity bind = next();
        type(bind.findViewById(R.id.tel_check_mobile_old), "13800150047");
        // smsCode stays null until the server has actually sent a code to that number, hence the
        // wait before typing it in.
        click(codeButton(bind.findViewById(R.id.tetl_check_mobile_code)));
        waitFor(() -> StandInServer.smsCode("13800150047") != null);
        type(bind.findViewById(R.id.tetl_check_mobile_code), StandInServer.smsCode("13800150047"));
        click(bind.findViewById(R.id.btn_check_mobile_sure));
        // The new-number form only exists after the old number is accepted, so its view appearing
        // marks the switch to step two.
        waitFor(() -> bind.findViewById(R.id.tel_bind_mobile_new) != null);

        type(bind.findViewById(R.id.tel_bind_mobile_new), "13900150047");
        click(codeButton(bind.findViewById(R.id.tetl_bind_mobile_code)));
        waitFor(() -> StandInServer.smsCode("13900150047") != null);
        type(bind.findViewById(R.id.tetl_bind_mobile_code), StandInServer.smsCode("13900150047"));
        click(bind.findViewById(R.id.btn_bind_mobile_sure));
        // The screen closes on success; the server is then asked for the stored mobile so the
        // change is confirmed there too.
        waitFor(bind::isFinishing);
        assertEquals("13900150047", uinfo().getMobile());
    }

    /**
     * "1380015" has only seven digits, so the screen refuses it with a toast. The toast is
     * asserted straight after the click with no wait, so the refusal must happen before any
     * request.
     */
    @Test
    public void wrongOldMobileIsRefused() {
        signIn("13800150147", "1");
        Activity bind = start(BindMobileActivity.class, new Intent());
        type(bind.findViewById(R.id.tel_check_mobile_old), "1380015");
        click(bind.findViewById(R.id.btn_check_mobile_sure));
        assertEquals(bind.getString(R.string.text_please_input_true_mobile), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Changes the password, then logs in with the new one through the API client; identity "2" in
     * that login's data confirms it is the same lawyer account.
     */
    @Test
    public void lawyerChangesPasswordThenLogsInWithIt() {
        signIn("13800150048", "2");
        Activity settings = start(SystemSettingActivity.class, new Intent());
        click(settings.findViewById(R.id.ttal_l_setting_modify_pwd));
        Activity modify = next();
        type(modify.findViewById(R.id.tel_old_pwd), "any");
        type(modify.findViewById(R.id.tel_new_pwd), "secret88");
        type(modify.findViewById(R.id.tel_confirm_pwd), "secret88");
        click(modify.findViewById(R.id.btn_modify_pwd));
        waitFor(modify::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        Result<LoginJson> relogin = result();
        LoginApiIO.getInstance().doLoginByAccount("13800150048", "secret88", "", relogin);
        assertEquals("2", relogin.await().getData().getIdentity());
    }

    @Test
    public void mismatchedConfirmationIsNotSent() {
        signIn("13800150148", "1");
        // keyType 2 makes ReplaceFragmentActivity show the password form directly, with the same
        // field ids as the settings flow.
        Intent intent = new Intent().putExtra("keyType", 2);
        Activity modify = start(ReplaceFragmentActivity.class, intent);
        type(modify.findViewById(R.id.tel_old_pwd), "old");
        type(modify.findViewById(R.id.tel_new_pwd), "secret88");
        type(modify.findViewById(R.id.tel_confirm_pwd), "secret89");
        click(modify.findViewById(R.id.btn_modify_pwd));
        assertEquals(modify.getString(R.string.text_the_twice_input_password_no_match), ShadowToast.getTextOfLatestToast());
        // The screen stays open because the mismatch stops the change before it is sent.
        assertFalse(modify.isFinishing());
    }

    @Test
    public void userSwitchesPushOffAndOn() {
        signIn("13800150049", "1");
        Activity settings = start(SystemSettingActivity.class, new Intent());
        click(settings.findViewById(R.id.ttal_u_setting_msg_push));
        Activity push = next();
        View sw = push.findViewById(R.id.sb_msg_push);
        // Push starts switched on for a fresh sign-in.
        assertFalse(JPushInterface.isPushStopped(push));

        click(sw);
        // Each toggle shows a dialog; the toggle is treated as finished once the most recently
        // shown dialog is no longer showing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(JPushInterface.isPushStopped(push));
        assertEquals("关闭消息推送", ShadowToast.getTextOfLatestToast());

        click(sw);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(JPushInterface.isPushStopped(push));
    }

    @Test
    public void lawyerSendsFeedbackAndSeesServicePhone() {
        signIn("13800150050", "2");
        Activity settings = start(SystemSettingActivity.class, new Intent());
        click(settings.findViewById(R.id.ttal_l_setting_feedback));
        Activity feedback = next();
        // The texts are joined so the number can be found inside a longer label; contains on the
        // list itself would need an exact match.
        assertTrue(String.join("|", texts(feedback)).contains("400-000-0000"));

        EditText content = feedback.findViewById(R.id.et_feedback_content);
        content.setText("希望增加夜间模式");
        GridView types = feedback.findViewById(R.id.gv_feedback_type);
        // Selects the third type, at position 2; the server records it as "3", one more than the
        // position.
        types.performItemClick(null, 2, 2);
        click(feedback.findViewById(R.id.btn_feedback_submit));
        // The content box is cleared after a successful submit, which marks that the server has
        // answered.
        waitFor(() -> content.length() == 0);
        // feedback reads the most recent feedback or complaint entry the server stored.
        assertEquals("3", StandInServer.feedback("type"));

        // The phone icon opens a sheet listing the number; choosing it should start a dial intent,
        // not a direct call.
        click(feedback.findViewById(R.id.iv_feedback_tel));
        sheet("400-000-0000");
        Intent dial = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void emptyFeedbackShowsHint() {
        signIn("13800150150", "1");
        Activity feedback = start(FeedbackActivity.class, new Intent());
        click(feedback.findViewById(R.id.btn_feedback_submit));
        assertEquals(feedback.getString(R.string.text_hint_input_feedback), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userClearsTheImageCache() throws IOException {
        signIn("13800150051", "1");
        Glide.tearDown(); // Glide 单例还指着上个用例的缓存目录
        // Writes 2048 bytes into the disk-cache folder under the app cache dir; 2048 / 1024 gives
        // the "2.00KB" that the settings row should show.
        File cache = new File(new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache"), "old.0");
        cache.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(new byte[2048]);
        }
        Activity settings = start(SystemSettingActivity.class, new Intent());
        View row = settings.findViewById(R.id.ttal_u_setting_clear_cache);
        waitFor(() -> texts(settings).contains("2.00KB"));

        click(row);
        sheet("清除缓存");
        // After clearing, the row shows "0B" and the planted file is gone from disk.
        waitFor(() -> texts(settings).contains("0B"));
        assertFalse(cache.exists());
    }

    @Test
    public void lawyerLogsOut() {
        signIn("13800150052", "2");
        // Keeps the token so it can be replayed after logout.
        String token = SharedPreUtils.getInstance().getUserToken();
        Activity settings = start(SystemSettingActivity.class, new Intent());
        click(settings.findViewById(R.id.btn_l_setting_logout));
        sheet(settings.getString(R.string.text_logout));
        waitFor(() -> SharedPreUtils.getInstance().getUserToken().isEmpty());
        assertTrue(next() instanceof LoginActivity);

        // Restores the old token locally and asks for user info; the error proves the server ended
        // the session too, because the server's user() refuses any token missing from its sessions
        // with code 40011.
        SharedPreUtils.getInstance().saveUserToken(token);
        Result<UserJson> stale = result();
        UserApiIO.getInstance().getUserInfo(stale);
        waitFor(() -> stale.error != null);
    }

    @Test
    public void userCancelsAccountAndComesBackAsNew() {
        LoginJson.LoginData old = signIn("13800150053", "1");
        Activity settings = start(SystemSettingActivity.class, new Intent());
        click(settings.findViewById(R.id.ttal_u_setting_cancel_account));
        sheet(settings.getString(R.string.text_cancel_account));
        waitFor(() -> "账号已注销".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SharedPreUtils.getInstance().getUserToken());
        // LoginActivity is started through the application here, so it is read from the
        // application's shadow rather than from the settings activity.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Signing in again with the same mobile yields a different unioncode, so the cancelled
        // account was not reused.
        assertNotEquals(old.getUnioncode(), signIn("13800150053", "1").getUnioncode());

        // 律师端注销同样退出登录
        signIn("13800150153", "2");
        Activity lawyerSettings = start(SystemSettingActivity.class, new Intent());
        click(lawyerSettings.findViewById(R.id.ttal_l_setting_cancel_account));
        sheet(lawyerSettings.getString(R.string.text_cancel_account));
        // The lawyer side has its own cancel row id but must clear the token and return to login
        // in the same way.
        waitFor(() -> "".equals(SharedPreUtils.getInstance().getUserToken()));
        assertTrue(next() instanceof LoginActivity);
    }

    @Test
    public void userOpensSystemMessagesFromTheMessageTab() {
        // The lawyer is certified first and then answers while signed in as itself, so the user's
        // inbox gets an answer message for a known order id.
        LoginJson.LoginData lawyer = signIn("13800150190", "2");
        StandInServer.certifyLawyer(lawyer.getUnioncode(), "0");
        signIn("13800150090", "1");
        Result<OrderIdJson> order = result();
        OrderApiIO.getInstance().publishOrderByWallet("1", "0", null, "邻居占用车位怎么办", "hyjt", "0", null, "0", 0, 0, order);
        String orderId = order.await().getData().getOrderid();
        // 律师回答（律师自己的登录）
        signIn("13800150190", "2");
        Result<BaseJson> answer = result();
        LawyerApiIO.getInstance().doAnswerQues(orderId, "可以先与物业协商", answer);
        // await makes the answer reach the server before the user side reads its messages.
        answer.await();
        signIn("13800150090", "1");

        Activity main = start(MainUserActivity.class, new Intent());
        // Child 1 of the user tab bar is the tab that holds the list opened here.
        click(((ViewGroup) main.findViewById(R.id.tab_bar_user_main)).getChildAt(1));
        waitFor(() -> main.findViewById(R.id.rc_list) != null);
        ListView list = main.findViewById(R.id.rc_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // performItemClick needs a row view, so one is built from the adapter for position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity messages = next();
        assertTrue(messages instanceof SystemMessageActivity);
        waitFor(() -> texts(messages).contains("律师用户0190回答了您的咨询"));
        assertTrue(texts(messages).contains("您的问题有1个律师参与解答"));

        RecyclerView rcv = messages.findViewById(R.id.rcv_system_msg);
        // Opening the first message must lead to that consult's detail, carrying the published
        // order id as keyOrderId.
        rcv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(messages).getNextStartedActivity();
        assertEquals(ConsultDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderId, detail.getStringExtra("keyOrderId"));
    }

    // ------------------------- 帮助 -------------------------

    /** 换人登录：先像退出登录一样清掉本地登录信息（含单例里缓存的 token） */
    private static LoginJson.LoginData signIn(String mobile, String role) {
        SharedPreUtils.getInstance().clearLoginSharedPreference();
        return login(mobile, role);
    }

    /**
     * Generic so the type comes from the assignment, as in Result<LoginJson> relogin = result().
     */
    private static <T> Result<T> result() {
        return new Result<>();
    }

    /**
     * Each call sends a new request and waits for it, so inside waitFor every poll reads the
     * server's current state.
     */
    private static UserJson.UserInfo uinfo() {
        Result<UserJson> r = result();
        UserApiIO.getInstance().getUserInfo(r);
        return r.await().getData().getUinfo();
    }

    /** 相册选图页返回一张裁剪好的图片给发起的界面 */
    private static void pickImage(Activity from) throws IOException {
        // Takes the intent the screen started for result; it must target PickImageActivity.
        Intent pick = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(PickImageActivity.class.getName(), pick.getComponent().getClassName());
        File img = File.createTempFile("avatar", ".jpg");
        try (FileOutputStream out = new FileOutputStream(img)) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        }
        // Answers that intent with RESULT_OK and the temp file under "file_path", as the picker
        // would; the screen then uploads it.
        shadowOf(from).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("file_path", img.getPath()));
    }

    /** 在输入框里打字（布局控件里的第一个 EditText） */
    private static void type(View v, String text) {
        find(v, EditText.class).setText(text);
    }

    /** 输入框右侧的“获取验证码” */
    private static View codeButton(View layout) {
        // Throws ClassCastException if the layout is not a TextEditTextLayout.
        return ((com.melrovel.library.ui.widget.layout.TextEditTextLayout) layout).getArrowTextView();
    }

    /** 点底部弹出菜单里的一项 */
    static void sheet(String item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (TextView t : all(dialog.getWindow().getDecorView(), TextView.class)) {
            if (item.contentEquals(t.getText())) {
                t.performClick();
                return;
            }
        }
        throw new AssertionError("菜单中没有 " + item);
    }

    /**
     * Collects matches depth-first with each parent ahead of its children, and keeps descending
     * into a match that is itself a ViewGroup.
     */
    private static <T extends View> java.util.List<T> all(View v, Class<T> type) {
        java.util.List<T> out = new java.util.ArrayList<>();
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }
}
