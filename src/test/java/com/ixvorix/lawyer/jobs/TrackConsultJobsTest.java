/*
 * Robolectric tests that follow a user's consultations and orders after they are placed: rewarded
 * and @-lawyer consults, replies, supplements, extra rewards, adoption, law-aid orders and phone
 * orders. Each test first builds server state through the API classes and StandInServer (logins,
 * balances, lawyer certification, orders), then opens the real screens and asserts on their text,
 * toasts and started activities. Helpers that log in as a lawyer leave that session active, so the
 * flows log the user back in before opening user screens. Child screens are driven with open and
 * returnTo, which hand the child's result back to the detail screen the way the system would.
 */
package com.ixvorix.lawyer.jobs;

import static com.ixvorix.lawyer.jobs.VipAndWalletJobsTest.click;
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.ixvorix.lawyer.AppTestBase;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.StringJson;
import com.ixvorix.lawyer.entity.order.OrderIdJson;
import com.ixvorix.lawyer.io.api.LawServiceApiIO;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.io.api.OrderApiIO;
import com.ixvorix.lawyer.io.api.TelApiIO;
import com.ixvorix.lawyer.io.api.VAuthApiIO;
import com.ixvorix.lawyer.ui.activity.user.aid.law.LawAidOrderDetailActivity;
import com.ixvorix.lawyer.ui.activity.user.consult.UserConsultActivity;
import com.ixvorix.lawyer.ui.activity.user.consult.UserOrderActivity;
import com.ixvorix.lawyer.ui.activity.user.consult.tel.TelConsultActivity;
import com.ixvorix.lawyer.ui.activity.user.lawyers.TelOnlineLawyerActivity;
import com.ixvorix.lawyer.ui.activity.user.consult.detail.ConsultDetailActivity;
import com.ixvorix.lawyer.ui.activity.user.vip.VipPrivilegeActivity;
import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.ui.widget.ratingbar.CustomRatingBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * 用户跟进自己的咨询和订单
 */
@Config(qualifiers = "h800dp") // 详情页的回复在头像等图之下：屏幕高一些，回复才在可见范围内
public class TrackConsultJobsTest extends AppTestBase {

    /** 当前用户用钱包发布咨询（type 1 公开，2 @律师），返回咨询 id */
    static String publish(String type, String lawyerId, String content, String money) {
        Result<OrderIdJson> order = new Result<>();
        // The second argument is derived from money: "0" passes "0" and any other amount passes
        // "1", so the 20 yuan question sends "1". Result collects the async callback and await
        // blocks until it arrives; the returned order id feeds answer and the detail screen.
        OrderApiIO.getInstance().publishOrderByWallet(type, money.equals("0") ? "0" : "1", lawyerId, content, "103", money, "0", "0", 0, 0, order);
        return order.await().getData().getOrderid();
    }

    /** 律师登录（已认证）回答咨询，返回律师 id */
    static String answer(String lawyerMobile, String orderId, String text) {
        // Logging in as the lawyer replaces the current session, so after this helper the caller
        // is the lawyer until someone logs in again; the account is certified through
        // StandInServer before the answer is sent.
        String id = login(lawyerMobile, "2").getUnioncode();
        StandInServer.certifyLawyer(id, "0");
        Result<BaseJson> reply = new Result<>();
        LawyerApiIO.getInstance().doAnswerQues(orderId, text, reply);
        reply.await();
        return id;
    }

    /**
     * Set by answeredDetail as a side effect, so readsRepliesAndContactsTheLawyer can compare it
     * with the chat target.
     */
    private String lawyerId;

    /** 用户发布 20 元悬赏咨询，一位律师回答后回到用户，打开咨询详情（同“我的咨询”列表项） */
    private Activity answeredDetail(String user, String lawyer) {
        // A balance of 100 covers the 20 yuan reward that publish pays from the wallet.
        StandInServer.setBalance(login(user, "1").getUnioncode(), "100");
        String orderId = publish("1", null, "房东不退押金怎么办", "20");
        lawyerId = answer(lawyer, orderId, "可以起诉要求返还");
        // Back to the user, because answer left the lawyer logged in.
        login(user, "1");
        Activity detail = start(ConsultDetailActivity.class, new Intent().putExtra("keyOrderId", orderId).putExtra("keyBoolean", true));
        // Returns only once the reply text has loaded into the detail page.
        waitFor(() -> texts(detail).contains("可以起诉要求返还"));
        return detail;
    }

