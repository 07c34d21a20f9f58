/*
 * Runs two-lawyer cooperation flows under Robolectric: publishing matters and paid questions
 * through the UI, browsing and quoting, answering and adopting answers, uploading vouchers,
 * confirming completion and paying a case deposit. Lawyers take turns by logging in again. Setup
 * goes through CooperationApiIO calls, with StandInServer setting balances and approving lawyers,
 * so each test reaches its starting state without the UI. The static helpers here (lawyer, click,
 * dialog, input, text, nextStarted) are also used by the other job tests. Outcomes are checked
 * both on screen and through the state from getCooperationDetail, such as "1-6" after a quote,
 * "1-2" after a voucher and "1" once done.
 */
package com.ixvorix.lawyer.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvorix.lawyer.AppTestBase;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.lawyer.cooperation.AskQuesReplyJson;
import com.melrovel.library.entity.BaseJson;
import com.ixvorix.lawyer.entity.common.StringJson;
import com.ixvorix.lawyer.entity.lawyer.cooperation.CooperationEnlistJson;
import com.ixvorix.lawyer.entity.lawyer.cooperation.CooperationInfoJson;
import com.ixvorix.lawyer.entity.lawyer.cooperation.CooperationVoucherJson;
import com.ixvorix.lawyer.io.api.CooperationApiIO;
import com.ixvorix.lawyer.ui.activity.lawyer.MainLawyerActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.cooperation.CooperationDetailActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.cooperation.CooperationPublishActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.cooperation.LMyCooperationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import standin.server.StandInServer;

/** 律师合作：两位律师在替身服务器上轮流登录 */
public class LawyerCooperationJobsTest extends AppTestBase {

    /** 登录并通过认证的律师，返回用户 id */
    static String lawyer(String mobile) {
        // Only approves the account on StandInServer; unlike the helper in
        // LawyerClientsAndSettingsJobsTest, no certification request is submitted.
        String id = login(mobile, "2").getUnioncode();
        StandInServer.certifyLawyer(id, "0");
        return id;
    }

    /** 点击，并让时钟走过防重复点击的 500 ms */
    static void click(View v) {
        // The assert fails if no click listener handled the click; idling 600 ms also runs any
        // main-looper tasks due in that time.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static Fragment fragment(Activity a) {
        // Takes the activity's first support fragment, which region casts to the district-search
        // listener.
        return ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(0);
    }

    static Dialog dialog() {
        // The most recently created dialog, which may already be dismissed; callers check
        // isShowing when that matters.
        return ShadowDialog.getLatestDialog();
    }

    /** 在输入弹框里输入并确定 */
    static void input(String text) {
        ((EditText) dialog().findViewById(R.id.et_dialog_offer_price)).setText(text);
        click(dialog().findViewById(R.id.btn_dialog_offer_price_sure));
    }

