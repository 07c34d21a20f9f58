/*
 * Shows the signed-in user's VIP card and privilege rows, loading them from the user-info request
 * on start, on a new intent, and when the package or VIP call screen returns result code 1.
 * setUserData turns that response into card text and sets each row's enabled flag, which the
 * urgent, discount and service click handlers check before acting. The service row caches the
 * phone number in mServiceTel after its first successful lookup. The VIP call flow asks the server
 * for a lawyer before opening the call screen. A privilege detail list is built on first expand
 * and is afterwards only hidden or shown.
 */
package com.ixvorix.lawyer.ui.activity.user.vip;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.entity.IconNameIntroduce;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.OnChildViewClickListener;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.dialog.ActionSheetDialog;
import com.melrovel.library.ui.widget.dialog.MaterialDialog;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.layout.TitleIntroduceButtonLayout;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.ServiceContactInfoJson;
import com.ixvorix.lawyer.entity.tel.VipCallJson;
import com.ixvorix.lawyer.entity.user.info.UserJson;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.io.api.TelApiIO;
import com.ixvorix.lawyer.io.api.UserApiIO;
import com.ixvorix.lawyer.ui.activity.user.MainUserActivity;
import com.ixvorix.lawyer.ui.activity.user.consult.tel.TelConsultActivity;
import com.ixvorix.lawyer.ui.activity.user.lawyers.TelOnlineLawyerActivity;
import com.ixvorix.lawyer.utils.CommonUtilsEx;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

/**
 * Description: 我的VIP
 */
