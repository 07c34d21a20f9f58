/*
 * Drives the user-side question flows end to end on real activities: free and urgent publishing,
 * the two-step quick publish, an addressed question to a gold lawyer, paid fast text chat, and
 * phone consults up to rating and complaint. Each test first sets up accounts through
 * FindLawyerJobsTest helpers and wallet money through StandInServer.setBalance, then clicks
 * through screens and their dialog fragments. The publish and urgentFee helpers are used in that
 * order: publish fills and submits the form, and urgentFee then pays from the wallet in the dialog
 * that follows. Outcomes are checked on screen and also by calling the API singletons directly
 * with a Result that is awaited.
 */
package com.ixvorix.lawyer.jobs;

import static com.ixvorix.lawyer.jobs.VipAndWalletJobsTest.click;
import static com.ixvorix.lawyer.jobs.TrackConsultJobsTest.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melrovel.library.entity.BaseJson;
import com.ixvorix.lawyer.AppTestBase;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.wallet.WalletJson;
import com.ixvorix.lawyer.entity.order.OrderIdJson;
import com.ixvorix.lawyer.entity.tel.CallTelStatusJson;
import com.ixvorix.lawyer.entity.user.consult.ConsultOrderJson;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.io.api.OrderApiIO;
import com.ixvorix.lawyer.io.api.TelApiIO;
import com.ixvorix.lawyer.io.api.WalletApiIO;
import com.ixvorix.lawyer.ui.activity.lawyer.MainLawyerActivity;
import com.ixvorix.lawyer.ui.activity.user.MainUserActivity;
import com.ixvorix.lawyer.ui.activity.user.lawyers.TelOnlineLawyerActivity;
import com.ixvorix.lawyer.ui.activity.user.consult.ConsultFastPublishActivity;
import com.ixvorix.lawyer.ui.activity.user.consult.at.AtConsultActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.ques.at.AtQuesDetailActivity;
import com.ixvorix.lawyer.ui.activity.user.consult.ConsultPublishActivity;
import com.ixvorix.lawyer.ui.activity.user.consult.TextFastConsultPublishActivity;
import com.ixvorix.lawyer.ui.activity.user.consult.tel.TelConsultActivity;
import com.ixvorix.lawyer.ui.widget.layout.UrgentCheckLayout;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.StandInServer;

/**
 * 用户提问：定位由真实的高德定位包给出，这里它答“定位失败”，走各界面自己的后备（不带城市）
 */
@Config(qualifiers = "w400dp-h2400dp")
public class AskConsultationJobsTest extends AppTestBase {

