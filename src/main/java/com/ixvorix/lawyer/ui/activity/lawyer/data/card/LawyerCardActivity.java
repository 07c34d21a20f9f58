/*
 * Shows one lawyer's business card. After the views are set up, onInitData picks the lawyer id and
 * getCardInfo requests the card from LawyerApiIO. The success callback hands the data to setData,
 * which fills in the avatar, name, organization, gold badge and three step sections. When the
 * global user role is "2", the id is the current user's own id and the edit button is shown;
 * otherwise the id comes from the "keyLawyerId" extra. Scrolling the app bar fades in the
 * navigation bar's white background and title, using a scroll range measured once after layout.
 */
package com.ixvorix.lawyer.ui.activity.lawyer.data.card;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.image.RatioRoundImageView;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.lawyer.info.LawyerCardJson;
import com.ixvorix.lawyer.entity.lawyer.info.cases.LawyerCaseJson;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.ui.activity.lawyer.data.LawyerEditDataActivity;
import com.ixvorix.lawyer.ui.widget.step.LawyerCardStepLayout;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

/**
 * 功能描述：律师名片
 */

public class LawyerCardActivity extends BaseTranBarActivity
        implements OnNavigationBarClickListener, AppBarLayout.OnOffsetChangedListener {

    //视图组件
    private AppBarLayout app_bar_lawyer_card;
    private NavigationBarLayout nav_lawyer_card;
    private RatioRoundImageView iv_lawyer_card_cover;
    private ImageView iv_lawyer_card_vip_logo, iv_lawyer_card_gold_logo;
    private TextView tv_lawyer_card_name, tv_lawyer_card_office;
    private LawyerCardStepLayout ll_lawyer_card_work_experience, ll_lawyer_card_case, ll_lawyer_card_unit;
    private Button btn_lawyer_card_edit;

    // 全局变量
    private String mLawyerId;
    private int mAppBarTotalScrollRange;

    /**
     * 获取布局文件资源 ID
     *
     * @return 布局文件资源 ID
     */
    @Override
    public int getTranBarResID() {
        return R.layout.activity_lawyer_card;
    }

    /**
     * findViewById 初始化实例对象，获取控件资源
     */
    @Override
    protected void onInitView() {
        app_bar_lawyer_card = findViewById(R.id.app_bar_lawyer_card);
        nav_lawyer_card = findViewById(R.id.nav_lawyer_card);
        iv_lawyer_card_cover = findViewById(R.id.iv_lawyer_card_cover);
        iv_lawyer_card_vip_logo = findViewById(R.id.iv_lawyer_card_vip_logo);
        iv_lawyer_card_gold_logo = findViewById(R.id.iv_lawyer_card_gold_logo);
        tv_lawyer_card_name = findViewById(R.id.tv_lawyer_card_name);
        tv_lawyer_card_office = findViewById(R.id.tv_lawyer_card_office);
        ll_lawyer_card_work_experience = findViewById(R.id.ll_lawyer_card_work_experience);
        ll_lawyer_card_case = findViewById(R.id.ll_lawyer_card_case);
        ll_lawyer_card_unit = findViewById(R.id.ll_lawyer_card_unit);
        btn_lawyer_card_edit = findViewById(R.id.btn_lawyer_card_edit);

        // The title starts fully transparent, so it only appears as the app bar collapses and
        // onOffsetChanged raises its alpha.
        nav_lawyer_card.setNavBarTitleAlpha(0);
        // This uses the same role test as onInitData, so the edit button shows only when the card
        // being loaded is the current user's own.
        btn_lawyer_card_edit.setVisibility("2".equals(UserInfoSingleton.getInstance().getGlobalUserRole()) ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化并加载数据
     *
     * @param bundle 上一个页面传递过来
     */
    @Override
    protected void onInitData(Bundle bundle) {

        // view 加载完毕后获取 app_bar_lawyer_card 滚动距离范围
        app_bar_lawyer_card.post(() -> mAppBarTotalScrollRange = app_bar_lawyer_card.getTotalScrollRange());

        // 初始化律师id
        mLawyerId = "2".equals(UserInfoSingleton.getInstance().getGlobalUserRole()) ?
                UserInfoSingleton.getInstance().getGlobalUserId() : getStringExtra("keyLawyerId");

        // 获取律师名片信息
        getCardInfo();
    }

    /**
     * 设置监听器
     */
    @Override
    protected void onInitListener() {
        nav_lawyer_card.setOnNavigationBarClickListener(this);
        app_bar_lawyer_card.addOnOffsetChangedListener(this);
        // The activity itself is the click listener for the edit button, and widgetClick handles
        // that button's id.
        btn_lawyer_card_edit.setOnClickListener(this);
    }

    /**
     * 相关组件点击事件
     *
     * @param v 当前点击的组件 view
     */
    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_lawyer_card_edit:// 编辑资料按钮
                // The edit screen is opened with no extras, so it gets no lawyer id from this
                // card.
                startActivity(new Intent(mContext, LawyerEditDataActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The range stays 0 until the runnable posted in onInitData has measured it, and stays 0
        // if the app bar cannot scroll, so the guard skips both cases instead of dividing by zero.
        if (mAppBarTotalScrollRange > 0) {
            // verticalOffset runs from 0 when expanded to minus the range when collapsed, so alpha
            // runs from 0 to 1. For example, an offset of -150 with a range of 300 gives 0.5, a
            // half-opaque white bar and title.
            float alpha = Math.abs(verticalOffset * 1.0f) / mAppBarTotalScrollRange;
            nav_lawyer_card.setBackgroundColor(ColorUtils.changeAlpha(Color.WHITE, alpha));
            nav_lawyer_card.setNavBarTitleAlpha(alpha);
        }
    }

    /**
     * 获取律师名片信息
     */
    private void getCardInfo() {
        // An empty id, such as a missing extra when the role is not "2", stops here with a toast,
        // before any dialog or request.
        if (StringUtils.isEmpty(mLawyerId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }
        // The loading dialog opened here is closed in the callback's onComplete.
        showLoadingDialog();
        LawyerApiIO.getInstance().getLawyerCardInfo(mLawyerId, new APIRequestCallback<LawyerCardJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(LawyerCardJson json) {
                setData(json.getData());
            }

            @Override
            public void onError(Tuple2<Integer, String> errTp2) {
                // The second tuple element is the error message string shown to the user.
                ToastUtils.showShort(errTp2._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 设置名片信息
     */
    private void setData(LawyerCardJson.LawyerCardData data) {

        // 头像、姓名、执业机构
        GlideUtils.loadAvatar(mContext, iv_lawyer_card_cover, data.getLawyerAvatar());
        tv_lawyer_card_name.setText(data.getLawyerRealname());
        tv_lawyer_card_office.setText(data.getPracticeOrganization());

        // 等级为 1 时显示金牌标识
        iv_lawyer_card_gold_logo.setVisibility("1".equals(data.getLevelid()) ? View.VISIBLE : View.GONE);

        // 个人介绍
        ll_lawyer_card_work_experience.addChildView(
                getString(R.string.text_works_experience), data.getPersonalProfile());

        // 代表案例
        if (!CommonUtils.isEmptyList(data.getLawyerCase())) {

            // One builder is reused for every case and cleared at the start of each pass. This
            // works because toString hands addChildView a separate String, so clearing the builder
            // does not change rows already added.
            SpannableStringBuilder caseSpan = new SpannableStringBuilder();

            for (LawyerCaseJson.LawyerCaseList itemCase : data.getLawyerCase()) {
                caseSpan.clear();
                // Each case's text is the case mark, the content, a newline, the result mark and
                // the result. Both the content and the result pass through
                // StringUtils.getNullEmptyConvert__ first.
                caseSpan.append(getString(R.string.text_case_detail_mark))
                        .append(StringUtils.getNullEmptyConvert__(itemCase.getCaseContent()))
                        .append("\n")
                        .append(getString(R.string.text_result_mark))
                        .append(StringUtils.getNullEmptyConvert__(itemCase.getCaseResult()));
                // Each case adds its own child row, titled with the case type name.
                ll_lawyer_card_case.addChildView(itemCase.getCaseTypeName(), caseSpan.toString());
            }
        }

        // 工作单位
        ll_lawyer_card_unit.addChildView("", data.getLawyerWorkAddress());
    }
}
