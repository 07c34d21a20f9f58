package com.ixvorix.lawyer.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.ixvorix.lawyer.AppTestBase;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.login.LoginJson;
import com.ixvorix.lawyer.entity.order.OrderIdJson;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.io.api.OrderApiIO;
import com.ixvorix.lawyer.ui.activity.user.consult.UserConsultActivity;
import com.ixvorix.lawyer.ui.activity.user.consult.detail.ConsultDetailActivity;
import com.ixvorix.lawyer.ui.activity.user.vip.VipPrivilegeActivity;
import com.ixvorix.lawyer.utils.ToastUtils;
import com.melrovel.library.entity.BaseJson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * 用户跟进自己的咨询和订单（J29–J33、J36、J37）
 */
public class Issue12JobsTest extends AppTestBase {

    /** 换一个账号登录（同退出登录一样清掉内存里的旧账号） */
    static LoginJson.LoginData as(String mobile, String role) {
        LoginJson.LoginData data = login(mobile, role);
        UserInfoSingleton.getInstance().destroyUserSingleton();
        return data;
    }

    /** 当前用户用钱包发布咨询（type 1 公开，2 @律师），返回咨询 id */
    static String publish(String type, String lawyerId, String content, String money) {
        Result<OrderIdJson> order = new Result<OrderIdJson>() {};
        OrderApiIO.getInstance().publishOrderByWallet(type, money.equals("0") ? "0" : "1", lawyerId, content, "103", money, "0", "0", 0, 0, order);
        return order.await().getData().getOrderid();
    }

    /** 律师登录（已认证）回答咨询，返回律师 id */
    static String answer(String lawyerMobile, String orderId, String text) {
        String id = as(lawyerMobile, "2").getUnioncode();
        StandInServer.certifyLawyer(id, "0");
        Result<BaseJson> reply = new Result<BaseJson>() {};
        LawyerApiIO.getInstance().doAnswerQues(orderId, text, reply);
        reply.await();
        return id;
    }

    private String lawyerId;

    /** 用户发布 20 元悬赏咨询，一位律师回答后回到用户，打开咨询详情（同“我的咨询”列表项） */
    private Activity answeredDetail(String user, String lawyer) {
        StandInServer.setBalance(as(user, "1").getUnioncode(), "100");
        String orderId = publish("1", null, "房东不退押金怎么办", "20");
        lawyerId = answer(lawyer, orderId, "可以起诉要求返还");
        as(user, "1");
        Activity detail = start(ConsultDetailActivity.class, new Intent().putExtra("keyOrderId", orderId).putExtra("keyBoolean", true));
        waitFor(() -> texts(detail).contains("可以起诉要求返还"));
        return detail;
    }

