/*
 * Robolectric tests of the VIP, wallet and payment screens, plus static helpers that
 * TrackConsultJobsTest also imports. Each test sets a balance or binding through StandInServer or
 * the API classes, drives the screens with click, type and the pay dialog helper, and asserts on
 * toasts, page text and started activities. click idles the main looper before each tap so the
 * app's 500 ms double-tap guard lets it through; back hands a finished child's result to its
 * parent so the parent can refresh.
 */
package com.ixvorix.lawyer.jobs;

import static com.ixvorix.lawyer.wxapi.WXPayEntryActivityTest.wxPayResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixvorix.lawyer.AppTestBase;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.io.api.UserApiIO;
import com.ixvorix.lawyer.io.api.WalletApiIO;
import com.ixvorix.lawyer.ui.activity.user.vip.MyVipActivity;
import com.ixvorix.lawyer.ui.activity.user.wallet.UserWalletActivity;
import com.ixvorix.lawyer.ui.activity.user.wallet.WithdrawCashActivity;
import com.ixvorix.lawyer.wxapi.WXPayEntryActivity;
import com.melrovel.library.entity.BaseJson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.melrovel.library.ui.widget.layout.TextEditLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.StandInServer;

/**
 * VIP、钱包与支付
 */
public class VipAndWalletJobsTest extends AppTestBase {

