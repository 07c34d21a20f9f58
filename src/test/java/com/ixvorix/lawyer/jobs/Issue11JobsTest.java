package com.ixvorix.lawyer.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvorix.lawyer.AppTestBase;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.common.rp.RedPacketSendJson;
import com.ixvorix.lawyer.im.ConversationActivity;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.io.api.RedPacketApiIO;
import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.ui.widget.layout.TextEditTextLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongCloudServer;
import standin.server.StandInServer;

/**
 * 聊天与聊天中的付费（J23–J28、J62、J63、J91），两端在同一进程的 IM 替身上
 */
public class Issue11JobsTest extends AppTestBase {

    /** 律师注册、提交认证并经后台审核（levelid "0" 认证，"1" 金牌，其他为未通过） */
    static String lawyer(String mobile, String levelid) {
        String id = login(mobile, "2").getUnioncode();
        UserInfoSingleton.getInstance().destroyUserSingleton();
        Result<BaseJson> auth = new Result<BaseJson>() {};
        LawyerApiIO.getInstance().doLawyerAuth("a.png", "王律师", "1", "杭州市", "西湖区", "文三路1号", "某某律师事务所", "101",
                "合同纠纷", "8", "简介", "", "f.png", "b.png", "c.png", "", 30.2, 120.1, auth);
        auth.await();
        StandInServer.certifyLawyer(id, levelid);
        return id;
    }

    /** 以该手机号登录并连上融云（同主界面所做） */
    static String as(String mobile, String role) {
        String id = login(mobile, role).getUnioncode();
        UserInfoSingleton.getInstance().destroyUserSingleton();
        RongIM.connect(RongCloudServer.getToken(id), null);
        waitFor(() -> id.equals(RongIM.getInstance().getCurrentUserId()));
        return id;
    }

    /** 像各处的“联系律师/用户”一样 startPrivateChat，打开融云意图指向的聊天界面 */
    static ConversationActivity chat(String targetId) {
        RongIM.getInstance().startPrivateChat(RuntimeEnvironment.getApplication(), targetId, null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        return start(ConversationActivity.class, intent);
    }

    static void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        waitFor(() -> true);
    }

    /** 界面树里文字为 text 的控件 */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** 会话里每条消息气泡（按消息的展示模板画出） */
    static List<View> bubbles(Activity a) {
        ListView list = a.findViewById(R.id.rc_list);
        List<View> out = new ArrayList<>();
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            out.add(((ViewGroup) list.getAdapter().getView(i, null, list).findViewById(R.id.rc_content)).getChildAt(0));
        }
        return out;
    }

    static View bubble(Activity a, String text) {
        for (View b : bubbles(a)) {
            List<String> t = new ArrayList<>();
            collect(b, t);
            if (t.toString().contains(text)) return b;
        }
        return null;
    }

    static Dialog dialog(Fragment host, String tag) {
        waitFor(() -> host.getChildFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) host.getChildFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    static Dialog dialog(FragmentActivity host, String tag) {
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** 付款框里选钱包并立即支付 */
    static void payByWallet(Dialog pay) {
        click(pay.findViewById(R.id.ll_dialog_pay_wallet_pay));
        click(pay.findViewById(R.id.btn_dialog_pay));
    }

    /** 把被启动界面的返回结果交给启动它的界面 */
    static void result(Activity from, Activity started) {
        waitFor(started::isFinishing);
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        waitFor(() -> true);
    }

    static Fragment content(FragmentActivity a, int id) {
        return a.getSupportFragmentManager().findFragmentById(id);
    }

    @Test
    public void j23UserChatsWithGoldLawyerOnTrial() {
        String lawyer = lawyer("13900001101", "1");
        as("13900001102", "1");
        ConversationActivity a = chat(lawyer);
        waitFor(() -> texts(a).contains("王律师") && texts(a).toString().contains("您可体验6分钟金牌律师解答服务"));
        ((EditText) a.findViewById(R.id.rc_edit_text)).setText("借款纠纷怎么处理");
        click(a.findViewById(R.id.rc_send_toggle));
        assertTrue(bubble(a, "借款纠纷怎么处理") != null);
    }

    @Test
    public void j24UserPaysGoldChatFeeFromWallet() {
        String lawyer = lawyer("13900001201", "1");
        StandInServer.setBalance(as("13900001202", "1"), "100");
        ConversationActivity a = chat(lawyer);
        View gold = a.findViewById(R.id.iv_chat_gold_service);
        waitFor(() -> gold.getVisibility() == View.VISIBLE);
        click(gold);
        FragmentActivity fee = (FragmentActivity) next();
        waitFor(() -> fee.findViewById(R.id.btn_chat_fee_pay).isEnabled());
        click(fee.findViewById(R.id.btn_chat_fee_pay));
        payByWallet(dialog(content(fee, R.id.fl_service_fee), "pay_dialog"));
        result(a, fee);
        waitFor(() -> bubble(a, "您已开通金牌律师1vs1专享服务通道。") != null);
        waitFor(() -> a.findViewById(R.id.tv_chat_timer).getVisibility() == View.GONE);
    }

    @Test
    public void j26UserSendsRedPacketThatReachesTheLawyer() {
        String lawyer = lawyer("13900001301", "0");
        String user = as("13900001302", "1");
        StandInServer.setBalance(user, "100");
        ConversationActivity a = chat(lawyer);
        click(((ViewGroup) a.findViewById(R.id.ll_chat_menu)).getChildAt(1));
        FragmentActivity rp = (FragmentActivity) next();
        click(rp.findViewById(R.id.btn_send_rp));
        assertEquals("请输入红包金额", ShadowToast.getTextOfLatestToast());
        ((TextEditTextLayout) rp.findViewById(R.id.tetl_send_rp_money)).getEditTextView().setText("8.88");
        ((EditText) rp.findViewById(R.id.et_send_rp_remark)).setText("谢谢律师");
        click(rp.findViewById(R.id.btn_send_rp));
        payByWallet(dialog(rp, "pay_dialog"));
        result(a, rp);

        as("13900001301", "2");
        ConversationActivity l = chat(user);
        waitFor(() -> bubble(l, "谢谢律师") != null);
    }
}