    /** 授予定位权限（界面启动时请求的；授权后高德定位才作答） */
    static void grant() {
        // Grants fine and coarse location together; publish calls this only after the publish
        // button is pressed, and the tests then run located on the screen with the permission
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** 发布咨询页：写描述、选第一个领域（婚姻家庭），不加急时取消勾选（免费），按“发布” */
    static Activity publish(String text, boolean urgent) {
        Activity a = start(ConsultPublishActivity.class, null);
        // Takes the queued start intent off the queue so that later peekNextStartedActivity checks
        // see only what publishing itself launches.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ((EditText) a.findViewById(R.id.et_u_p_consult_describe)).setText(text);
        GridView fields = a.findViewById(R.id.gv_u_p_consult_field);
        // Clicks grid position 0 with id 0; the lawyer-side filter later in
        // freeConsultationIsPublishedAndListed depends on this being the first area.
        fields.performItemClick(fields.getChildAt(0), 0, 0);
        UrgentCheckLayout check = a.findViewById(R.id.ll_u_p_urgent_check);
        waitFor(check::isChecked); // 取到加急费后默认勾选加急
        // Child index 2 of the urgent layout is what clears the default tick; when urgent is true
        // the tick is kept, so publishing leads to the pay dialog that urgentFee waits for.
        if (!urgent) check.getChildAt(2).performClick();
        ((NavigationBarLayout) a.findViewById(R.id.nav_n_p_consult)).getEditTextView().performClick();
        grant();
        return a;
    }

    @Test
    public void freeConsultationIsPublishedAndListed() throws Exception {
        // The returned unioncode is the user id that the order list query below is keyed on.
        String me = FindLawyerJobsTest.as("13800002000", "1").getUnioncode();
        Activity a = publish("房东不退押金怎么办", false);
        // Publishing has finished once any activity start is queued; peek leaves it in place so
        // next() can take it.
        located(a, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity main = next();
        assertTrue(main instanceof MainUserActivity);
        // The main user screen must be started with keyType 2; 0 is the default read when the
        // extra is missing.
        assertEquals(2, main.getIntent().getIntExtra("keyType", 0));
        Result<ConsultOrderJson> mine = new Result<>();
        // Asks for page 1 of this user's consult orders with type "1" and checks the serialized
        // JSON for the description rather than walking the entity.
        OrderApiIO.getInstance().getConsultOrderList("1", me, 1, mine);
        assertTrue(JSON.toJSONString(mine.await()).contains("房东不退押金怎么办"));
        // 律师按发布时选的“婚姻家庭”筛选，列出这条咨询
        FindLawyerJobsTest.lawyer("13800002001", "张律师", "hyjt", "0");
        Activity lawyerMain = start(MainLawyerActivity.class, null);
        waitFor(() -> texts(lawyerMain).contains("房东不退押金怎么办"));
        // On the lawyer main screen the navigation edit view opens the filter screen that next()
        // returns.
        lawyerMain.findViewById(R.id.tv_nav_bar_edit).performClick();
        Activity screen = next();
        waitFor(() -> texts(screen).contains("婚姻家庭"));
        LawyerAnswerJobsTest.click(screen, "婚姻家庭");
        LawyerAnswerJobsTest.click(screen, "确定");
        // After the filter is confirmed with "确定", the same description must still be listed.
        waitFor(() -> texts(screen).contains("房东不退押金怎么办"));
    }

    /** 加急时定位后弹出支付框，付款前返回它要付的金额 */
    static String urgentFee(Activity a) throws Exception {
        // The pay dialog is a child fragment of the fragment in fl_consult_publish, so the wait
        // looks up the "pay_dialog" tag in that child manager.
        located(a, () -> ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.fl_consult_publish)
                .getChildFragmentManager().findFragmentByTag("pay_dialog") != null);
        Dialog pay = dialog(a, R.id.fl_consult_publish, "pay_dialog").getDialog();
        // The amount is read only after the pay button becomes enabled, so it comes from the
        // loaded dialog, e.g. "¥5.00" for the first urgent publish.
        waitFor(() -> pay.findViewById(R.id.btn_dialog_pay).isEnabled());
        String fee = ((TextView) pay.findViewById(R.id.tv_dialog_pay_money)).getText().toString();
        // Wallet payment is selected before pressing pay; the fee string read above is what the
        // helper returns.
        click(pay.findViewById(R.id.ll_dialog_pay_wallet_pay));
        click(pay.findViewById(R.id.btn_dialog_pay));
        // getNextStartedActivity consumes the intent, so a following publish call starts with an
        // empty queue.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        return fee;
    }

    @Test
    public void urgentFeeIsPaidUnlessAVipHasFreeUrgentConsults() throws Exception {
        String me = FindLawyerJobsTest.as("13800002100", "1").getUnioncode();
        // A balance of 20 covers the 5 yuan urgent fee asserted on the next line.
        StandInServer.setBalance(me, "20");
        assertEquals("¥5.00", urgentFee(publish("公司拖欠工资", true)));
        VipAndWalletJobsTest.buyVip(me); // 余额 100，买会员后 70，含一次免费加急
        // The second urgent question costs ¥0.00 under the membership, so the wallet stays at
        // 70.00 as read back below.
        assertEquals("¥0.00", urgentFee(publish("邻居噪音扰民", true)));
        Result<WalletJson> wallet = new Result<>();
        WalletApiIO.getInstance().getWalletInfo(wallet);
        assertEquals("70.00", wallet.await().getData().getAvailablebalance());
    }

    @Test
    public void anEmptyDescriptionIsRefused() {
        FindLawyerJobsTest.as("13800002200", "1");
        // With an empty text, publish stops at the toast; no location or navigation is checked.
        publish("", false);
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quickFreeConsultationIsPublishedInTwoSteps() throws Exception {
        String me = FindLawyerJobsTest.as("13800002300", "1").getUnioncode();
        Activity a = start(ConsultFastPublishActivity.class, null);
        ((EditText) a.findViewById(R.id.et_consult_step1_desc)).setText("工伤怎么赔偿");
        // Opens the field chooser, which is found by dialog() under the
        // fl_consult_fast_publish_lnk container.
        click(a.findViewById(R.id.ttal_consult_step1_field));
        Dialog d = dialog(a, R.id.fl_consult_fast_publish_lnk, "choose_field_dialog").getDialog();
        RecyclerView fields = d.findViewById(R.id.rcv_dialog_choose_field);
        // At least two items are needed because adapter position 1 is clicked.
        waitFor(() -> fields.getAdapter().getItemCount() > 1);
        // Idling 100 ms lets the RecyclerView lay out its rows, so
        // findViewHolderForAdapterPosition(1) returns a holder and not null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(fields.findViewHolderForAdapterPosition(1).itemView);
        click(d.findViewById(R.id.btn_dialog_choose_field));
        click(a.findViewById(R.id.btn_consult_step1_publish));
        // The skip view of step 2 exists only after step 1 is submitted, so its presence marks the
        // change of step.
        waitFor(() -> a.findViewById(R.id.tv_consult_step2_skip) != null);
        UrgentCheckLayout check = a.findViewById(R.id.ll_consult_step2_urgent);
        waitFor(check::isChecked); // 取到加急费后默认勾选加急：取消
        check.getChildAt(2).performClick();
        click(a.findViewById(R.id.tv_consult_step2_skip)); // 免费发布 → 提示框“坚持发布”
        // In the tips dialog the view with the cancel id is the one pressed to keep publishing for
        // free; the flow then goes on to location and the main screen.
        click(dialog(a, R.id.fl_consult_fast_publish_lnk, "tips_dialog").getDialog().findViewById(R.id.btn_md_dialog_cancel));
        located(a, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(2, next().getIntent().getIntExtra("keyType", 0));
        Result<ConsultOrderJson> mine = new Result<>();
        OrderApiIO.getInstance().getConsultOrderList("1", me, 1, mine);
        assertTrue(JSON.toJSONString(mine.await()).contains("工伤怎么赔偿"));
    }

    @Test
    public void atConsultToAGoldLawyerIsPaidFromTheWallet() throws Exception {
        // Level "1" makes a gold lawyer in area "xingshibianhu"; the returned id is passed to
        // AtConsultActivity as keyLawyerId.
        String lawyer = FindLawyerJobsTest.lawyer("13800002401", "李律师", "xingshibianhu", "1");
        StandInServer.setBalance(FindLawyerJobsTest.as("13800002400", "1").getUnioncode(), "500");
        FragmentActivity a = start(AtConsultActivity.class,
                new Intent().putExtra("keyLawyerId", lawyer).putExtra("keyLawyerName", "李律师"));
        ((EditText) a.findViewById(R.id.et_at_consult_describe)).setText("被诉诈骗怎么办");
        click(a.findViewById(R.id.ittl_at_lawyer_field));
        // Here the field chooser sits in the activity's own support fragment manager, not under a
        // container fragment as in the quick publish test.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("choose_field_dialog") != null);
        Dialog d = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("choose_field_dialog")).getDialog();
        RecyclerView fields = d.findViewById(R.id.rcv_dialog_choose_field);
        waitFor(() -> fields.getAdapter().getItemCount() > 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(fields.findViewHolderForAdapterPosition(1).itemView);
        click(d.findViewById(R.id.btn_dialog_choose_field));
        click(a.findViewById(R.id.btn_at_lawyer_pay));
        // After pay is pressed the screen runs location, and only then shows the pay dialog.
        located(a, () -> a.getSupportFragmentManager().findFragmentByTag("pay_dialog") != null);
        Dialog pay = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("pay_dialog")).getDialog();
        waitFor(() -> pay.findViewById(R.id.btn_dialog_pay).isEnabled());
        click(pay.findViewById(R.id.ll_dialog_pay_wallet_pay));
        click(pay.findViewById(R.id.btn_dialog_pay));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // A paid addressed question opens AtQuesDetailActivity, which must show the description.
        Activity detail = next();
        assertTrue(detail instanceof AtQuesDetailActivity);
        waitFor(() -> texts(detail).contains("被诉诈骗怎么办"));
    }

    @Test
    public void fastTextConsultationIsPaidThenOpensTheChat() {
        String lawyer = FindLawyerJobsTest.lawyer("13800002501", "张律师", "hyjt", "0");
        Result<BaseJson> online = new Result<>();
        // Called before the user logs in on the next lines, with status "1" and a null second
        // argument, to put the lawyer online.
        LawyerApiIO.getInstance().setLawyerOnlineStatus("1", null, online); // 律师上线
        online.await();
        StandInServer.setBalance(FindLawyerJobsTest.as("13800002500", "1").getUnioncode(), "500");
        Activity a = start(TextFastConsultPublishActivity.class, null);
        ((EditText) a.findViewById(R.id.et_text_fast_consult_content)).setText("合同纠纷");
        GridView pkgs = a.findViewById(R.id.gv_text_fast_consult_pkg);
        RecyclerView lawyers = a.findViewById(R.id.rcv_text_fast_consult_lawyer);
        // The package grid and the lawyer list fill asynchronously; both need at least one row
        // before anything is clicked.
        waitFor(() -> pkgs.getChildCount() > 0 && lawyers.getChildCount() > 0);
        pkgs.performItemClick(pkgs.getChildAt(0), 0, 0);
        // Checks again that the first lawyer row and its check view exist after the package is
        // picked, then ticks that lawyer.
        waitFor(() -> lawyers.getChildCount() > 0 && lawyers.getChildAt(0).findViewById(R.id.iv_text_fast_consult_lawyer_check) != null);
        click(lawyers.getChildAt(0).findViewById(R.id.iv_text_fast_consult_lawyer_check));
        click(a.findViewById(R.id.btn_text_fast_consult_submit));
        FragmentActivity f = (FragmentActivity) a;
        waitFor(() -> f.getSupportFragmentManager().findFragmentByTag("pay_dialog") != null);
        Dialog pay = ((DialogFragment) f.getSupportFragmentManager().findFragmentByTag("pay_dialog")).getDialog();
        waitFor(() -> pay.findViewById(R.id.btn_dialog_pay).isEnabled());
        click(pay.findViewById(R.id.ll_dialog_pay_wallet_pay));
        click(pay.findViewById(R.id.btn_dialog_pay));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The chat is opened through an intent whose data carries targetId, which must equal the
        // chosen lawyer's id.
        assertEquals(lawyer, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getData().getQueryParameter("targetId"));
    }

    @Test
    public void phoneConsultationIsPaidThenWaitsForTheLawyersCall() {
        String lawyer = FindLawyerJobsTest.lawyer("13800002601", "张律师", "hyjt", "0");
        Result<BaseJson> calls = new Result<>();
        // Enables taking phone orders with status "1" for the lawyer's own number before the user
        // logs in.
        LawyerApiIO.getInstance().setTakeTelOrderStatus("1", "13800002601", calls); // 律师接听电话
        calls.await();
        StandInServer.setBalance(FindLawyerJobsTest.as("13800002600", "1").getUnioncode(), "500");
        Activity online = start(TelOnlineLawyerActivity.class, null);
        RecyclerView list = online.findViewById(R.id.rcv_call_online_lawyer);
        waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.iv_tel_online_l_go) != null);
        click(list.getChildAt(0).findViewById(R.id.iv_tel_online_l_go));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        FragmentActivity a = (FragmentActivity) next();
        waitFor(() -> { // 套餐延时 200 毫秒加载
            // Each poll advances the main looper 300 ms, past the 200 ms delay, then checks that
            // the package list exists and has rows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return a.findViewById(R.id.lv_tel_pkg_list) != null && ((ListView) a.findViewById(R.id.lv_tel_pkg_list)).getChildCount() > 0;
        });
        ListView pkgs = a.findViewById(R.id.lv_tel_pkg_list);
        pkgs.performItemClick(pkgs.getChildAt(0), 0, 0);
        click(a.findViewById(R.id.btn_tel_pkg_pay));
        Dialog pay = dialog(a, R.id.fl_tel_consult, "pay_dialog").getDialog();
        waitFor(() -> pay.findViewById(R.id.btn_dialog_pay).isEnabled());
        click(pay.findViewById(R.id.ll_dialog_pay_wallet_pay));
        click(pay.findViewById(R.id.btn_dialog_pay));
        waitFor(() -> a.findViewById(R.id.btn_wait_lawyer_call) != null); // 等待律师回电
        Result<CallTelStatusJson> status = new Result<>();
        TelApiIO.getInstance().getCallTelStatus(lawyer, status);
        // Right after payment, while the user waits, the call status is "2"; the order id from the
        // same response is used for the callback below.
        assertEquals("2", status.await().getData().getStatus());
        // 律师回电；来电盖住应用，挂断后回到界面，重新取状态到“通话中”，用户结束订单
        FindLawyerJobsTest.as("13800002601", "2");
        Result<BaseJson> call = new Result<>();
        TelApiIO.getInstance().doCallUp(status.await().getData().getOrderid(), call);
        call.await();
        FindLawyerJobsTest.as("13800002600", "1");
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        // Pause, a PHONE_STATE broadcast and resume imitate the incoming call covering the app and
        // then hanging up.
        phone.callActivityOnPause(a);
        a.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        shadowOf(Looper.getMainLooper()).idle();
        phone.callActivityOnResume(a);
        waitFor(() -> {
            // Polls in 700 ms steps until the end-of-call view appears.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            return a.findViewById(R.id.tv_end_tel_finish_order) != null;
        });
        click(a.findViewById(R.id.tv_end_tel_finish_order));
        // Choosing the finish-order entry in the sheet leads to the finished page with its
        // evaluate view.
        ProfileAndSettingsJobsTest.sheet(a.getString(R.string.text_finish_order));
        waitFor(() -> a.findViewById(R.id.tv_finish_tel_order_evaluate) != null);
    }

