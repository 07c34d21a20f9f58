/*
 * Robolectric UI tests that drive the lawyer side of the app against StandInServer: each test
 * seeds accounts, orders or records through the API IO singletons, then starts an activity, waits
 * for rendered text and clicks views. lawyer() builds a certified lawyer account, nextUri() reads
 * the data uri of the next launched activity so tests can check which chat opens, and findText()
 * searches a view tree. Because login() switches the current session, the last login before
 * start() decides whose data a screen loads. The click, type, toast and back helpers come from
 * VipAndWalletJobsTest.
 */
package com.ixvorix.lawyer.jobs;

import static com.ixvorix.lawyer.jobs.VipAndWalletJobsTest.back;
import static com.ixvorix.lawyer.jobs.VipAndWalletJobsTest.click;
import static com.ixvorix.lawyer.jobs.VipAndWalletJobsTest.toast;
import static com.ixvorix.lawyer.jobs.VipAndWalletJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixvorix.lawyer.AppTestBase;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.StringJson;
import com.ixvorix.lawyer.entity.lawyer.info.LawyerInfo2Json;
import com.ixvorix.lawyer.entity.user.consult.ConsultOrderJson;
import com.ixvorix.lawyer.entity.order.OrderIdJson;
import com.ixvorix.lawyer.io.api.CollectApiIO;
import com.ixvorix.lawyer.io.api.LawServiceApiIO;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.io.api.OrderApiIO;
import com.ixvorix.lawyer.io.api.TelApiIO;
import com.ixvorix.lawyer.io.api.VAuthApiIO;
import com.ixvorix.lawyer.ui.activity.lawyer.MainLawyerActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.data.record.CommunicationRecordActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.ques.order.LServiceOrderActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.ques.reply.QuickReplyActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.setting.GrabQuesSettingActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.setting.TakeTelSettingActivity;
import com.ixvorix.lawyer.ui.activity.user.consult.UserConsultActivity;
import com.ixvorix.lawyer.ui.activity.user.data.UserDetailActivity;
import com.ixvorix.lawyer.ui.fragment.lawyer.record.LUserBrowseRecordFragment;
import com.melrovel.library.entity.BaseJson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/**
 * 律师的客户、记录与服务设置
 */
public class LawyerClientsAndSettingsJobsTest extends AppTestBase {

    /** 经应用接口注册并提交认证、后台审核通过的律师 */
    static String lawyer(String mobile) {
        // Logs in with role code "2", as every lawyer account here does, and keeps the unioncode
        // that certifyLawyer and the callers use as the lawyer id.
        String id = login(mobile, "2").getUnioncode();
        Result<BaseJson> auth = new Result<>();
        // Submits the certification form through the app API so the server holds an application
        // for this account; the Result receives the callback.
        LawyerApiIO.getInstance().doLawyerAuth("a.png", "张律师", "1", "杭州市", "西湖区", "文三路1号", "某某律师事务所", "hyjt",
                "擅长", "8", "简介", "", "f.png", "b.png", "c.png", "", 30.2, 120.1, auth);
        // Blocks until the callback arrives; without this wait, certifyLawyer could run before the
        // application reaches the server.
        auth.await();
        StandInServer.certifyLawyer(id, "0");
        return id;
    }

    /** 刚被要求启动的界面的 intent 里的 uri */
    static String nextUri() {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call consumes
        // one launch, and it returns null (and this line throws) when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
    }

