/*
 * Shows a paid phone consultation while the user waits for the lawyer's call, and lets the user
 * send the lawyer a reminder. onInitData reads the call-status data and the lawyer id and name
 * from the arguments, then fills in the lawyer name, package name and phone number. The reminder
 * button sends the order id carried in that data to the server and shows the server's reply as a
 * toast.
 */
package com.ixvorix.lawyer.ui.fragment.user.consult.tel;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.tel.CallTelStatusJson;
import com.ixvorix.lawyer.io.api.TelApiIO;
import com.ixvorix.lawyer.utils.ToastUtils;

/**
 * 描述：等待律师来电
 */
public class WaitLawyerTelFragment extends BaseFragment {

    private TextTextArrowLayout
            ttal_tel_wait_lawyer_name,//律师名
            ttal_tel_wait_lawyer_pkg;//套餐显示
    private TextView tv_tel_wait_lawyer_tel_num;//律师手机号码
    private Button btn_wait_lawyer_call;//发起电话提醒/补发提醒

    /**
     * 变量参数
     */
    private CallTelStatusJson.CallTelStatusData mCallTelData;//服务器数据
    private String mLawyerId;//律师id（接听咨询电话的律师id）
    private String mLawyerName;//律师姓名（律师名）

    /**
     * Uses the same three argument keys that onInitData reads back; the call data is expected to
     * already hold the package name, number and order id.
     */
    public static WaitLawyerTelFragment newInstance(CallTelStatusJson.CallTelStatusData callTelData, String lawyerId, String lawyerName) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("keyObject", callTelData);
        bundle.putString("keyLawyerId", lawyerId);
        bundle.putString("keyLawyerName", lawyerName);
        WaitLawyerTelFragment fragment = new WaitLawyerTelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onInitView(View view) {
        ttal_tel_wait_lawyer_name = (TextTextArrowLayout) view.findViewById(R.id.ttal_tel_wait_lawyer_name);
        ttal_tel_wait_lawyer_pkg = (TextTextArrowLayout) view.findViewById(R.id.ttal_tel_wait_lawyer_pkg);
        tv_tel_wait_lawyer_tel_num = (TextView) view.findViewById(R.id.tv_tel_wait_lawyer_tel_num);
        btn_wait_lawyer_call = (Button) view.findViewById(R.id.btn_wait_lawyer_call);
    }

    @Override
    protected void onInitData() {
        // If the lawyer id is empty or the call data is missing, setOrderData shows an error toast
        // and leaves the views unfilled.
        mCallTelData = (CallTelStatusJson.CallTelStatusData) getSerializableArguments("keyObject");
        mLawyerId = getStringArguments("keyLawyerId");
        mLawyerName = getStringArguments("keyLawyerName");
        //设置订单信息
        setOrderData();
    }


    @Override
    protected void onInitListener() {
        btn_wait_lawyer_call.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.btn_wait_lawyer_call://发起电话提醒/补发提醒
                doCallUp();
                break;
        }
    }

    /**
     * 设置订单信息
     */
    private void setOrderData() {
        //判断id是否为空
        if (StringUtils.isEmpty(mLawyerId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }
        //判断实体类是否为空
        if (mCallTelData == null) {
            ToastUtils.showShort(R.string.text_exception_call_tel_status);
            return;
        }
        //设置律师名
        ttal_tel_wait_lawyer_name.setArrowText(mLawyerName);
        //设置套餐名
        ttal_tel_wait_lawyer_pkg.setArrowText(mCallTelData.getSetMeal());
        //设置手机号码
        tv_tel_wait_lawyer_tel_num.setText(mCallTelData.getTelnum());
    }

    /**
     * 发起提醒
     */
    private void doCallUp() {
        // A reminder needs an order id; without call data or with an empty order id, only an error
        // toast is shown and no request is made.
        if (mCallTelData == null || StringUtils.isEmpty(mCallTelData.getOrderid())) {
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }
        showLoadingDialog();
        //提醒
        TelApiIO.getInstance().doCallUp(mCallTelData.getOrderid(), new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson baseJson) {
                // Success changes no state, so each tap sends another reminder; the loading dialog
                // covers the screen while a request is running.
                ToastUtils.showShort(baseJson.getMsg());
            }

            @Override
            public void onError(Tuple2<Integer, String> errorTuple2) {
                ToastUtils.showShort(errorTuple2._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_wait_lawyer_tel;
    }
}
