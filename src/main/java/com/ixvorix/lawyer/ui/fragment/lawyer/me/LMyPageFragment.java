/*
 * Builds a lawyer's personal page: a pull-to-refresh list with a header and a four-column grid of
 * nine menu entries below it. The header shows the user's avatar, nickname, level, badges and
 * wallet balance. onInitView finds the refresh layout and list, onInitData builds the adapter and
 * header and then loads the profile, and onInitListener wires the clicks, so the header fields
 * exist only after initAdapter. Header taps go through widgetClick and grid taps through
 * onItemClick, and each opens another screen. getLawyerInfo reloads the profile, both on
 * pull-to-refresh and from onActivityResult when certain screens return.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.me;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.entity.IconNameIntroduce;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.ui.widget.refresh.MSwipeRefreshLayout;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.lawyer.data.LMyPageAdapter;
import com.ixvorix.lawyer.common.decoration.LMyPageItemDecoration;
import com.ixvorix.lawyer.entity.user.info.UserJson;
import com.ixvorix.lawyer.io.api.UserApiIO;
import com.ixvorix.lawyer.ui.activity.common.SystemSettingActivity;
import com.ixvorix.lawyer.ui.activity.common.WebActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.data.LawyerEditDataActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.data.auth.LawyerAuthActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.data.auth.LawyerGoldAuthActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.data.card.LawyerCardActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.data.record.CommunicationRecordActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.data.vip.LawyerVipAuthActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.data.vip.LawyerVipLevelActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.ques.order.LServiceOrderActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.ques.reply.LMyReplyActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.ques.reply.QuickReplyActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.setting.GrabQuesSettingActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.setting.TakeTelSettingActivity;
import com.ixvorix.lawyer.ui.activity.user.wallet.UserWalletActivity;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.RecyclerUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的界面Fragment
 *
 */

public class LMyPageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener {

    private MSwipeRefreshLayout refresh_l_my_page;
    private MRecyclerView rcv_l_my_page;

    private LMyPageAdapter mMyPageAdapter;

    /**
     * Header views are not part of the fragment layout; getHeaderView assigns them, so they stay
     * null until initAdapter has run.
     */
    private CircleImageView iv_lawyer_avatar;
    private ImageView iv_lawyer_vip_logo;
    private ImageView iv_lawyer_gold_logo;
    private TextView tv_lawyer_nickname;
    private TextView tv_lawyer_edit_data;
    private TextView tv_lawyer_level;
    private TextView tv_lawyer_communication_record;
    private TextView tv_lawyer_answer;
    private TextView tv_lawyer_service;
    private TextView tv_lawyer_card;
    private TextTextArrowLayout ttal_lawyer_wallet;

    /**
     * Request codes tell onActivityResult which launched screen is returning; the wallet screen
     * also uses REQ_EDIT_DATA_CODE.
     */
    private final int REQ_EDIT_DATA_CODE = 1; // 编辑资料Code
    private final int REQ_V_AUTH_CODE = 2; // 认证成为v会员Code
    private final int REQ_V_LEVEL_CODE = 3; // 我的v会员等级Code
    private final int REQ_SYSTEM_SETTING_CODE = 4; // 系统设置Code

    public static LMyPageFragment newInstance() {
        return new LMyPageFragment();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_l_my_page;
    }

    @Override
    protected void onInitView(View view) {
        refresh_l_my_page = (MSwipeRefreshLayout) view.findViewById(R.id.refresh_l_my_page);
        rcv_l_my_page = (MRecyclerView) view.findViewById(R.id.rcv_l_my_page);
    }

    @Override
    protected void onInitData() {
        initAdapter();
        getLawyerInfo();
    }

    private void initAdapter() {
        // The grid has four columns, so the nine menu entries fill two full rows plus one entry on
        // a third row.
        rcv_l_my_page.setLayoutManager(RecyclerUtils.getVerticalGridLayout(mContext, 4));
        rcv_l_my_page.addItemDecoration(LMyPageItemDecoration.getItemDPDecoration(18));
        mMyPageAdapter = new LMyPageAdapter(getMenuIconName());
        // The header is added before bindToRecyclerView so it is already in place when the list
        // first attaches.
        mMyPageAdapter.addHeaderView(getHeaderView());
        mMyPageAdapter.bindToRecyclerView(rcv_l_my_page);
    }

