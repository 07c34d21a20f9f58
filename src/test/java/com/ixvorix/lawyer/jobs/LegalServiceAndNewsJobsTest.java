/*
 * Robolectric tests of user-side legal services (lawyer intervention, emergency hotline,
 * litigation requests) and of the headline news screens. Publishing runs through
 * ULawAidPublishActivity, whose form fragment in fl_u_law_publish opens child dialog fragments
 * that TrackConsultJobsTest.dialog finds by tag; input, chooseField and submitAndPay drive those
 * dialogs in the order the form needs. Results are checked through the app's own API calls or
 * StandInServer, and freshToast resets ToastUtils before each test so toast assertions see only
 * that test's toasts.
 */
package com.ixvorix.lawyer.jobs;

import static com.ixvorix.lawyer.jobs.VipAndWalletJobsTest.click;
import static com.ixvorix.lawyer.jobs.TrackConsultJobsTest.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;

import com.ixvorix.lawyer.AppTestBase;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.order.LawAidOrderJson;
import com.ixvorix.lawyer.common.location.MyLocationManager.MyLocationChangeListener;
import com.ixvorix.lawyer.io.api.LawServiceApiIO;
import com.ixvorix.lawyer.ui.activity.user.aid.law.LawAidOrderDetailActivity;
import com.ixvorix.lawyer.ui.activity.user.aid.law.ULawAidPublishActivity;
import com.ixvorix.lawyer.ui.activity.user.consult.LitigationLnkActivity;
import com.ixvorix.lawyer.ui.activity.user.MainUserActivity;
import com.ixvorix.lawyer.ui.activity.user.aid.news.LawNewsDetailActivity;
import com.ixvorix.lawyer.ui.widget.layout.LawNewsInputCommentLayout;
import com.ixvorix.lawyer.utils.ToastUtils;
import com.melrovel.library.ui.widget.layout.TextEditLayout;
import com.melrovel.library.ui.widget.layout.TextEditTextLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.server.StandInServer;

/**
 * 法律服务与法律头条
 */
public class LegalServiceAndNewsJobsTest extends AppTestBase {

    /**
     * ToastUtils keeps its toast in a static field; setting it to null through reflection means
     * each test starts without a toast kept from an earlier test in the same JVM.
     */
    @Before
    public void freshToast() throws Exception {
        Field toast = ToastUtils.class.getDeclaredField("toast");
        toast.setAccessible(true);
        toast.set(null, null);
    }

    /** 发布页上的对话框：输入框填值后确定 */
    private static void input(Activity a, String tag, String value) {
        // The same input dialog is used for prices and for the mobile number, so one helper serves
        // both.
        Dialog d = dialog(a, R.id.fl_u_law_publish, tag).getDialog();
        ((EditText) d.findViewById(R.id.et_dialog_offer_price)).setText(value);
        click(d.findViewById(R.id.btn_dialog_offer_price_sure));
    }

    /** 领域对话框里选第一个具体领域 */
    private static void chooseField(Activity a) {
        Dialog d = dialog(a, R.id.fl_u_law_publish, "choose_field_dialog").getDialog();
        RecyclerView fields = d.findViewById(R.id.rcv_dialog_choose_field);
        // Position 0 is not picked, so at least two items must have loaded first.
        waitFor(() -> fields.getAdapter().getItemCount() > 1);
        // Lets the list lay out its rows; findViewHolderForAdapterPosition returns null for rows
        // not yet bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(fields.findViewHolderForAdapterPosition(1).itemView);
        click(d.findViewById(R.id.btn_dialog_choose_field));
    }

