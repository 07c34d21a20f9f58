/*
 * Shows one bounty question, fetched by order id, and gives it a single button whose target
 * depends on the order's state and an ownership flag from the response. newInstance puts the id
 * into the arguments. onInitData reads it back and starts the request, and a successful response
 * goes to setData. setData fills the views and stores mOrderStatus and isSelf, which
 * doAnswerAskQues reads when the button is clicked. Returning from the answer screen with the
 * matching code reloads the details through onActivityResult.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.cooperation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.layout.ImageTextTextLayout;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.lawyer.cooperation.CooperationInfoJson;
import com.ixvorix.lawyer.io.api.CooperationApiIO;
import com.ixvorix.lawyer.ui.activity.lawyer.cooperation.CooperationEnlistActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.ques.reply.LReplyQuesActivity;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

/**
 * PS: 悬赏详情
 */

public class AskQuesDetailFragment extends BaseFragment {

    /**
     * Used both as the request code for the answer screen and as the result code onActivityResult
     * expects back from it.
     */
    private final int REQ_ANSWER_QUES_CODE = 1;
    private CircleImageView iv_ask_ques_detail_avatar;
    private ImageView iv_ask_ques_detail_seal;
    private ImageTextTextLayout ittl_ask_ques_detail_region, ittl_ask_ques_detail_type;
    private TextView tv_ask_ques_detail_name, tv_ask_ques_detail_money, tv_ask_ques_detail_address, tv_ask_ques_detail_time, tv_ask_ques_detail_desc;
    private Button btn_ask_ques_answer_list;
    /**
     * mOrderStatus and isSelf stay null until the first successful load. A click before that
     * matches neither branch of doAnswerAskQues and does nothing.
     */
    private String mOrderId, mOrderStatus, isSelf;


    /**
     * 初始化悬赏详情界面
     *
     * @param orderId 订单id
     * @return fragment
     */
    public static AskQuesDetailFragment newInstance(String orderId) {

        Bundle arguments = new Bundle();
        // The key must match the one read in onInitData.
        arguments.putString("keyOrderId", orderId);

        AskQuesDetailFragment fragment = new AskQuesDetailFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_ask_ques_detail;
    }

    @Override
    protected void onInitView(View view) {
        iv_ask_ques_detail_avatar = (CircleImageView) view.findViewById(R.id.iv_ask_ques_detail_avatar);
        iv_ask_ques_detail_seal = (ImageView) view.findViewById(R.id.iv_ask_ques_detail_seal);
        ittl_ask_ques_detail_region = (ImageTextTextLayout) view.findViewById(R.id.ittl_ask_ques_detail_region);
        ittl_ask_ques_detail_type = (ImageTextTextLayout) view.findViewById(R.id.ittl_ask_ques_detail_type);
        tv_ask_ques_detail_name = (TextView) view.findViewById(R.id.tv_ask_ques_detail_name);
        tv_ask_ques_detail_money = (TextView) view.findViewById(R.id.tv_ask_ques_detail_money);
        tv_ask_ques_detail_address = (TextView) view.findViewById(R.id.tv_ask_ques_detail_address);
        tv_ask_ques_detail_time = (TextView) view.findViewById(R.id.tv_ask_ques_detail_time);
        tv_ask_ques_detail_desc = (TextView) view.findViewById(R.id.tv_ask_ques_detail_desc);
        btn_ask_ques_answer_list = (Button) view.findViewById(R.id.btn_ask_ques_answer_list);
    }

    @Override
    protected void onInitData() {

        // An empty or missing id is not rejected here; getAskQuesDetail then shows a toast and
        // skips the request.
        mOrderId = getStringArguments("keyOrderId");

        getAskQuesDetail();
    }

