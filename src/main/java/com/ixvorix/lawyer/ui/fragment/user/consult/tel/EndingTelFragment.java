/*
 * Shows the phone consultation's "about to end" screen: the lawyer's avatar, the remaining call
 * time and the package end time, all taken from the CallTelStatusData passed to newInstance.
 * onInitData reads back the arguments that newInstance wrote, under the same keys, and fills the
 * views bound in onInitView, so views must be bound before data is initialised. Two actions send
 * the order id to TelApiIO. One requests a call-back. The other ends the order after an
 * action-sheet confirmation and reports success to the host through OnEndingTelListener.
 */
package com.ixvorix.lawyer.ui.fragment.user.consult.tel;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.dialog.ActionSheetDialog;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.tel.CallTelStatusJson;
import com.ixvorix.lawyer.io.api.TelApiIO;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

/**
 * 描述：电话咨询_即将结束fragment
 */
public class EndingTelFragment extends BaseFragment implements OnSureCancelListener {

    /**
     * 律师头像
     */
    private CircleImageView iv_end_tel_lawyer_avatar;
    /**
     * 剩余接通通话时长
     */
    private TextView tv_end_tel_remaining_time;
    /**
     * 套餐到期时间
     */
    private TextView tv_end_tel_pkg_end_time;
    /**
     * 结束订单
     */
    private TextView tv_end_tel_finish_order;
    /**
     * 选择律师继续咨询
     */
    private Button btn_end_tel_consult_continue;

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
     * 电话咨询即将结束监听器
     */
    private OnEndingTelListener onEndingTelListener;


    /**
     * Packs the status data, lawyer id and lawyer name into the arguments bundle; these keys must
     * stay identical to the ones read in onInitData. A null tel is stored as it is, and later both
     * order actions only show the order-id error toast.
     */
    public static EndingTelFragment newInstance(CallTelStatusJson.CallTelStatusData tel, String lawyerId, String lawyerName) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("keyObject", tel);
        bundle.putString("keyLawyerId", lawyerId);
        bundle.putString("keyLawyerName", lawyerName);
        EndingTelFragment fragment = new EndingTelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host context is expected to implement OnEndingTelListener. If the cast fails, it
            // is only logged and the listener stays null, which is why doFinishOrder checks it
            // before calling.
            onEndingTelListener = (OnEndingTelListener) context;
        } catch (ClassCastException e) {
            LogUtils.e(context.toString() + " must implement OnEndingTelListener");
        }
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_ending_tel;
    }

    @Override
    protected void onInitView(View contentView) {
        iv_end_tel_lawyer_avatar = (CircleImageView) contentView.findViewById(R.id.iv_end_tel_lawyer_avatar);
        tv_end_tel_remaining_time = (TextView) contentView.findViewById(R.id.tv_end_tel_remaining_time);
        tv_end_tel_pkg_end_time = (TextView) contentView.findViewById(R.id.tv_end_tel_pkg_end_time);
        tv_end_tel_finish_order = (TextView) contentView.findViewById(R.id.tv_end_tel_finish_order);
        btn_end_tel_consult_continue = (Button) contentView.findViewById(R.id.btn_end_tel_consult_continue);
    }

    @Override
    protected void onInitData() {
        // The cast relies on newInstance having stored a CallTelStatusData under keyObject.
        mCallTelData = (CallTelStatusJson.CallTelStatusData) getSerializableArguments("keyObject");
        mLawyerId = getStringArguments("keyLawyerId");
        mLawyerName = getStringArguments("keyLawyerName");

        // Needs onInitView to have run first, because it writes into the avatar and the two
        // TextViews bound there.
        setTelOrderData();
    }

    @Override
    protected void onInitListener() {
        btn_end_tel_consult_continue.setOnClickListener(this);
        tv_end_tel_finish_order.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        // Only the finish-order text and the continue button are registered in onInitListener; any
        // other id falls through the switch and is ignored.
        switch (v.getId()) {
            case R.id.tv_end_tel_finish_order:
                // 结束订单
                showFinishOrderConfirmDialog();
                break;
            case R.id.btn_end_tel_consult_continue:
                // 选择律师继续咨询
                doCallUp();
                break;
        }
    }

    @Override
    public void onSure(int stringResource, String string) {

    }

    @Override
    public void onCancel(int stringResource, String string) {

    }

    /**
     * 执行电话回拨
     */
    private void doCallUp() {
        // Both a status object and a non-empty order id are required. Otherwise no request is sent
        // and only the order-id error toast appears.
        if (mCallTelData != null && !StringUtils.isEmpty(mCallTelData.getOrderid())) {
            // The loading dialog opened here is closed in onComplete, not in onSuccess or onError.
            showLoadingDialog();
            TelApiIO.getInstance().doCallUp(mCallTelData.getOrderid(), new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
                @Override
                public void onSuccess(BaseJson json) {
                    ToastUtils.showShort(json.getMsg());
                }

                @Override
                public void onError(Tuple2<Integer, String> index) {
                    // index._2 carries the error message shown to the user; the Integer part of
                    // the tuple is not used.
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
     * ================================================
     * 操作弹出框部分
     * <p>
     * ================================================
     */

    /**
     * 显示结束订单确认框
     */
    private void showFinishOrderConfirmDialog() {
        // The sheet has a single item and can be dismissed by back or by an outside touch. Only
        // tapping that item calls doFinishOrder, so dismissing the sheet sends nothing to the
        // server.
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
        // Same guard as doCallUp: with null data or an empty order id, no request is made and only
        // the error toast is shown.
        if (mCallTelData != null && !StringUtils.isEmpty(mCallTelData.getOrderid())) {
            showLoadingDialog();
            TelApiIO.getInstance().doFinishCallTelOrder(mCallTelData.getOrderid(), new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
                @Override
                public void onSuccess(BaseJson json) {
                    ToastUtils.showShort(json.getMsg());

                    // 更新UI
                    if (onEndingTelListener != null) {
                        // The host is notified only on success; onError just shows the message and
                        // leaves this fragment unchanged.
                        onEndingTelListener.onEndingFinishOrder();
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
     * ================================================
     * 显示/刷新UI部分
     * <p>
     * ================================================
     */

    /**
     * 设置电话订单数据
     */
    private void setTelOrderData() {
        // The lawyer id is checked before the status data, so when both are missing only the
        // lawyer-id toast is shown. Either early return leaves the avatar and both texts unset.
        // The lawyer id is checked here but not used to fill any view.
        if (StringUtils.isEmpty(mLawyerId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }

        if (mCallTelData == null) {
            ToastUtils.showShort(R.string.text_exception_call_tel_status);
            return;
        }

        // 设置律师信息
        GlideUtils.loadAvatar(mContext, iv_end_tel_lawyer_avatar, mCallTelData.getLaywerAvatar());

        // 设置咨询通话信息
        tv_end_tel_remaining_time.setText(mCallTelData.getCallPoorTimeNew());
        tv_end_tel_pkg_end_time.setText(mCallTelData.getSetMealEndTimeNew());
    }

    /**
     * 电话咨询即将结束监听器
     */
    public interface OnEndingTelListener {
        /**
         * 结束订单状态回调
         */
        void onEndingFinishOrder();
    }
}