public class MyVipActivity extends BaseTranBarActivity implements OnNavigationBarClickListener,
        OnChildViewClickListener, OnSureCancelListener {

    /**
     * Request code for the call screen opened by doVipCallTel; a result of 1 under it reloads the
     * user info.
     */
    private static final int REQ_VIP_CALL_CODE = 0x01;

    private NavigationBarLayout nav_my_vip;
    private CircleImageView iv_my_vip_card_avatar;
    private TextView tv_my_vip_card_nickname;
    private TextView tv_my_vip_card_time;
    private TextView tv_my_vip_card_type;
    private TextView tv_my_vip_look_detail;
    private Button btn_my_vip_card_open;
    private TextView tv_my_vip_privilege1;
    private TextView tv_my_vip_privilege2;
    private TextView tv_my_vip_privilege5;
    private LinearLayout ll_my_vip_privilege_detail;
    private TitleIntroduceButtonLayout tibl_my_vip_urgent_consult;
    private TitleIntroduceButtonLayout tibl_my_vip_call_tel;
    private TitleIntroduceButtonLayout tibl_my_vip_discount;
    private TitleIntroduceButtonLayout tibl_my_vip_service;

    /**
     * Null or empty until getContactInfo succeeds; after that doDail skips the network lookup and
     * goes straight to the dial sheet.
     */
    private String mServiceTel;

    /**
     * Toggled only by doPrivilegeDetailExpand; it tracks whether the detail children are visible,
     * not whether they have been created.
     */
    private boolean isPrivilegeExpand = false;//特权详情是否展开

    @Override
    protected void onInitView() {

        nav_my_vip = (NavigationBarLayout) findViewById(R.id.nav_my_vip);
        iv_my_vip_card_avatar = (CircleImageView) findViewById(R.id.iv_my_vip_card_avatar);
        tv_my_vip_card_nickname = (TextView) findViewById(R.id.tv_my_vip_card_nickname);
        tv_my_vip_card_time = (TextView) findViewById(R.id.tv_my_vip_card_time);
        tv_my_vip_card_type = (TextView) findViewById(R.id.tv_my_vip_card_type);
        tv_my_vip_look_detail = (TextView) findViewById(R.id.tv_my_vip_look_detail);
        btn_my_vip_card_open = (Button) findViewById(R.id.btn_my_vip_card_open);
        ll_my_vip_privilege_detail = (LinearLayout) findViewById(R.id.ll_my_vip_privilege_detail);
        tibl_my_vip_urgent_consult = (TitleIntroduceButtonLayout) findViewById(R.id.tibl_my_vip_urgent_consult);
        tibl_my_vip_call_tel = (TitleIntroduceButtonLayout) findViewById(R.id.tibl_my_vip_call_tel);
        tibl_my_vip_discount = (TitleIntroduceButtonLayout) findViewById(R.id.tibl_my_vip_discount);
        tibl_my_vip_service = (TitleIntroduceButtonLayout) findViewById(R.id.tibl_my_vip_service);

    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // Initial load; the card text and row states keep their layout defaults until this request
        // succeeds.
        getUserInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Store the new intent so later getIntent calls see it, then reload, because the existing
        // activity is reused rather than recreated.
        setIntent(intent);
        getUserInfo();//重新执行此方法，可以更新数据
    }

    @Override
    protected void onInitListener() {
        nav_my_vip.setOnNavigationBarClickListener(this);
        // The card button and the detail link go through widgetClick, while the four privilege
        // rows report through onChildViewClick with the row itself as parentView.
        btn_my_vip_card_open.setOnClickListener(this);
        tv_my_vip_look_detail.setOnClickListener(this);
        tibl_my_vip_urgent_consult.setOnChildViewClickListener(this);
        tibl_my_vip_call_tel.setOnChildViewClickListener(this);
        tibl_my_vip_discount.setOnChildViewClickListener(this);
        tibl_my_vip_service.setOnChildViewClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            // Request code 9901 is matched in onActivityResult, so a purchase that returns result
            // 1 refreshes the card.
            case R.id.btn_my_vip_card_open:
                //开通或续费VIP
                startActivityForResult(new Intent(mContext, VipPackageActivity.class), 9901);
                break;
            case R.id.tv_my_vip_look_detail:
                doPrivilegeDetailExpand();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 triggers a reload; for example, leaving the package screen with
        // result 0 leaves the card unchanged, and other request codes are ignored.
        if (resultCode == 1 &&
                (requestCode == REQ_VIP_CALL_CODE || requestCode == 9901)) {
            getUserInfo();
        }
    }


    @Override
    protected boolean isSetStatusBarColor() {
        return true;
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }

    @Override
    public void onChildViewClick(View parentView, View childView) {
        switch (parentView.getId()) {

            case R.id.tibl_my_vip_urgent_consult:
                doUrgentConsult();
                break;
            // This row shows a notice dialog tagged tips_dialog; the VIP call itself is started
            // only later, from onSure.
            case R.id.tibl_my_vip_call_tel:
                //标注显示对话框
                MaterialDialog.newInstance(new DialogParams()
                        .setContent(getString(R.string.text_call_lawyer_tel_mark)))
                        .show(getSupportFragmentManager(), "tips_dialog");
                break;
            case R.id.tibl_my_vip_discount:
                doVipDiscount();
                break;
            case R.id.tibl_my_vip_service:
                doDail();
                break;

        }
    }

    @Override
    public void onSure(int type, String result) {
        // type and result are ignored, so every sure callback starts a VIP call request.
        doVipCallTel();//提示对话框的回调
    }

    @Override
    public void onCancel(int type, String result) {

    }


//    ======================================================================  用户操作

    //VIP急速咨询
    private void doUrgentConsult() {
        // The enabled flag comes from setUserData, so this stops non-VIP users and users whose
        // remaining urgent count is not accepted as positive.
        if (!tibl_my_vip_urgent_consult.isButtonEnable()) {
            return;//无效按钮
        }
        // Hand over to the main user screen with keyType 3, then finish this screen so it is
        // removed from the back stack.
        startActivity(new Intent(mContext, MainUserActivity.class)
                .putExtra("keyType", 3));
        finish();
    }

    //VIP折扣
    private void doVipDiscount() {
        if (!tibl_my_vip_discount.isButtonEnable()) {
            return;//无效按钮
        }
        // Same pattern as doUrgentConsult but with keyType 1; this row is enabled for any VIP,
        // whatever the counts.
        startActivity(new Intent(mContext, MainUserActivity.class)
                .putExtra("keyType", 1));
        finish();
    }

    private void doDail() {
        if (!tibl_my_vip_service.isButtonEnable()) {
            return;//无效按钮
        }
        // A tap without a cached number only fetches it; getContactInfo then opens the sheet
        // itself on success, so a single tap is enough.
        if (StringUtils.isEmpty(mServiceTel)) {
            getContactInfo();
            return;
        }
        showDialDialog();
    }

    private void showDialDialog() {
        // Single-item sheet labelled with the number; choosing it opens the dialer prefilled
        // through a tel: URI with ACTION_DIAL, which places no call by itself.
        new ActionSheetDialog(mContext)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(mServiceTel, ActionSheetDialog.SheetItemColor.Black, which -> {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + mServiceTel));
                    startActivity(intent);
                })
                .show();
    }

    //VIP拨电
    private void doVipCallTel() {
        showLoadingDialog();
        // Success opens the call screen with the returned lawyer id and nickname under
        // REQ_VIP_CALL_CODE; onComplete dismisses the loading dialog opened above.
        TelApiIO.getInstance().doVipCallUp(new APIRequestCallback<VipCallJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(VipCallJson result) {
                startActivityForResult(new Intent(mContext, TelConsultActivity.class)
                        .putExtra("keyLawyerId", result.getData().getLawyer_id())
                        .putExtra("keyLawyerName", result.getData().getLawyer_nickname()), REQ_VIP_CALL_CODE);
            }

            @Override
            public void onError(Tuple2<Integer, String> failedTuple) {
                // Error code 1 sends the user to the online lawyer list with keyBoolean false
                // instead of a message; any other code shows the server text as a toast.
                if (failedTuple._1 == 1) {
                    startActivity(new Intent(mContext, TelOnlineLawyerActivity.class)
                            .putExtra("keyBoolean", false));
                } else {
                    ToastUtils.showShort(failedTuple._2);
                }
            }

            @Override
            public void onComplete() {
                MyVipActivity.this.dismissDialog();
            }
        });
    }

    private void getContactInfo() {
        showLoadingDialog();
        CommonApiIO.getInstance().getCustomerServiceInfo(new APIRequestCallback<ServiceContactInfoJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(ServiceContactInfoJson result) {
                // Cache the number before showing the sheet, since showDialDialog reads
                // mServiceTel both for the item label and for the dial URI.
                mServiceTel = result.getData().getTel();
                showDialDialog();
            }

            @Override
            public void onError(Tuple2<Integer, String> failedTuple) {
                // On failure mServiceTel stays empty, so the next tap on the service row retries
                // the lookup.
                ToastUtils.showShort(failedTuple._2);
            }

            @Override
            public void onComplete() {
                MyVipActivity.this.dismissDialog();
            }
        });
    }

    private void getUserInfo() {
        showLoadingDialog();
        UserApiIO.getInstance().getUserInfo(new APIRequestCallback<UserJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(UserJson result) {
                // Either part may be null; setUserData substitutes empty objects so the card still
                // updates.
                setUserData(result.getData().getUinfo(), result.getData().getVipInfo());
            }

            @Override
            public void onError(Tuple2<Integer, String> failedTuple) {
                ToastUtils.showShort(failedTuple._2);
            }

            @Override
            public void onComplete() {
                MyVipActivity.this.dismissDialog();
            }
        });
    }

    private void setUserData(UserJson.UserInfo userInfo, UserJson.UserVipData vipData) {
        // Empty placeholders keep the getters below from being called on null, so every field read
        // goes through the same checks whether data arrived or not.
        userInfo = userInfo == null ? new UserJson.UserInfo() : userInfo;
        vipData = vipData == null ? new UserJson.UserVipData() : vipData;

        GlideUtils.loadAvatar(mContext, iv_my_vip_card_avatar, userInfo.getAvatar());
        tv_my_vip_card_nickname.setText(userInfo.getNickname());
        // Each VIP check compares the flag string to "1"; any other value, null included, gives
        // the non-VIP display with blank validity date and card type.
        tv_my_vip_card_time.setText("1".equals(vipData.getIsUserVip()) ?
                String.format(getString(R.string.text_format_valid_date_to_what),
                        StringUtils.getNullEmptyConvert__(vipData.getExpiredTime())) : "");
        tv_my_vip_card_type.setText("1".equals(vipData.getIsUserVip()) ?
                vipData.getName() : "");
        // The label switches between renew and open, but both lead to the same package screen in
        // widgetClick.
        btn_my_vip_card_open.setText("1".equals(vipData.getIsUserVip()) ?
                R.string.text_i_want_renew : R.string.text_open_vip);
        // Remaining counts are written even for non-VIP users; only the enabled state below
        // depends on VIP status.
        tibl_my_vip_urgent_consult.setIntroduceText(String.format(getString(R.string.text_format_remaining_times),
                StringUtils.getNullEmptyConvertZero(vipData.getFreeUrgentNum())));
        tibl_my_vip_call_tel.setIntroduceText(String.format(getString(R.string.text_format_remaining_times),
                StringUtils.getNullEmptyConvertZero(vipData.getFreeCallNum())));

        // The urgent and call rows also need isPositiveIntNumber to accept their remaining count,
        // while the discount and service rows need only VIP status.
        tibl_my_vip_urgent_consult.setButtonEnable("1".equals(vipData.getIsUserVip()) && StringUtils.isPositiveIntNumber(vipData.getFreeUrgentNum()));
        tibl_my_vip_call_tel.setButtonEnable("1".equals(vipData.getIsUserVip()) && StringUtils.isPositiveIntNumber(vipData.getFreeCallNum()));
        tibl_my_vip_discount.setButtonEnable("1".equals(vipData.getIsUserVip()));
        tibl_my_vip_service.setButtonEnable("1".equals(vipData.getIsUserVip()));
    }

    private void doPrivilegeDetailExpand() {
        // Collapsing hides the existing children and keeps them, so the next expand can reuse them
        // without rebuilding.
        if (isPrivilegeExpand) {
            isPrivilegeExpand = false;
            tv_my_vip_look_detail.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_my_vip_arrow_down, 0, 0, 0);
            for (int i = ll_my_vip_privilege_detail.getChildCount() - 1; i >= 0; i--) {
                ll_my_vip_privilege_detail.getChildAt(i).setVisibility(View.GONE);
            }
        } else {
            isPrivilegeExpand = true;
            tv_my_vip_look_detail.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_my_vip_arrow_up, 0, 0, 0);
            // Children exist only after the first expand; addPrivilegeDetail creates them already
            // visible, so later expands just unhide them.
            if (ll_my_vip_privilege_detail.getChildCount() <= 0) {
                addPrivilegeDetail();
            } else {
                for (int i = 0; i < ll_my_vip_privilege_detail.getChildCount(); i++) {
                    ll_my_vip_privilege_detail.getChildAt(i).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void addPrivilegeDetail() {
        // Clears the container first so that a repeated call cannot add duplicate rows.
        ll_my_vip_privilege_detail.removeAllViews();
        // Two LayoutParams objects are shared by every row: titles get a 15dp top gap between
        // privileges, and each introduce line sits 10dp under its title and is indented 13dp to
        // line up past the dot.
        LinearLayout.LayoutParams TitleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams IntroduceParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TitleParams.topMargin = ScreenSizeUtils.dp2px(mContext, 15);
        IntroduceParams.topMargin = ScreenSizeUtils.dp2px(mContext, 10);
        IntroduceParams.leftMargin = ScreenSizeUtils.dp2px(mContext, 13);

        int index = 0;
        for (IconNameIntroduce privilege : CommonUtilsEx.getPrivilegeList()) {
            AppCompatTextView atv_tip = new AppCompatTextView(mContext);
            AppCompatTextView atv_introduce = new AppCompatTextView(mContext);

            atv_tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            atv_tip.setTextColor(getColorById(R.color.color_dcb073));
            atv_tip.setCompoundDrawablePadding(ScreenSizeUtils.dp2px(mContext, 10));
            atv_tip.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_dot_vip_privilege, 0, 0, 0);
            atv_tip.setText(privilege.getNameId());
            atv_introduce.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            atv_introduce.setTextColor(getColorById(R.color.alphawhite30));
            atv_introduce.setText(privilege.getIntroduceId());

            // The first title uses default params so there is no top gap above the list; index is
            // used only for this check.
            if (index++ == 0) {
                ll_my_vip_privilege_detail.addView(atv_tip);
            } else {
                ll_my_vip_privilege_detail.addView(atv_tip, TitleParams);
            }
            ll_my_vip_privilege_detail.addView(atv_introduce, IntroduceParams);
        }
        // A 15dp Space closes the list to leave a bottom gap after the last introduce text.
        ll_my_vip_privilege_detail.addView(new Space(mContext),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenSizeUtils.dp2px(mContext, 15)));
    }


    @Override
    public int getTranBarResID() {
        // Layout for the base activity; every id looked up in onInitView must exist in it.
        return R.layout.activity_my_vip;
    }
}
