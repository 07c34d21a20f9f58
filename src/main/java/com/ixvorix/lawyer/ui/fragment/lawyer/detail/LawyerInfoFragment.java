/*
 * Shows one lawyer's profile page. The header holds the cover image, name, badges, field tags,
 * rating and counters. A collapsing app bar fades in the navigation bar as it scrolls. Below it, a
 * list of three fixed sections (introduction and cases, comments, answers) is kept in step with a
 * three-tab indicator in both directions. The flow is: newInstance stores the lawyer id,
 * onInitView binds the views, and onInitData builds the tabs and adapter, then loads the detail.
 * Only a successful detail load starts the comment and order requests, and each result patches its
 * own section. A share helper is created on the first share, receives matching activity results
 * and is released in onDestroy.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.help.recycler.scroller.ItemSmoothScroller;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.OnSwitchTabClickListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.image.RatioRoundImageView;
import com.melrovel.library.ui.widget.layout.AutoLineFeedLayout;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.ui.widget.nav.SwitchTabIndicatorLayout;
import com.melrovel.library.ui.widget.ratingbar.CustomRatingBar;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.lawyer.detail.LawyerDetailAdapter;
import com.ixvorix.lawyer.common.help.ShareHelp;
import com.ixvorix.lawyer.entity.common.field.FieldEntity;
import com.ixvorix.lawyer.entity.lawyer.comment.CommentJson;
import com.ixvorix.lawyer.entity.lawyer.info.LawyerDetail;
import com.ixvorix.lawyer.entity.lawyer.info.LawyerInfo2Json;
import com.ixvorix.lawyer.entity.lawyer.ques.QuesJson;
import com.ixvorix.lawyer.io.api.CommentApiIO;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.ui.activity.user.lawyers.LawyerCaseActivity;
import com.ixvorix.lawyer.ui.activity.user.lawyers.LawyerCommentListActivity;
import com.ixvorix.lawyer.ui.activity.user.lawyers.OrderTakingListActivity;
import com.ixvorix.lawyer.ui.widget.dialog.PlatformGuaranteedDialog;
import com.ixvorix.lawyer.ui.widget.dialog.ShareDialog;
import com.ixvorix.lawyer.ui.widget.nav.NavLawyerDetailBarLayout;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.StringUtilsEx;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 描述：律师界面
 */
