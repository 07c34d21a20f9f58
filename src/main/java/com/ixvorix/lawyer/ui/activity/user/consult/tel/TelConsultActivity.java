/*
 * Runs a phone-consultation flow with one lawyer as a small state machine keyed by a status string
 * from the server. getCallTelStatus fetches the status for the lawyer id extra. switchCallTelPage
 * maps that status to a step on the indicator and a freshly built fragment. The fragments report
 * progress through the listener callbacks, which change the cached status locally and switch page
 * without a new request. A phone-state receiver flags when the phone goes idle, and the next
 * onResume then refetches the status after a delay.
 */
package com.ixvorix.lawyer.ui.activity.user.consult.tel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.dialog.MaterialDialog;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.tel.CallTelStatusJson;
import com.ixvorix.lawyer.io.api.TelApiIO;
import com.ixvorix.lawyer.ui.fragment.user.consult.tel.EndingTelFragment;
import com.ixvorix.lawyer.ui.fragment.user.consult.tel.FinishTelFragment;
import com.ixvorix.lawyer.ui.fragment.user.consult.tel.SelectTelPackageFragment;
import com.ixvorix.lawyer.ui.fragment.user.consult.tel.WaitLawyerTelFragment;
import com.ixvorix.lawyer.ui.widget.step.TelConsultStepLayout;
import com.ixvorix.lawyer.utils.ToastUtils;