    /** 页面中的 Fragment 弹出的对话框 */
    static DialogFragment dialog(Activity a, int container, String tag) {
        // The container's fragment is looked up once, so it must already be attached; only the
        // dialog is waited for, because it is added to that fragment's child manager and not to
        // the activity's.
        Fragment f = ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(container);
        waitFor(() -> f.getChildFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) f.getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void tracksNormalAndAtConsults() {
        String lawyer = login("13900000102", "2").getUnioncode();
        StandInServer.certifyLawyer(lawyer, "0");
        StandInServer.setBalance(login("13900000101", "1").getUnioncode(), "100");
        // The rewarded public question and the free @ question end up on different tabs of the
        // consult list.
        publish("1", null, "房东不退押金怎么办", "20");
        publish("2", lawyer, "公司拖欠工资", "0");
        Activity a = start(UserConsultActivity.class, new Intent());
        waitFor(() -> texts(a).contains("房东不退押金怎么办"));
        assertTrue(texts(a).contains("悬赏¥20.00"));
        // The first tab shows only the public question; the @ question appears after the pager
        // switches to index 1.
        assertFalse(texts(a).contains("公司拖欠工资"));
        ((ViewPager) a.findViewById(R.id.vp_user_consult)).setCurrentItem(1);
        waitFor(() -> texts(a).contains("公司拖欠工资"));
    }

    @Test
    public void readsRepliesAndContactsTheLawyer() {
        Activity detail = answeredDetail("13900000201", "13900000202");
        assertTrue(texts(detail).contains("房东不退押金怎么办"));
        // The contact button starts a chat whose data URI carries the answering lawyer's id as
        // targetId.
        click(detail.findViewById(R.id.btn_consult_detail_reply_contact));
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(lawyerId, chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void lockedRepliesLeadToSuperVip() {
        login("13900000301", "1");
        // A free question with two answers, of which only the first reply is expected to be
        // readable.
        String orderId = publish("1", null, "邻居噪音扰民", "0");
        answer("13900000302", orderId, "先找物业协调");
        answer("13900000303", orderId, "可以报警处理");
        login("13900000301", "1");
        Activity detail = start(ConsultDetailActivity.class, new Intent().putExtra("keyOrderId", orderId).putExtra("keyBoolean", true));
        waitFor(() -> texts(detail).contains("先找物业协调"));
        RecyclerView replies = detail.findViewById(R.id.rcv_consult_detail);
        // Scrolls to the last reply and lets the main looper run 100 ms so that row is bound
        // before checking that its text is hidden.
        replies.scrollToPosition(replies.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(texts(detail).contains("可以报警处理"));
        // Unlocking the hidden reply leads to the VIP privilege screen.
        click(detail.findViewById(R.id.btn_consult_detail_reply_unlock));
        assertTrue(next() instanceof VipPrivilegeActivity);
    }

    @Test
    public void theOnlyReplyToAFreeQuestionIsShown() {
        login("13900000311", "1");
        String orderId = publish("1", null, "邻居噪音扰民", "0");
        // With a single answer to a free question, the reply text is shown with no unlock step.
        answer("13900000312", orderId, "先找物业协调");
        login("13900000311", "1");
        Activity detail = start(ConsultDetailActivity.class, new Intent().putExtra("keyOrderId", orderId).putExtra("keyBoolean", true));
        waitFor(() -> texts(detail).contains("先找物业协调"));
    }

    /** 打开详情页要求启动的界面，在其中操作，它关掉后像系统一样把结果交回详情页 */
    private Activity child;
    /**
     * The intent that started child, kept so returnTo can pass it to receiveResult as the request.
     */
    private Intent childIntent;

    private Activity open(Activity from, int viewId) {
        click(from.findViewById(viewId));
        // Peeking leaves the intent queued, so next() can still pick up the child that this click
        // started.
        childIntent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return child = next();
    }

    private void returnTo(Activity from) {
        // Waits for the child to finish, then delivers its result code and data to the parent's
        // onActivityResult, as the system does after a child closes.
        waitFor(() -> child.isFinishing());
        shadowOf(from).receiveResult(childIntent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void addsDetailsToTheQuestion() {
        Activity detail = answeredDetail("13900000401", "13900000402");
        Activity add = open(detail, R.id.tv_consult_detail_supplementary);
        // Submitting with an empty field shows a toast and stays on the page.
        click(add.findViewById(R.id.btn_add_ques));
        assertEquals("请输入补充内容", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_add_ques)).setText("押金三千元，有收据");
        click(add.findViewById(R.id.btn_add_ques));
        returnTo(detail);
        assertEquals("补充成功", ShadowToast.getTextOfLatestToast());
        // The detail page reloads and shows the supplement under its prefix.
        waitFor(() -> texts(detail).contains("补充：押金三千元，有收据"));
    }

    @Test
    public void addsRewardFromTheWallet() {
        Activity detail = answeredDetail("13900000501", "13900000502");
        Activity add = open(detail, R.id.tv_consult_detail_add_reward);
        click(add.findViewById(R.id.btn_add_reward_pay));
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        GridView amounts = add.findViewById(R.id.gv_add_reward);
        // Picks the first preset amount; with 20 yuan already paid, the detail must then show
        // 30.00, so this amount adds 10.
        amounts.performItemClick(amounts.getChildAt(0), 0, 0);
        click(add.findViewById(R.id.btn_add_reward_pay));
        DialogFragment pay = dialog(add, R.id.fl_replace_fragment, "pay_dialog");
        // Waits until the pay button is enabled before choosing the wallet and paying.
        waitFor(() -> pay.getDialog().findViewById(R.id.btn_dialog_pay).isEnabled());
        click(pay.getDialog().findViewById(R.id.ll_dialog_pay_wallet_pay));
        click(pay.getDialog().findViewById(R.id.btn_dialog_pay));
        returnTo(detail);
        waitFor(() -> texts(detail).contains("悬赏¥30.00"));
    }

    @Test
    public void adoptsAReply() {
        Activity detail = answeredDetail("13900000601", "13900000602");
        Activity adopt = open(detail, R.id.btn_consult_detail_reply_adopt);
        waitFor(() -> texts(adopt).contains("可以起诉要求返还"));
        click(adopt.findViewById(R.id.btn_adopt_reply_adopt));
        // The confirmation is a tips dialog held by the fragment in the same container.
        DialogFragment sure = dialog(adopt, R.id.fl_replace_fragment, "tips_dialog");
        click(sure.getDialog().findViewById(R.id.btn_md_dialog_sure));
        returnTo(detail);
        assertEquals("采纳成功", ShadowToast.getTextOfLatestToast());
        // After adoption the adopt button leaves the visible state and the adopted mark is shown
        // instead.
        waitFor(() -> detail.findViewById(R.id.btn_consult_detail_reply_adopt).getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_consult_detail_reply_adopted).getVisibility());
    }

    /** 点列表里的一项 */
    static void clickItem(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
        // position must already be on screen.
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** 用户用钱包下一单律师介入服务，返回服务单 id */
    private String orderLawAid(String user) {
        StandInServer.setBalance(login(user, "1").getUnioncode(), "100");
        Result<OrderIdJson> order = new Result<>();
        // Places the law-aid order straight through the wallet pay API after giving the user 100;
        // the returned id is the order the lawyer later takes.
        LawServiceApiIO.getInstance().doServiceWalletPay("3", "100", "张三", "302", "合伙人卷款，需要律师出面", "0", order);
        return order.await().getData().getOrderid();
    }

    @Test
    public void tracksALawAidOrderAndContactsItsLawyer() {
        String sueId = orderLawAid("13900000701");
        String lawyerId = login("13900000702", "2").getUnioncode();
        StandInServer.certifyLawyer(lawyerId, "0");
        // The lawyer gets a balance of 99 and pays V-auth from the wallet; the order is only taken
        // after that call has returned.
        StandInServer.setBalance(lawyerId, "99");
        Result<StringJson> vAuth = new Result<>();
        VAuthApiIO.getInstance().doVAuthPayByWallet("1", vAuth);
        vAuth.await();
        Result<BaseJson> take = new Result<>();
        LawServiceApiIO.getInstance().doTakeLawAidOrder(sueId, take);
        take.await();
        // Back to the user, whose order list should now show the taken order.
        login("13900000701", "1");
        Activity orders = start(UserOrderActivity.class, new Intent());
        waitFor(() -> texts(orders).contains("合伙人卷款，需要律师出面"));
        // The first row of the law-aid list is the order placed above.
        clickItem(orders, R.id.rcv_law_aid_order, 0);
        Activity detail = next();
        waitFor(() -> texts(detail).contains("联系接单律师"));
        assertTrue(texts(detail).contains("订单进行中"));
        // Once the order is taken, the detail button opens a chat with the lawyer's id as
        // targetId.
        click(detail.findViewById(R.id.btn_law_aid_detail));
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(lawyerId, chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void noLawyerToContactBeforeOneTakesTheOrder() {
        String sueId = orderLawAid("13900000801");
        // Still logged in as the user from orderLawAid; no lawyer has taken the order, so the
        // contact button stays disabled while the status reads waiting.
        Activity detail = start(LawAidOrderDetailActivity.class, new Intent().putExtra("keyOrderId", sueId));
        waitFor(() -> texts(detail).contains("等待接单"));
        assertFalse(detail.findViewById(R.id.btn_law_aid_detail).isEnabled());
    }

    /** 律师开通接电话，用户用钱包买 5 分钟套餐，律师回电并结束订单（或用户取消）；返回律师 id */
    private String telOrder(String user, String lawyer, boolean cancel) {
        String lawyerId = login(lawyer, "2").getUnioncode();
        StandInServer.certifyLawyer(lawyerId, "0");
        Result<BaseJson> open = new Result<>();
        // The lawyer switches on taking phone orders before the user orders a call.
        LawyerApiIO.getInstance().setTakeTelOrderStatus("1", "1", open);
        open.await();
        StandInServer.setBalance(login(user, "1").getUnioncode(), "100");
        Result<OrderIdJson> order = new Result<>();
        TelApiIO.getInstance().createCallOrderByWallet(lawyerId, "1", order);
        String orderId = order.await().getData().getOrderid();
        // Cancel path: the user cancels and the helper returns while the user is still logged in.
        if (cancel) {
            Result<BaseJson> back = new Result<>();
            TelApiIO.getInstance().doCallCancel(orderId, back);
            back.await();
            return lawyerId;
        }
        // Otherwise the lawyer logs in to call back and finish the order, then the user logs in
        // again, so both paths end in the user's session.
        login(lawyer, "2");
        Result<BaseJson> call = new Result<>();
        TelApiIO.getInstance().doCallUp(orderId, call);
        call.await();
        Result<BaseJson> end = new Result<>();
        TelApiIO.getInstance().doFinishCallTelOrder(orderId, end);
        end.await();
        login(user, "1");
        return lawyerId;
    }

    private Activity telOrderDetail(String status) {
        Activity orders = start(UserOrderActivity.class, new Intent());
        ((ViewPager) orders.findViewById(R.id.vp_user_order)).setCurrentItem(1);
        waitFor(() -> texts(orders).contains(status));
        clickItem(orders, R.id.rcv_tel_order, 0);
        Activity detail = next();
        // Waits for the 25.00元 amount as the sign that the detail has loaded.
        waitFor(() -> texts(detail).contains("25.00元"));
        return detail;
    }

    @Test
    public void tracksATelOrderRatesAndCallsAgain() {
        telOrder("13900000901", "13900000902", false);
        Activity detail = telOrderDetail("已完成");
        // Tapping the star bar on a completed order opens the evaluation dialog.
        click(detail.findViewById(R.id.rating_tel_order_detail_star));
        DialogFragment rate = dialog(detail, R.id.fl_tel_order_detail, "evaluate_dialog");
        click(rate.getDialog().findViewById(R.id.btn_evaluate_lawyer_submit));
        // Submitting with no star chosen is refused with a toast.
        assertEquals("请选择星级", ShadowToast.getTextOfLatestToast());
        View stars = rate.getDialog().findViewById(R.id.rating_evaluate_lawyer_star);
        // A touch-down at x = width - 1, y = 1 lands on the last star, which the detail page later
        // reads back as 5.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stars.getWidth() - 1, 1, 0));
        ((EditText) rate.getDialog().findViewById(R.id.et_evaluate_lawyer_content)).setText("回电及时，讲得清楚");
        click(rate.getDialog().findViewById(R.id.btn_evaluate_lawyer_submit));
        waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        CustomRatingBar shown = detail.findViewById(R.id.rating_tel_order_detail_star);
        // The detail's bar shows the submitted rating once it reloads.
        waitFor(() -> shown.getSelectStarValue() == 5f);
        // For a lawyer still taking calls, dialing again opens the phone consult screen.
        click(detail.findViewById(R.id.btn_tel_order_detail_dial));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(next() instanceof TelConsultActivity);
    }

    @Test
    public void callingAgainALawyerWhoStoppedCallsOpensTheOnlineList() {
        telOrder("13900001001", "13900001002", true);
        login("13900001002", "2");
        Result<BaseJson> close = new Result<>();
        // The lawyer turns phone orders off, so dialing again from the cancelled order goes to the
        // online lawyer list instead.
        LawyerApiIO.getInstance().setTakeTelOrderStatus("0", "0", close);
        close.await();
        login("13900001001", "1");
        Activity detail = telOrderDetail("已取消");
        click(detail.findViewById(R.id.btn_tel_order_detail_dial));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(next() instanceof TelOnlineLawyerActivity);
    }
}