    /** 像人一样点一下（与上次点击隔开，避开防连点） */
    static void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
    }

    /** 页面中的 Fragment 弹出的对话框 */
    static DialogFragment dialog(Activity a, int container, String tag) {
        Fragment f = ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(container);
        waitFor(() -> f.getChildFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) f.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** ToastUtils 复用一个静态 Toast，换一个测试就换了 Application，让它重新建 */
    @Before
    public void freshToast() throws Exception {
        Field toast = ToastUtils.class.getDeclaredField("toast");
        toast.setAccessible(true);
        toast.set(null, null);
    }

    @Test
    public void j29TracksNormalAndAtConsults() {
        String lawyer = as("13900000102", "2").getUnioncode();
        StandInServer.certifyLawyer(lawyer, "0");
        StandInServer.setBalance(as("13900000101", "1").getUnioncode(), "100");
        publish("1", null, "房东不退押金怎么办", "20");
        publish("2", lawyer, "公司拖欠工资", "0");
        Activity a = start(UserConsultActivity.class, new Intent());
        waitFor(() -> texts(a).contains("房东不退押金怎么办"));
        assertTrue(texts(a).contains("悬赏¥20.00"));
        assertFalse(texts(a).contains("公司拖欠工资"));
        ((ViewPager) a.findViewById(R.id.vp_user_consult)).setCurrentItem(1);
        waitFor(() -> texts(a).contains("公司拖欠工资"));
    }

    @Test
    public void j30ReadsRepliesAndContactsTheLawyer() {
        Activity detail = answeredDetail("13900000201", "13900000202");
        assertTrue(texts(detail).contains("房东不退押金怎么办"));
        click(detail.findViewById(R.id.btn_consult_detail_reply_contact));
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(lawyerId, chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void j30LockedRepliesLeadToSuperVip() {
        as("13900000301", "1");
        String orderId = publish("1", null, "邻居噪音扰民", "0");
        answer("13900000302", orderId, "先找物业协调");
        answer("13900000303", orderId, "可以报警处理");
        as("13900000301", "1");
        Activity detail = start(ConsultDetailActivity.class, new Intent().putExtra("keyOrderId", orderId).putExtra("keyBoolean", true));
        waitFor(() -> texts(detail).contains("先找物业协调"));
        RecyclerView replies = detail.findViewById(R.id.rcv_consult_detail);
        replies.scrollToPosition(replies.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(texts(detail).contains("可以报警处理"));
        click(detail.findViewById(R.id.btn_consult_detail_reply_unlock));
        assertTrue(next() instanceof VipPrivilegeActivity);
    }

    /** 打开详情页要求启动的界面，在其中操作，它关掉后像系统一样把结果交回详情页 */
    private Activity child;
    private Intent childIntent;

    private Activity open(Activity from, int viewId) {
        click(from.findViewById(viewId));
        childIntent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return child = next();
    }

    private void returnTo(Activity from) {
        waitFor(() -> child.isFinishing());
        shadowOf(from).receiveResult(childIntent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void j31AddsDetailsToTheQuestion() {
        Activity detail = answeredDetail("13900000401", "13900000402");
        Activity add = open(detail, R.id.tv_consult_detail_supplementary);
        click(add.findViewById(R.id.btn_add_ques));
        assertEquals("请输入补充内容", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_add_ques)).setText("押金三千元，有收据");
        click(add.findViewById(R.id.btn_add_ques));
        returnTo(detail);
        assertEquals("补充成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> texts(detail).contains("补充：押金三千元，有收据"));
    }

    @Test
    public void j32AddsRewardFromTheWallet() {
        Activity detail = answeredDetail("13900000501", "13900000502");
        Activity add = open(detail, R.id.tv_consult_detail_add_reward);
        click(add.findViewById(R.id.btn_add_reward_pay));
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        GridView amounts = add.findViewById(R.id.gv_add_reward);
        amounts.performItemClick(amounts.getChildAt(0), 0, 0);
        click(add.findViewById(R.id.btn_add_reward_pay));
        DialogFragment pay = dialog(add, R.id.fl_replace_fragment, "pay_dialog");
        waitFor(() -> pay.getDialog().findViewById(R.id.btn_dialog_pay).isEnabled());
        click(pay.getDialog().findViewById(R.id.ll_dialog_pay_wallet_pay));
        click(pay.getDialog().findViewById(R.id.btn_dialog_pay));
        returnTo(detail);
        waitFor(() -> texts(detail).contains("悬赏¥30.00"));
    }

    @Test
    public void j33AdoptsAReply() {
        Activity detail = answeredDetail("13900000601", "13900000602");
        Activity adopt = open(detail, R.id.btn_consult_detail_reply_adopt);
        waitFor(() -> texts(adopt).contains("可以起诉要求返还"));
        click(adopt.findViewById(R.id.btn_adopt_reply_adopt));
        DialogFragment sure = dialog(adopt, R.id.fl_replace_fragment, "tips_dialog");
        click(sure.getDialog().findViewById(R.id.btn_md_dialog_sure));
        returnTo(detail);
        assertEquals("采纳成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> detail.findViewById(R.id.btn_consult_detail_reply_adopt).getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_consult_detail_reply_adopted).getVisibility());
    }
}