    /** 提交：先定位（离线时定位失败），再弹出付款单，用 channel 付款 */
    private static void submitAndPay(Activity a, int submit, int channel) throws InterruptedException {
        // The form fragment is also the location listener that the loop below calls.
        Fragment f = ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.fl_u_law_publish);
        click(a.findViewById(submit));
        // Polls up to a 30-second real-time deadline; after it passes, every round answers the
        // location request with null until the pay dialog appears.
        long end = System.currentTimeMillis() + 30000;
        while (f.getChildFragmentManager().findFragmentByTag("pay_dialog") == null) {
            if (System.currentTimeMillis() > end) {
                // 同一 JVM 里跑过别的测试后，高德定位 SDK 有时不回答：替它回答“定位失败”
                ((MyLocationChangeListener) f).onLocationChange(null);
            }
            // Each round advances the main looper one second of virtual time and sleeps briefly in
            // real time so background work can post its results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        Dialog pay = dialog(a, R.id.fl_u_law_publish, "pay_dialog").getDialog();
        // The pay button is enabled only once the pay dialog is ready.
        waitFor(() -> pay.findViewById(R.id.btn_dialog_pay).isEnabled());
        click(pay.findViewById(channel));
        click(pay.findViewById(R.id.btn_dialog_pay));
    }

    /**
     * Sets a wallet balance of 500 for the logged-in user and grants both location permissions so
     * the location step of submitting can run.
     */
    private static Activity publishScreen(String mobile, String type) {
        StandInServer.setBalance(login(mobile, "1").getUnioncode(), "500");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return start(ULawAidPublishActivity.class, new Intent().putExtra("keyType", type));
    }

    /** 填好律师介入发布页的报价、委托人和领域 */
    private static Activity lawAidForm() {
        // Starts its own screen with keyType "3", so the activity returned by publishScreen in the
        // caller is left unused.
        Activity a = start(ULawAidPublishActivity.class, new Intent().putExtra("keyType", "3"));
        click(a.findViewById(R.id.ttal_law_aid_offer_price));
        input(a, "input_dialog", "120");
        click(a.findViewById(R.id.ttal_law_aid_client));
        Dialog client = dialog(a, R.id.fl_u_law_publish, "choose_client_dialog").getDialog();
        click(client.findViewById(R.id.tv_dialog_choose_client_personal));
        click(client.findViewById(R.id.btn_dialog_choose_client_sure));
        click(a.findViewById(R.id.ttal_law_aid_field));
        chooseField(a);
        return a;
    }

