/*
 * Runs chat and in-chat payment scenarios between a user and a lawyer who take turns on the same
 * RongIM connection in this process. Static helpers create and certify lawyers, switch accounts
 * and open a ConversationActivity through the same startPrivateChat route the app uses. The rest
 * read the message list as drawn bubbles or search view trees and dialogs. Paid flows pass through
 * a pay dialog and then result(), which hands the finished screen's result back to the chat so the
 * new message can appear. Server state such as balances, lawyer level and chat bans is set
 * directly with StandInServer calls.
 */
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
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixvorix.lawyer.AppTestBase;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.common.StringJson;
import com.ixvorix.lawyer.entity.common.rp.RedPacketSendJson;
import com.ixvorix.lawyer.entity.order.CreateServiceChargeOrderJson;
import com.ixvorix.lawyer.entity.order.ServiceChargeOrderJson;
import com.ixvorix.lawyer.entity.user.collect.IsCollectJson;
import com.ixvorix.lawyer.im.message.ServiceChargeMessage;
import com.ixvorix.lawyer.io.api.CollectApiIO;
import com.ixvorix.lawyer.io.api.QuickReplyApiIO;
import com.ixvorix.lawyer.io.api.ServiceChargeApiIO;
import com.ixvorix.lawyer.ui.activity.user.consult.fee.ServiceFeeActivity;
import com.ixvorix.lawyer.ui.activity.user.lawyers.LawyerMonthlySubscribeActivity;
import com.ixvorix.lawyer.ui.activity.user.redpacket.RedPacketActivity;
import com.ixvorix.lawyer.im.ConversationActivity;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.io.api.RedPacketApiIO;
import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.ui.widget.layout.TextEditLayout;
import com.melrovel.library.ui.widget.layout.TextEditTextLayout;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongCloudServer;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import standin.server.StandInServer;

/**
 * 聊天与聊天中的付费，两端在同一进程的 IM 替身上
 */
public class ChatJobsTest extends AppTestBase {

    /** 律师注册、提交认证并经后台审核（levelid "0" 认证，"1" 金牌，其他为未通过） */
    static String lawyer(String mobile, String levelid) {
        // Logs in with role "2" and drops the cached user singleton before submitting
        // certification, as as() also does after each login.
        String id = login(mobile, "2").getUnioncode();
        UserInfoSingleton.getInstance().destroyUserSingleton();
        Result<BaseJson> auth = new Result<>();
        // Submits certification with a fixed name, office, area "hyjt" and coordinates; tests
        // later look for "王律师" in chats and red packet screens.
        LawyerApiIO.getInstance().doLawyerAuth("a.png", "王律师", "1", "杭州市", "西湖区", "文三路1号", "某某律师事务所", "hyjt",
                "合同纠纷", "8", "简介", "", "f.png", "b.png", "c.png", "", 30.2, 120.1, auth);
        auth.await();
        // Approval and level are then set straight on the server side with the given levelid.
        StandInServer.certifyLawyer(id, levelid);
        return id;
    }

    /** 以该手机号登录并连上融云（同主界面所做） */
    static String as(String mobile, String role) {
        String id = login(mobile, role).getUnioncode();
        UserInfoSingleton.getInstance().destroyUserSingleton();
        // Connects with a token for this id and waits until RongIM reports it as current user, so
        // the steps after it run as this account.
        RongIM.connect(RongCloudServer.getToken(id), null);
        waitFor(() -> id.equals(RongIM.getInstance().getCurrentUserId()));
        return id;
    }

    /** 像各处的“联系律师/用户”一样 startPrivateChat，打开融云意图指向的聊天界面 */
    static ConversationActivity chat(String targetId) {
        // The intent queued by startPrivateChat is taken, checked to resolve to
        // ConversationActivity, and then used to start it, so the target id inside it is kept.
        RongIM.getInstance().startPrivateChat(RuntimeEnvironment.getApplication(), targetId, null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        return start(ConversationActivity.class, intent);
    }

    static void click(View v) {
        // Idles the main looper one second before clicking so pending posted work is done, then
        // calls waitFor with a condition that is already true, as result() does too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        waitFor(() -> true);
    }

    /** 界面树里文字为 text 的控件 */
    static View find(View v, String text) {
        // Depth-first, parent before children; returns the first TextView whose whole text equals
        // text, or null. Non-groups skip the loop through the instanceof test.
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
        // Each row is built fresh from the adapter with a null convertView, and only the first
        // child of rc_content is kept. With no rc_list the list is empty.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            out.add(((ViewGroup) list.getAdapter().getView(i, null, list).findViewById(R.id.rc_content)).getChildAt(0));
        }
        return out;
    }

