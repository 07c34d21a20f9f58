/*
 * Shows one lawyer's profile page: a collapsing header with cover, badges, field tags and
 * counters, a three-item list (introduction, comments, answered questions) that stays in step with
 * a tab strip, and a bottom bar for phone or text consultation. onInitData reads the lawyer id
 * from the arguments, seeds the adapter with three placeholder items and requests the profile.
 * Only after that request succeeds are the comment list and the latest answered question fetched,
 * and each reply fills its matching placeholder in place. The app bar offset drives the nav bar's
 * fade, tab clicks scroll the list, and list scrolling selects tabs; after a pause in scrolling, a
 * Handler message slides in a chat prompt. Text consultation goes through RongIM: it sends a card
 * message and then opens a private chat.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.help.recycler.scroller.ItemSmoothScroller;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.listener.OnSwitchTabClickListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.dialog.MaterialDialog;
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
import com.ixvorix.lawyer.entity.tel.CallTelStatusJson;
import com.ixvorix.lawyer.im.message.TextMultiMessage;
import com.ixvorix.lawyer.io.api.CollectApiIO;
import com.ixvorix.lawyer.io.api.CommentApiIO;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.io.api.TelApiIO;
import com.ixvorix.lawyer.ui.activity.user.consult.ConsultFastPublishActivity;
import com.ixvorix.lawyer.ui.activity.user.consult.at.AtConsultActivity;
import com.ixvorix.lawyer.ui.activity.user.consult.tel.TelConsultActivity;
import com.ixvorix.lawyer.ui.activity.user.lawyers.LawyerCaseActivity;
import com.ixvorix.lawyer.ui.activity.user.lawyers.LawyerCommentListActivity;
import com.ixvorix.lawyer.ui.activity.user.lawyers.LawyerMonthlySubscribeActivity;
import com.ixvorix.lawyer.ui.activity.user.lawyers.OrderTakingListActivity;
import com.ixvorix.lawyer.ui.activity.user.lawyers.TelOnlineLawyerActivity;
import com.ixvorix.lawyer.ui.widget.dialog.PlatformGuaranteedDialog;
import com.ixvorix.lawyer.ui.widget.dialog.ShareDialog;
import com.ixvorix.lawyer.ui.widget.layout.ChatToLawyerLayout;
import com.ixvorix.lawyer.ui.widget.layout.LawyerDetailBottomLayout;
import com.ixvorix.lawyer.ui.widget.layout.LeftTopBottomLayout;
import com.ixvorix.lawyer.ui.widget.nav.NavLawyerDetailBarLayout;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.StringUtilsEx;
import com.ixvorix.lawyer.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;

/**
 * The fragment is the listener for nearly all of its own widgets. Clicks from the nav bar, tab
 * strip, share dialog, confirm dialogs, bottom bar, adapter child views and chat prompt all land
 * in methods of this one class, and the shared fields below tie them together.
 */