    private View getHeaderView() {
        // The list's parent is passed only to supply layout params; attachToRoot is false because
        // the adapter, not the inflater, inserts the header into the list.
        View headerView = getLayoutInflater().inflate(R.layout.header_l_my_page,
                (ViewGroup) rcv_l_my_page.getParent(), false);
        iv_lawyer_avatar = (CircleImageView) headerView.findViewById(R.id.iv_lawyer_avatar);
        iv_lawyer_vip_logo = (ImageView) headerView.findViewById(R.id.iv_lawyer_vip_logo);
        iv_lawyer_gold_logo = (ImageView) headerView.findViewById(R.id.iv_lawyer_gold_logo);
        tv_lawyer_nickname = (TextView) headerView.findViewById(R.id.tv_lawyer_nickname);
        tv_lawyer_edit_data = (TextView) headerView.findViewById(R.id.tv_lawyer_edit_data);
        tv_lawyer_level = (TextView) headerView.findViewById(R.id.tv_lawyer_level);
        tv_lawyer_communication_record = (TextView) headerView
                .findViewById(R.id.tv_lawyer_communication_record);
        tv_lawyer_answer = (TextView) headerView.findViewById(R.id.tv_lawyer_answer);
        tv_lawyer_service = (TextView) headerView.findViewById(R.id.tv_lawyer_service);
        tv_lawyer_card = (TextView) headerView.findViewById(R.id.tv_lawyer_card);
        ttal_lawyer_wallet = (TextTextArrowLayout) headerView
                .findViewById(R.id.ttal_lawyer_wallet);
        return headerView;
    }