    @Override
    protected void onInitListener() {
        btn_ask_ques_answer_list.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View view) {

        switch (view.getId()) {
            case R.id.btn_ask_ques_answer_list:
                // 回答列表
                doAnswerAskQues();
                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only when both codes equal 1, so the reply screen must set result code 1. Any
        // other result, including Activity.RESULT_OK (which is -1), leaves the details as they
        // were.
        if (resultCode == REQ_ANSWER_QUES_CODE && requestCode == REQ_ANSWER_QUES_CODE) {
            getAskQuesDetail();
        }

    }

    /**
     * 点击按钮回答问题
     */
    private void doAnswerAskQues() {

        Intent intent = new Intent();

        // The flag is compared as the strings "1" and "0". Any other value, null included,
        // launches nothing.
        if ("1".equals(isSelf)) {
            // 我的悬赏
            intent.setClass(mContext, CooperationEnlistActivity.class);
            intent.putExtra("keyOrderId", mOrderId);
            intent.putExtra("keyType", 2);
            intent.putExtra("isSelf", true);
            // isAdopt is true only for state "1", the adopted state in setData's status comment.
            intent.putExtra("isAdopt", "1".equals(mOrderStatus) ? true : false);

            startActivity(intent);

        } else if ("0".equals(isSelf)) {

            // Only state "3" (unanswered) opens the reply screen. It is started for a result so
            // the details can refresh after an answer is posted.
            if ("3".equals(mOrderStatus)) {
                /*
                  其他律师的悬赏,可以去回答悬赏
                 */
                intent.setClass(mContext, LReplyQuesActivity.class);
                intent.putExtra("keyType", 2);
                intent.putExtra("keyOrderId", mOrderId);

                startActivityForResult(intent, REQ_ANSWER_QUES_CODE);

            } else {

                /*
                  点击按钮，查看别人回答
                 */
                intent.setClass(mContext, CooperationEnlistActivity.class);
                // For non-owners setData disables the button for every state except 1, 2 and 3, so
                // in practice this branch runs for states 1 and 2.
                intent.putExtra("keyOrderId", mOrderId);
                intent.putExtra("keyType", 2);
                intent.putExtra("isAdopt", "1".equals(mOrderStatus) ? true : false);

                startActivity(intent);

            }

        }

    }

    /**
     * 获取悬赏详情信息
     */
    private void getAskQuesDetail() {

        // Guards both the first load and the reload from onActivityResult.
        if (StringUtils.isEmpty(mOrderId)) {
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }

        // 加载工具框
        showLoadingDialog();

        // The loading dialog shown above is closed in onComplete rather than in onSuccess or
        // onError.
        CooperationApiIO.getInstance().getAskQuesDetail(mOrderId,
                new APIRequestCallback<CooperationInfoJson,
                        Tuple2<Integer, String>>() {

                    @Override
                    public void onSuccess(CooperationInfoJson json) {
                        setData(json.getData());
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> tuple) {
                        // The second tuple element is the message text shown to the user.
                        ToastUtils.showShort(tuple._2);
                    }

                    @Override
                    public void onComplete() {
                        // 加载工具框
                        dismissDialog();
                    }
                });
    }

    private void setData(CooperationInfoJson.CooperationInfoData data) {

        // One builder is reused, first for the money text and then for the region text.
        SpannableStringBuilder spanStr = new SpannableStringBuilder();

        GlideUtils.loadAvatar(mContext, iv_ask_ques_detail_avatar, data.getAvatar());
        tv_ask_ques_detail_name.setText(data.getNickname());
        tv_ask_ques_detail_time.setText(data.getCreatetime());
        tv_ask_ques_detail_address.setText(data.getCity());

        // 设置悬赏金额
        spanStr.append(getString(R.string.text_cny_mark));
        spanStr.append(StringUtils.getNullEmptyConvert__(data.getMoney()));
        // The span starts at index 1, so the first character (the currency mark) keeps its normal
        // size. With the mark plus "200", the length is 4 and indexes 1 to 3 are drawn at 26sp.
        spanStr.setSpan(new AbsoluteSizeSpan(ScreenSizeUtils.sp2Px(mContext, 26)), 1,
                spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_ask_ques_detail_money.setText(spanStr);

        // 清除已保存内容
        spanStr.clearSpans();
        // Removes the size span and the money text, so the region text starts empty and unstyled.
        spanStr.clear();

        // 设置悬赏服务地区
        spanStr
                .append(StringUtils.getNoNullString(data.getProvincename()))
                .append(StringUtils.isEmpty(data.getProvincename()) ? "" : " ")
                .append(StringUtils.getNoNullString(data.getCityname()))
                .append(StringUtils.isEmpty(data.getCityname()) ? "" : " ")
                .append(StringUtils.getNoNullString(data.getAreaname()));
        // A space follows the province and the city only when they are non-empty, so missing parts
        // leave no double spaces. Province "A", empty city and area "B" give "A B".
        ittl_ask_ques_detail_region.setSecondText(spanStr);

        // 设置悬赏问题类型
        ittl_ask_ques_detail_type.setSecondText(data.getProblem_types());
        // 问题描述内容
        tv_ask_ques_detail_desc.setText(data.getDescription());

        // 悬赏单状态 (1 已采纳 2 已回答 3 未回答)
        mOrderStatus = data.getState();
        // These two values decide both the button set up below and the screen doAnswerAskQues
        // opens later.
        isSelf = data.getIsoneself();

        // For the owner, the button always opens the answer list, and the seal appears only once
        // an answer is adopted. When the flag is neither "1" nor "0", the button and seal keep
        // whatever state they already had.
        if ("1".equals(isSelf)) {
            // 当前律师的悬赏类型，可以查看别人回答
            btn_ask_ques_answer_list.setEnabled(true);
            btn_ask_ques_answer_list.setText(R.string.text_answer_list);

            // 是否已经采纳回答
            if ("1".equals(mOrderStatus)) {
                iv_ask_ques_detail_seal.setVisibility(View.VISIBLE);
                iv_ask_ques_detail_seal.setImageResource(R.mipmap.icon_seal_finished);
            } else {
                iv_ask_ques_detail_seal.setVisibility(View.GONE);
            }

        } else if ("0".equals(isSelf)) {

            // 不是自己发布的
            if ("1".equals(mOrderStatus)) {
                // 已采纳 查看别人的回答 禁止再回答
                btn_ask_ques_answer_list.setEnabled(true);
                // Adopted orders still open the answer list; doAnswerAskQues sends state "1" there
                // rather than to the reply screen.
                btn_ask_ques_answer_list.setText(R.string.text_answer_list);

                iv_ask_ques_detail_seal.setVisibility(View.VISIBLE);
                iv_ask_ques_detail_seal.setImageResource(R.mipmap.icon_seal_finished);

            } else if ("2".equals(mOrderStatus)) {
                // 已回答 查看别人的回答
                btn_ask_ques_answer_list.setEnabled(true);
                btn_ask_ques_answer_list.setText(R.string.text_answer_list);

                iv_ask_ques_detail_seal.setVisibility(View.VISIBLE);
                // Answered but not adopted shows a different seal image than the adopted case.
                iv_ask_ques_detail_seal.setImageResource(R.mipmap.icon_seal_answered);

            } else if ("3".equals(mOrderStatus)) {
                // 未回答的问题，允许回答
                btn_ask_ques_answer_list.setEnabled(true);
                // The button keeps its click target but changes its label to invite an answer.
                btn_ask_ques_answer_list.setText(R.string.text_let_me_answer);

            } else {
                // Any state outside 1 to 3, null included, disables the button and labels the
                // order closed.
                btn_ask_ques_answer_list.setEnabled(false);
                btn_ask_ques_answer_list.setText(R.string.text_order_closed);

            }

        }

    }

}