    @Test
    public void clientConsultsAndTakeAtOrder() {
        // Only the first lawyer logs in again later; the second exists only so its id can be the
        // target of the second order.
        lawyer("13800001701");
        String other = lawyer("13800001703");
        String u = login("13800001702", "1").getUnioncode();
        StandInServer.setBalance(u, "100");
        // Published by the client from the wallet balance set just above; this first order has no
        // target lawyer.
        new Result<OrderIdJson>() {{ OrderApiIO.getInstance().publishOrderByWallet("1", "0", "", "房屋租赁纠纷怎么办", "hyjt", "0", "", "0", 0, 0, this); }}.await();
        // @的是另一位律师，本律师抢单
        new Result<OrderIdJson>() {{ OrderApiIO.getInstance().publishOrderByWallet("2", "0", other, "劳动合同问题请教", "hyjt", "0", "", "0", 0, 0, this); }}.await();
        // Switches the session back to the first lawyer so the consult screen loads as that
        // lawyer.
        login("13800001701", "2");
        // keyUserId selects which client's consultations the screen shows.
        Activity act = start(UserConsultActivity.class, new Intent().putExtra("keyUserId", u));
        waitFor(() -> texts(act).contains("房屋租赁纠纷怎么办"));
        ((ViewPager) act.findViewById(R.id.vp_user_consult)).setCurrentItem(1);
        waitFor(() -> texts(act).contains("立即抢单"));
        click(act, R.id.btn_l_u_at_consult_now);
        waitFor(() -> texts(act).contains("立即沟通"));
        // Reads the adapter data through FindLawyerJobsTest.data and checks the first row right
        // after the grab, before any reload.
        assertEquals("3", ((ConsultOrderJson.ConsultOrderList) FindLawyerJobsTest.data(act, R.id.rcv_l_u_at_consult).get(0)).getVip_status()); // 抢了别人的单：与请求一致
        // A successful grab also launches the chat screen, whose uri names the client as the
        // target.
        assertTrue(nextUri().contains("targetId=" + u));
        // 再次打开：服务端答出的是接单的律师，本律师的这一行仍是“立即沟通”
        Activity again = start(UserConsultActivity.class, new Intent().putExtra("keyUserId", u));
        ((ViewPager) again.findViewById(R.id.vp_user_consult)).setCurrentItem(1);
        // A new activity reloads the list from the server, so this checks the stored state rather
        // than the row changed locally.
        waitFor(() -> texts(again).contains("劳动合同问题请教"));
        assertTrue(texts(again).contains("立即沟通"));
        assertFalse(texts(again).contains("立即抢单"));
    }

    @Test
    public void recordsSavedClientsAndDetail() {
        String l = lawyer("13800001711");
        String u = login("13800001712", "1").getUnioncode();
        login("13800001711", "2");
        // Writes a chat record between lawyer l and client u while the lawyer is logged in; the
        // collect call then adds the client to the saved list.
        new Result<BaseJson>() {{ LawyerApiIO.getInstance().addChatRecord(l, u, this); }}.await();
        new Result<BaseJson>() {{ CollectApiIO.getInstance().doCollectUser(u, this); }}.await();
        Activity act = start(CommunicationRecordActivity.class, null);
        waitFor(() -> texts(act).contains("用户1712"));
        ((ViewPager) act.findViewById(R.id.vp_communication_record)).setCurrentItem(1);
        // The client appears on both tabs, so the name shows twice once the second page has
        // rendered its list.
        waitFor(() -> texts(act).stream().filter("用户1712"::equals).count() == 2);
        // findViewById returns the first matching name view; clicking it opens the client's
        // detail, which next() returns.
        click(act, R.id.tv_communication_record_name);
        Activity detail = next();
        waitFor(() -> texts(detail).contains("用户1712"));
    }

    @Test
    public void clientRemark() {
        lawyer("13800001721");
        String u = login("13800001722", "1").getUnioncode();
        login("13800001721", "2");
        Activity detail = start(UserDetailActivity.class, new Intent().putExtra("keyUserId", u));
        waitFor(() -> texts(detail).contains("用户1722"));
        click(detail, R.id.ttal_user_detail_remark);
        Activity edit = next();
        // Saving with an empty field must produce the validation toast and keep the edit screen
        // open.
        click(edit, R.id.btn_modify_name);
        assertEquals("请输入备注", toast());
        type(edit, R.id.et_modify_remark, "老客户王");
        click(edit, R.id.btn_modify_name);
        // Returns from the edit screen so the detail screen can show the saved remark.
        back(detail, edit);
        assertTrue(texts(detail).contains("老客户王"));
    }