    static View bubble(Activity a, String text) {
        for (View b : bubbles(a)) {
            // Matches a substring of the bubble's joined texts; the first matching bubble in list
            // order is returned, or null.
            if (texts(b).toString().contains(text)) return b;
        }
        return null;
    }

    static Dialog dialog(Fragment host, String tag) {
        // Looks the tag up in the host fragment's child fragment manager, where these pay dialogs
        // are shown.
        waitFor(() -> host.getChildFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) host.getChildFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** 付款框里选钱包并立即支付 */
    static void payByWallet(Dialog pay) {
        click(pay.findViewById(R.id.ll_dialog_pay_wallet_pay));
        click(pay.findViewById(R.id.btn_dialog_pay));
    }

    /** 把被启动界面的返回结果交给启动它的界面 */
    static void result(Activity from, Activity started) {
        // Waits until the started screen finishes, then feeds its result code and data into the
        // chat's for-result request through receiveResult, which calls the chat's
        // onActivityResult.
        waitFor(started::isFinishing);
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        waitFor(() -> true);
    }

    static EditText edit(View v) {
        // Returns the first EditText found depth-first, or null; used for the money field inside
        // TextEditLayout.
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = edit(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    static View menu(Activity a, int index) {
        // Items of the chat menu row are picked by index, and the helper waits until the item is
        // enabled before handing it out.
        View item = ((ViewGroup) a.findViewById(R.id.ll_chat_menu)).getChildAt(index);
        waitFor(item::isEnabled);
        return item;
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    static View root(Dialog d) {
        return d.getWindow().getDecorView();
    }

    /** 正在显示的对话框里的控件 */
    static View shown(int id) {
        // A one-element array lets the lambda keep the view it found; every shown dialog is
        // scanned on each poll.
        View[] v = {null};
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && (v[0] = d.findViewById(id)) != null) return true;
            }
            return false;
        });
        return v[0];
    }

    static Fragment content(FragmentActivity a, int id) {
        return a.getSupportFragmentManager().findFragmentById(id);
    }

    @Test
    public void userChatsWithGoldLawyerOnTrial() {
        String lawyer = lawyer("13900001101", "1");
        as("13900001102", "1");
        ConversationActivity a = chat(lawyer);
        waitFor(() -> texts(a).contains("王律师") && texts(a).toString().contains("您可体验6分钟金牌律师解答服务"));
        ((EditText) a.findViewById(R.id.rc_edit_text)).setText("借款纠纷怎么处理");
        click(a.findViewById(R.id.rc_send_toggle));
        assertTrue(bubble(a, "借款纠纷怎么处理") != null);
    }