    @Test
    public void finishedPhoneConsultationIsRatedAndComplainedAbout() {
        String lawyer = FindLawyerJobsTest.lawyer("13800002701", "张律师", "hyjt", "0");
        Result<BaseJson> calls = new Result<>();
        LawyerApiIO.getInstance().setTakeTelOrderStatus("1", "13800002701", calls);
        calls.await();
        StandInServer.setBalance(FindLawyerJobsTest.as("13800002700", "1").getUnioncode(), "500");
        Result<OrderIdJson> order = new Result<>();
        // Creates a wallet-paid phone order with package "1" and finishes it through the APIs, so
        // TelConsultActivity opens straight on the finished page.
        TelApiIO.getInstance().createCallOrderByWallet(lawyer, "1", order);
        Result<BaseJson> done = new Result<>();
        TelApiIO.getInstance().doFinishCallTelOrder(order.await().getData().getOrderid(), done);
        done.await();
        FragmentActivity a = start(TelConsultActivity.class,
                new Intent().putExtra("keyLawyerId", lawyer).putExtra("keyLawyerName", "张律师"));
        waitFor(() -> a.findViewById(R.id.tv_finish_tel_order_evaluate) != null); // 完成页
        click(a.findViewById(R.id.tv_finish_tel_order_evaluate));
        Dialog d = dialog(a, R.id.fl_tel_consult, "evaluate_dialog").getDialog();
        View stars = d.findViewById(R.id.rating_evaluate_lawyer_star);
        // A single ACTION_DOWN at x equal to the bar width and y 1 touches the right end of the
        // rating bar, which picks the top score.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stars.getWidth(), 1, 0));
        ((EditText) d.findViewById(R.id.et_evaluate_lawyer_content)).setText("回电及时");
        click(d.findViewById(R.id.btn_evaluate_lawyer_submit));
        waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        click(a.findViewById(R.id.tv_finish_tel_order_complain));
        Dialog c = dialog(a, R.id.fl_tel_consult, "complain_dialog").getDialog();
        ((EditText) c.findViewById(R.id.et_complain_lawyer_content)).setText("态度差");
        click(c.findViewById(R.id.btn_complain_lawyer_submit));
        // The complaint is sent from the same finished page after the rating, and each step is
        // confirmed only by its toast.
        waitFor(() -> "投诉已提交".equals(ShadowToast.getTextOfLatestToast()));
    }
}
