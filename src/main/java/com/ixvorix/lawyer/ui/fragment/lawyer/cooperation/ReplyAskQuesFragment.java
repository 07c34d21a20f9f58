/*
 * Shows one question order's detail and lets the user publish a text reply to it. newInstance puts
 * the order id in the fragment arguments, and onInitData reads it back and requests the detail. On
 * success, setData fills the views and enables the publish button. Pressing publish checks the id
 * and the answer text, sends the answer, and on success reports result 1 and finishes. Each
 * request shows a loading dialog, which onComplete dismisses.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.cooperation;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.layout.ArrowExpandLayout;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.lawyer.cooperation.CooperationInfoJson;
import com.ixvorix.lawyer.io.api.CooperationApiIO;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

public class ReplyAskQuesFragment extends BaseFragment {
    /**
     * 订单id
     */
    private static final String KEY_ORDER_ID = "keyOrderId";

    private CircleImageView iv_l_reply_ques_avatar;
    private TextView tv_l_reply_ques_nickname;
    private TextView tv_l_reply_ques_time;
    private TextView tv_l_reply_ques_money;
    private TextView tv_l_reply_ques_field;
    private ArrowExpandLayout ll_l_reply_ques_content;
    private EditText et_l_reply_ques_answer;
    private Button btn_l_reply_ques_publish;

    /**
     * Order id taken from the arguments in onInitData; both requests check it first and show an
     * error toast instead of sending when it is empty.
     */
    private String mOrderId;

    /**
     * Builds the fragment with the order id stored in its arguments, so the id is available again
     * in onInitData.
     */
    public static ReplyAskQuesFragment newInstance(String data) {
        Bundle args = new Bundle();
        args.putString(KEY_ORDER_ID, data);
        ReplyAskQuesFragment fragment = new ReplyAskQuesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_lreply_ques;
    }

    @Override
    protected void onInitView(View view) {
        iv_l_reply_ques_avatar = view.findViewById(R.id.iv_l_reply_ques_avatar);
        tv_l_reply_ques_nickname = view.findViewById(R.id.tv_l_reply_ques_nickname);
        tv_l_reply_ques_time = view.findViewById(R.id.tv_l_reply_ques_time);
        tv_l_reply_ques_money = view.findViewById(R.id.tv_l_reply_ques_money);
        tv_l_reply_ques_field = view.findViewById(R.id.tv_l_reply_ques_field);
        ll_l_reply_ques_content = view.findViewById(R.id.ll_l_reply_ques_content);
        et_l_reply_ques_answer = view.findViewById(R.id.et_l_reply_ques_answer);
        btn_l_reply_ques_publish = view.findViewById(R.id.btn_l_reply_ques_publish);
    }

    @Override
    protected void onInitData() {
        // The id must be read before getOrderDetail runs, because that method returns early when
        // the id is empty.
        mOrderId = getStringArguments(KEY_ORDER_ID);
        getOrderDetail();
    }

    @Override
    protected void onInitListener() {
        btn_l_reply_ques_publish.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        // Only the publish button is handled; clicks from any other view id do nothing.
        switch (v.getId()) {
            case R.id.btn_l_reply_ques_publish:
                doAnswerQues();
                break;
        }
    }

    private void doAnswerQues() {
        if (StringUtils.isEmpty(mOrderId)) {
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }
        // Empty input stops at the check below with a hint toast, so no request is sent.
        final String answer = StringUtils.getEditTextString(et_l_reply_ques_answer.getText());
        if (StringUtils.isEmpty(answer)) {
            ToastUtils.showShort(R.string.text_hint_please_input_reply);
            return;
        }
        showLoadingDialog();
        CooperationApiIO.getInstance().doAnswerAskQues(mOrderId, answer, new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson data) {
                ToastUtils.showShort(data.getMsg());
                // Result code 1 is reported before closing so the caller can tell that a reply was
                // published.
                setResult(1);
                finish();
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                // Called after success or error alike, so the loading dialog is dismissed either
                // way.
                dismissDialog();
            }
        });
    }

    /**
     * 获取问题详情
     */
    private void getOrderDetail() {
        if (StringUtils.isEmpty(mOrderId)) {
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }
        showLoadingDialog();
        showLoadingDialog();
        CooperationApiIO.getInstance().getAskQuesDetail(mOrderId, new APIRequestCallback<CooperationInfoJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CooperationInfoJson data) {
                // The inner data may be null; setData replaces it with an empty object before use.
                setData(data.getData());
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    private void setData(CooperationInfoJson.CooperationInfoData data) {
        // Replacing a null detail with an empty object means every view is still set and the
        // publish button is still enabled.
        if (data == null) data = new CooperationInfoJson.CooperationInfoData();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        GlideUtils.loadAvatar(mContext, iv_l_reply_ques_avatar, data.getAvatar());
        tv_l_reply_ques_nickname.setText(data.getNickname());
        tv_l_reply_ques_time.setText(data.getCreatetime());
        tv_l_reply_ques_field.setText(data.getProblem_types());
        ll_l_reply_ques_content.setExpandText(data.getDescription());
        ssb.clearSpans();
        ssb.clear();
        ssb.append(getString(R.string.text_reward_cny_sign));
        ssb.append(StringUtils.getNullEmptyConvert__(data.getMoney()));
        int length = ssb.length();
        // Both spans start at offset 2, so the first two characters stay plain. For example, with
        // a two-character prefix and money "50", length is 4, and bold plus 20sp cover offsets 2
        // to 4, which is only the amount.
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 2, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(ScreenSizeUtils.sp2Px(mContext, 20)), 2, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_l_reply_ques_money.setText(ssb);
        // The publish button is enabled only here, once a detail response has arrived.
        btn_l_reply_ques_publish.setEnabled(true);
    }
}