    /** 页面上以 tag 显示的对话框 */
    static Dialog dialog(Activity act, String tag) {
        // Waits for a fragment with this tag in the activity's own fragment manager and returns
        // its Dialog; unlike TrackConsultJobsTest.dialog, it does not look in a child manager.
        waitFor(() -> ((FragmentActivity) act).getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) ((FragmentActivity) act).getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** 在支付弹窗里选支付方式（0 钱包 1 微信 2 支付宝）并点“立即支付” */
    static void pay(Activity act, int channel) {
        Dialog d = dialog(act, "pay_dialog");
        // The pay button must be enabled before a channel is picked.
        waitFor(() -> d.findViewById(R.id.btn_dialog_pay).isEnabled());
        // channel indexes this array, so 0, 1 and 2 are the only valid values; these clicks call
        // performClick directly, without click's delay.
        int[] ids = {R.id.ll_dialog_pay_wallet_pay, R.id.ll_dialog_pay_wx_pay, R.id.ll_dialog_pay_alipay};
        d.findViewById(ids[channel]).performClick();
        d.findViewById(R.id.btn_dialog_pay).performClick();
    }

    /** 点击（先让时钟走过防连点的 500 ms） */
    static void click(View v) {
        // 600 ms is past the 500 ms guard, so each call is accepted even when taps follow one
        // another.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
    }

    static void click(Activity act, int id) {
        click(act.findViewById(id));
    }

    static void type(Activity act, int id, String text) {
        View v = act.findViewById(id);
        // Any view that is not a TextEditLayout is cast to EditText, so other view types fail with
        // ClassCastException.
        if (v instanceof TextEditLayout) ((TextEditLayout) v).setEditText(text);
        else ((EditText) v).setText(text);
    }

    /** 子页面结束后把它的结果交给打开它的页面 */
    static void back(Activity parent, Activity child) {
        waitFor(child::isFinishing);
        // Uses the child's own intent as the request, unlike returnTo in TrackConsultJobsTest,
        // which keeps the intent peeked at launch.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        waitFor(() -> true);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** 用钱包买月度会员（应用自己的接口） */
    static void buyVip(String userId) {
        // A balance of 100 minus the 30 yuan monthly plan leaves 70.00, as walletBalanceAndBill
        // checks.
        StandInServer.setBalance(userId, "100");
        Result<BaseJson> buy = new Result<>();
        UserApiIO.getInstance().doBuyVipByWalletPay("1", buy);
        buy.await();
    }

    @Test
    public void buyVipAlipayStaysUnpaidWalletPays() {
        String me = login("13800001401", "1").getUnioncode();
        Activity vip = start(MyVipActivity.class, null);
        waitFor(() -> texts(vip).contains("开通会员"));
        // Before buying, the third cell of the free-call row is disabled.
        assertFalse(((ViewGroup) vip.findViewById(R.id.tibl_my_vip_call_tel)).getChildAt(2).isEnabled());
        click(vip, R.id.btn_my_vip_card_open);
        Activity pkg = next();
        waitFor(() -> texts(pkg).contains("¥30 开通会员"));
        // 支付宝：下单后停在未支付
        click(pkg, R.id.btn_vip_pkg_buy);
        // Alipay shows a toast and the package page stays open, so nothing is paid.
        pay(pkg, 2);
        waitFor(() -> toast() != null);
        assertFalse(pkg.isFinishing());
        // 微信：下单后微信回“取消”，仍未支付
        click(pkg, R.id.btn_vip_pkg_buy);
        pay(pkg, 1);
        waitFor(() -> "正在打开微信支付".equals(toast()));
        // Starts the WeChat result screen with a user-cancel code; the package page still does not
        // finish.
        start(WXPayEntryActivity.class, wxPayResult(BaseResp.ErrCode.ERR_USER_CANCEL, "2"));
        assertFalse(pkg.isFinishing());
        // 钱包：余额够就付清
        StandInServer.setBalance(me, "100");
        click(pkg, R.id.btn_vip_pkg_buy);
        pay(pkg, 0);
        back(vip, pkg);
        // With the plan active the VIP page offers renewal.
        waitFor(() -> texts(vip).contains("我要续费"));
        assertTrue(texts(vip).contains("月度会员"));
    }

    @Test
    public void vipFreeCallAndUrgentConsult() {
        buyVip(login("13800001411", "1").getUnioncode());
        Activity vip = start(MyVipActivity.class, null);
        // One free call remains after buying the plan.
        waitFor(() -> texts(vip).contains("剩余1次"));
        click(((ViewGroup) vip.findViewById(R.id.tibl_my_vip_call_tel)).getChildAt(2));
        click(dialog(vip, "tips_dialog").findViewById(R.id.btn_md_dialog_sure));
        // 没有可接电话的律师时（code 1）去在线律师列表
        waitFor(() -> shadowOf(vip).peekNextStartedActivity() != null);
        // The class name is cut to its last segment before comparing, so the check does not depend
        // on the package path.
        assertEquals("TelOnlineLawyerActivity", shadowOf(vip).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
        click(((ViewGroup) vip.findViewById(R.id.tibl_my_vip_urgent_consult)).getChildAt(2));
        Intent main = shadowOf(vip).getNextStartedActivity();
        // Urgent consult starts a screen with keyType 3 and closes the VIP page.
        assertEquals(3, main.getIntExtra("keyType", 0));
        assertTrue(vip.isFinishing());
    }

    @Test
    public void walletBalanceAndBill() {
        buyVip(login("13800001421", "1").getUnioncode());
        Activity wallet = start(UserWalletActivity.class, null);
        waitFor(() -> texts(wallet).contains("月度会员"));
        // 100 - 30 = 70.00 after the plan purchase, and the bill lists the plan.
        assertTrue(texts(wallet).contains("70.00"));
    }

    @Test
    public void rechargeStaysUnpaid() {
        login("13800001431", "1");
        Activity wallet = start(UserWalletActivity.class, null);
        click(wallet, R.id.tv_wallet_recharge);
        Activity recharge = next();
        click(recharge, R.id.btn_recharge_pay);
        assertEquals("请输入充值金额", toast());
        type(recharge, R.id.tel_recharge_money, "50");
        click(recharge, R.id.btn_recharge_pay);
        // The second tap with 50 entered gives a different toast, yet the page stays open because
        // the payment does not complete.
        waitFor(() -> !"请输入充值金额".equals(toast()));
        assertFalse(recharge.isFinishing());
    }

    @Test
    public void withdrawToAlipayAndList() {
        String me = login("13800001441", "2").getUnioncode();
        StandInServer.setBalance(me, "150");
        Result<BaseJson> bind = new Result<>();
        WalletApiIO.getInstance().doBindAlipay("王五", "wangwu@example.com", bind);
        bind.await();
        Activity wallet = start(UserWalletActivity.class, null);
        waitFor(() -> texts(wallet).contains("150.00"));
        click(wallet, R.id.tv_wallet_withdraw_cash);
        Activity cash = next();
        // Waits for the button to enable, which needs the bound account just set up.
        waitFor(() -> cash.findViewById(R.id.btn_withdraw_cash).isEnabled());
        type(cash, R.id.et_withdraw_money, "50");
        // 50 is refused with the minimum-amount toast, and so is the non-numeric "-" below.
        click(cash, R.id.btn_withdraw_cash);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_min_withdraw_money), toast());
        type(cash, R.id.et_withdraw_money, "-");
        click(cash, R.id.btn_withdraw_cash);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_min_withdraw_money), toast());
        type(cash, R.id.et_withdraw_money, "120");
        // 120 is accepted, and 150 - 120 leaves 30.00 once the wallet reloads.
        click(cash, R.id.btn_withdraw_cash);
        back(wallet, cash);
        waitFor(() -> texts(wallet).contains("30.00"));
        click(wallet, R.id.tv_wallet_withdraw_cash);
        // The nav bar edit button on the withdraw page opens the withdrawal record list, where the
        // 120.00 request is pending review.
        click(next(), R.id.tv_nav_bar_edit);
        Activity bill = next();
        waitFor(() -> texts(bill).contains("120.00"));
        assertTrue(texts(bill).contains("审核中"));
    }

    @Test
    public void withdrawNeedsBoundAlipay() {
        String me = login("13800001442", "1").getUnioncode();
        StandInServer.setBalance(me, "150");
        Activity cash = start(WithdrawCashActivity.class, null);
        // With no bound account, the page shows a bind prompt and keeps the button disabled.
        waitFor(() -> toast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_please_bind_alipay), toast());
        assertFalse(cash.findViewById(R.id.btn_withdraw_cash).isEnabled());
    }

    @Test
    public void bindAlipay() {
        login("13800001451", "1");
        Activity wallet = start(UserWalletActivity.class, null);
        click(wallet, R.id.tv_wallet_bind_alipay);
        Activity bind = next();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // 已绑定的资料读回后才输入
        click(bind, R.id.btn_bind_alipay_sure);
        // An empty form is refused with the name hint toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_hint_please_name), toast());
        type(bind, R.id.tel_bind_alipay_name, "赵六");
        type(bind, R.id.tel_bind_alipay_account, "zhaoliu@example.com");
        click(bind, R.id.btn_bind_alipay_sure);
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", toast());
        Activity cash = start(WithdrawCashActivity.class, null);
        // After binding, the withdraw page enables its button.
        waitFor(() -> cash.findViewById(R.id.btn_withdraw_cash).isEnabled());
    }
}
