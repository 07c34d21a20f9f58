/*
 * Covers the lawyer's certification, V authentication, V level and business card screens, reusing
 * the login, click, dialog and input helpers of LawyerCooperationJobsTest. Paid steps go only as
 * far as placing an Alipay order. payByAlipay picks Alipay in the pay dialog, while buyV creates
 * the order through the API and has StandInServer mark it paid, which is what moves the level from
 * LV0 to LV1. Image uploads are driven by feeding a generated PNG back through the picker's
 * activity results. Several tests also check that an unfinished step leaves state as it was, such
 * as an unpaid V purchase, an unpaid speed-up package, or a certification or gold application
 * still under review.
 */
package com.ixvorix.lawyer.jobs;

import static com.ixvorix.lawyer.jobs.LawyerCooperationJobsTest.text;
import static com.ixvorix.lawyer.jobs.LawyerCooperationJobsTest.nextStarted;
import static com.ixvorix.lawyer.jobs.LawyerCooperationJobsTest.lawyer;
import static com.ixvorix.lawyer.jobs.LawyerCooperationJobsTest.input;
import static com.ixvorix.lawyer.jobs.LawyerCooperationJobsTest.dialog;
import static com.ixvorix.lawyer.jobs.LawyerCooperationJobsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvorix.lawyer.AppTestBase;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.listview.auth.LawyerGoldAuthConditionAdapter;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.pay.AliPayJson;
import com.ixvorix.lawyer.entity.lawyer.auth.AuthInfoJson;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.io.api.VAuthApiIO;
import com.ixvorix.lawyer.ui.activity.common.WebActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.data.LawyerEditDataActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.data.auth.LawyerAuthActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.data.auth.LawyerGoldAuthActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.data.card.LawyerCardActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.data.vip.LawyerVipAuthActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.data.vip.LawyerVipLevelActivity;
import com.ixvorix.lawyer.ui.widget.layout.LawyerCaseItemLayout;
import com.ixvorix.lawyer.ui.widget.layout.LawyerEditCaseLayout;
import com.melrovel.library.ui.widget.layout.TextEditLayout;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.melrovel.library.entity.BaseJson;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.server.StandInServer;

/** 律师认证、V 等级与名片 */
public class LawyerCertificationJobsTest extends AppTestBase {

    /** 在支付弹框里选支付宝下单（只有外部支付，没有钱包） */
    private static void payByAlipay() {
        waitFor(() -> dialog().findViewById(R.id.btn_dialog_pay) != null);
        assertEquals(View.INVISIBLE, dialog().findViewById(R.id.ll_dialog_pay_wallet_pay).getVisibility());
        click(dialog().findViewById(R.id.ll_dialog_pay_alipay));
        click(dialog().findViewById(R.id.btn_dialog_pay));
        // Toasts are cleared so that awaitAlipay and later checks see only toasts shown after the
        // order is placed.
        ShadowToast.reset();
    }

    /** 等支付宝的结果（这里没有支付宝，结果为未支付） */
    private static void awaitAlipay() {
        waitFor(() -> {
            // Each poll moves the looper on by one second so the Alipay reply can come back and
            // show its toast. Any toast ends the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return ShadowToast.getTextOfLatestToast() != null;
        });
    }

    /** 开通 V 认证：支付宝下单，由测试自己把订单记为已付 */
    private static void buyV() {
        Result<AliPayJson> order = new Result<>();
        VAuthApiIO.getInstance().doVAuthPayByAliPay("1", order);
        // The order is recorded as paid on the server by its id, without going through Alipay.
        StandInServer.markPaid(order.await().getData().getOrderid());
    }