    @Test
    public void theTrialEndsAfterSixMinutesAndLocksTyping() throws Exception {
        String lawyer = lawyer("13900001111", "1");
        as("13900001112", "1");
        ConversationActivity a = chat(lawyer);
        EditText input = a.findViewById(R.id.rc_edit_text);
        waitFor(() -> texts(a).toString().contains("您可体验6分钟金牌律师解答服务"));
        // 73 steps of 5 seconds make 365 simulated seconds, 5 past the six-minute trial; the short
        // real sleep and second idle give each step's reply time to arrive.
        for (int second = 0; second < 365; second += 5) { // 每分钟一次的剩余时间请求在下一步前答复
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(() -> String.valueOf(input.getHint()).startsWith("金牌律师回答更专业"));
        // Once the trial ends the input hint changes and typing is turned off.
        assertFalse(input.isEnabled());
    }

    @Test
    public void userPaysGoldChatFeeFromWallet() {
        String lawyer = lawyer("13900001201", "1");
        StandInServer.setBalance(as("13900001202", "1"), "100");
        ConversationActivity a = chat(lawyer);
        View gold = a.findViewById(R.id.iv_chat_gold_service);
        // The gold service icon becomes visible in a chat with a level "1" lawyer.
        waitFor(() -> gold.getVisibility() == View.VISIBLE);
        click(gold);
        FragmentActivity fee = (FragmentActivity) next();
        waitFor(() -> fee.findViewById(R.id.btn_chat_fee_pay).isEnabled());
        click(fee.findViewById(R.id.btn_chat_fee_pay));
        // The pay dialog sits under the fragment in fl_service_fee of the fee screen.
        payByWallet(dialog(content(fee, R.id.fl_service_fee), "pay_dialog"));
        result(a, fee);
        waitFor(() -> bubble(a, "您已开通金牌律师1vs1专享服务通道。") != null);
        // After paying, the chat shows the opened-service message and hides the trial timer.
        waitFor(() -> a.findViewById(R.id.tv_chat_timer).getVisibility() == View.GONE);
    }

    @Test
    public void userSendsRedPacketThatReachesTheLawyer() {
        String lawyer = lawyer("13900001301", "0");
        String user = as("13900001302", "1");
        StandInServer.setBalance(user, "100");
        ConversationActivity a = chat(lawyer);
        // Menu child 1 opens the red packet screen; the first send with no amount must only show
        // the toast.
        click(((ViewGroup) a.findViewById(R.id.ll_chat_menu)).getChildAt(1));
        FragmentActivity rp = (FragmentActivity) next();
        click(rp.findViewById(R.id.btn_send_rp));
        assertTrue(ShadowToast.showedToast("请输入红包金额"));
        ((TextEditTextLayout) rp.findViewById(R.id.tetl_send_rp_money)).getEditTextView().setText("8.88");
        ((EditText) rp.findViewById(R.id.et_send_rp_remark)).setText("谢谢律师");
        click(rp.findViewById(R.id.btn_send_rp));
        payByWallet(VipAndWalletJobsTest.dialog(rp, "pay_dialog"));
        result(a, rp);
        // 发红包的人自己的聊天里也有这个红包
        waitFor(() -> bubble(a, "谢谢律师") != null);

        // Switching to the lawyer with role "2" and opening the chat with the user shows the same
        // packet arrived on the other side.
        as("13900001301", "2");
        ConversationActivity l = chat(user);
        waitFor(() -> bubble(l, "谢谢律师") != null);
    }

    @Test
    public void lawyerAsksClientForServiceFeeAndPhoneCall() {
        lawyer("13900001401", "0");
        String user = as("13900001402", "1");
        as("13900001401", "2");
        ConversationActivity a = chat(user);
        click(menu(a, 1));
        FragmentActivity fee = (FragmentActivity) next();
        GridView types = fee.findViewById(R.id.gv_service_charge_type);
        // The view for position 1 is built fresh and passed with position and id 1; that type is
        // shown later as "文书服务".
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        TextEditLayout money = fee.findViewById(R.id.tel_service_charge_money);
        edit(money).setText("50");
        click(money.getTextView());
        // Clicking the money label opens a picker whose first wheel offers 90, 85 and 80;
        // submitting the default 90 shows "90折".
        NumberPicker wheel = (NumberPicker) ((ViewGroup) shown(R.id.picker_ll_wheels)).getChildAt(0);
        assertEquals("[90, 85, 80]", java.util.Arrays.toString(wheel.getDisplayedValues()));
        click(shown(R.id.picker_btn_submit));
        assertEquals("90折", money.getTextView().getText().toString());
        click(fee.findViewById(R.id.btn_service_charge_sure));
        result(a, fee);
        waitFor(() -> bubble(a, "文书服务") != null);
        // The message shows the fee after the discount: 50 at 90% gives 45.
        assertTrue(texts(bubble(a, "文书服务")).toString().contains("向对方收取服务费45"));
        click(menu(a, 2));
        // Menu child 2 sends the phone consult invitation as a message.
        waitFor(() -> bubble(a, "您向用户发起电话咨询邀请") != null);
    }

    @Test
    public void userPaysTheFeeTheLawyerRequested() {
        String lawyer = lawyer("13900001501", "0");
        String user = as("13900001502", "1");
        StandInServer.setBalance(user, "100");
        as("13900001501", "2");
        Result<CreateServiceChargeOrderJson> bill = new Result<>();
        // From the lawyer account, a fee order of 30 is created for the user with type "1"; its
        // money and order id go into the ServiceChargeMessage sent to the user.
        ServiceChargeApiIO.getInstance().createServiceChargeOrder(user, "1", "30", null, "补充咨询", bill);
        ServiceChargeMessage msg = ServiceChargeMessage.obtain(bill.await().getData().getMoney(), "文字咨询",
                bill.value.getData().getOrderid(), "1", "");
        RongIM.getInstance().sendMessage(Message.obtain(user, Conversation.ConversationType.PRIVATE, msg), "收服务费", null, null);

        as("13900001502", "1");
        ConversationActivity a = chat(lawyer);
        waitFor(() -> bubble(a, "立即支付") != null);
        click(bubble(a, "立即支付"));
        FragmentActivity fee = (FragmentActivity) next();
        waitFor(() -> texts(fee).toString().contains("30"));
        click(fee.findViewById(R.id.btn_service_fee_pay));
        payByWallet(dialog(content(fee, R.id.fl_service_fee), "pay_dialog"));
        result(a, fee);
        waitFor(() -> bubble(a, "服务费支付成功") != null);
        Result<ServiceChargeOrderJson> paid = new Result<>();
        ServiceChargeApiIO.getInstance().getServiceChargeOrderDetail(bill.value.getData().getOrderid(), paid);
        // After the wallet payment the fee order detail reports status "2".
        assertEquals("2", paid.await().getData().getStatus());
    }

    @Test
    public void lawyerOpensReceivedRedPacket() {
        String lawyer = lawyer("13900001601", "0");
        String user = as("13900001602", "1");
        StandInServer.setBalance(user, "100");
        // Sent by the user from the wallet before switching to the lawyer, so the packet is
        // already in the chat when it opens.
        RedPacketApiIO.getInstance().sendRPByWallet(lawyer, "6.66", "辛苦了", new Result<>());
        as("13900001601", "2");
        ConversationActivity a = chat(user);
        waitFor(() -> bubble(a, "辛苦了") != null);
        click(bubble(a, "辛苦了"));
        Dialog open = VipAndWalletJobsTest.dialog(a, "open_rp_dialog");
        assertTrue(texts(root(open)).contains("给你发了一个6.66元红包"));
        // Opening the packet leads to the detail screen with the lawyer's name; clicking the same
        // bubble again then goes to RedPacketActivity.
        click(open.findViewById(R.id.iv_open_rp_open));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity detail = next();
        waitFor(() -> texts(detail).contains("王律师"));
        click(bubble(a, "辛苦了"));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(RedPacketActivity.class.getName(), next().getClass().getName());

        as("13900001602", "1");
        ConversationActivity u = chat(lawyer);
        // The user's side gets the notice that the lawyer took the packet.
        waitFor(() -> bubble(u, "王律师领取了你的红包") != null);
    }

    @Test
    public void monthlySubscriptionMakesChatFreeAndLawyerDialable() {
        String lawyer = lawyer("13900001701", "1");
        Result<BaseJson> price = new Result<>();
        // Sets the lawyer's card prices, with "300" shown on the subscribe screen as "300元/月".
        LawyerApiIO.getInstance().doLawyerCardInfoCheck("简介", "", "300", "900", "", "", price);
        price.await();
        StandInServer.setBalance(as("13900001702", "1"), "1000");
        Activity m = start(LawyerMonthlySubscribeActivity.class, new Intent().putExtra("keyLawyerId", lawyer));
        waitFor(() -> texts(m).contains("300元/月"));
        click(m.findViewById(R.id.btn_lymth_subscribe_pay));
        // Paying before a subscription type is chosen only shows the toast.
        assertTrue(ShadowToast.showedToast("请选择包月类型"));
        click(m.findViewById(R.id.ittal_lymth_subscribe_personal));
        click(m.findViewById(R.id.btn_lymth_subscribe_pay));
        payByWallet(VipAndWalletJobsTest.dialog(m, "pay_dialog"));
        waitFor(() -> texts(m).toString().contains("您已成功购买包月服务"));
        // Tapping the lawyer's number and then the same number in the latest dialog queues a dial
        // intent with the tel: URI.
        click(find(m.getWindow().getDecorView(), "13900001701"));
        click(find(root(ShadowDialog.getLatestDialog()), "13900001701"));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:13900001701", dial.getDataString());

        ConversationActivity a = chat(lawyer);
        waitFor(() -> a.findViewById(R.id.rc_edit_text).isEnabled());
        // With a monthly subscription the chat input is enabled and the trial timer is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.tv_chat_timer).getVisibility());
    }

    @Test
    public void lawyerChatsWithQuickReplyCardAndGoldSwitch() {
        lawyer("13900001801", "1");
        Result<BaseJson> reply = new Result<>();
        QuickReplyApiIO.getInstance().addQuickReply("您好，请详细描述案情", reply);
        reply.await();
        String user = as("13900001802", "1");
        as("13900001801", "2");
        ConversationActivity a = chat(user);
        TextView gold = a.findViewById(R.id.tv_chat_lawyer_switch);
        waitFor(() -> gold.getVisibility() == View.VISIBLE);
        // The switch text is kept so the wait can detect that tapping it changed the label.
        String before = gold.getText().toString();
        click(gold);
        waitFor(() -> !before.equals(gold.getText().toString()));

        // The plugin panel's quick reply entry opens a picker; submitting it sends the reply added
        // through the API above.
        click(a.findViewById(R.id.rc_plugin_toggle));
        click(find(a.getWindow().getDecorView(), "快捷回复"));
        click(shown(R.id.picker_btn_submit));
        waitFor(() -> bubble(a, "您好，请详细描述案情") != null);
        click(a.findViewById(R.id.rc_plugin_toggle));
        click(find(a.getWindow().getDecorView(), "律师名片"));
        waitFor(() -> bubble(a, "王律师") != null);
    }

    @Test
    public void uncertifiedLawyerCannotType() {
        // Level "5" leaves the lawyer uncertified, so the lawyer side cannot type.
        lawyer("13900001901", "5");
        String user = as("13900001902", "1");
        as("13900001901", "2");
        ConversationActivity a = chat(user);
        EditText input = a.findViewById(R.id.rc_edit_text);
        waitFor(() -> "您还不是认证律师，无法发送消息".equals(String.valueOf(input.getHint())));
        assertFalse(input.isEnabled());
    }

    @Test
    public void lawyerReportsAndSavesClientFromMoreMenu() {
        lawyer("13900002001", "0");
        String user = as("13900002002", "1");
        as("13900002001", "2");
        ConversationActivity a = chat(user);
        click(((NavigationBarLayout) a.findViewById(R.id.nav_conversation)).getEditTextView());
        // The more menu opens as a popup window; its content view stays in use for both the save
        // and the report entries.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(menu.findViewById(R.id.tv_chat_more_collect_user));
        waitFor(() -> ShadowToast.showedToast("收藏成功"));
        Result<IsCollectJson> saved = new Result<>();
        CollectApiIO.getInstance().isCollectUserOrLawyer(user, saved);
        // After saving, the collect check for this user returns "2".
        assertEquals("2", saved.await().getData().getIscollerct());
        click(menu.findViewById(R.id.tv_chat_more_report_user));
        Activity report = next();
        ((EditText) report.findViewById(R.id.et_complain_desc)).setText("辱骂律师");
        click(report.findViewById(R.id.btn_complain_submit));
        waitFor(() -> ShadowToast.showedToast("投诉已提交"));
    }

    @Test
    public void userForbiddenToChatCannotType() {
        String lawyer = lawyer("13900002101", "0");
        // Banning the user from chat before opening it sets the hint and disables the input.
        StandInServer.forbidChat(as("13900002102", "1"));
        ConversationActivity a = chat(lawyer);
        EditText input = a.findViewById(R.id.rc_edit_text);
        waitFor(() -> "当前无法发送消息".equals(String.valueOf(input.getHint())));
        assertFalse(input.isEnabled());
    }

    @Test
    public void fastGoldFeeByAlipayStaysUnpaid() {
        String lawyer = lawyer("13900002201", "1");
        as("13900002202", "1");
        // keyType 4 with a gold lawyer opens the fast service fee screen, which must show 9.90.
        FragmentActivity fee = start(ServiceFeeActivity.class, new Intent().putExtra("keyType", 4).putExtra("keyLawyerId", lawyer));
        waitFor(() -> texts(fee).toString().contains("9.90"));
        click(fee.findViewById(R.id.cstl_service_fee_special));
        click(fee.findViewById(R.id.btn_service_fast_fee_pay));
        Dialog pay = dialog(content(fee, R.id.fl_service_fee), "pay_dialog");
        click(pay.findViewById(R.id.ll_dialog_pay_alipay));
        click(pay.findViewById(R.id.btn_dialog_pay));
        // Alipay is chosen and five seconds are idled; the purchase check still returns "0" and
        // the fee screen stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Result<StringJson> bought = new Result<>();
        ServiceChargeApiIO.getInstance().getIsBuyFastService(lawyer, bought);
        assertEquals("0", bought.await().getData());
        assertFalse(fee.isFinishing());
    }
}