public class LawyerInfoFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener,
        NavLawyerDetailBarLayout.OnNavLawyerDetailBarClickListener, OnSwitchTabClickListener, ShareDialog.OnShareClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Puts the id under "keyLawyerId", the same key onInitData reads back with getStringArguments,
     * so the two must stay in sync.
     */
    public static LawyerInfoFragment newInstance(String lawyerId) {
        Bundle bundle = new Bundle();
        bundle.putString("keyLawyerId", lawyerId);
        LawyerInfoFragment fragment = new LawyerInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * List positions of the three sections; they must match the order initAdapter adds the items
     * in, and also the tab indices 0 to 2 used by onSwitchTabClick and the scroll listener.
     */
    private final int POSITION_INTRODUCE = 0;
    private final int POSITION_COMMENT = 1;
    private final int POSITION_QUES = 2;
    // 律师ID
    private String mLawyerId;
    // 分享类
    private ShareHelp mShareHelp;
    /**
     * A single scroller is reused for every tab click; its target position is reset before each
     * smooth scroll.
     */
    private LinearSmoothScroller mSmoothScroller;
    private LinearLayoutManager mLinearLayoutManager;
    private LawyerDetailAdapter mLawyerDetailAdapter;
    // 起步标题栏滚动总距离
    private int mAppBarTotalScrollRange;
    // layout
    private AppBarLayout app_bar_lawyer_detail;
    private NavLawyerDetailBarLayout nav_lawyer_detail;
    private SwitchTabIndicatorLayout tab_lawyer_detail;
    private MRecyclerView rcv_lawyer_detail;
    // header
    private RatioRoundImageView iv_lydtl_cover;
    private TextView tv_lydtl_vip_logo;
    private ImageView iv_lydtl_gold_logo;
    private AutoLineFeedLayout ll_lydtl_fields;
    private TextView tv_lydtl_name;
    private TextView tv_lawyer_detail_work_office;
    private TextView tv_lydtl_work_years;
    private TextView tv_lydtl_score;
    private TextView tv_lydtl_evaluate_num;
    private CustomRatingBar rating_lydtl_star;
    private TextTextArrowLayout ttal_lydtl_adopt_num;
    private TextTextArrowLayout ttal_lydtl_order_taking_num;
    private TextTextArrowLayout ttal_lydtl_service_time;

    @Override
    protected int getResID() {
        return R.layout.fragment_lawyer_info;
    }

    @Override
    protected void onInitView(View rootView) {
        // layout
        app_bar_lawyer_detail = rootView.findViewById(R.id.app_bar_lawyer_detail);
        nav_lawyer_detail = rootView.findViewById(R.id.nav_lawyer_detail);
        tab_lawyer_detail = rootView.findViewById(R.id.tab_lawyer_detail);
        rcv_lawyer_detail = rootView.findViewById(R.id.rcv_lawyer_detail);
        // header
        iv_lydtl_cover = rootView.findViewById(R.id.iv_lydtl_cover);
        tv_lydtl_vip_logo = rootView.findViewById(R.id.tv_lydtl_vip_logo);
        iv_lydtl_gold_logo = rootView.findViewById(R.id.iv_lydtl_gold_logo);
        ll_lydtl_fields = rootView.findViewById(R.id.ll_lydtl_fields);
        tv_lydtl_name = rootView.findViewById(R.id.tv_lydtl_name);
        tv_lawyer_detail_work_office = rootView.findViewById(R.id.tv_lawyer_detail_work_office);
        tv_lydtl_work_years = rootView.findViewById(R.id.tv_lydtl_work_years);
        tv_lydtl_score = rootView.findViewById(R.id.tv_lydtl_score);
        tv_lydtl_evaluate_num = rootView.findViewById(R.id.tv_lydtl_evaluate_num);
        rating_lydtl_star = rootView.findViewById(R.id.rating_lydtl_star);
        ttal_lydtl_adopt_num = rootView.findViewById(R.id.ttal_lydtl_adopt_num);
        ttal_lydtl_order_taking_num = rootView.findViewById(R.id.ttal_lydtl_order_taking_num);
        ttal_lydtl_service_time = rootView.findViewById(R.id.ttal_lydtl_service_time);

        // 隐藏收藏图标
        nav_lawyer_detail.setCollectImageViewVisibility(false);
    }

    @Override
    protected void onInitData() {
        // 添加标题菜单
        tab_lawyer_detail.addTabMenus(getString(R.string.text_introduce), getString(R.string.rc_cs_evaluate), getString(R.string.text_solve));
        // getTotalScrollRange is only meaningful once the app bar has been laid out, so it is read
        // in a posted runnable rather than directly.
        app_bar_lawyer_detail.post(() -> mAppBarTotalScrollRange = app_bar_lawyer_detail.getTotalScrollRange());
        mSmoothScroller = new ItemSmoothScroller(mContext);
        // 接收参数
        mLawyerId = getStringArguments("keyLawyerId");
        // 初始化Adapter
        initAdapter();
        // 获取律师详情
        getLawyerDetail();
    }

    /**
     * 初始化Adapter
     */
    private void initAdapter() {
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        rcv_lawyer_detail.setLayoutManager(mLinearLayoutManager);
        // Starts from an empty list; the three placeholder items added below are then filled in
        // place as each network response arrives.
        mLawyerDetailAdapter = new LawyerDetailAdapter(mContext, new ArrayList<>());
        mLawyerDetailAdapter.setLawyerId(mLawyerId);
        mLawyerDetailAdapter.bindToRecyclerView(rcv_lawyer_detail);
        // 介绍、案例
        LawyerDetail lawyerDetail1 = new LawyerDetail();
        // Item types 1, 2 and 3 drive both the section layout and the switch in onItemChildClick;
        // adding them in this order puts them at positions 0, 1 and 2.
        lawyerDetail1.setItemType(1);
        mLawyerDetailAdapter.addData(lawyerDetail1);
        // 评价
        LawyerDetail lawyerDetail2 = new LawyerDetail();
        lawyerDetail2.setItemType(2);
        mLawyerDetailAdapter.addData(lawyerDetail2);
        // 解答
        LawyerDetail lawyerDetail3 = new LawyerDetail();
        lawyerDetail3.setItemType(3);
        mLawyerDetailAdapter.addData(lawyerDetail3);
    }

    @Override
    protected void onInitListener() {
        app_bar_lawyer_detail.addOnOffsetChangedListener(this);
        nav_lawyer_detail.setOnNavLawyerDetailBarClickListener(this);
        tab_lawyer_detail.addSwitchTabClick(this);
        mLawyerDetailAdapter.setOnItemChildClickListener(this);
        // Keeps the selected tab in sync with whichever section is scrolled to the top; see
        // OnRecyclerScrollListener.
        rcv_lawyer_detail.addOnScrollListener(new OnRecyclerScrollListener());
        // These three header views use this fragment as their click listener, and their ids are
        // the cases handled in widgetClick.
        ttal_lydtl_adopt_num.setOnClickListener(this);
        ttal_lydtl_order_taking_num.setOnClickListener(this);
        tv_lydtl_evaluate_num.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ttal_lydtl_order_taking_num:
                Intent orderTakingIntent = new Intent(mContext, OrderTakingListActivity.class);
                // The same list screen is opened for both counters; keyType 1 here versus 2 for
                // the adopt counter tells it which list to show.
                orderTakingIntent.putExtra("keyType", 1);
                orderTakingIntent.putExtra("keyLawyerId", mLawyerId);
                startActivity(orderTakingIntent);
                break;
            case R.id.ttal_lydtl_adopt_num:
                Intent adoptIntent = new Intent(mContext, OrderTakingListActivity.class);
                adoptIntent.putExtra("keyType", 2);
                adoptIntent.putExtra("keyLawyerId", mLawyerId);
                startActivity(adoptIntent);
                break;
            case R.id.tv_lydtl_evaluate_num:
                // Same destination as tapping the comment section in the list (item type 2 in
                // onItemChildClick).
                Intent commentIntent = new Intent(mContext, LawyerCommentListActivity.class);
                commentIntent.putExtra("keyLawyerId", mLawyerId);
                startActivity(commentIntent);
                break;
        }
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onCollectClick(View view) {

    }

    @Override
    public void onShareClick(View view) {
        // Only shows the dialog; the chosen platform comes back through onShareClick(int), which
        // is where the share helper is created.
        ShareDialog.newInstance().show(getChildFragmentManager(), "share_dialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ分享、QQ空间分享回调
        switch (requestCode) {
            case 10103:
            case 10104:
                // The null check matters because the helper is only created once the user picks a
                // share target, so a result can arrive before one exists.
                if (mShareHelp != null) mShareHelp.qqResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (mAppBarTotalScrollRange > 0) {
            // The fraction of the collapse range scrolled. Example: range 300 and offset -150 give
            // alpha 0.5; fully collapsed at -300 gives 1.0.
            float alpha = Math.abs(verticalOffset * 1.0f) / mAppBarTotalScrollRange;
            // 改变标题颜色渐变
            nav_lawyer_detail.setBackgroundColor(ColorUtils.changeAlpha(Color.WHITE, alpha));
            // Past 40% collapse, the nav bar switches icon sets with false. At exactly 0.4 (offset
            // -120 with range 300) it still uses the true set, because the comparison is strict.
            if (alpha > 0.4) {
                nav_lawyer_detail.changeImageResource(false);
            } else {
                nav_lawyer_detail.changeImageResource(true);
            }
            nav_lawyer_detail.changeViewAlpha(alpha);
            // The tab shadow is hidden only when fully collapsed (alpha 1); any partial expansion
            // shows it.
            tab_lawyer_detail.showShadow(alpha >= 1f ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onSwitchTabClick(View v, View tabItemView, int index) {
        // The first tab expands the header so the introduction is seen under it, while the other
        // tabs collapse it. Both changes are made without animation, so the list scroll that
        // follows starts from the final layout.
        if (index == 0) {
            app_bar_lawyer_detail.setExpanded(true, false);
        } else {
            app_bar_lawyer_detail.setExpanded(false, false);
        }
        // The tab index is used directly as the adapter position, which works only because tabs
        // and sections share the 0 to 2 order.
        mSmoothScroller.setTargetPosition(index);
        mLinearLayoutManager.startSmoothScroll(mSmoothScroller);
    }

    @Override
    public void onShareClick(int shareId) {
        // Without an id there is no page to link to, so the share is skipped entirely.
        if (StringUtils.isEmpty(mLawyerId)) return;
        // Created lazily and kept in the field, so later QQ results in onActivityResult and the
        // release in onDestroy can reach the same instance.
        if (mShareHelp == null) mShareHelp = new ShareHelp(getActivity());
        StringBuilder shareUrl = new StringBuilder("https://www.share-site.example/Lawyer/Laywer/share_laywer_info");
        shareUrl.append("/laywerid/");
        shareUrl.append(mLawyerId);
        // The description is read from the header name view, so it holds whatever text that view
        // shows at the time, which may be empty if the detail load has not finished.
        String lawyerName = StringUtils.getTextViewString(tv_lydtl_name.getText());
        String shareTitle = getString(R.string.text_lawyer_short_introduce);
        // Ids 1 and 2 both use the WeChat call and differ only in its boolean flag; 3 and 4 use
        // the QQ and QQ zone calls. Any other id builds the URL but shares nothing.
        switch (shareId) {
            case 1:
                mShareHelp.wxShareUrl(true, shareTitle, lawyerName, shareUrl.toString(), null);
                break;
            case 2:
                mShareHelp.wxShareUrl(false, shareTitle, lawyerName, shareUrl.toString(), null);
                break;
            case 3:
                mShareHelp.qqShare(shareTitle, lawyerName, shareUrl.toString(), null);
                break;
            case 4:
                mShareHelp.qqZoneShare(shareTitle, lawyerName, shareUrl.toString(), null);
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The callback position counts data items only, while getItemViewType expects an adapter
        // position that includes header views, so the header count is added first. With no
        // headers, a click in the comment section gives position 1 and view type 2.
        int currentPosition = adapter.getHeaderLayoutCount() + position;
        switch (adapter.getItemViewType(currentPosition)) {
            case 1:
                switch (view.getId()) {
                    case R.id.ll_lydtl_guaranteed:
                        PlatformGuaranteedDialog.newInstance().show(getChildFragmentManager(), "tips_dialog");
                        break;
                    case R.id.ll_lydtl_case:
                        Intent caseIntent = new Intent(mContext, LawyerCaseActivity.class);
                        caseIntent.putExtra("keyLawyerId", mLawyerId);
                        startActivity(caseIntent);
                        break;
                }
                break;
            // Any child click inside the comment section opens the full comment list; the clicked
            // view's id is not checked.
            case 2:
                Intent commentIntent = new Intent(mContext, LawyerCommentListActivity.class);
                commentIntent.putExtra("keyLawyerId", mLawyerId);
                startActivity(commentIntent);
                break;
            case 3:
                switch (view.getId()) {
                    // Unlike the header counters in widgetClick, this intent carries no keyType
                    // extra.
                    case R.id.tv_lawyer_detail_answer_num:
                        Intent orderTakingIntent = new Intent(mContext, OrderTakingListActivity.class);
                        orderTakingIntent.putExtra("keyLawyerId", mLawyerId);
                        startActivity(orderTakingIntent);
                        break;
                }
                break;
        }
    }

    /**
     * RecyclerView 滑动监听
     */
    private class OnRecyclerScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Positions 0 to 2 select the matching tab. A value outside them leaves the current
            // tab unchanged, such as NO_POSITION (-1) while nothing is laid out.
            int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
            switch (firstItem) {
                case POSITION_INTRODUCE:
                    tab_lawyer_detail.setChooseIndex(0);
                    break;
                case POSITION_COMMENT:
                    tab_lawyer_detail.setChooseIndex(1);
                    break;
                case POSITION_QUES:
                    tab_lawyer_detail.setChooseIndex(2);
                    break;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }

    /**
     * 获取律师详情
     */
    private void getLawyerDetail() {
        // Warns the user and skips the request and loading dialog when no id was passed in
        // arguments.
        if (StringUtils.isEmpty(mLawyerId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }
        showLoadingDialog();
        // Comments and answered questions are requested only after this succeeds. On error neither
        // is loaded, and the sections keep their empty placeholders.
        LawyerApiIO.getInstance().getLawyerDetailNewApi(mLawyerId, new APIRequestCallback<LawyerInfo2Json, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(LawyerInfo2Json entity) {
                // getData() is dereferenced without a check; setLawyerData itself tolerates a null
                // uinfo or lawyer info.
                setLawyerData(entity.getData().getUinfo(), entity.getData().getLawyerInfo());
                getLawyerCommentList();
                getTakeOrderInfo();
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                // Runs after success or error, so the loading dialog shown above is always closed.
                dismissDialog();
            }
        });
    }

    /**
     * 设置律师信息
     */
    private void setLawyerData(LawyerInfo2Json.LawyerUInfo lawyerUInfo, LawyerInfo2Json.LawyerInfo lawyerInfo) {
        // Null parts of the response are replaced with empty objects, so that the getters below
        // return their defaults instead of throwing.
        if (lawyerUInfo == null)
            lawyerUInfo = new LawyerInfo2Json.LawyerUInfo();
        if (lawyerInfo == null)
            lawyerInfo = new LawyerInfo2Json.LawyerInfo();
        if (lawyerInfo.getLawyerAuthInfo() == null)
            lawyerInfo.setLawyerAuthInfo(new LawyerInfo2Json.LawyerAuthInfo());
        nav_lawyer_detail.setCollectLawyer("1".equals(lawyerUInfo.getIscollect()));
        // The auth background image is used as the cover when it is non-empty; otherwise the
        // user's avatar is shown there instead.
        GlideUtils.loadRectangleImage(mContext, iv_lydtl_cover, StringUtils.isEmpty(lawyerInfo.getLawyerAuthInfo().getBackgroundImage()) ? lawyerUInfo.getAvatar() : lawyerInfo.getLawyerAuthInfo().getBackgroundImage());
        GlideUtils.loadAvatar(mContext, nav_lawyer_detail.getAvatarImageView(), lawyerInfo.getLawyerAuthInfo().getPhoto());
        // The badge text is built from the raw level, for example level "3" shows "Lv.3", and only
        // when StringUtilsEx accepts it as a VIP level.
        if (StringUtilsEx.isLawyerVipLevel(lawyerUInfo.getLevel())) {
            tv_lydtl_vip_logo.setVisibility(View.VISIBLE);
            tv_lydtl_vip_logo.setText("Lv." + lawyerUInfo.getLevel());
        } else {
            tv_lydtl_vip_logo.setVisibility(View.GONE);
        }
        iv_lydtl_gold_logo.setVisibility("1".equals(lawyerUInfo.getLevelid()) ? View.VISIBLE : View.GONE);
        nav_lawyer_detail.setNameTextViewText(lawyerUInfo.getNickname());
        tv_lydtl_name.setText(lawyerUInfo.getNickname());
        tv_lawyer_detail_work_office.setText(lawyerInfo.getLawyerAuthInfo().getPracticeOrganization());
        // StringUtils.getNullEmptyConvert__ swaps in a placeholder for a null or empty value
        // before it is formatted into the years template.
        tv_lydtl_work_years.setText(String.format(getString(R.string.text_format_work_years), StringUtils.getNullEmptyConvert__(lawyerUInfo.getPracticeYears())));
        // Old tags are cleared first, so a repeated load replaces the field tags instead of
        // appending duplicates.
        ll_lydtl_fields.removeAllViews();
        if (!CommonUtils.isEmptyList(lawyerUInfo.getFieldname())) {
            for (FieldEntity value : lawyerUInfo.getFieldname()) {
                // Each tag is given a fixed 18dp height with wrap-content width; its padding and
                // text style come from getFieldTextView.
                ll_lydtl_fields.addView(getFieldTextView(value.getValue()), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenSizeUtils.dp2px(mContext, 18)));
            }
        }
        // The same score string feeds the header text, the nav bar rating and stars, and the
        // header rating bar.
        tv_lydtl_score.setText(lawyerUInfo.getScore());
        nav_lawyer_detail.setRatingBarValue(lawyerUInfo.getScore());
        nav_lawyer_detail.setRatingScoreValue(lawyerUInfo.getScore());
        rating_lydtl_star.setStar(lawyerUInfo.getScore());
        // These counters show zero rather than blank when the server omits the value.
        ttal_lydtl_service_time.setText(StringUtils.getNullEmptyConvertZero(lawyerInfo.getServiceTime()));
        ttal_lydtl_adopt_num.setText(StringUtils.getNullEmptyConvertZero(lawyerUInfo.getServiceNu()));
        ttal_lydtl_order_taking_num.setText(StringUtils.getNullEmptyConvertZero(lawyerUInfo.getAcceptNu()));
        // The introduction item is updated in place and then written back with setData, so the
        // adapter redraws that row with the new fields.
        LawyerDetail lawyerDetail = mLawyerDetailAdapter.getItem(POSITION_INTRODUCE);
        if (lawyerDetail != null) {
            lawyerDetail.setFieldname(lawyerUInfo.getFieldname());
            lawyerDetail.setAddress(lawyerUInfo.getAddress());
            lawyerDetail.setAdept(lawyerUInfo.getAdept());
            lawyerDetail.setInstitution(lawyerInfo.getLawyerAuthInfo().getPracticeOrganization());
            lawyerDetail.setIntroduction(lawyerInfo.getLawyerAuthInfo().getPersonalProfile());
            mLawyerDetailAdapter.setData(POSITION_INTRODUCE, lawyerDetail);
        }
        // Fetched again from the same introduction position, this time to attach the case list
        // that the introduction row also shows.
        lawyerDetail = mLawyerDetailAdapter.getItem(POSITION_INTRODUCE);
        if (lawyerDetail != null) {
            lawyerDetail.setLawyerCase(lawyerInfo.getLawyerCase());
            mLawyerDetailAdapter.setData(POSITION_INTRODUCE, lawyerDetail);
        }
        // The answer section also gets the accept count from the detail response, independent of
        // whether getTakeOrderInfo later returns any question.
        lawyerDetail = mLawyerDetailAdapter.getItem(POSITION_QUES);
        if (lawyerDetail != null) {
            lawyerDetail.setTakeOrderNum(lawyerUInfo.getAcceptNu());
            mLawyerDetailAdapter.setData(POSITION_QUES, lawyerDetail);
        }
    }

    /**
     * 获取问题信息
     */
    private void getTakeOrderInfo() {
        LawyerApiIO.getInstance().getLawyerTakeOrderList(mLawyerId, 1, 1, new APIRequestCallback<QuesJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(QuesJson entity) {
                // An empty list leaves the answer section untouched; only the first entry is ever
                // stored, even though the list can hold more.
                if (CommonUtils.isEmptyList(entity.getData().getList())) return;
                LawyerDetail lawyerDetail = mLawyerDetailAdapter.getItem(POSITION_QUES);
                if (lawyerDetail != null) {
                    lawyerDetail.setQuesData(entity.getData().getList().get(0));
                    mLawyerDetailAdapter.setData(POSITION_QUES, lawyerDetail);
                }
            }

            @Override
            public void onComplete() {

            }

            // Failures here are silent; the answer section simply keeps whatever setLawyerData put
            // there.
            @Override
            public void onError(Tuple2<Integer, String> error) {

            }
        });
    }

    /**
     * 获取律师评论
     */
    private void getLawyerCommentList() {
        // A second id check guards the comment request, though getLawyerDetail's check already
        // means it only runs with a non-empty id.
        if (StringUtils.isEmpty(mLawyerId)) return;
        CommentApiIO.getInstance().getLawyerCommentList(mLawyerId, "0", 1, "5", new APIRequestCallback<CommentJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CommentJson entity) {
                // Guards against a response arriving when the adapter is not set.
                if (mLawyerDetailAdapter == null) return;
                // The header count comes from the response's "all" total, shown as zero if absent,
                // and not from the size of the returned list.
                tv_lydtl_evaluate_num.setText(String.format(getString(R.string.text_format_evaluate_num), StringUtils.getNullEmptyConvertZero(entity.getData().getAll())));
                LawyerDetail lawyerDetail = mLawyerDetailAdapter.getItem(POSITION_COMMENT);
                if (lawyerDetail != null) {
                    // The total and the returned comments are stored together on the comment item,
                    // so the section can show both the count and the preview entries.
                    lawyerDetail.setAllComemntCount(entity.getData().getAll());
                    lawyerDetail.setCommentList(entity.getData().getList());
                    mLawyerDetailAdapter.setData(POSITION_COMMENT, lawyerDetail);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Tuple2<Integer, String> error) {

            }
        });
    }

    /**
     * 获取领域Tag
     */
    private AppCompatTextView getFieldTextView(String text) {
        // Builds one field tag with 5dp horizontal padding, 11sp text and a rounded background;
        // the caller sets its 18dp height through the layout params.
        AppCompatTextView appCompatTextView = new AppCompatTextView(mContext);
        int padding = ScreenSizeUtils.dp2px(mContext, 5);
        appCompatTextView.setPadding(padding, 0, padding, 0);
        appCompatTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        appCompatTextView.setTextColor(ColorUtils.getColorById(mContext, R.color.alphawhite10));
        appCompatTextView.setGravity(Gravity.CENTER_VERTICAL);
        appCompatTextView.setBackgroundResource(R.drawable.shape_bkg_round3_a80_fff);
        appCompatTextView.setText(text);
        return appCompatTextView;
    }

    @Override
    public void onDestroy() {
        // The helper is released and cleared before super.onDestroy, so no later result is passed
        // to a released instance.
        if (mShareHelp != null) {
            mShareHelp.releaseResource();
            mShareHelp = null;
        }
        super.onDestroy();
    }
}