public class LawyerDetailFragment extends BaseFragment
        implements AppBarLayout.OnOffsetChangedListener, NavLawyerDetailBarLayout.OnNavLawyerDetailBarClickListener,
        OnSwitchTabClickListener, ShareDialog.OnShareClickListener, OnSureCancelListener,
        LawyerDetailBottomLayout.OnLawyerDetailBottomClick, BaseQuickAdapter.OnItemChildClickListener,
        ChatToLawyerLayout.OnChatToLawyerClickListener {
    private AppBarLayout app_bar_lawyer_detail;
    private NavLawyerDetailBarLayout nav_lawyer_detail;
    private SwitchTabIndicatorLayout tab_lawyer_detail;
    private MRecyclerView rcv_lawyer_detail;
    private LawyerDetailBottomLayout ll_lawyer_detail_bottom;
    private ChatToLawyerLayout ll_chat_to_lawyer;

    private RatioRoundImageView iv_lydtl_cover;
    private TextView tv_lydtl_vip_logo;// 会员等级
    private ImageView iv_lydtl_gold_logo;// 金牌标识
    private AutoLineFeedLayout ll_lydtl_fields;// 擅长领域
    private TextView tv_lydtl_name;
    private TextView tv_lawyer_detail_work_office;
    private TextView tv_lydtl_work_years;
    private TextView tv_lydtl_score;
    private TextView tv_lydtl_evaluate_num;
    private CustomRatingBar rating_lydtl_star;
    private TextTextArrowLayout ttal_lydtl_adopt_num;
    private TextTextArrowLayout ttal_lydtl_order_taking_num;
    private TextTextArrowLayout ttal_lydtl_service_time;
    private LeftTopBottomLayout ll_lydtl_word_consult;
    private LeftTopBottomLayout ll_lydtl_monthly_subscribe;

    /**
     * Set once by a post() after the first layout and 0 until then. onOffsetChanged skips all work
     * while it is 0, which also keeps the percent division from dividing by zero.
     */
    private int mAppBarTotalScrollRange;// 完全折叠高度

    private LawyerDetailAdapter mLawyerDetailAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private LinearSmoothScroller mSmoothScroller;
    private String mLawyerId;
    private ShareHelp mShareHelp;

    /**
     * Every onScrolled call sets this and every onScrollStateChanged call clears it. The idle
     * check and the Handler therefore only see it true when the list moved since the last state
     * change.
     */
    private boolean isScrolled;// 是否滚动了
    /**
     * Set to true when the chat prompt is shown and never reset. After the first time, idle
     * scrolls stop scheduling the prompt.
     */
    private boolean isShowChatToLawyer;// 是否已经显示了和律师沟通


    /**
     * Dialog type codes handed to DialogParams.setType. onSure reads them back to decide what the
     * confirm button does.
     */
    private final int TYPE_DIALOG_GOLD_LAWYER_TIPS = 1;// 黄金律师文字咨询提示
    private final int TYPE_DIALOG_COMMON_LAWYER_TIPS = 2;// 普通律师文字咨询提示

    /**
     * Indices of the three placeholder items added in initAdapter, used both as adapter positions
     * and as tab indices. The tab order in onInitData and the item order in initAdapter must stay
     * the same for these to line up.
     */
    private final int POSITION_INTRODUCE = 0;// 简介
    private final int POSITION_COMMENT = 1;// 评价列表
    private final int POSITION_QUES = 2;// 回答问题列表

    /**
     * Message id for the delayed chat prompt and its delay in milliseconds. The prompt appears
     * 2000 ms after the list goes idle.
     */
    private final int MSG_WHAT_SHOW_CHAT = 1;// 提示聊天
    private final long DURATION_SHOW_CHAT = 2000;// 提示聊天

    /**
     * Stores the id under keyLawyerId, the same key onInitData reads back with getStringArguments.
     */
    public static LawyerDetailFragment newInstance(String lawyerId) {
        Bundle args = new Bundle();
        args.putString("keyLawyerId", lawyerId);
        LawyerDetailFragment fragment = new LawyerDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_lawyer_detail;
    }

    @Override
    protected void onInitView(View view) {
        app_bar_lawyer_detail = view.findViewById(R.id.app_bar_lawyer_detail);
        nav_lawyer_detail = view.findViewById(R.id.nav_lawyer_detail);
        tab_lawyer_detail = view.findViewById(R.id.tab_lawyer_detail);
        rcv_lawyer_detail = view.findViewById(R.id.rcv_lawyer_detail);
        ll_lawyer_detail_bottom = view.findViewById(R.id.ll_lawyer_detail_bottom);
        ll_chat_to_lawyer = view.findViewById(R.id.ll_chat_to_lawyer);

        iv_lydtl_cover = view.findViewById(R.id.iv_lydtl_cover);
        tv_lydtl_vip_logo = view.findViewById(R.id.tv_lydtl_vip_logo);
        iv_lydtl_gold_logo = view.findViewById(R.id.iv_lydtl_gold_logo);
        ll_lydtl_fields = view.findViewById(R.id.ll_lydtl_fields);
        tv_lydtl_name = view.findViewById(R.id.tv_lydtl_name);
        tv_lawyer_detail_work_office = view.findViewById(R.id.tv_lawyer_detail_work_office);
        tv_lydtl_work_years = view.findViewById(R.id.tv_lydtl_work_years);
        tv_lydtl_score = view.findViewById(R.id.tv_lydtl_score);
        tv_lydtl_evaluate_num = view.findViewById(R.id.tv_lydtl_evaluate_num);
        rating_lydtl_star = view.findViewById(R.id.rating_lydtl_star);
        ttal_lydtl_adopt_num = view.findViewById(R.id.ttal_lydtl_adopt_num);
        ttal_lydtl_order_taking_num = view.findViewById(R.id.ttal_lydtl_order_taking_num);
        ttal_lydtl_service_time = view.findViewById(R.id.ttal_lydtl_service_time);
        ll_lydtl_word_consult = view.findViewById(R.id.ll_lydtl_word_consult);
        ll_lydtl_monthly_subscribe = view.findViewById(R.id.ll_lydtl_monthly_subscribe);

        // Both consult entries in the header are made visible unconditionally, whatever their
        // state in the layout.
        ll_lydtl_word_consult.setVisibility(View.VISIBLE);
        ll_lydtl_monthly_subscribe.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onInitData() {
        // Tabs are added in the same order as POSITION_INTRODUCE, POSITION_COMMENT and
        // POSITION_QUES, so a tab index is also an adapter position.
        tab_lawyer_detail.addTabMenus(getString(R.string.text_introduce),
                getString(R.string.rc_cs_evaluate), getString(R.string.text_solve));// 添加tab选项卡
        // getTotalScrollRange is only meaningful after layout, hence post(). Offset callbacks that
        // arrive before this runs are ignored by onOffsetChanged.
        app_bar_lawyer_detail.post(() -> {
            mAppBarTotalScrollRange = app_bar_lawyer_detail.getTotalScrollRange();
        });

        mSmoothScroller = new ItemSmoothScroller(mContext);

        // mLawyerId must be set before initAdapter, which hands it to the adapter, and before
        // getLawyerDetail, which stops with a toast when it is empty.
        mLawyerId = getStringArguments("keyLawyerId");
        initAdapter();
        getLawyerDetail();
    }

    /**
     * Builds the list with exactly three items of view types 1, 2 and 3. Later network replies
     * never add items; they fetch these by index with getItem, mutate them and write them back
     * with setData. This fixed order is what makes the POSITION_ constants valid.
     */
    private void initAdapter() {
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        rcv_lawyer_detail.setLayoutManager(mLinearLayoutManager);
        mLawyerDetailAdapter = new LawyerDetailAdapter(mContext, new ArrayList<>());
        mLawyerDetailAdapter.setLawyerId(mLawyerId);
        mLawyerDetailAdapter.bindToRecyclerView(rcv_lawyer_detail);

        LawyerDetail lawyerDetail = new LawyerDetail();
        lawyerDetail.setItemType(1);
        mLawyerDetailAdapter.addData(lawyerDetail);

        LawyerDetail lawyerDetail2 = new LawyerDetail();
        lawyerDetail2.setItemType(2);
        mLawyerDetailAdapter.addData(lawyerDetail2);

        LawyerDetail lawyerDetail3 = new LawyerDetail();
        lawyerDetail3.setItemType(3);
        mLawyerDetailAdapter.addData(lawyerDetail3);
    }

    @Override
    protected void onInitListener() {
        // Feeds onOffsetChanged, which fades the nav bar as the header collapses.
        app_bar_lawyer_detail.addOnOffsetChangedListener(this);

        nav_lawyer_detail.setOnNavLawyerDetailBarClickListener(this);
        tab_lawyer_detail.addSwitchTabClick(this);
        ll_lawyer_detail_bottom.setOnLawyerDetailBottomClick(this);
        mLawyerDetailAdapter.setOnItemChildClickListener(this);

        // Drives both the tab selection and the delayed chat prompt.
        rcv_lawyer_detail.addOnScrollListener(new OnRecyclerScrollListener());
        ll_chat_to_lawyer.setOnChatToLawyerClickListener(this);

        // These header views go to widgetClick through the base fragment, which switches on the
        // view id.
        ttal_lydtl_adopt_num.setOnClickListener(this);
        ttal_lydtl_order_taking_num.setOnClickListener(this);
        ll_lydtl_word_consult.setOnClickListener(this);
        ll_lydtl_monthly_subscribe.setOnClickListener(this);
        tv_lydtl_evaluate_num.setOnClickListener(this);
    }

    /**
     * Routes header clicks by view id. The adopt counter passes keyType 2 and the order-taking
     * counter passes keyType 1 to the same OrderTakingListActivity. The answer-count child in
     * onItemChildClick also uses 1.
     */
    @Override
    protected void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.ll_lydtl_monthly_subscribe://大咖包月
                startActivity(new Intent(mContext, LawyerMonthlySubscribeActivity.class)
                        .putExtra("keyLawyerId", mLawyerId));
                break;
            case R.id.ll_lydtl_word_consult://大咖文字
                // false selects the word-consult path. For a non-gold lawyer this shows the common
                // tips dialog instead of opening the publish screen.
                showChatTips(false);
                break;
            case R.id.ttal_lydtl_adopt_num://采纳
                startActivity(new Intent(mContext, OrderTakingListActivity.class)
                        .putExtra("keyType", 2)
                        .putExtra("keyLawyerId", mLawyerId));
                break;
            case R.id.ttal_lydtl_order_taking_num://接单
                startActivity(new Intent(mContext, OrderTakingListActivity.class)
                        .putExtra("keyType", 1)
                        .putExtra("keyLawyerId", mLawyerId));
                break;
            case R.id.tv_lydtl_evaluate_num:// 评价列表点击
                startActivity(new Intent(mContext, LawyerCommentListActivity.class)
                        .putExtra("keyLawyerId", mLawyerId));
                break;
        }
    }


    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onCollectClick(View view) {
        // The nav bar's collect flag is the only state consulted. setLawyerData sets it from
        // iscollect, and it is flipped only when a collect or cancel request succeeds.
        if (nav_lawyer_detail.isCollectLawyer()) {
            doCancelCollect();
        } else {
            doCollect();
        }
    }

    @Override
    public void onShareClick(View view) {
        // Share choices come back through onShareClick(int) because this fragment implements
        // ShareDialog.OnShareClickListener.
        ShareDialog.newInstance().show(getChildFragmentManager(), "share_dialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 分享
        if (requestCode == 10103 || requestCode == 10104) {
            if (mShareHelp != null) {
                mShareHelp.qqResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (mAppBarTotalScrollRange > 0) {
            float percent = Math.abs(verticalOffset * 1.0f) / mAppBarTotalScrollRange;
            nav_lawyer_detail.setBackgroundColor(ColorUtils.changeAlpha(Color.WHITE, percent));
            if (percent > 0.4) {
                nav_lawyer_detail.changeImageResource(false);
            } else {
                nav_lawyer_detail.changeImageResource(true);
            }
            nav_lawyer_detail.changeViewAlpha(percent);

            // The tab shadow is hidden only at full collapse, when percent reaches 1.
            tab_lawyer_detail.showShadow(percent >= 1 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onSwitchTabClick(View convertView, View lastView, int position) {
        if (position == POSITION_INTRODUCE) {
            app_bar_lawyer_detail.setExpanded(true, false);
        } else {
            app_bar_lawyer_detail.setExpanded(false, false);
        }
        mSmoothScroller.setTargetPosition(position);
        mLinearLayoutManager.startSmoothScroll(mSmoothScroller);
    }

    @Override
    public void onTelConsultClick(View view) {
        getCallTelStatus();
    }

    @Override
    public void onToChatClick(View view) {
        showChatTips(true);
    }

    @Override
    public void onShareClick(int type) {
        // With no id, the method returns before ShareHelp is created, so nothing is shared.
        if (StringUtils.isEmpty(mLawyerId)) {
            return;
        }
        if (mShareHelp == null) {
            mShareHelp = new ShareHelp(getActivity());
        }
        StringBuilder sb = new StringBuilder();
        sb.append("https://www.share-site.example/Lawyer/Laywer/share_laywer_info");
        sb.append("/laywerid/").append(mLawyerId);
        // The name comes from the header TextView, so before the profile loads it is whatever that
        // view already shows.
        String content = StringUtils.getTextViewString(tv_lydtl_name.getText());

        switch (type) {
            case 1://微信
                mShareHelp.wxShareUrl(true, getString(R.string.text_lawyer_short_introduce), content, sb.toString(), null);
                break;
            case 2://朋友圈
                mShareHelp.wxShareUrl(false, getString(R.string.text_lawyer_short_introduce), content, sb.toString(), null);
                break;
            case 3://QQ
                mShareHelp.qqShare(getString(R.string.text_lawyer_short_introduce), content, sb.toString(), null);
                break;
            case 4://QQ空间
                mShareHelp.qqZoneShare(getString(R.string.text_lawyer_short_introduce), content, sb.toString(), null);
                break;
        }
    }

    @Override
    public void onSure(int type, String extra) {
        if (type == TYPE_DIALOG_GOLD_LAWYER_TIPS) {
            startActivity(new Intent(mContext, AtConsultActivity.class)
                    .putExtra("keyLawyerId", mLawyerId)
                    .putExtra("keyLawyerName", StringUtils.getTextViewString(tv_lydtl_name.getText())));
        } else if (type == TYPE_DIALOG_COMMON_LAWYER_TIPS) {
            sendMultiText();
        }
    }

    @Override
    public void onCancel(int type, String extra) {
        sendMultiText();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The child-click position excludes header views, while getItemViewType expects an
        // absolute adapter position, so the header count is added back. The result is the type 1,
        // 2 or 3 set in initAdapter.
        int itemViewType = adapter.getItemViewType(adapter.getHeaderLayoutCount() + position);
        switch (itemViewType) {
            case 1:
                switch (view.getId()) {
                    case R.id.ll_lydtl_guaranteed:
                        PlatformGuaranteedDialog.newInstance().show(getChildFragmentManager(), "tips_dialog");
                        break;
                    case R.id.ll_lydtl_case:// 案例列表
                        startActivity(new Intent(mContext, LawyerCaseActivity.class)
                                .putExtra("keyLawyerId", mLawyerId));
                        break;
                }
                break;
            // A click on any child of the comment item opens the full comment list, whatever its
            // view id.
            case 2:// 点击评论头部显示评论列表
                startActivity(new Intent(mContext, LawyerCommentListActivity.class).putExtra("keyLawyerId", mLawyerId));
                break;
            case 3:
                if (view.getId() == R.id.tv_lawyer_detail_answer_num) {// 回答列表
                    startActivity(new Intent(mContext, OrderTakingListActivity.class)
                            .putExtra("keyType", 1)
                            .putExtra("keyLawyerId", mLawyerId));
                }
                break;
        }
    }

    @Override
    public void onChatToLawyerClick() {
        ll_chat_to_lawyer.setVisibility(View.GONE);
        sendMultiText();
    }

    /**
     * Branches on the bottom bar's gold flag, which setLawyerLevel sets from levelid. Non-gold:
     * the chat button goes straight to ConsultFastPublishActivity, and the word-consult entry
     * shows a one-button COMMON dialog whose confirm sends the card message. Gold: both entries
     * show a two-button GOLD dialog; confirm opens AtConsultActivity and cancel sends the card
     * message.
     */
    private void showChatTips(boolean isChat) {
        if (!ll_lawyer_detail_bottom.isGoldLawyer()) {// 跳转到发单
            if (isChat) {
                startActivity(new Intent(mContext, ConsultFastPublishActivity.class));
                return;
            }
            MaterialDialog.newInstance(new DialogParams()
                    .setContent(getString(R.string.text_send_rp_will_more_efficient_to_solving_problem))
                    .setSureText(getString(R.string.text_i_know))
                    .setCanceledOnTouchOutside(true)
                    .setShowCancel(false)
                    .setType(TYPE_DIALOG_COMMON_LAWYER_TIPS)).show(getChildFragmentManager(), "tips_dialog");

        } else {
            MaterialDialog.newInstance(new DialogParams()
                    .setContent(getString(R.string.text_text_consult_tips))
                    .setSureText(getString(R.string.text_one_click_at_consult))
                    .setCancelText(getString(R.string.text_contact_directly))
                    .setCanceledOnTouchOutside(true)
                    .setType(TYPE_DIALOG_GOLD_LAWYER_TIPS)).show(getChildFragmentManager(), "tips_dialog");
        }
    }

    /**
     * @::获取电话咨询状态
     */
    private void getCallTelStatus() {
        // The body of the status reply is never read: any success opens TelConsultActivity with
        // the id and the shown name. Error code 101 opens TelOnlineLawyerActivity instead, and any
        // other error shows its message.
        if (StringUtils.isEmpty(mLawyerId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }
        // This loading dialog is closed only in onComplete, after either the success or the error
        // branch has run.
        showLoadingDialog();
        TelApiIO.getInstance().getCallTelStatus(mLawyerId, new APIRequestCallback<CallTelStatusJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CallTelStatusJson json) {
                startActivity(new Intent(mContext, TelConsultActivity.class)
                        .putExtra("keyLawyerId", mLawyerId)
                        .putExtra("keyLawyerName", StringUtils.getTextViewString(tv_lydtl_name.getText())));
            }

            @Override
            public void onError(Tuple2<Integer, String> tuple2) {
                if (tuple2._1 == 101) {
                    startActivity(new Intent(mContext, TelOnlineLawyerActivity.class));
                } else {
                    ToastUtils.showShort(tuple2._2);
                }
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * @::收藏律师
     */
    private void doCollect() {
        // The nav bar flag changes only on success, so a failed request leaves the collect state
        // as it was and shows the server message.
        if (StringUtils.isEmpty(mLawyerId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }
        showLoadingDialog();
        CollectApiIO.getInstance().doCollectLawyer(mLawyerId, new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson json) {
                nav_lawyer_detail.setCollectLawyer(true);
            }

            @Override
            public void onError(Tuple2<Integer, String> tuple2) {
                ToastUtils.showShort(tuple2._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * @::取消收藏律师
     */
    private void doCancelCollect() {
        // Mirrors doCollect: the flag is cleared only when the server accepts the cancel.
        if (StringUtils.isEmpty(mLawyerId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }
        showLoadingDialog();
        CollectApiIO.getInstance().doCancelCollectLawyer(mLawyerId, new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson json) {
                nav_lawyer_detail.setCollectLawyer(false);
            }

            @Override
            public void onError(Tuple2<Integer, String> tuple2) {
                ToastUtils.showShort(tuple2._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * Sends a TextMultiMessage carrying the current user's info to the lawyer's private
     * conversation, then opens that chat. Both onSuccess and onError dismiss the loading dialog
     * and open the chat, so a failed send still takes the user into the conversation. onAttached
     * does nothing.
     */
    private void sendMultiText() {
        if (StringUtils.isEmpty(mLawyerId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }
        // Checked before showLoadingDialog, so this early return leaves no dialog open.
        if (RongIM.getInstance() == null) {
            ToastUtils.showShort(R.string.text_exception_im_service);
            return;
        }
        showLoadingDialog();
        // 发送用户当前的信息
        TextMultiMessage mMultiMessage = TextMultiMessage.obtain("", "文字咨询");
        // The user info is read from the IM kit's user cache using the IM client's current user
        // id.
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(RongIMClient.getInstance().getCurrentUserId());
        mMultiMessage.setUserInfo(userInfo);
        // mLawyerId serves as the IM target id for a PRIVATE conversation, the same id later
        // passed to startPrivateChat.
        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(mLawyerId,
                Conversation.ConversationType.PRIVATE, mMultiMessage);
        RongIM.getInstance().sendMessage(message, "用户发起文字咨询", null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {

            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                dismissDialog();
                RongIM.getInstance().startPrivateChat(mContext, mLawyerId,
                        StringUtils.getTextViewString(tv_lydtl_name.getText()));
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                dismissDialog();
                RongIM.getInstance().startPrivateChat(mContext, mLawyerId,
                        StringUtils.getTextViewString(tv_lydtl_name.getText()));
            }
        });
    }

    /**
     * The profile request chains the other two. The comment list and the latest question start
     * only after success, so on error those items stay empty placeholders. The loading dialog
     * covers only this first request; the follow-up requests show none.
     */
    private void getLawyerDetail() {
        if (StringUtils.isEmpty(mLawyerId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }
        showLoadingDialog();
        LawyerApiIO.getInstance().getLawyerDetailNewApi(mLawyerId, new APIRequestCallback<LawyerInfo2Json, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(LawyerInfo2Json json) {
                // setLawyerData runs before the follow-ups start, so the question item already
                // holds its take-order count when getTakeOrderInfo fills in the question itself.
                setLawyerData(json.getData().getUinfo(), json.getData().getLawyerInfo());

                getLawyerCommentList();
                getTakeOrderInfo();
            }

            @Override
            public void onError(Tuple2<Integer, String> tuple2) {
                ToastUtils.showShort(tuple2._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * A null user, lawyer or auth info is replaced with an empty object, so every getter below can
     * be called without a null check. Views then show whatever defaults those entity classes hold.
     */
    private void setLawyerData(LawyerInfo2Json.LawyerUInfo userInfo, LawyerInfo2Json.LawyerInfo lawyerInfo) {
        if (userInfo == null) {
            userInfo = new LawyerInfo2Json.LawyerUInfo();
        }
        if (lawyerInfo == null) {
            lawyerInfo = new LawyerInfo2Json.LawyerInfo();
        }
        if (lawyerInfo.getLawyerAuthInfo() == null) {
            lawyerInfo.setLawyerAuthInfo(new LawyerInfo2Json.LawyerAuthInfo());
        }
        // The string "1" in iscollect marks the lawyer as already collected. Any other value,
        // including null, shows the lawyer as not collected.
        nav_lawyer_detail.setCollectLawyer("1".equals(userInfo.getIscollect()));
        // The cover uses the auth background image and falls back to the user avatar when that is
        // empty.
        GlideUtils.loadRectangleImage(mContext, iv_lydtl_cover,
                StringUtils.isEmpty(lawyerInfo.getLawyerAuthInfo().getBackgroundImage()) ? userInfo.getAvatar() : lawyerInfo.getLawyerAuthInfo().getBackgroundImage());

        // The same auth photo is loaded into both the nav bar avatar and the chat prompt avatar.
        GlideUtils.loadAvatar(mContext, nav_lawyer_detail.getAvatarImageView(), lawyerInfo.getLawyerAuthInfo().getPhoto());
        GlideUtils.loadAvatar(mContext, ll_chat_to_lawyer.getAvatarImageView(), lawyerInfo.getLawyerAuthInfo().getPhoto());

        // 会员等级标识
        if (StringUtilsEx.isLawyerVipLevel(userInfo.getLevel())) {
            tv_lydtl_vip_logo.setVisibility(View.VISIBLE);
            tv_lydtl_vip_logo.setText("Lv." + userInfo.getLevel());
        } else {
            tv_lydtl_vip_logo.setVisibility(View.GONE);
        }

        // The gold badge shows only when levelid equals "1". The same levelid goes to the bottom
        // bar at the end of this method.
        iv_lydtl_gold_logo.setVisibility("1".equals(userInfo.getLevelid()) ? View.VISIBLE : View.GONE);

        nav_lawyer_detail.setNameTextViewText(userInfo.getNickname());
        tv_lydtl_name.setText(userInfo.getNickname());

        ll_chat_to_lawyer.setLawyerNameAndOffice(userInfo.getNickname(), lawyerInfo.getLawyerAuthInfo().getPracticeOrganization());
        tv_lawyer_detail_work_office.setText(lawyerInfo.getLawyerAuthInfo().getPracticeOrganization());
        // The work-years format gets the practice years after they pass through
        // getNullEmptyConvert__.
        tv_lydtl_work_years.setText(String.format(getString(R.string.text_format_work_years),
                StringUtils.getNullEmptyConvert__(userInfo.getPracticeYears())));

        // 添加领域标签
        ll_lydtl_fields.removeAllViews();
        if (!CommonUtils.isEmptyList(userInfo.getFieldname())) {
            for (FieldEntity entity : userInfo.getFieldname()) {
                ll_lydtl_fields.addView(getFieldTextView(entity.getValue()),
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenSizeUtils.dp2px(mContext, 18)));
            }
        }

        // One score string feeds four views: the header text, the nav bar rating bar and score,
        // and the header star bar.
        tv_lydtl_score.setText(userInfo.getScore());
        nav_lawyer_detail.setRatingBarValue(userInfo.getScore());
        nav_lawyer_detail.setRatingScoreValue(userInfo.getScore());

        rating_lydtl_star.setStar(userInfo.getScore());

        // All three counters pass through getNullEmptyConvertZero before display.
        ttal_lydtl_service_time.setText(StringUtils.getNullEmptyConvertZero(lawyerInfo.getServiceTime()));
        ttal_lydtl_adopt_num.setText(StringUtils.getNullEmptyConvertZero(userInfo.getServiceNu()));
        ttal_lydtl_order_taking_num.setText(StringUtils.getNullEmptyConvertZero(userInfo.getAcceptNu()));


        // Copies the profile fields into the introduction placeholder and writes it back with
        // setData so the adapter rebinds that row.
        LawyerDetail introduce = mLawyerDetailAdapter.getItem(POSITION_INTRODUCE);
        if (introduce != null) {
            introduce.setFieldname(userInfo.getFieldname());
            introduce.setAddress(userInfo.getAddress());
            introduce.setAdept(userInfo.getAdept());
            introduce.setInstitution(lawyerInfo.getLawyerAuthInfo().getPracticeOrganization());
            introduce.setIntroduction(lawyerInfo.getLawyerAuthInfo().getPersonalProfile());
            mLawyerDetailAdapter.setData(POSITION_INTRODUCE, introduce);
        }

        LawyerDetail caseItem = mLawyerDetailAdapter.getItem(POSITION_INTRODUCE);
        if (caseItem != null) {
            caseItem.setLawyerCase(lawyerInfo.getLawyerCase());
            mLawyerDetailAdapter.setData(POSITION_INTRODUCE, introduce);
        }

        // The take-order count goes on the question item; getTakeOrderInfo later adds the question
        // to this same object.
        LawyerDetail lastQues = mLawyerDetailAdapter.getItem(POSITION_QUES);
        if (lastQues != null) {
            lastQues.setTakeOrderNum(userInfo.getAcceptNu());
            mLawyerDetailAdapter.setData(POSITION_QUES, lastQues);
        }

        // This call must happen for showChatTips to take the gold branch for gold lawyers.
        ll_lawyer_detail_bottom.setLawyerLevel(userInfo.getLevelid());
    }

    /**
     * Only the first entry of the returned list is stored on the question item. An empty list
     * leaves the item unchanged, and errors are ignored without a toast.
     */
    private void getTakeOrderInfo() {
        LawyerApiIO.getInstance().getLawyerTakeOrderList(mLawyerId, 1, 1, new APIRequestCallback<QuesJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(QuesJson json) {
                // An empty or null list returns early, so the placeholder keeps only its
                // take-order count.
                if (CommonUtils.isEmptyList(json.getData().getList())) return;

                LawyerDetail lastQues = mLawyerDetailAdapter.getItem(POSITION_QUES);
                if (lastQues != null) {
                    lastQues.setQuesData(json.getData().getList().get(0));
                    mLawyerDetailAdapter.setData(POSITION_QUES, lastQues);
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> objectStringTuple2) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Writes the total comment count into the header's evaluate counter and the comment item, and
     * stores the returned list on that item. Failures are ignored, which leaves the counter and
     * placeholder as they were.
     */
    private void getLawyerCommentList() {
        if (StringUtils.isEmpty(mLawyerId)) return;
        CommentApiIO.getInstance().getLawyerCommentList(mLawyerId, "0", 1, "5",
                new APIRequestCallback<CommentJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(CommentJson json) {
                        if (mLawyerDetailAdapter == null) return;

                        // The total goes through getNullEmptyConvertZero before it is formatted
                        // into the evaluate-count string.
                        tv_lydtl_evaluate_num.setText(String.format(getString(R.string.text_format_evaluate_num),
                                StringUtils.getNullEmptyConvertZero(json.getData().getAll())));

                        LawyerDetail commentItem = mLawyerDetailAdapter.getItem(POSITION_COMMENT);
                        if (commentItem != null) {
                            commentItem.setAllComemntCount(json.getData().getAll());
                            commentItem.setCommentList(json.getData().getList());
                            mLawyerDetailAdapter.setData(POSITION_COMMENT, commentItem);
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> objectStringTuple2) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * @::创建领域标签
     */
    private AppCompatTextView getFieldTextView(String fieldName) {
        // Builds one field chip with 5dp horizontal padding, 11sp text, vertical centring and a
        // rounded background. Its height comes from the layout params passed by setLawyerData.
        AppCompatTextView appCompatTextView = new AppCompatTextView(mContext);
        int padding = ScreenSizeUtils.dp2px(mContext, 5);
        appCompatTextView.setPadding(padding, 0, padding, 0);
        appCompatTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        appCompatTextView.setTextColor(ColorUtils.getColorById(mContext, R.color.alphawhite10));
        appCompatTextView.setGravity(Gravity.CENTER_VERTICAL);
        appCompatTextView.setBackgroundResource(R.drawable.shape_bkg_round3_a80_fff);
        appCompatTextView.setText(fieldName);

        return appCompatTextView;
    }

    /**
     * @::recyclerView滚动监听器
     */
    private class OnRecyclerScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // isScrolled is reset on every state change, so scheduling needs an onScrolled call
            // since the previous state change. Once the prompt has been shown, it is never
            // scheduled again.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isScrolled && !isShowChatToLawyer) {
                // Removing any pending message restarts the wait, so the prompt appears 2000 ms
                // after the last idle rather than the first.
                if (mHandler.hasMessages(MSG_WHAT_SHOW_CHAT)) mHandler.removeMessages(MSG_WHAT_SHOW_CHAT);
                mHandler.sendEmptyMessageDelayed(MSG_WHAT_SHOW_CHAT, DURATION_SHOW_CHAT);
            }

            isScrolled = false;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            isScrolled = true;
            // Only positions 0, 1 and 2 exist, so the switch maps the top visible item straight to
            // the tab with the same index. A value of -1, which means nothing is laid out, matches
            // no case.
            int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();

            switch (firstVisibleItemPosition) {
                case POSITION_INTRODUCE:
                    tab_lawyer_detail.setChooseIndex(POSITION_INTRODUCE);// 滚动到简介，显示简介选中状态
                    break;
                case POSITION_COMMENT:
                    tab_lawyer_detail.setChooseIndex(POSITION_COMMENT);// 滚动到评价列表，显示评价选中状态
                    break;
                case POSITION_QUES:
                    tab_lawyer_detail.setChooseIndex(POSITION_QUES);// 滚动到问答列表，显示问答选中状态
                    break;
            }
        }
    }

    /**
     * This Handler, created without arguments, uses the looper of the thread that constructs the
     * fragment. Its only job is the delayed chat prompt.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WHAT_SHOW_CHAT:
                    // If a scroll is under way when the delay ends, the prompt is skipped.
                    // isShowChatToLawyer then stays false, so the next idle schedules it again.
                    if (isScrolled) return;
                    isShowChatToLawyer = true;
                    // Marking the prompt as shown before animating stops the scroll listener from
                    // scheduling it again.
                    ll_chat_to_lawyer.showAnimation(true);// 如果在一定时间内没有操作，则显示咨询提示
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (mShareHelp != null) {
            mShareHelp.releaseResource();
            mShareHelp = null;
        }
        super.onDestroy();
    }

}
