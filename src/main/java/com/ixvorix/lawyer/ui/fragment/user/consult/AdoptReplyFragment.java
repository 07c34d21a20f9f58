/*
 * Shows one answer to a consultation and lets the user adopt it. newInstance passes the answer id
 * and whether it is already adopted. onInitData reads both and immediately loads the answer
 * detail, which fills the avatar, nickname, time and expandable text, then shows the adopt button
 * only if the answer is not yet adopted. Tapping adopt opens a confirm dialog; confirming reaches
 * onSure, which sends the adopt request and, on success, sets result 1 and finishes. Cancelling
 * does nothing.
 */
package com.ixvorix.lawyer.ui.fragment.user.consult;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.dialog.MaterialDialog;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.layout.ArrowExpandLayout;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.lawyer.ques.ReplyInfoJson;
import com.ixvorix.lawyer.io.api.OrderApiIO;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

public class AdoptReplyFragment extends BaseFragment implements OnSureCancelListener {

    private CircleImageView iv_adopt_reply_avatar;
    private TextView tv_adopt_reply_nickname;
    private TextView tv_adopt_reply_time;
    private ArrowExpandLayout ll_expand_adopt_reply_content;
    private Button btn_adopt_reply_adopt;

    private String mAnswerId;
    /**
     * Taken only from the arguments and used just to decide the button's visibility after the
     * detail loads; a successful adopt finishes the screen instead of updating it.
     */
    private boolean isAdopted;

    /**
     * The keys "keyId" and "keyBoolean" must match those read back in onInitData.
     */
    public static AdoptReplyFragment newInstance(String answerId, boolean isAdopted) {

        Bundle mBundle = new Bundle();
        mBundle.putString("keyId", answerId);
        mBundle.putBoolean("keyBoolean", isAdopted);
        AdoptReplyFragment mFragment = new AdoptReplyFragment();
        mFragment.setArguments(mBundle);
        return mFragment;
    }


    @Override
    protected int getResID() {
        return R.layout.fragment_adopt_reply;
    }

    @Override
    protected void onInitView(View contentView) {

        iv_adopt_reply_avatar = (CircleImageView) contentView.findViewById(R.id.iv_adopt_reply_avatar);
        tv_adopt_reply_nickname = (TextView) contentView.findViewById(R.id.tv_adopt_reply_nickname);
        tv_adopt_reply_time = (TextView) contentView.findViewById(R.id.tv_adopt_reply_time);
        ll_expand_adopt_reply_content = (ArrowExpandLayout) contentView.findViewById(R.id.ll_expand_adopt_reply_content);
        btn_adopt_reply_adopt = (Button) contentView.findViewById(R.id.btn_adopt_reply_adopt);
    }

    @Override
    protected void onInitData() {

        mAnswerId = getStringArguments("keyId");
        isAdopted = getBooleanArguments("keyBoolean");

        // The detail request starts as soon as the arguments are read, so the views bound in
        // onInitView must already exist.
        getReplyInfo();
    }

    @Override
    protected void onInitListener() {

        btn_adopt_reply_adopt.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_adopt_reply_adopt:
                // The dialog is shown in the child fragment manager, and this fragment's
                // OnSureCancelListener methods receive the user's choice.
                MaterialDialog.newInstance(new DialogParams()
                        .setContent(getString(R.string.text_adopt_reply_tips))
                        .setCancelText(getString(R.string.text_adopt_later))
                        .setSureText(getString(R.string.text_adopt_confirm))
                ).show(getChildFragmentManager(), "tips_dialog");
                break;
            default:
                break;
        }
    }

    @Override
    public void onSure(int code, String value) {
        // Code and value are ignored, so any confirm from the dialog triggers the adopt request.
        doAdopt();
    }

    @Override
    public void onCancel(int code, String value) {

    }

    /**
     * 采纳领取
     */
    private void doAdopt() {

        // A missing id stops here with a toast, so no request is sent.
        if (StringUtils.isEmpty(mAnswerId)) {
            ToastUtils.showShort(R.string.text_exception_id);
            return;
        }

        showLoadingDialog();
        // On failure the screen stays open with the button still shown, so the user can try again.
        OrderApiIO.getInstance().doAdoptedRely(mAnswerId, new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson json) {
                ToastUtils.showShort(json.getMsg());
                setResult(1);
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

    /**
     * 获取回复内容
     */
    private void getReplyInfo() {

        // With an empty id nothing is loaded, so the views keep their layout defaults and the
        // button's visibility is never set.
        if (StringUtils.isEmpty(mAnswerId)) {
            ToastUtils.showShort(R.string.text_exception_id);
            return;
        }

        showLoadingDialog();
        OrderApiIO.getInstance().getOrderAnswerDetail(mAnswerId, new APIRequestCallback<ReplyInfoJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(ReplyInfoJson json) {

                // All four views read from json.getData(), so this path expects the success reply
                // to carry a data object.
                GlideUtils.loadAvatar(mContext, iv_adopt_reply_avatar, json.getData().getAvatar());
                tv_adopt_reply_nickname.setText(json.getData().getNickname());
                tv_adopt_reply_time.setText(json.getData().getCreatetime());
                ll_expand_adopt_reply_content.setExpandText(json.getData().getAnswer());

                // Visibility is only set after a successful load, e.g. isAdopted true hides the
                // button and false shows it.
                btn_adopt_reply_adopt.setVisibility(isAdopted ? View.GONE : View.VISIBLE);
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
}
