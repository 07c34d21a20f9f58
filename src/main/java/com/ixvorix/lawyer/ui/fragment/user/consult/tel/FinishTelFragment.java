/*
 * Shows the completed phone-consultation screen with actions on the finished order. From here the
 * user can evaluate or complain about the lawyer through child dialogs, open the order detail
 * screen, return home, or end the order via TelApiIO after an action-sheet confirmation. The
 * status data, lawyer id and name come from the arguments written by newInstance and read in
 * onInitData; none of them is written into views. Going home and a successful finish both report
 * to the host through the single onFinishTelOrder callback.
 */
package com.ixvorix.lawyer.ui.fragment.user.consult.tel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.dialog.ActionSheetDialog;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.tel.CallTelStatusJson;
import com.ixvorix.lawyer.io.api.TelApiIO;
import com.ixvorix.lawyer.ui.activity.user.consult.tel.TelOrderDetailActivity;
import com.ixvorix.lawyer.ui.widget.dialog.ComplainLawyerDialog;
import com.ixvorix.lawyer.ui.widget.dialog.EvaluateLawyerDialog;
import com.ixvorix.lawyer.utils.ToastUtils;

/**
 * 描述：电话咨询_订单完成fragment
 */
public class FinishTelFragment extends BaseFragment implements EvaluateLawyerDialog.OnEvaluateLawyerSuccessListener,
                                                               ComplainLawyerDialog.OnComplainLawyerSuccessListener {

    /**
     * 评价律师
     */
    private TextView tv_finish_tel_order_evaluate;
    /**
     * 投诉律师
     */
    private TextView tv_finish_tel_order_complain;
    /**
     * 订单详情
     */
    private TextView tv_finish_tel_order_detail;
    /**
     * 回到首页
     */
    private TextView tv_finish_tel_go_home;
    /**
     * 选择律师继续咨询
     */
    private Button btn_finish_tel_consult;

    /**
     * 律师ID
     */
    private String mLawyerId;
    /**
     * 律师姓名
     */
    private String mLawyerName;
    /**
     * 电话咨询状态数据
     */
    private CallTelStatusJson.CallTelStatusData mCallTelData;
    /**
     * 电话状态变化监听器
     */
    private OnFinishTelOrderListener onFinishTelOrderListener;


    /**
     * The argument keys must match those read in onInitData. A null tel makes the finish action
     * show the order-id toast and sends a null order id to the evaluate dialog and the detail
     * screen.
     */
    public static FinishTelFragment newInstance(CallTelStatusJson.CallTelStatusData tel, String lawyerId, String lawyerName) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("keyObject", tel);
        bundle.putString("keyLawyerId", lawyerId);
        bundle.putString("keyLawyerName", lawyerName);
        FinishTelFragment fragment = new FinishTelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement OnFinishTelOrderListener, the failure is only logged.
            // The field stays null, and both callers guard against that.
            onFinishTelOrderListener = (OnFinishTelOrderListener) context;
        } catch (ClassCastException e) {
            LogUtils.e(context.toString() + " must implement OnFinishTelOrderListener");
        }
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_finish_tel;
    }

    @Override
    protected void onInitView(View contentView) {
        tv_finish_tel_order_evaluate = (TextView) contentView.findViewById(R.id.tv_finish_tel_order_evaluate);
        tv_finish_tel_order_complain = (TextView) contentView.findViewById(R.id.tv_finish_tel_order_complain);
        tv_finish_tel_order_detail = (TextView) contentView.findViewById(R.id.tv_finish_tel_order_detail);
        tv_finish_tel_go_home = (TextView) contentView.findViewById(R.id.tv_finish_tel_go_home);
        btn_finish_tel_consult = (Button) contentView.findViewById(R.id.btn_finish_tel_consult);
    }

    @Override
    protected void onInitData() {
        // The cast relies on newInstance having stored a CallTelStatusData under keyObject; a null
        // stored value stays null.
        mCallTelData = (CallTelStatusJson.CallTelStatusData) getSerializableArguments("keyObject");
        mLawyerId = getStringArguments("keyLawyerId");
        mLawyerName = getStringArguments("keyLawyerName");
    }

    @Override
    protected void onInitListener() {
        // All five views share this fragment as click listener, and widgetClick tells them apart
        // by view id.
        tv_finish_tel_order_evaluate.setOnClickListener(this);
        tv_finish_tel_order_complain.setOnClickListener(this);
        tv_finish_tel_order_detail.setOnClickListener(this);
        btn_finish_tel_consult.setOnClickListener(this);
        tv_finish_tel_go_home.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {

            case R.id.tv_finish_tel_order_evaluate:
                // 评价律师
                EvaluateLawyerDialog.newInstance(mCallTelData != null ? mCallTelData.getOrderid() : null, 1)
                                    .show(getChildFragmentManager(), "evaluate_dialog");
                break;
            case R.id.tv_finish_tel_order_complain:
                // 投诉律师
                ComplainLawyerDialog.newInstance(mLawyerId).show(getChildFragmentManager(), "complain_dialog");
                break;
            case R.id.tv_finish_tel_order_detail:
                // 进入订单详情
                Intent intent = new Intent(mContext, TelOrderDetailActivity.class);
                intent.putExtra("keyOrderId", mCallTelData != null ? mCallTelData.getOrderid() : null);
                intent.putExtra("keyLawyerId", mLawyerId);
                intent.putExtra("keyName", mLawyerName);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_finish_tel_consult:
                // 选择律师继续咨询
                showFinishOrderConfirmDialog();
                break;
            case R.id.tv_finish_tel_go_home:
                // 回到首页
                if (onFinishTelOrderListener != null) {
                    onFinishTelOrderListener.onFinishTelOrder();
                }
                break;
        }
    }

    @Override
    public void onEvaluateLawyerSuccess() {

    }

    @Override
    public void onComplainLawyerSuccess() {

    }

    /**
     * ================================================
     * 操作弹出框部分
     * <p>
     * ================================================
     */

    /**
     * 显示结束订单确认框
     */
    private void showFinishOrderConfirmDialog() {
        // The sheet is cancelable by back or by an outside touch. Only tapping the item calls
        // doFinishOrder, so cancelling sends nothing to the server.
        new ActionSheetDialog(mContext).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.text_finish_order), ActionSheetDialog.SheetItemColor.Black,
                        i -> doFinishOrder())
                .show();
    }

    /**
     * ================================================
     * 回调接口网络交互部分
     * <p>
     * ================================================
     */

    /**
     * 结束电话咨询订单
     */
    private void doFinishOrder() {
        // Both a status object and a non-empty order id are required; otherwise only the order-id
        // error toast is shown and no request is sent.
        if (mCallTelData != null && !StringUtils.isEmpty(mCallTelData.getOrderid())) {
            // The loading dialog shown here is closed in onComplete, not in either result branch.
            showLoadingDialog();
            TelApiIO.getInstance().doFinishCallTelOrder(mCallTelData.getOrderid(), new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
                @Override
                public void onSuccess(BaseJson json) {
                    ToastUtils.showShort(json.getMsg());

                    // 更新UI
                    if (onFinishTelOrderListener != null) {
                        // The host is notified only on success. onError just shows the message
                        // from the tuple's String part and leaves this fragment unchanged.
                        onFinishTelOrderListener.onFinishTelOrder();
                    }
                }

                @Override
                public void onError(Tuple2<Integer, String> index) {
                    ToastUtils.showShort(index._2);
                }

                @Override
                public void onComplete() {
                    dismissDialog();
                }
            });
        } else {
            ToastUtils.showShort(R.string.text_exception_order_id);
        }
    }

    /**
     * 电话状态变化监听器
     */
    public interface OnFinishTelOrderListener {

        /**
         * 结束订单状态回调
         */
        void onFinishTelOrder();
    }
}