    @Test
    public void buyVAuthNeedsPackageAndAgreementAndStaysUnpaid() {
        lawyer("13900000801");
        Activity a = start(LawyerVipAuthActivity.class, new Intent());
        ListView pkgs = a.findViewById(R.id.lv_l_vup_auth_pkg);
        waitFor(() -> pkgs.getAdapter().getCount() > 0);
        click(a.findViewById(R.id.btn_l_v_auth_pay));
        // With no package chosen, the pay button only shows a toast.
        assertEquals("请选择套餐", ShadowToast.getTextOfLatestToast());
        pkgs.performItemClick(pkgs.getAdapter().getView(0, null, pkgs), 0, 0);
        click(a.findViewById(R.id.btn_l_v_auth_pay));
        assertEquals("请阅读并同意V认证协议", ShadowToast.getTextOfLatestToast());
        TextView agreement = a.findViewById(R.id.tv_l_v_auth_agreement);
        Spanned s = (Spanned) agreement.getText();
        // The agreement link is a ClickableSpan. Calling its onClick opens the agreement in
        // WebActivity, and the click that follows on the TextView belongs to the same tap.
        s.getSpans(0, s.length(), ClickableSpan.class)[0].onClick(agreement);
        click(agreement); // 同一次点击
        Activity web = nextStarted();
        assertTrue(web instanceof WebActivity);
        assertTrue(texts(web).contains("V认证协议"));
        // After this later click on the agreement text, the pay button gets past the agreement
        // check and opens the pay dialog.
        click(agreement);
        click(a.findViewById(R.id.btn_l_v_auth_pay));
        payByAlipay();
        awaitAlipay(); // 支付宝包的未支付答复（离线时的“系统繁忙”，或紧接上一笔的“重复请求”）
        // The purchase must not report success, and the screen stays open. The level page below
        // then still shows LV0.
        assertNotEquals(a.getString(R.string.text_pay_success), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        Activity level = start(LawyerVipLevelActivity.class, new Intent());
        waitFor(() -> "LV0".equals(text(level, R.id.tv_l_v_level_value)));
    }

    @Test
    public void vLevelAndPointBill() {
        lawyer("13900000811");
        buyV();
        Activity a = start(LawyerVipLevelActivity.class, new Intent());
        // After buyV the level page shows LV1. Its nav edit button opens a points bill that lists
        // the V purchase.
        waitFor(() -> "LV1".equals(text(a, R.id.tv_l_v_level_value)));
        click(a.findViewById(R.id.tv_nav_bar_edit));
        Activity bill = nextStarted();
        waitFor(() -> texts(bill).toString().contains("V认证"));
    }

    @Test
    public void speedUpPackageExternalPayOnly() {
        lawyer("13900000821");
        buyV();
        Activity a = start(LawyerVipLevelActivity.class, new Intent());
        ListView pkgs = a.findViewById(R.id.lv_l_v_level_speed_pkg);
        waitFor(() -> pkgs.getAdapter().getCount() > 0);
        // The points text is saved before a speed-up package is ordered, so the test can check
        // that the unpaid order leaves it unchanged.
        String points = text(a, R.id.tv_l_v_level_points);
        click(pkgs.getAdapter().getView(0, null, pkgs).findViewById(R.id.tv_l_v_speed_pkg_go));
        payByAlipay();
        waitFor(() -> !dialog().isShowing()); // 下单完成
        assertFalse(a.isFinishing());
        assertEquals(points, text(a, R.id.tv_l_v_level_points));
    }

    @Test
    public void editCardDataAndViewCard() {
        lawyer("13900000831");
        Activity a = start(LawyerEditDataActivity.class, new Intent());
        LawyerEditCaseLayout cases = a.findViewById(R.id.ll_l_edt_case);
        // The case editor is ready once it has more than one child; its first child is the case
        // item edited below.
        waitFor(() -> cases.getChildCount() > 1);
        ((EditText) a.findViewById(R.id.et_l_edt_introduce)).setText("执业十年，专注婚姻家事");
        LawyerCaseItemLayout item = (LawyerCaseItemLayout) cases.getChildAt(0);
        item.setEditCaseDetail("离婚财产分割");
        click(a.findViewById(R.id.tv_nav_bar_edit));
        // The first save fails because the case item has no type yet. Choosing a field through the
        // dialog supplies the type.
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        click(item.getCaseTypeRightArrowLayout());
        chooseField();
        item.setEditCaseResult("争取到房产");
        ((TextEditLayout) a.findViewById(R.id.tel_l_edt_personal_price)).setEditText("99");
        ((TextEditLayout) a.findViewById(R.id.tel_l_edt_company_price)).setEditText("999");
        click(a.findViewById(R.id.tv_nav_bar_edit));
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // 接听电话的号码：设置成功后显示在它的行里
        TextTextArrowLayout callTel = a.findViewById(R.id.ttal_l_edt_call_tel_mobile);
        // The call number is set through a dialog, and the row's arrow text shows it only after
        // the server has accepted it.
        click(callTel);
        ((EditText) dialog().findViewById(R.id.et_dialog_l_call_tel)).setText("13900000839");
        click(dialog().findViewById(R.id.btn_dialog_l_call_tel_sure));
        waitFor(() -> "13900000839".equals(callTel.getArrowText()));
        // 我的名片
        Activity card = start(LawyerCardActivity.class, new Intent());
        // The card must show the introduction, the field picked for the case, and the case result.
        waitFor(() -> texts(card).contains("执业十年，专注婚姻家事"));
        assertTrue(texts(card).contains("婚姻家庭"));
        assertTrue(texts(card).toString().contains("争取到房产"));
    }

    @Test
    public void callNumberSetWhileAwayCanBeSetAgain() {
        lawyer("13900000851");
        ActivityController<LawyerEditDataActivity> c = Robolectric.buildActivity(LawyerEditDataActivity.class, new Intent()).setup();
        TextTextArrowLayout callTel = c.get().findViewById(R.id.ttal_l_edt_call_tel_mobile);
        click(callTel);
        ((EditText) dialog().findViewById(R.id.et_dialog_l_call_tel)).setText("13900000859");
        dialog().findViewById(R.id.btn_dialog_l_call_tel_sure).performClick();
        // The activity is paused, has its state saved and is stopped before the reply arrives. The
        // success toast must still appear while it is stopped.
        c.pause().saveInstanceState(new Bundle()).stop(); // 答复到达前离开了应用
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        c.start().resume();
        click(callTel);
        // After the activity comes back, the dialog must open again.
        assertTrue(dialog().isShowing());
        c.recreate(); // 弹框开着时旋转屏幕
        shadowOf(Looper.getMainLooper()).idle();
        // The test passes if recreating with the dialog open, and then destroying, throw nothing.
        c.pause().stop().destroy();
    }

    /** 领域选择框选第一个二级领域并确定 */
    static void chooseField() {
        RecyclerView fields = dialog().findViewById(R.id.rcv_dialog_choose_field);
        waitFor(() -> fields.getAdapter().getItemCount() > 1);
        // Measuring at an exact 1080 by 1920 and laying out gives the dialog's list bound view
        // holders to click.
        fields.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        fields.layout(0, 0, 1080, 1920);
        click(fields.findViewHolderForAdapterPosition(1).itemView); // 0 是分组标题
        click(dialog().findViewById(R.id.btn_dialog_choose_field));
    }

    @Test
    public void goldAuthNeedsConditionsThenStaysUnderReview() {
        lawyer("13900000791");
        Activity a = start(LawyerGoldAuthActivity.class, new Intent());
        ListView conditions = a.findViewById(R.id.lv_l_gold_auth_condition);
        // Four conditions must be loaded and the next button enabled before any selection is
        // tried.
        waitFor(() -> conditions.getAdapter().getCount() == 4 && a.findViewById(R.id.btn_l_gold_auth_condition_next).isEnabled());
        conditions.performItemClick(null, 0, 0);
        click(a.findViewById(R.id.btn_l_gold_auth_condition_next));
        // With one condition chosen, next is refused with a toast whose text equals the
        // condition-count label on the screen.
        assertEquals(text(a, R.id.tv_l_gold_auth_condition_num), ShadowToast.getTextOfLatestToast());
        // Adding the third condition makes two chosen, and next then moves on to the fill-in form.
        conditions.performItemClick(null, 2, 2);
        click(a.findViewById(R.id.btn_l_gold_auth_condition_next));
        waitFor(() -> a.findViewById(R.id.btn_l_gold_auth_fill_sure) != null);
        click(a.findViewById(R.id.ttal_l_gold_auth_good_at));
        chooseField();
        click(a.findViewById(R.id.ttal_l_gold_auth_best_at));
        input("婚姻家庭纠纷");
        click(a.findViewById(R.id.ttal_l_gold_auth_service_price));
        input("100");
        click(a.findViewById(R.id.btn_l_gold_auth_fill_sure));
        waitFor(() -> "提交成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        // 审核中：再次打开时带出已提交的条件
        Activity again = start(LawyerGoldAuthActivity.class, new Intent());
        ListView stored = again.findViewById(R.id.lv_l_gold_auth_condition);
        // Reopening while the application is under review restores the two submitted conditions in
        // the adapter's selection.
        waitFor(() -> ((LawyerGoldAuthConditionAdapter) stored.getAdapter()).getSelectedField().size() == 2);
    }

    /** 点图片位，从系统相册选一张图片（图片选择页把结果交回调用的界面） */
    private static void pickImage(Activity a, int viewId) throws Exception {
        click(a.findViewById(viewId));
        // The pick intent is peeked rather than consumed, so it can be passed back to the calling
        // activity as the request being answered.
        Intent pickIntent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity pick = next();
        File png = File.createTempFile("auth", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8 by 8 PNG is written to a temp file so the result carries a real file URI.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker first receives the result for the activity it started in turn. Its own result
        // is then handed back to the calling activity.
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        shadowOf(a).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        waitFor(() -> !dialog().isShowing()); // 上传完成
    }

    private static AuthInfoJson.AuthInfoData authDraft() {
        Result<AuthInfoJson> r = new Result<>();
        LawyerApiIO.getInstance().getLawyerAuthInfo(r);
        return r.await().getData();
    }

    @Test
    public void certificationUploadAndReviewGate() throws Exception {
        String id = login("13900000781", "2").getUnioncode();
        UserInfoSingleton.getInstance().destroyUserSingleton();
        Activity a = start(LawyerAuthActivity.class, new Intent());
        // The submit button label shows the review state: submit before applying, under review
        // after submitting, certified after certifyLawyer.
        waitFor(() -> "提交审核".equals(text(a, R.id.btn_l_auth_submit)));
        click(a.findViewById(R.id.btn_l_auth_submit));
        // Submitting with no images is refused, starting with the personal photo.
        assertEquals("请上传个人照片", ShadowToast.getTextOfLatestToast());
        pickImage(a, R.id.iv_l_auth_upload_front_id_card);
        pickImage(a, R.id.ff_l_auth_photo); // 头像裁剪
        // Uploads are saved into the draft, so polling the auth info shows when the avatar has
        // landed on the local test server.
        waitFor(() -> authDraft().getAvatar().startsWith("http://127.0.0.1")); // 草稿随上传保存
        AuthInfoJson.AuthInfoData draft = authDraft();
        assertTrue(draft.getIdentification_front().startsWith("http://127.0.0.1"));
        // 其余资料按认证页的提交接口交上去，之后认证页处于审核中，不能再提交
        Result<BaseJson> submit = new Result<>();
        // The rest is submitted through the same API call the auth page uses, with the uploaded
        // front ID image reused for every remaining image argument.
        LawyerApiIO.getInstance().doLawyerAuth(draft.getAvatar(), "张律师", "1", "110101", "东城区", "正义路1号",
                "北京某律师事务所", "hyjt", "婚姻家庭", "5", "执业五年", "110101199001011234",
                draft.getIdentification_front(), draft.getIdentification_front(), draft.getIdentification_front(),
                draft.getIdentification_front(), 39.9, 116.4, submit);
        submit.await();
        Activity review = start(LawyerAuthActivity.class, new Intent());
        waitFor(() -> "认证审核中".equals(text(review, R.id.btn_l_auth_submit)));
        // While under review, the submit button is disabled.
        assertFalse(review.findViewById(R.id.btn_l_auth_submit).isEnabled());
        // Certifying at levelid "0" on the server moves the page to the certified label.
        StandInServer.certifyLawyer(id, "0");
        Activity done = start(LawyerAuthActivity.class, new Intent());
        waitFor(() -> "已认证律师".equals(text(done, R.id.btn_l_auth_submit)));
    }
}
