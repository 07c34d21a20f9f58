/*
 * Collects a new mobile number and an SMS code, then submits them to bind the number to the
 * account, closing the host activity on success. The base fragment's hooks must run in order:
 * views are looked up first, the countdown timer is built in onInitData, and listeners are
 * attached afterwards. onInitListener registers this fragment on mTimeCount, so it would fail if
 * the timer were still null. Sending a code starts a countdown whose tick and finish callbacks
 * drive the resend label, and onDestroy tears the timer down.
 */
package com.ixvorix.lawyer.ui.fragment.user.me.data;

import android.view.View;
import android.widget.Button;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.help.time.TimeCount;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.listener.MCountDownListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.layout.TextEditLayout;
import com.melrovel.library.ui.widget.layout.TextEditTextLayout;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.StringJson;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.io.api.UserApiIO;
import com.ixvorix.lawyer.ui.activity.user.data.BindMobileActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

/**
 * 描述：绑定新手机Fragment
 */
public class BindMobileFragment extends BaseFragment implements MCountDownListener {

    private TextEditLayout tel_bind_mobile_new;
    private TextEditTextLayout tetl_bind_mobile_code;
    private Button btn_bind_mobile_sure;

    /**
     * Shared by sendCode's reply handler, the timer callbacks and onDestroy; null before
     * onInitData and after onDestroy.
     */
    private TimeCount mTimeCount;

    public static BindMobileFragment newInstance() {
        return new BindMobileFragment();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_bind_mobile;
    }

    @Override
    protected void onInitView(View rootView) {
        tel_bind_mobile_new = rootView.findViewById(R.id.tel_bind_mobile_new);
        tetl_bind_mobile_code = rootView.findViewById(R.id.tetl_bind_mobile_code);
        btn_bind_mobile_sure = rootView.findViewById(R.id.btn_bind_mobile_sure);
    }

    @Override
    protected void onInitData() {
        //设置验证码为60秒,母隔时间为1秒
        mTimeCount = new TimeCount(60000, 1000);
    }

    @Override
    protected void onInitListener() {
        // The resend label goes through a double-click-checking listener, while the confirm button
        // uses the fragment itself as its listener.
        tetl_bind_mobile_code.getArrowTextView().setOnClickListener(new OnGetVerificationCodeClick());
        btn_bind_mobile_sure.setOnClickListener(this);
        mTimeCount.setCountDownListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        // Only the confirm button is matched; any other id falls through and nothing happens.
        switch (v.getId()) {
            case R.id.btn_bind_mobile_sure:
                //确定
                doConfirm();
                break;
            default:
                break;
        }
    }

    /**
     * 定时器变化
     */
    @Override
    public void onTimerTick(long millisUntilFinished) {
        // Kept disabled for the whole countdown, so no new code can be requested until
        // onTimerFinish enables the label again.
        tetl_bind_mobile_code.setArrowTextEnable(false);
        // Integer division truncates, so 45800 ms left shows 45 in the text_format_resend_second
        // format.
        tetl_bind_mobile_code.setArrowText(String.format(getString(R.string.text_format_resend_second), millisUntilFinished / 1000));
    }

    /**
     * 定时器计时完成
     */
    @Override
    public void onTimerFinish() {
        tetl_bind_mobile_code.setArrowText(getString(R.string.text_resend_code));
        tetl_bind_mobile_code.setArrowTextEnable(true);
    }

    /**
     * 点击发送验证码
     */
    class OnGetVerificationCodeClick extends CheckDoubleClickListener {

        @Override
        public void onCheckDoubleClick(View v) {
            sendCode();
        }
    }

    /**
     * 确定绑定手机
     */
    private void doConfirm() {
        // Checks run in order: empty number, malformed number, then empty code. The first failure
        // shows its prompt and returns before any dialog or request.
        String mobile = tel_bind_mobile_new.getEditText();
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showShort(R.string.text_hint_please_input_mobile);
            return;
        }
        if (!StringUtils.isPhone(mobile)) {
            ToastUtils.showShort(R.string.text_please_input_true_mobile);
            return;
        }
        String code = tetl_bind_mobile_code.getEditText();
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showShort(R.string.text_hint_please_input_verification_code);
            return;
        }
        //调用接口
        showLoadingDialog();
        // Same endpoint as the old-number check in CheckMobileFragment; the
        // TYPE_MODIFY_MOBILE_BIND constant tells the two steps apart.
        UserApiIO.getInstance().doModifyMobile(mobile, code, BindMobileActivity.TYPE_MODIFY_MOBILE_BIND, new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(BaseJson jsonEntity) {
                // getActivity returns null once the fragment is detached, for example if the user
                // left while the request was in flight, so finish is guarded.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorTuple) {
                ToastUtils.showShort(errorTuple._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // Only the number is validated here, because a code can be requested before the code field
        // is filled.
        String mobile = tel_bind_mobile_new.getEditText();
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showShort(R.string.text_hint_please_input_mobile);
            return;
        }
        if (!StringUtils.isPhone(mobile)) {
            ToastUtils.showShort(R.string.text_please_input_true_mobile);
            return;
        }

        //调用发送验证码接口
        showLoadingDialog();
        // The literal "3" is passed unchanged as the SMS type; CheckMobileFragment passes "2".
        CommonApiIO.getInstance().sendSmsCode(mobile, "3", new APIRequestCallback<StringJson, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(StringJson jsonEntity) {
                //开始定时
                if (mTimeCount == null) {
                    // Reached only after onDestroy has cleared the timer, so a late reply starts
                    // no countdown.
                    return;
                }
                // Cancelling first means each successful request runs one countdown from the full
                // duration.
                mTimeCount.cancel();
                mTimeCount.start();
            }

            @Override
            public void onError(Tuple2<Integer, String> errorTuple) {
                ToastUtils.showShort(errorTuple._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mTimeCount != null) {
            // Detaching the listener before cancelling stops a pending tick from touching views of
            // a destroyed fragment. Nulling the field then makes late send-code replies skip the
            // restart.
            mTimeCount.setCountDownListener(null);
            mTimeCount.cancel();
            mTimeCount = null;
        }
        super.onDestroy();
    }
}