    @Override
    protected void onInitListener() {
        // Uses mMyPageAdapter and the header views, so this needs initAdapter to have run first,
        // or these calls hit null.
        refresh_l_my_page.setOnRefreshListener(this);
        mMyPageAdapter.setOnItemClickListener(this);
        // The fragment itself is passed as the click listener; widgetClick below switches on these
        // same view ids.
        tv_lawyer_edit_data.setOnClickListener(this);
        ttal_lawyer_wallet.setOnClickListener(this);
        tv_lawyer_communication_record.setOnClickListener(this);
        tv_lawyer_answer.setOnClickListener(this);
        tv_lawyer_service.setOnClickListener(this);
        tv_lawyer_card.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ttal_lawyer_wallet: // 我的钱包
                // Launched with REQ_EDIT_DATA_CODE, so a wallet result goes through the same
                // reload case as edit data in onActivityResult.
                startActivityForResult(new Intent(mContext, UserWalletActivity.class),
                        REQ_EDIT_DATA_CODE);
                break;
            case R.id.tv_lawyer_answer: // 我的回答
                startActivity(new Intent(mContext, LMyReplyActivity.class));
                break;
            case R.id.tv_lawyer_card: // 律师名片
                startActivity(new Intent(mContext, LawyerCardActivity.class));
                break;
            case R.id.tv_lawyer_communication_record: // 沟通记录
                startActivity(new Intent(mContext, CommunicationRecordActivity.class));
                break;
            case R.id.tv_lawyer_edit_data: // 编辑资料
                startActivityForResult(new Intent(mContext, LawyerEditDataActivity.class),
                        REQ_EDIT_DATA_CODE);
                break;
            case R.id.tv_lawyer_service: // 服务订单
                startActivity(new Intent(mContext, LServiceOrderActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check compares against the literal 1, not Activity.RESULT_OK (which is -1), so a
        // child screen must set result code 1 for a reload to happen. Request codes with no case
        // here, such as REQ_V_LEVEL_CODE, cause no reload.
        if (resultCode == 1) {
            switch (requestCode) {
                case REQ_EDIT_DATA_CODE: // 编辑资料 钱包 有可能修改数据
                case REQ_V_AUTH_CODE: // 认证成为v会员 有可能成功 需要刷新信息
                case REQ_SYSTEM_SETTING_CODE: // 系统设置 需要刷新数据
                    // 刷新数据
                    getLawyerInfo();
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // 获取律师信息
        getLawyerInfo();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent;
        // Each case number is the index of an entry in getMenuIconName, e.g. 5 is the sixth entry,
        // V auth. Adding or reordering menu entries means changing these cases to match.
        switch (position) {
            case 0: // 律师认证
                startActivity(new Intent(mContext, LawyerAuthActivity.class));
                break;
            case 1: // 金牌律师认证
                startActivity(new Intent(mContext, LawyerGoldAuthActivity.class));
                break;
            case 2: // 快捷回复
                startActivity(new Intent(mContext, QuickReplyActivity.class));
                break;
            case 3: // 抢答设置
                startActivity(new Intent(mContext, GrabQuesSettingActivity.class));
                break;
            case 4: // 接电话服务设置
                startActivity(new Intent(mContext, TakeTelSettingActivity.class));
                break;
            case 5: // V认证
                startActivityForResult(new Intent(mContext, LawyerVipAuthActivity.class),
                        REQ_V_AUTH_CODE);
                break;
            case 6: // 我的V等级
                startActivityForResult(new Intent(mContext, LawyerVipLevelActivity.class),
                        REQ_V_LEVEL_CODE);
                break;
            case 7: // 系统设置
                startActivityForResult(new Intent(mContext, SystemSettingActivity.class),
                        REQ_SYSTEM_SETTING_CODE);
                break;
            case 8: // 帮助中心
                intent = new Intent(mContext, WebActivity.class);
                // The "keyType" extra with value 3 is read by WebActivity to choose what it shows.
                intent.putExtra("keyType", 3);
                startActivity(intent);
                break;
        }
    }

    private List<IconNameIntroduce> getMenuIconName() {
        // The order of this list sets the grid order and the positions handled in onItemClick.
        // There are nine entries, indices 0 to 8.
        List<IconNameIntroduce> iconNameIntroduces = new ArrayList<>();
        iconNameIntroduces
                .add(new IconNameIntroduce(R.mipmap.icon_menu_lawyer_auth, R.string.text_lawyer_auth));
        iconNameIntroduces
                .add(new IconNameIntroduce(R.mipmap.icon_menu_lawyer_gold_auth,
                        R.string.text_gold_auth));
        iconNameIntroduces
                .add(new IconNameIntroduce(R.mipmap.icon_menu_quick_reply,
                        R.string.text_quick_reply));
        iconNameIntroduces
                .add(new IconNameIntroduce(R.mipmap.icon_menu_grab_ques,
                        R.string.text_grab_question));
        iconNameIntroduces
                .add(new IconNameIntroduce(R.mipmap.icon_menu_take_tel_order,
                        R.string.text_take_tel_order));
        // Only this entry passes the third constructor argument true; LMyPageAdapter receives it
        // along with the icon and name.
        iconNameIntroduces
                .add(new IconNameIntroduce(R.mipmap.icon_menu_vip_auth, R.string.text_v_auth, true));
        iconNameIntroduces
                .add(new IconNameIntroduce(R.mipmap.icon_menu_level, R.string.text_my_level));
        iconNameIntroduces
                .add(new IconNameIntroduce(R.mipmap.icon_menu_system_setting,
                        R.string.text_system_setting));
        iconNameIntroduces
                .add(new IconNameIntroduce(R.mipmap.icon_menu_help, R.string.text_help_center));
        return iconNameIntroduces;
    }

    private void getLawyerInfo() {
        // During a pull-to-refresh the swipe spinner is already visible, so the loading dialog is
        // shown only for other calls, such as the first load or a reload after a result.
        if (!refresh_l_my_page.isRefreshing()) {
            showLoadingDialog();
        }
        // refresh_l_my_page and the header views must already be set, since both the callback and
        // the check above use them.
        UserApiIO.getInstance().getUserInfo(new APIRequestCallback<UserJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(UserJson userJson) {
                setLawyerIfo(userJson.getData());
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // error._2 is the String half of the Tuple2 and is shown as a short toast; the
                // Integer half is not used here.
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                // onComplete stops the swipe spinner and dismisses the dialog on both success and
                // error, whichever of the two indicators was shown.
                refresh_l_my_page.setRefreshing(false);
                dismissDialog();
            }
        });
    }

    // 设置律师数据
    private void setLawyerIfo(UserJson.UserData userData) {
        // Null data or user info is replaced with empty objects, so the getter chains below never
        // throw; the header then shows empty values instead of the previous user's data.
        if (userData == null) {
            userData = new UserJson.UserData();
        }
        if (userData.getUinfo() == null) {
            userData.setUinfo(new UserJson.UserInfo());
        }
        GlideUtils.loadAvatar(mContext, iv_lawyer_avatar, userData.getUinfo().getAvatar());
        tv_lawyer_nickname.setText(userData.getUinfo().getNickname());
        // The level goes through StringUtils.getNullEmptyConvertZero before it is put into the
        // text_format_lv_level format string.
        tv_lawyer_level.setText(String.format(getString(R.string.text_format_lv_level),
                StringUtils.getNullEmptyConvertZero(userData.getUinfo().getLevel())));
        ttal_lawyer_wallet.setArrowText(userData.getUinfo().getAvailablebalance());
        // The V badge depends on StringUtils.isPositiveIntNumber(level), while the level text
        // above is shown whatever the value.
        iv_lawyer_vip_logo.setVisibility(StringUtils.isPositiveIntNumber(userData.getUinfo().getLevel())
                ? View.VISIBLE : View.GONE);
        // The literal "1" comes first, so a null levelid is simply not equal and the gold badge is
        // hidden; it shows only when levelid is exactly "1".
        iv_lawyer_gold_logo.setVisibility("1".equals(userData.getUinfo().getLevelid())
                ? View.VISIBLE : View.GONE);
    }
}