public class TelConsultActivity extends BaseTranBarActivity implements OnNavigationBarClickListener,
        SelectTelPackageFragment.OnSelectTelPackageListener, EndingTelFragment.OnEndingTelListener,
        FinishTelFragment.OnFinishTelOrderListener, OnSureCancelListener {

    private NavigationBarLayout nav_tel_consult;
    private TelConsultStepLayout ll_tel_consult_step;
    private SelectTelPackageFragment mSelectTelPackageFragment;
    private EndingTelFragment mEndingTelFragment;
    private FinishTelFragment mFinishTelFragment;
    private WaitLawyerTelFragment mWaitLawyerTelFragment;
    /**
     * Both come from the intent in getData. onLoadPackageSuccess can later replace mLawyerName, so
     * fragments built after that get the name the package screen reported.
     */
    private String mLawyerId, mLawyerName;
    /**
     * The last known status data, shared by all steps. It is null until a fetch or a payment
     * callback fills it, and every step fragment is built from it.
     */
    private CallTelStatusJson.CallTelStatusData mCallTelData;
    private final int MSG_WHAT_RELOAD = 1;
    //用户未付款任何订单
    private final String STATUS_CALL_TEL_NORMAL = "1";
    //用户已下单
    private final String STATUS_CALL_TEL_WAIT_LAWYER = "2";
    //正在通话
    private final String STATUS_CALL_TEL_ENDING_TEL = "3";
    //已挂断
    private final String STATUS_CALL_TEL_FINISH_TEL = "4";
    private IntentFilter intentFilter;
    private PhoneListener mPhoneListener;
    /**
     * PhoneListener sets this when the call state is idle and onResume consumes it, so each return
     * to the screen after a hang-up gives one status refetch.
     */
    private boolean isNeedGetStataAfterHangUp = false;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_WHAT_RELOAD) {
                getCallTelStatus();
            }
        }
    };

    @Override
    public int getTranBarResID() {
        return R.layout.activity_tel_consult;
    }

    @Override
    protected void onInitView() {
        nav_tel_consult = (NavigationBarLayout) findViewById(R.id.nav_tel_consult);
        ll_tel_consult_step = (TelConsultStepLayout) findViewById(R.id.ll_tel_consult_step);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        getData();
    }

    /**
     * For a reused instance, setIntent makes later getStringExtra calls read the new extras.
     * getData then refetches and rebuilds the page for a possibly different lawyer.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getData();
    }

    /**
     * Needs onInitView to have bound nav_tel_consult first. The edit action stays hidden until a
     * fetched status says the call is in progress.
     */
    private void getData() {
        mLawyerId = getStringExtra("keyLawyerId");
        mLawyerName = getStringExtra("keyLawyerName");
        nav_tel_consult.setNavBarEditTextVisibility(false);
        getCallTelStatus();
    }

    @Override
    protected void onInitListener() {
        nav_tel_consult.setOnNavigationBarClickListener(this);
        // The receiver is registered here and removed in onDestroy, so hang-up detection covers
        // the whole life of the screen, including while another app is in front.
        registerPhoneStateReceiver();
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    /**
     * Reachable only while the edit action is visible, which is status "3". Confirming the dialog
     * reaches onSure, and through it doCallCancel, whatever its type or content. Declining does
     * nothing.
     */
    @Override
    public void onEditClick(View v) {
        MaterialDialog.newInstance(new DialogParams().setContent(getString(R.string.text_tel_order_cancel_tips))
                .setSureText(getString(R.string.text_order_cancel))
                .setCancelText(getString(R.string.text_wait_for_lawyer)))
                .show(getSupportFragmentManager(), "tips_dialog");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before posting, so a second resume without another hang-up posts no
        // extra reload. The reload waits 600 ms.
        if (isNeedGetStataAfterHangUp) {
            isNeedGetStataAfterHangUp = false;
            mHandler.sendEmptyMessageDelayed(MSG_WHAT_RELOAD, 600);
        }
    }

    //选择套餐
    private void toSelectPackage() {
        mSelectTelPackageFragment = SelectTelPackageFragment.newInstance(mCallTelData, mLawyerId, mLawyerName);
        replaceFragment(mSelectTelPackageFragment, R.id.fl_tel_consult);
    }

    //等待律师回电
    private void toWaitLawyer() {
        mWaitLawyerTelFragment = WaitLawyerTelFragment.newInstance(mCallTelData, mLawyerId, mLawyerName);
        replaceFragment(mWaitLawyerTelFragment, R.id.fl_tel_consult);
    }

    //正在通话中
    private void toEndingCallTel() {
        mEndingTelFragment = EndingTelFragment.newInstance(mCallTelData, mLawyerId, mLawyerName);
        replaceFragment(mEndingTelFragment, R.id.fl_tel_consult);
    }

    //完成订单
    private void toFinishOrder() {
        mFinishTelFragment = FinishTelFragment.newInstance(mCallTelData, mLawyerId, mLawyerName);
        replaceFragment(mFinishTelFragment, R.id.fl_tel_consult);
    }

    /**
     * Example: status "3" shows the edit action, selects step 2 and loads the in-call fragment.
     * "4" goes to step 3 and "2" to step 1. "1", null or any unknown string falls to step 0 and
     * package selection. Null data leaves the current page as it is. Each call builds a new
     * fragment and replaces the container's contents.
     */
    private void switchCallTelPage() {
        if (mCallTelData == null) return;
        if (STATUS_CALL_TEL_FINISH_TEL.equals(mCallTelData.getStatus())) {
            nav_tel_consult.setNavBarEditTextVisibility(false);
            ll_tel_consult_step.selectedStep(3);
            toFinishOrder();//完成订单
        } else if (STATUS_CALL_TEL_ENDING_TEL.equals(mCallTelData.getStatus())) {
            nav_tel_consult.setNavBarEditTextVisibility(true);
            ll_tel_consult_step.selectedStep(2);
            toEndingCallTel();//正在通话中
        } else if (STATUS_CALL_TEL_WAIT_LAWYER.equals(mCallTelData.getStatus())) {
            nav_tel_consult.setNavBarEditTextVisibility(false);
            ll_tel_consult_step.selectedStep(1);
            toWaitLawyer();//等待律师回电
        } else {
            nav_tel_consult.setNavBarEditTextVisibility(false);
            ll_tel_consult_step.selectedStep(0);
            toSelectPackage();//选择套餐
        }
    }

    @Override
    public void onPaySuccess(CallTelStatusJson.CallTelStatusData data) {
        if (data == null) {
            ToastUtils.showShort(R.string.text_exception_call_tel_status);
            return;
        }
        mCallTelData = data;
        mCallTelData.setStatus(STATUS_CALL_TEL_WAIT_LAWYER);//用户支付成后，等待律师回电
        switchCallTelPage();
    }

    @Override
    public void onLoadPackageSuccess(String lawyerName) {
        mLawyerName = lawyerName;
    }

    @Override
    public void onEndingFinishOrder() {
        if (mCallTelData == null) {
            ToastUtils.showShort(R.string.text_exception_call_tel_status);
            return;
        }
        mCallTelData.setStatus(STATUS_CALL_TEL_FINISH_TEL);//完成订单
        switchCallTelPage();
    }

    @Override
    public void onFinishTelOrder() {
        finish();
    }

    @Override
    public void onSure(int type, String content) {
        doCallCancel();
    }

    @Override
    public void onCancel(int type, String content) {

    }

    /**
     * Data and order id are checked before the loading dialog appears, so a failed check opens no
     * dialog. The screen closes only on success.
     */
    private void doCallCancel() {
        if (mCallTelData == null) {
            ToastUtils.showShort(R.string.text_exception_call_tel_status);
            return;
        }
        if (StringUtils.isEmpty(mCallTelData.getOrderid())) {
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }
        showLoadingDialog();
        TelApiIO.getInstance().doCallCancel(mCallTelData.getOrderid(), new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson data) {
                ToastUtils.showShort(data.getMsg());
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
     * An empty lawyer id shows a toast and sends no request. On success the response data replaces
     * mCallTelData, and null data makes switchCallTelPage a no-op. On error the tuple's second
     * element is shown and the old data stays.
     */
    private void getCallTelStatus() {
        if (StringUtils.isEmpty(mLawyerId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }
        showLoadingDialog();
        TelApiIO.getInstance().getCallTelStatus(mLawyerId, new APIRequestCallback<CallTelStatusJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CallTelStatusJson data) {
                mCallTelData = data.getData();
                switchCallTelPage();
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

    private void registerPhoneStateReceiver() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        intentFilter.setPriority(1000);
        mPhoneListener = new PhoneListener();
        registerReceiver(mPhoneListener, intentFilter);
    }

    /**
     * The null check covers a destroy that happens before onInitListener has registered the
     * receiver.
     */
    private void unRegisterPhoneStateReceiver() {
        if (mPhoneListener != null) {
            unregisterReceiver(mPhoneListener);
        }
    }

    class PhoneListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Only PHONE_STATE is in the filter, so this test passes for every broadcast received
            // here. It ignores the intent's state extra and asks TelephonyManager for the current
            // state instead.
            if (!intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
                //1、获取电话管理者
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm == null) return;
                //2、再通过挂断状态 TelephonyManager.CALL_STATE_IDLE 作判断 是否程序再挂断就处理事件
                if (tm.getCallState() == TelephonyManager.CALL_STATE_IDLE) {//电话挂了或错过来电
                    isNeedGetStataAfterHangUp = true;
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        unRegisterPhoneStateReceiver();
        super.onDestroy();
    }

}