    /** 列表第 pos 项（先排版，列表才有子项） */
    private static View item(View list, int pos) {
        RecyclerView rv = (RecyclerView) list;
        // Waits until the adapter data covers pos, then forces a 1080x1920 layout so a view holder
        // exists for that position.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() > pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** 省市区选择器选第一项，高德行政区查询的回答由测试给出（这里连不上高德服务器） */
    private static void region(Activity a, int id) {
        // Clicks the row again on each poll until some dialog exists, because the picker may not
        // open on the first click.
        waitFor(() -> {
            click(a.findViewById(id));
            return dialog() != null;
        });
        // Submitting the picker starts a district query; the test answers it by calling
        // onDistrictSearched itself with one item whose adcode is 110101.
        click(dialog().findViewById(R.id.picker_btn_submit));
        DistrictItem item = new DistrictItem();
        item.setAdcode("110101");
        ArrayList<DistrictItem> list = new ArrayList<>();
        list.add(item);
        DistrictResult r = new DistrictResult(null, list);
        r.setAMapException(new AMapException());
        ((DistrictSearch.OnDistrictSearchListener) fragment(a)).onDistrictSearched(r);
    }

    /** 定位：授权后高德定位约 14 s 后回答（离线时为定位失败） */
    /** 在支付弹框里选钱包支付 */
    private static void payByWallet() {
        waitFor(() -> dialog().findViewById(R.id.btn_dialog_pay) != null);
        click(dialog().findViewById(R.id.ll_dialog_pay_wallet_pay));
        click(dialog().findViewById(R.id.btn_dialog_pay));
    }

    private static Activity detail(String type, String orderId) {
        // Opens the detail screen for one order; these tests use type "2" for questions and "3" or
        // "4" for the other kinds.
        return start(CooperationDetailActivity.class,
                new Intent().putExtra("keyCooperationType", type).putExtra("keyOrderId", orderId));
    }

    static Activity nextStarted() {
        // Waits until some activity has been requested, then next() creates it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 当前登录的律师发布一条合作 */
    private static String publish(String type, String desc) {
        Result<StringJson> r = new Result<>();
        // Only type and desc vary; fee is 300 and the adcode 110101 matches the one region()
        // supplies; returns the new order id from the response data.
        CooperationApiIO.getInstance().doCooperaionPublish(type, "", "", "民事", desc, "北京市", "北京市", "东城区",
                "110101", "", "300", "100000", "2027-01-01", r);
        return r.await().getData();
    }

    /** 当前登录的律师用钱包悬赏提问 */
    private static String ask(String id, String desc) {
        // Sets the asker's balance to 100 so the 50 reward can be paid from the wallet.
        StandInServer.setBalance(id, "100");
        Result<StringJson> r = new Result<>();
        CooperationApiIO.getInstance().publishAskQuesWalletPay("50", "民事", desc, "北京市", "北京市", "东城区", "110101", "", r);
        return r.await().getData();
    }

    private static void quote(String orderId) {
        // Quotes 200 as the current login; the Result is not awaited here.
        CooperationApiIO.getInstance().doCooperationOfferPrice(orderId, "200", new Result<>());
        waitFor(() -> true);
    }

    private static CooperationInfoJson.CooperationInfoData info(String orderId) {
        Result<CooperationInfoJson> r = new Result<>();
        CooperationApiIO.getInstance().getCooperationDetail(orderId, r);
        return r.await().getData();
    }

    /** A 发布“其他事项”，B 报价，A 用钱包付款采纳；返回 {orderId, offerId, B 的手机号} */
    private static String[] cooperate(String a, String b) {
        String aId = lawyer(a);
        String orderId = publish("4", "代为查询一份档案");
        lawyer(b);
        quote(orderId);
        login(a, "2");
        Result<CooperationEnlistJson> offers = new Result<>();
        CooperationApiIO.getInstance().getCooperationEnlist(orderId, 1, offers);
        // Takes the offer id of entry 0 on page 1, which is B's quote since it is the only one.
        String offerId = offers.await().getData().get(0).getOfferid();
        // Gives A 1000 so the wallet payment that adopts the offer succeeds.
        StandInServer.setBalance(aId, "1000");
        Result<StringJson> paid = new Result<>();
        CooperationApiIO.getInstance().doCooperationEnlistWalletPay(offerId, paid);
        paid.await();
        return new String[]{orderId, offerId};
    }

    @Test
    public void publishOtherMatter() throws Exception {
        lawyer("13900000691");
        Activity a = start(CooperationPublishActivity.class, new Intent().putExtra("keyCooperationType", "4"));
        // Region, field, fee and expiry are filled through their pickers; the expiry picker is
        // accepted with its default selection.
        region(a, R.id.ttal_cooperation_publish_region);
        click(a.findViewById(R.id.ttal_cooperation_publish_type));
        LawyerCertificationJobsTest.chooseField();
        click(a.findViewById(R.id.ttal_cooperation_publish_fee));
        input("300");
        click(a.findViewById(R.id.ttal_cooperation_publish_expire_time));
        click(dialog().findViewById(R.id.picker_btn_submit));
        ((EditText) a.findViewById(R.id.et_cooperation_publish_desc)).setText("代为调取一份判决书");
        click(a.findViewById(R.id.btn_cooperation_publish));
        // located is handed the condition that ends its wait: the detail screen has been
        // requested.
        located(a, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity detail = nextStarted();
        waitFor(() -> texts(detail).contains("代为调取一份判决书"));
        // The adcode 110101 from region() shows as 北京市 北京市 东城区 and the chosen field as 婚姻家庭.
        assertTrue(texts(detail).containsAll(Arrays.asList("北京市 北京市 东城区", "婚姻家庭")));
        // The publisher sees 报名列表 on its own order.
        assertEquals("报名列表", text(detail, R.id.btn_cooperation_enlist_quote));
    }

    @Test
    public void askQuesPaidFromWallet() throws Exception {
        // A balance of 80 covers the 50 reward paid from the wallet.
        StandInServer.setBalance(lawyer("13900000701"), "80");
        Activity a = start(CooperationPublishActivity.class, new Intent().putExtra("keyCooperationType", "2"));
        region(a, R.id.ttal_ask_ques_publish_region);
        click(a.findViewById(R.id.ttal_ask_ques_publish_type));
        LawyerCertificationJobsTest.chooseField();
        click(a.findViewById(R.id.ttal_ask_ques_publish_fee));
        input("50");
        ((EditText) a.findViewById(R.id.et_ask_ques_publish_desc)).setText("股权代持协议是否有效");
        click(a.findViewById(R.id.btn_ask_ques_publish));
        // Here the wait ends when the pay dialog has opened instead of a new screen.
        located(a, () -> dialog() != null && dialog().findViewById(R.id.btn_dialog_pay) != null);
        payByWallet();
        Activity detail = nextStarted();
        waitFor(() -> texts(detail).contains("股权代持协议是否有效"));
        assertTrue(texts(detail).containsAll(Arrays.asList("¥50.00", "婚姻家庭")));
    }

    @Test
    public void browseAndQuote() {
        lawyer("13900000711");
        String orderId = publish("4", "需要异地立案协助");
        lawyer("13900000712");
        Activity main = start(MainLawyerActivity.class, new Intent());
        ((ViewPager) main.findViewById(R.id.vp_l_home_ques)).setCurrentItem(3);
        // Page 3 of the home pager holds the cooperation list; row 0 is the order just published.
        click(item(main.findViewById(R.id.rcv_cooperation_ques), 0));
        Activity detail = nextStarted();
        waitFor(() -> texts(detail).contains("需要异地立案协助"));
        click(detail.findViewById(R.id.btn_cooperation_enlist_quote));
        input("200");
        waitFor(() -> "已报价，等待对方同意".equals(text(detail, R.id.btn_cooperation_enlist_quote)));
        // The server reports state "1-6" for an order that has been quoted.
        assertEquals("1-6", info(orderId).getState());
    }

    @Test
    public void myPublishedCooperation() {
        lawyer("13900000721");
        publish("4", "代为送达一份文书");
        Activity a = start(LMyCooperationActivity.class, new Intent());
        // Row 0 of the publisher's own list is the order just published.
        click(item(a.findViewById(R.id.rcv_l_my_cooperation), 0));
        Activity detail = nextStarted();
        waitFor(() -> texts(detail).contains("代为送达一份文书"));
    }

    @Test
    public void answerRewardQues() {
        String orderId = ask(lawyer("13900000731"), "劳动仲裁时效怎么算");
        lawyer("13900000732");
        Activity detail = detail("2", orderId);
        // A lawyer other than the asker is offered 我来回答.
        waitFor(() -> "我来回答".equals(text(detail, R.id.btn_ask_ques_answer_list)));
        click(detail.findViewById(R.id.btn_ask_ques_answer_list));
        Activity reply = nextStarted();
        // Publishing an empty reply is refused with a toast.
        click(reply.findViewById(R.id.btn_l_reply_ques_publish));
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        ((EditText) reply.findViewById(R.id.et_l_reply_ques_answer)).setText("自知道权利被侵害之日起一年");
        click(reply.findViewById(R.id.btn_l_reply_ques_publish));
        waitFor(reply::isFinishing);
        Result<AskQuesReplyJson> answers = new Result<>();
        // The stored answer is checked through the API rather than on screen.
        CooperationApiIO.getInstance().getAskQuesAnswerList(orderId, 1, answers);
        assertEquals("自知道权利被侵害之日起一年", answers.await().getData().get(0).getContent());
    }

    @Test
    public void adoptBestAnswer() {
        String orderId = ask(lawyer("13900000741"), "公司解散需要哪些程序");
        lawyer("13900000742");
        // The second lawyer answers through the API before the asker logs back in.
        CooperationApiIO.getInstance().doAnswerAskQues(orderId, "先成立清算组", new Result<>());
        waitFor(() -> true);
        login("13900000741", "2");
        Activity detail = detail("2", orderId);
        // The asker sees 回答列表 instead of 我来回答.
        waitFor(() -> "回答列表".equals(text(detail, R.id.btn_ask_ques_answer_list)));
        click(detail.findViewById(R.id.btn_ask_ques_answer_list));
        Activity list = nextStarted();
        View row = item(list.findViewById(R.id.rcv_cooperation_enlist), 0);
        assertTrue(texts(list).contains("先成立清算组"));
        assertEquals("采纳", ((TextView) row.findViewById(R.id.btn_ask_ques_enlist_agree)).getText().toString());
        // Adopting needs the confirm dialog accepted; the order then moves to state "1".
        click(row.findViewById(R.id.btn_ask_ques_enlist_agree));
        click(dialog().findViewById(R.id.btn_md_dialog_sure));
        waitFor(() -> "采纳成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", info(orderId).getState());
    }

    @Test
    public void submitVoucherWithPickedImage() throws Exception {
        String[] c = cooperate("13900000751", "13900000752");
        login("13900000752", "2");
        Activity detail = detail("4", c[0]);
        // Once A has paid, B's button asks for a voucher.
        waitFor(() -> "对方已同意，请上传凭证".equals(text(detail, R.id.btn_cooperation_enlist_quote)));
        click(detail.findViewById(R.id.btn_cooperation_enlist_quote));
        Activity voucher = nextStarted();
        click(voucher.findViewById(R.id.iv_cooperation_voucher_pic));
        // Keeps the picker's intent so the result can be delivered back to voucher under it.
        Intent pickIntent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity pick = next();
        // 相册选图：系统相册返回一张图片
        File png = File.createTempFile("voucher", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Writes only a four-byte PNG header, unlike the full bitmap in pickImage.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // The picker gets RESULT_OK with the file URI from the gallery it started, and its result
        // is then passed back to voucher.
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        shadowOf(voucher).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertTrue(dialog().isShowing()); // 上传中
        waitFor(() -> !dialog().isShowing());
        ((EditText) voucher.findViewById(R.id.et_cooperation_voucher_express_no)).setText("SF1001");
        click(voucher.findViewById(R.id.btn_cooperation_voucher_submit));
        waitFor(voucher::isFinishing);
        Result<CooperationVoucherJson> doc = new Result<>();
        // The voucher is looked up by offer id, while the order state is looked up by order id.
        CooperationApiIO.getInstance().getCooperationVoucherInfo(c[1], doc);
        assertEquals("SF1001", doc.await().getData().getOrderno());
        // doc.value holds the response that await() returned on the line above.
        assertTrue(doc.value.getData().getPic().startsWith("http://127.0.0.1"));
        assertEquals("1-2", info(c[0]).getState());
    }

    @Test
    public void confirmDoneAndViewVoucher() {
        String[] c = cooperate("13900000761", "13900000762");
        login("13900000762", "2");
        // B submits express number SF2002 with no picture; polling until state "1-2" makes sure it
        // is stored before A logs in.
        CooperationApiIO.getInstance().doCooperationSubmitVoucher(c[1], "SF2002", "", new Result<>());
        waitFor(() -> "1-2".equals(info(c[0]).getState()));
        login("13900000761", "2");
        Activity detail = detail("4", c[0]);
        // After a voucher, the publisher's button reads 合作详情.
        waitFor(() -> "合作详情".equals(text(detail, R.id.btn_cooperation_enlist_quote)));
        click(detail.findViewById(R.id.btn_cooperation_enlist_quote));
        Activity done = nextStarted();
        // The done page shows B's mobile number.
        waitFor(() -> texts(done).contains("13900000762"));
        click(done.findViewById(R.id.btn_coop_done_look));
        Activity look = nextStarted();
        // The voucher view opened from the done page shows B's express number.
        waitFor(() -> "SF2002".equals(text(look, R.id.et_cooperation_voucher_express_no)));
        // Confirming on the done page needs the confirm dialog accepted; afterwards the phone row
        // reads 订单已完成 and the state is "1".
        click(done.findViewById(R.id.btn_coop_done_sure));
        click(dialog().findViewById(R.id.btn_md_dialog_sure));
        waitFor(() -> "订单已完成".equals(text(done, R.id.tv_coop_done_phone)));
        assertEquals("合作已完成", ShadowToast.getTextOfLatestToast());
        assertEquals("1", info(c[0]).getState());
    }

    @Test
    public void chooseLawyerAndPayCaseDeposit() {
        String a = lawyer("13900000771");
        String orderId = publish("3", "离婚案件代理");
        lawyer("13900000772");
        quote(orderId);
        login("13900000771", "2");
        // A balance of 600 covers the 500.00 deposit named in the confirm dialog.
        StandInServer.setBalance(a, "600");
        Activity detail = detail("3", orderId);
        waitFor(() -> "报名列表".equals(text(detail, R.id.btn_cooperation_enlist_quote)));
        click(detail.findViewById(R.id.btn_cooperation_enlist_quote));
        Activity enlist = nextStarted();
        click(item(enlist.findViewById(R.id.rcv_cooperation_enlist), 0).findViewById(R.id.btn_cooperation_enlist_agree));
        waitFor(() -> dialog().findViewById(R.id.tv_md_content) != null);
        assertEquals("报名需支付保证金500.00元，是否继续？", ((TextView) dialog().findViewById(R.id.tv_md_content)).getText().toString());
        click(dialog().findViewById(R.id.btn_md_dialog_sure));
        // After the wallet payment the enlist screen closes and the order moves to state "3".
        payByWallet();
        waitFor(enlist::isFinishing);
        assertEquals("3", info(orderId).getState());
    }
}