    @Test
    public void whoViewedMeNeedsVAuth() {
        String l = lawyer("13800001681");
        // The balance pays for the V authentication bought later from the wallet.
        StandInServer.setBalance(l, "100");
        String u = login("13800001682", "1").getUnioncode();
        // The client opening this lawyer's detail is what creates the browse record the lawyer
        // later sees.
        new Result<LawyerInfo2Json>() {{ LawyerApiIO.getInstance().getLawyerDetailNewApi(l, this); }}.await();
        login("13800001681", "2");
        Activity main = start(MainLawyerActivity.class, null);
        // Opens the second tab of the bottom bar, where the "who viewed me" entry lives.
        click(((ViewGroup) main.findViewById(R.id.tab_bar_lawyer_main)).getChildAt(1));
        waitFor(() -> findText(main.getWindow().getDecorView(), "谁看过我") != null);
        click(findText(main.getWindow().getDecorView(), "谁看过我"));
        waitFor(() -> texts(main).contains("用户1682"));
        click(((ViewGroup) main.findViewById(R.id.rcv_l_u_browse_record)).getChildAt(0));
        // Without V authentication, tapping a record opens a dialog instead of a chat.
        waitFor(() -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开通V认证后才能查看记录") != null);
        // 开通 V 认证（钱包）后刷新，再点就进入聊天
        new Result<StringJson>() {{ VAuthApiIO.getInstance().doVAuthPayByWallet("1", this); }}.await();
        // The record fragment is nested inside a tab fragment, so the search walks each top
        // fragment's child manager.
        Fragment records = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(f -> f instanceof LUserBrowseRecordFragment).findFirst().get();
        SwipeRefreshLayout pull = main.findViewById(R.id.refresh_l_u_browse_record);
        // With no swipe gesture the refresh is started by hand; setting refreshing first lets the
        // next wait detect when the listener has finished reloading.
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) records).onRefresh();
        waitFor(() -> !pull.isRefreshing());
        // Drops intents queued by earlier clicks so nextUri reads only the chat launched by the
        // next tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(((ViewGroup) main.findViewById(R.id.rcv_l_u_browse_record)).getChildAt(0));
        assertTrue(nextUri().contains("targetId=" + u));
    }

    @Test
    public void quickReplies() {
        lawyer("13800001851");
        Activity list = start(QuickReplyActivity.class, null);
        click(list, R.id.btn_quick_reply_add);
        Activity add = next();
        // Saving from the nav bar with empty content must show the validation toast.
        click(add, R.id.tv_nav_bar_edit);
        assertEquals("请输入快捷回复内容", toast());
        type(add, R.id.et_edit_quick_reply, "您好，请稍等");
        click(add, R.id.tv_nav_bar_edit);
        back(list, add);
        waitFor(() -> texts(list).contains("您好，请稍等"));
        click(list, R.id.tv_quick_reply_edit);
        Activity edit = next();
        type(edit, R.id.et_edit_quick_reply, "您好，马上回复");
        click(edit, R.id.tv_nav_bar_edit);
        back(list, edit);
        waitFor(() -> texts(list).contains("您好，马上回复"));
        // Tapping the first row opens a dialog whose "删除" option deletes the reply.
        click(((ViewGroup) list.findViewById(R.id.rcv_quick_reply)).getChildAt(0));
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        waitFor(() -> !texts(list).contains("您好，马上回复"));
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given string,
     * or null if none does; hidden views are searched too.
     */
    static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void grabSetting() {
        lawyer("13800001861");
        Activity set = start(GrabQuesSettingActivity.class, null);
        // The switch becomes enabled once the current settings have loaded, so clicks before that
        // would be lost.
        waitFor(() -> set.findViewById(R.id.sb_take_tel_set).isEnabled());
        click(set, R.id.tv_grab_ques_set_edit_reply_content);
        type(set, R.id.et_grab_ques_set_auto_reply_content, "稍后为您解答");
        click(set, R.id.btn_grab_ques_set_reply_save);
        // A saved reply turns the input back to disabled, which marks the save as finished.
        waitFor(() -> !set.findViewById(R.id.et_grab_ques_set_auto_reply_content).isEnabled());
        click(set, R.id.sb_take_tel_set);
        waitFor(() -> true);
        Activity again = start(GrabQuesSettingActivity.class, null);
        // The reopened screen must load the checked switch and the saved reply from the server.
        waitFor(() -> ((CompoundButton) again.findViewById(R.id.sb_take_tel_set)).isChecked());
        assertTrue(texts(again).contains("稍后为您解答"));
    }

    @Test
    public void takeTelSetting() {
        lawyer("13800001871");
        Activity set = start(TakeTelSettingActivity.class, null);
        // The status text starts as "未接单"; one click on the button must change it to "等待咨询" and
        // the reopened screen must keep it.
        waitFor(() -> texts(set).contains("未接单"));
        click(set, R.id.btn_take_tel_set);
        waitFor(() -> texts(set).contains("等待咨询"));
        Activity again = start(TakeTelSettingActivity.class, null);
        waitFor(() -> texts(again).contains("等待咨询"));
    }

    @Test
    public void telOrderCallBack() {
        String l = lawyer("13800001881");
        // Still logged in as lawyer l from lawyer(), so tel orders are switched on for this lawyer
        // before any client orders a call.
        new Result<BaseJson>() {{ LawyerApiIO.getInstance().setTakeTelOrderStatus("1", "0", this); }}.await();
        String u = login("13800001882", "1").getUnioncode();
        StandInServer.setBalance(u, "500");
        // The client orders a call to lawyer l, paid from the balance set just above.
        new Result<OrderIdJson>() {{ TelApiIO.getInstance().createCallOrderByWallet(l, "1", this); }}.await();
        login("13800001881", "2");
        Activity orders = start(LServiceOrderActivity.class, null);
        ((ViewPager) orders.findViewById(R.id.vp_l_service_order)).setCurrentItem(1);
        waitFor(() -> texts(orders).contains("用户1882"));
        click(((ViewGroup) orders.findViewById(R.id.rcv_l_tel_order)).getChildAt(0));
        Activity detail = next();
        waitFor(() -> detail.findViewById(R.id.btn_tel_order_detail_dial) != null);
        click(detail, R.id.btn_tel_order_detail_dial);
        // Dialing from the order detail must answer with this toast.
        waitFor(() -> "正在为您接通电话".equals(toast()));
    }

    @Test
    public void lawAidOrders() {
        lawyer("13800001891");
        String u = login("13800001892", "1").getUnioncode();
        login("13800001891", "2");
        // Published while the lawyer is logged in, naming client u, so the order shows in this
        // lawyer's aid order list.
        new Result<OrderIdJson>() {{ LawServiceApiIO.getInstance().doServiceFreePay("5", u, "", "hyjt", "租房合同审查", this); }}.await();
        Activity orders = start(LServiceOrderActivity.class, null);
        waitFor(() -> texts(orders).contains("用户1892"));
        click(((ViewGroup) orders.findViewById(R.id.rcv_l_aid_order)).getChildAt(0));
        Activity detail = next();
        waitFor(() -> texts(detail).contains("租房合同审查"));
        assertTrue(texts(detail).contains("审查合同"));
        click(detail, R.id.btn_law_aid_detail);
        // The detail button opens a chat whose target is the client.
        assertTrue(nextUri().contains("targetId=" + u));
    }
}