    @Test
    public void requestsLawyerInterventionPaidFromTheWallet() throws Exception {
        publishScreen("13900002001", "3");
        Activity a = lawAidForm();
        click(a.findViewById(R.id.btn_law_aid_publish));
        // Everything but the introduction is filled, so the first validation message concerns the
        // introduction.
        assertEquals("请输入简要介绍", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_law_aid_content)).setText("合同对方违约，需要律师出面交涉");
        submitAndPay(a, R.id.btn_law_aid_publish, R.id.ll_dialog_pay_wallet_pay);
        // Publishing and paying end by launching the order detail; waiting for the queued intent
        // keeps next() from running too early.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity detail = next();
        assertTrue(detail instanceof LawAidOrderDetailActivity);
        waitFor(() -> texts(detail).contains("合同对方违约，需要律师出面交涉"));
        // The offer of 120 entered earlier is shown with two decimals.
        assertTrue(texts(detail).contains("120.00元"));
        assertTrue(texts(detail).contains("个人"));
    }

    @Test
    public void emergencyHotlineByAlipayStaysUnpaid() throws Exception {
        Activity a = publishScreen("13900002201", "2");
        click(a.findViewById(R.id.ttal_escape_call_offer_price));
        input(a, "input_dialog", "30");
        click(a.findViewById(R.id.ttal_escape_call_case_type));
        chooseField(a);
        click(a.findViewById(R.id.ttal_escape_call_mobile));
        // A seven-digit number must be rejected on submit with the phone-number toast.
        input(a, "input_dialog", "1390000");
        click(a.findViewById(R.id.btn_escape_call_submit));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.ttal_escape_call_mobile));
        input(a, "input_dialog", "13900002209");
        submitAndPay(a, R.id.btn_escape_call_submit, R.id.ll_dialog_pay_alipay);
        // Advances five virtual seconds so work after the Alipay choice can settle before the
        // order is read back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Result<LawAidOrderJson> mine = new Result<>();
        LawServiceApiIO.getInstance().getLawServiceOrderList(1, mine);
        // The user's first order must be the hotline order, with status "0", and the publish
        // screen must still be open.
        LawAidOrderJson.LawAidOrderList order = mine.await().getData().get(0);
        assertEquals("救急电话", order.getTypename());
        assertEquals("0", order.getStatus());
        assertFalse(a.isFinishing());
    }

    /** 点一下界面上显示这段文字的控件 */
    static void clickText(Activity a, String text) {
        // Walks up from the matched text to the nearest ancestor with a click listener; it throws
        // if no visible view shows the text.
        View v = find(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        // Gone or invisible subtrees are skipped, unlike findText, so hidden tabs do not match.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void readsHeadlinesAndAnArticle() {
        // Two articles are published before login so the headline list has both to show.
        StandInServer.publishNews("4", "离婚冷静期从哪天算起", "法治日报", "", "<p>自登记机关收到申请之日起三十日</p>");
        StandInServer.publishNews("5", "加班费的计算基数", "工人日报", "", "<p>按劳动合同约定的工资</p>");
        login("13900002301", "1");
        Activity main = start(MainUserActivity.class, new Intent());
        // Opens the legal aid section first, then the headlines tab inside it.
        clickText(main, "法律援助");
        clickText(main, "法律头条");
        waitFor(() -> texts(main).contains("加班费的计算基数"));
        assertTrue(texts(main).contains("离婚冷静期从哪天算起"));
        clickText(main, "离婚冷静期从哪天算起");
        Activity article = next();
        // The article page prefixes the source name with "来源：".
        waitFor(() -> texts(article).contains("来源：法治日报"));
        assertTrue(texts(article).contains("离婚冷静期从哪天算起"));
    }

    @Test
    public void commentsOnAnArticle() {
        String id = StandInServer.publishNews("6", "租房合同到期押金如何退", "人民法院报", "", "<p>按约定退还</p>");
        login("13900002401", "1");
        Activity article = start(LawNewsDetailActivity.class, new Intent().putExtra("keyId", id));
        waitFor(() -> texts(article).contains("租房合同到期押金如何退"));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // 评论列表也到了，加载框关掉后才能写评论
        // Tapping the input text opens a dialog fragment tagged "input_dialog" on the activity's
        // fragment manager.
        click(((LawNewsInputCommentLayout) article.findViewById(R.id.ll_law_news_detail_comment)).getInputTextView());
        waitFor(() -> ((FragmentActivity) article).getSupportFragmentManager().findFragmentByTag("input_dialog") != null);
        Dialog input = ((DialogFragment) ((FragmentActivity) article).getSupportFragmentManager().findFragmentByTag("input_dialog")).getDialog();
        ((EditText) input.findViewById(R.id.et_law_news_comment)).setText("写得很清楚");
        click(input.findViewById(R.id.tv_law_news_comment_publish));
        waitFor(() -> texts(article).contains("写得很清楚"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Opens the article once more after commenting; nothing is asserted after it.
        start(LawNewsDetailActivity.class, new Intent().putExtra("keyId", id));
    }

    @Test
    public void litigationRequestIsPublishedFree() {
        login("13900002601", "1");
        Activity a = start(LitigationLnkActivity.class, new Intent());
        // The click is repeated on every poll until LawyerCooperationJobsTest.dialog() returns a
        // dialog.
        waitFor(() -> {
            LawyerCooperationJobsTest.click(a.findViewById(R.id.ttal_ltgt_lnk_case_location));
            return LawyerCooperationJobsTest.dialog() != null;
        });
        // Each picker is accepted with its preselected value.
        LawyerCooperationJobsTest.click(LawyerCooperationJobsTest.dialog().findViewById(R.id.picker_btn_submit));
        LawyerCooperationJobsTest.click(a.findViewById(R.id.ttal_ltgt_lnk_lawyer_location));
        LawyerCooperationJobsTest.click(LawyerCooperationJobsTest.dialog().findViewById(R.id.picker_btn_submit));
        LawyerCooperationJobsTest.click(a.findViewById(R.id.ttal_ltgt_lnk_case_type));
        LawyerCertificationJobsTest.chooseField();
        LawyerCooperationJobsTest.click(a.findViewById(R.id.ttal_ltgt_lnk_case_money));
        LawyerCooperationJobsTest.input("50000");
        find(a.findViewById(R.id.tccl_ltgt_client_info), EditText.class).setText("张三");
        ((TextEditLayout) a.findViewById(R.id.tel_ltgt_contact_tel)).setEditText("13900002602");
        TextEditTextLayout code = a.findViewById(R.id.tetl_ltgt_code);
        // Asks for an SMS code for the contact number; the test then reads the code StandInServer
        // recorded for that number.
        LawyerCooperationJobsTest.click(code.getArrowTextView());
        waitFor(() -> StandInServer.smsCode("13900002602") != null);
        code.getEditTextView().setText(StandInServer.smsCode("13900002602"));
        ((EditText) a.findViewById(R.id.et_ltgt_lnk_case_info)).setText("借款二十万到期不还");
        ((EditText) a.findViewById(R.id.et_ltgt_lnk_litigant_demand)).setText("起诉要求还款");
        // 取到加急价格后才能选；不急办时免费发布
        ViewGroup urgent = a.findViewById(R.id.tccl_ltgt_urgent);
        waitFor(() -> urgent.getChildAt(2).isEnabled());
        // Choosing the option at index 2 is what enables the free publish button checked next.
        LawyerCooperationJobsTest.click(urgent.getChildAt(2));
        assertTrue(a.findViewById(R.id.btn_ltgt_lnk_free).isEnabled());
        LawyerCooperationJobsTest.click(a.findViewById(R.id.btn_ltgt_lnk_free));
        // Polls StandInServer until the request has arrived, then checks the client name typed
        // above.
        waitFor(() -> StandInServer.litigation("clientName") != null);
        assertEquals("张三", StandInServer.litigation("clientName"));
    }

    @Test
    public void lawyerPublishesALitigationOrderForAClient() {
        String userId = login("13900002501", "1").getUnioncode();
        String lawyerId = login("13900002502", "2").getUnioncode();
        // The user is created first, then the lawyer logs in and is certified, so the lawyer
        // session is current when publishing.
        StandInServer.certifyLawyer(lawyerId, "0");
        // keyType "-1" with keyUserId opens the form for publishing on behalf of that user.
        Activity a = start(ULawAidPublishActivity.class, new Intent().putExtra("keyType", "-1").putExtra("keyUserId", userId));
        click(a.findViewById(R.id.btn_law_aid_publish));
        // Publishing with nothing filled must fail first on the missing client type.
        assertEquals("请选择委托人类型", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.ttal_law_aid_client));
        Dialog client = dialog(a, R.id.fl_u_law_publish, "choose_client_dialog").getDialog();
        click(client.findViewById(R.id.tv_dialog_choose_client_personal));
        click(client.findViewById(R.id.btn_dialog_choose_client_sure));
        click(a.findViewById(R.id.ttal_law_aid_field));
        chooseField(a);
        ((EditText) a.findViewById(R.id.et_law_aid_content)).setText("借款二十万到期不还，代为起诉");
        click(a.findViewById(R.id.btn_law_aid_publish));
        // The screen finishes after a successful submit.
        waitFor(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Logs back in as the user so the order list is the user's; the first order must carry the
        // text typed above and the publishing lawyer's id.
        login("13900002501", "1");
        Result<LawAidOrderJson> mine = new Result<>();
        LawServiceApiIO.getInstance().getLawServiceOrderList(1, mine);
        LawAidOrderJson.LawAidOrderList order = mine.await().getData().get(0);
        assertEquals("借款二十万到期不还，代为起诉", order.getDetail());
        assertEquals(lawyerId, order.getLawyerid());
    }
}
