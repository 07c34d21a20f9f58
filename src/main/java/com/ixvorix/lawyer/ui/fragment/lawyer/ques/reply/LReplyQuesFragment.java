/*
 * Shows one question order to a lawyer and lets them publish an answer to it. onInitData reads the
 * order id from the arguments and fetches the question detail; setData fills the header views and
 * decides, from lawyer level, pay type and remaining answer count, whether the publish button is
 * enabled or a VIP-auth prompt is shown. The quick-reply entry lazily fetches a reply list once,
 * caches it in mQuickReplyList and fills the answer box from a picker. A successful answer hands
 * the order id and list position back as result code 1 and finishes.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.ques.reply;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.pickerview.OptionsPickerView;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.dialog.MaterialDialog;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.layout.ArrowExpandLayout;
import com.melrovel.library.ui.widget.textview.BorderTextView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.lawyer.info.QuickReplyJson;
import com.ixvorix.lawyer.entity.user.consult.ConsultReplyJson;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.io.api.OrderApiIO;
import com.ixvorix.lawyer.io.api.QuickReplyApiIO;
import com.ixvorix.lawyer.ui.activity.lawyer.data.vip.LawyerVipAuthActivity;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LReplyQuesFragment extends BaseFragment implements OnSureCancelListener {

    /**
     * Request code for the VIP auth screen started in onSure; onActivityResult matches it to
     * reload the detail.
     */
    private final int REQ_V_AUTH_CODE = 1;
    private CircleImageView iv_l_reply_ques_avatar;
    private ImageView iv_l_reply_ques_urgent;
    private TextView tv_l_reply_ques_v_logo;
    private TextView tv_l_reply_ques_nickname;
    private TextView tv_l_reply_ques_time;
    private TextView tv_l_reply_ques_money;
    private TextView tv_l_reply_ques_field;
    private ArrowExpandLayout ll_l_reply_ques_content;
    private BorderTextView tv_l_reply_ques_supplementary;
    private TextView tv_l_reply_ques_quick;
    private EditText et_l_reply_ques_answer;
    private Button btn_l_reply_ques_publish;
    /**
     * Built once, on the first call to showPickerView that finds a non-empty list, and reused
     * after that.
     */
    private OptionsPickerView pvOptions;

    /**
     * Created empty on the first quick-reply tap and filled in place by clear and addAll, so the
     * picker keeps the same list object.
     */
    private List<QuickReplyJson.QuickReplyData> mQuickReplyList;
    private String mOrderId;

    /**
     * The position is only stored and echoed back under "keyPos" in the result of doAnswerQues, so
     * the caller can find the answered row.
     */
    public static LReplyQuesFragment newInstance(String orderId, int pos) {
        Bundle bundle = new Bundle();
        bundle.putString("keyOrderId", orderId);
        bundle.putInt("keyPos", pos);
        LReplyQuesFragment fragment = new LReplyQuesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_lreply_ques;
    }

    @Override
    protected void onInitView(View view) {
        iv_l_reply_ques_avatar = (CircleImageView) view.findViewById(R.id.iv_l_reply_ques_avatar);
        iv_l_reply_ques_urgent = (ImageView) view.findViewById(R.id.iv_l_reply_ques_urgent);
        tv_l_reply_ques_v_logo = (TextView) view.findViewById(R.id.tv_l_reply_ques_v_logo);
        tv_l_reply_ques_nickname = (TextView) view.findViewById(R.id.tv_l_reply_ques_nickname);
        tv_l_reply_ques_time = (TextView) view.findViewById(R.id.tv_l_reply_ques_time);
        tv_l_reply_ques_money = (TextView) view.findViewById(R.id.tv_l_reply_ques_money);
        tv_l_reply_ques_field = (TextView) view.findViewById(R.id.tv_l_reply_ques_field);
        ll_l_reply_ques_content = (ArrowExpandLayout) view.findViewById(R.id.ll_l_reply_ques_content);
        tv_l_reply_ques_supplementary = (BorderTextView) view.findViewById(R.id.tv_l_reply_ques_supplementary);
        tv_l_reply_ques_quick = (TextView) view.findViewById(R.id.tv_l_reply_ques_quick);
        et_l_reply_ques_answer = (EditText) view.findViewById(R.id.et_l_reply_ques_answer);
        btn_l_reply_ques_publish = (Button) view.findViewById(R.id.btn_l_reply_ques_publish);
        // Forces the quick-reply entry visible whatever the layout's default visibility is.
        tv_l_reply_ques_quick.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onInitData() {
        // The order id must be read before getOrderDetail runs, because both it and doAnswerQues
        // refuse to work with an empty id.
        mOrderId = getStringArguments("keyOrderId");
        getOrderDetail();
    }

    @Override
    protected void onInitListener() {
        btn_l_reply_ques_publish.setOnClickListener(this);
        tv_l_reply_ques_quick.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_l_reply_ques_publish:
                doAnswerQues();
                break;
            case R.id.tv_l_reply_ques_quick:
                getQuickReplyList();
                break;
        }
    }

    /**
     * Reloads the detail only when result code 1 comes back for REQ_V_AUTH_CODE, so that after VIP
     * auth setData re-evaluates the publish button.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1:
                switch (requestCode) {
                    case REQ_V_AUTH_CODE:
                        getOrderDetail();
                        break;
                }
                break;
        }
    }

    @Override
    public void onSure(int type, String tag) {
        Intent intent = new Intent(mContext, LawyerVipAuthActivity.class);
        startActivityForResult(intent, REQ_V_AUTH_CODE);
    }

    @Override
    public void onCancel(int type, String tag) {
        finish();
    }

    /**
     * 回答问题
     */
    private void doAnswerQues() {
        // Both checks stop before any request or loading dialog, so an empty id or an empty answer
        // only shows a toast.
        if (StringUtils.isEmpty(mOrderId)) {
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }
        String content = StringUtils.getEditTextString(et_l_reply_ques_answer.getText());
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showShort(R.string.text_hint_please_input_reply);
            return;
        }
        showLoadingDialog();
        LawyerApiIO.getInstance().doAnswerQues(mOrderId, content, new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson baseJson) {
                // On success the caller receives result code 1 with the order id and position; the
                // position is -1 when no "keyPos" argument was given. The loading dialog is
                // dismissed in onComplete on both outcomes.
                ToastUtils.showShort(baseJson.getMsg());
                Intent resultIntent = new Intent();
                resultIntent.putExtra("keyOrderId", mOrderId);
                resultIntent.putExtra("keyPos", getIntArguments("keyPos", -1));
                setResult(1, resultIntent);
                finish();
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

    private void showPickerView() {
        // An empty list, including one the server returned empty, only shows a toast, and the
        // picker is not built.
        if (CommonUtils.isEmptyList(mQuickReplyList)) {
            ToastUtils.showShort(R.string.text_please_add_quick_reply_first);
            return;
        }

        // setPicker runs only when the picker is created. This is consistent because
        // getQuickReplyList never refetches once the list is non-empty.
        if (pvOptions == null) {
            pvOptions = new OptionsPickerView.Builder(mContext, (options1, option2, options3, v) -> {
                // A selected index outside the list is ignored rather than read; otherwise the
                // chosen reply replaces the whole answer text.
                if (CommonUtils.isArrayIndexOutOfBounds(mQuickReplyList, options1)) {
                    return;
                }
                et_l_reply_ques_answer.setText(mQuickReplyList.get(options1).getQuick_reply());
            }).setTitleText("").build();
            pvOptions.setPicker(mQuickReplyList);
        }

        pvOptions.show();
    }

    /**
     * 获取快捷回复列表
     */
    private void getQuickReplyList() {
        // The list is fetched only while it is empty. For example, an empty server result leaves
        // it empty, so the next tap requests it again, and showPickerView then shows the
        // add-quick-reply toast.
        if (mQuickReplyList == null) {
            mQuickReplyList = new ArrayList<>();
        }
        if (CommonUtils.isEmptyList(mQuickReplyList)) {
            showLoadingDialog();
            QuickReplyApiIO.getInstance().getQuickReplyList(new APIRequestCallback<QuickReplyJson, Tuple2<Integer, String>>() {
                @Override
                public void onSuccess(QuickReplyJson replyJson) {
                    if (mQuickReplyList == null) {
                        return;
                    }
                    mQuickReplyList.clear();
                    // Refilling in place keeps the reference that the picker uses; the picker is
                    // shown right after the data arrives.
                    mQuickReplyList.addAll(replyJson.getData());
                    showPickerView();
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
        } else {
            showPickerView();
        }
    }

    /**
     * 获取问题详情
     */
    private void getOrderDetail() {
        // Called at start-up and again after VIP auth. The response goes to setData, and the
        // dialog is dismissed in onComplete whether the call succeeded or failed.
        if (StringUtils.isEmpty(mOrderId)) {
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }
        showLoadingDialog();
        OrderApiIO.getInstance().getQuesDetail(mOrderId, new APIRequestCallback<ConsultReplyJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(ConsultReplyJson consultReplyJson) {
                setData(consultReplyJson.getData());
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

    /**
     * 分配数据显示
     *
     * @param data ConsultReplyJson.QuesDetailsData
     */
    private void setData(ConsultReplyJson.QuesDetailsData data) {
        // A null detail is replaced with an empty object, so every view below is still set and old
        // content is not left on screen.
        if (data == null) {
            data = new ConsultReplyJson.QuesDetailsData();
        }
        SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        //头像加载
        GlideUtils.loadAvatar(mContext, iv_l_reply_ques_avatar, data.getAvatar());
        //是否是限时订单
        iv_l_reply_ques_urgent.setVisibility(StringUtils.isEmpty(data.getUrgent_orderid()) ? View.GONE : View.VISIBLE);
        //用户是否是V
        tv_l_reply_ques_v_logo.setVisibility("1".equals(data.getIsUserVip()) ? View.VISIBLE : View.GONE);
        //用户昵称
        tv_l_reply_ques_nickname.setText(data.getNickname());
        //发布时间
        tv_l_reply_ques_time.setText(data.getCreatetime());
        //问题领域
        tv_l_reply_ques_field.setText(data.getField_name());
        //问题内容
        ll_l_reply_ques_content.setExpandText(data.getContent());
        //追问信息
        if (!StringUtils.isEmpty(data.getSupplement_content())) {
            // The builder is shared with the money block, so it is cleared before each use to stop
            // text or spans from one block leaking into the other.
            mBuilder.clearSpans();
            mBuilder.clear();
            mBuilder.append(getString(R.string.text_supplementary_colon));
            // end marks where the label stops, so only the label is coloured. For example, a
            // three-character label followed by "abc" colours indexes 0 to 2 and leaves the added
            // content uncoloured.
            int end = mBuilder.length();
            mBuilder.append(data.getSupplement_content());
            mBuilder.setSpan(new ForegroundColorSpan(getColor(R.color.color_ff8e20)), 0, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_l_reply_ques_supplementary.setVisibility(View.VISIBLE);
            tv_l_reply_ques_supplementary.setText(mBuilder);
        } else {
            tv_l_reply_ques_supplementary.setVisibility(View.GONE);
        }

        //支付类型为1时显示悬赏金额
        if ("1".equals(data.getPaytype())) {
            // The reward amount is shown only for pay type "1"; every other type empties the text.
            mBuilder.clearSpans();
            mBuilder.clear();
            mBuilder.append(getString(R.string.text_reward_cny_sign));
            // The money value passes through getNullEmptyConvert__ before it is appended, so the
            // text is built from its result rather than the raw value.
            mBuilder.append(StringUtils.getNullEmptyConvert__(data.getMoney()));
            int end = mBuilder.length();
            // Text from index 2 to the end is set to 20sp. For example, with a two-character
            // prefix and money "50", only "50" is enlarged.
            mBuilder.setSpan(new AbsoluteSizeSpan(ScreenSizeUtils.sp2Px(mContext, 20)), 2, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_l_reply_ques_money.setText(mBuilder);
        } else {
            tv_l_reply_ques_money.setText("");
        }
        //律师等级非正整数时，悬赏订单或无剩余回答次数需要进行开通vip认证
        if (StringUtils.isPositiveIntNumber(data.getLawyerLevel())) {
            btn_l_reply_ques_publish.setEnabled(true);
        } else {
            if ("1".equals(data.getPaytype())) {
                btn_l_reply_ques_publish.setEnabled(false);
                showNeedVAuthTips();
            } else {
                if (StringUtils.isPositiveIntNumber(data.getAnswerCount())) {
                    // The remaining count is appended to the button label only on this path, so a
                    // lawyer with a positive level sees the plain label.
                    btn_l_reply_ques_publish.setText(getString(R.string.text_publish) + " (剩余回答次数" + data.getAnswerCount() + "次)");
                    btn_l_reply_ques_publish.setEnabled(true);
                } else {
                    btn_l_reply_ques_publish.setEnabled(false);
                    showNeedVAuthTips();
                }
            }
        }
    }

    /**
     * 显示需要开通V登类认证的提示
     */
    private void showNeedVAuthTips() {
        // The prompt is shown in the child fragment manager under the tag "tips_dialog", and it
        // carries only the need-VIP-auth message.
        MaterialDialog.newInstance(new DialogParams()
                .setContent(getString(R.string.text_need_open_v_auth_to_chat))
        ).show(getChildFragmentManager(), "tips_dialog");
    }

}
