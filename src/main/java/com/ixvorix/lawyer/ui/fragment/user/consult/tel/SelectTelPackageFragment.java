/*
 * Lets a user pick a phone-consultation package from a lawyer's list and pay for it. onInitData
 * reads the call-status data and the lawyer id and name from the arguments, then posts a delayed
 * message whose handler fetches the package list. A successful load fills the adapter, enables the
 * pay button, tells the host, and checks contact and phone-state permissions so the call number
 * can be saved as a contact. Pressing pay checks the selection, copies the package details into
 * the shared call-status object and shows PayDialog. The dialog's Alipay, WeChat or wallet choice
 * creates an order on the server, and a reported success goes through doPaySuccess, which puts the
 * order id on that object and hands it to the host.
 */
package com.ixvorix.lawyer.ui.fragment.user.consult.tel;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.permission.BaseMPermission;
import com.melrovel.library.permission.MPermission;
import com.melrovel.library.permission.annotation.OnMPermissionDenied;
import com.melrovel.library.permission.annotation.OnMPermissionGranted;
import com.melrovel.library.permission.annotation.OnMPermissionNeverAskAgain;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.ui.widget.layout.TextTextTextLayout;
import com.melrovel.library.ui.widget.listview.NoScrollListView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.DeviceUtils;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.listview.consult.TelConsultPackageAdapter;
import com.ixvorix.lawyer.common.help.PayManager;
import com.ixvorix.lawyer.entity.common.PayDialogParams;
import com.ixvorix.lawyer.entity.event.PayWXEventBus;
import com.ixvorix.lawyer.entity.order.OrderIdJson;
import com.ixvorix.lawyer.entity.pay.AliPayJson;
import com.ixvorix.lawyer.entity.pay.WeiXinPayJson;
import com.ixvorix.lawyer.entity.tel.CallTelPackageJson;
import com.ixvorix.lawyer.entity.tel.CallTelStatusJson;
import com.ixvorix.lawyer.io.api.TelApiIO;
import com.ixvorix.lawyer.ui.activity.common.WebActivity;
import com.ixvorix.lawyer.ui.widget.dialog.PayDialog;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：选择电话咨询—套餐列表
 */
public class SelectTelPackageFragment extends BaseFragment implements AdapterView.OnItemClickListener, PayManager.PayResultListener, PayDialog.OnPayClickListener {

    /**
     * 权限请求码--联系人读写及手机状态权限
     */
    private static final int BASIC_PERMISSION_REQUEST_CODE = 20000;

    private TextTextArrowLayout
            ttal_tel_pkg_lawyer_name,//律师名
            ttal_tel_pkg_explain;//选择套餐说明
    private TextTextTextLayout tttl_tel_pkg_mobile;//手机号码
    private NoScrollListView lv_tel_pkg_list;//列表
    private Button btn_tel_pkg_pay;//立即支付

    /**
     * 变量参数
     */
    private TelConsultPackageAdapter mPackageAdapter;//Adapter
    private PayManager mPayManager;//支付管理类
    private CallTelStatusJson.CallTelStatusData mCallTelData;//电话咨询状态数据
    private String mLawyerId;//律师id（接听咨询电话的律师id）
    private String mLawyerName;//律师姓名（律师名）
    private String mOrderId;//电话咨询订单ID
    private String mPayMoney;//所选择的电话套餐的金额
    private String mCallTelPackageId;//所选择的电话套餐id

    /**
     * 状态变量
     */
    private final int MSG_WHAT_LOAD_DATA = 1;//加载数据

    /**
     * Builds the fragment with its inputs in arguments; the three keys here must match the ones
     * onInitData reads back, or the fragment gets null data and shows the id or status error
     * toasts instead of loading.
     */
    public static SelectTelPackageFragment newInstance(CallTelStatusJson.CallTelStatusData callTelData, String lawyerId, String lawyerName) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("keyObject", callTelData);
        bundle.putString("keyLawyerId", lawyerId);
        bundle.putString("keyLawyerName", lawyerName);
        SelectTelPackageFragment fragment = new SelectTelPackageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 回调
     */
    private OnSelectTelPackageListener onSelectTelPackageListener;

    /**
     * Implemented by the host activity; onAttach casts the context to this type, and every call
     * through it is null-checked.
     */
    public interface OnSelectTelPackageListener {
        /**
         * 加载成功回调
         *
         * @param lawyerName 律师名
         */
        void onLoadPackageSuccess(String lawyerName);

        /**
         * 支付成功回调
         *
         * @param callTelData 实体类
         */
        void onPaySuccess(CallTelStatusJson.CallTelStatusData callTelData);
    }

    /**
     * When the host does not implement the listener, the cast fails and is only logged, so
     * onSelectTelPackageListener stays null: the fragment still loads, but load and payment
     * results are never passed on (doPaySuccess returns early).
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            onSelectTelPackageListener = (OnSelectTelPackageListener) context;
        } catch (ClassCastException e) {
            LogUtils.e(context.toString() + " must implement OnSelectTelPackageListener");
        }
    }

    @Override
    protected void onInitView(View view) {
        ttal_tel_pkg_lawyer_name = (TextTextArrowLayout) view.findViewById(R.id.ttal_tel_pkg_lawyer_name);
        ttal_tel_pkg_explain = (TextTextArrowLayout) view.findViewById(R.id.ttal_tel_pkg_explain);
        tttl_tel_pkg_mobile = (TextTextTextLayout) view.findViewById(R.id.tttl_tel_pkg_mobile);
        lv_tel_pkg_list = (NoScrollListView) view.findViewById(R.id.lv_tel_pkg_list);
        btn_tel_pkg_pay = (Button) view.findViewById(R.id.btn_tel_pkg_pay);
    }

    @Override
    protected void onInitData() {
        // The PayManager is tied to the hosting activity and reports Alipay results back through
        // PayResultListener, which onInitListener sets to this fragment.
        mPayManager = new PayManager(getActivity());
        initAdapter();
        //获取id
        mCallTelData = (CallTelStatusJson.CallTelStatusData) getSerializableArguments("keyObject");
        mLawyerId = getStringArguments("keyLawyerId");
        mLawyerName = getStringArguments("keyLawyerName");
        //设置律师名
        ttal_tel_pkg_lawyer_name.setArrowText(mLawyerName);
        //设置用户手机号码
        tttl_tel_pkg_mobile.setMiddleText(mCallTelData != null ? mCallTelData.getMyTel() : "");
        // The package request is not made here; it goes through mHandler 200 ms later, and
        // onDestroy removes the pending message so it cannot fire after the fragment is gone.
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_LOAD_DATA, 200);
    }

    private void initAdapter() {
        mPackageAdapter = new TelConsultPackageAdapter(mContext);
        lv_tel_pkg_list.setAdapter(mPackageAdapter);
    }

    @Override
    protected void onInitListener() {
        //点击事件监听器
        btn_tel_pkg_pay.setOnClickListener(this);
        lv_tel_pkg_list.setOnItemClickListener(this);
        ttal_tel_pkg_explain.setArrowTextOnClickListener(new OnCallHelpClickListener());
        //支付监听器
        mPayManager.setPayResultListener(this);
        // The guard avoids a second registration, which EventBus rejects, if the listeners are set
        // up again on the same instance; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.btn_tel_pkg_pay://立即支付
                doCallTelPay();
                break;
        }
    }

    /**
     * The adapter keeps the selected position, and doCallTelPay reads it back through
     * getCurrentIndex to choose the package to pay for.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //设置当前索引
        mPackageAdapter.setCurrentIndex(position);
        mPackageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPaySuccess(String paySuccess) {
        doPaySuccess();
    }

    @Override
    public void onPayFail(String payFail, String paySuccess) {

    }

    /**
     * 事件总线
     *
     * @param wxPayStatus 微信支付
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayWXEventBus wxPayStatus) {
        //微信支付结果，1为成功，"8"为电话咨询支付页面
        if (1 == wxPayStatus.getPayStatus() && "8".equals(wxPayStatus.getPayPage())) {
            // Only a WeChat success tagged with page "8" counts here; onPayByWXPayClick passes
            // that same tag to slingWXPay, so WeChat results meant for other pages are ignored.
            doPaySuccess();
        }
    }

    /**
     * mCallTelPackageId was set by doCallTelPay before the dialog opened. The order id is stored
     * before Alipay starts, so that the later onPaySuccess from PayManager can attach it in
     * doPaySuccess.
     */
    @Override
    public void onPayByAliPayClick() {
        showLoadingDialog();
        TelApiIO.getInstance().createCallOrderByAlipay(mLawyerId, mCallTelPackageId, new APIRequestCallback<AliPayJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(AliPayJson aliPayJson) {
                // Skips the payment if the manager is gone by the time the request returns.
                if (mPayManager == null) return;
                //获取订单id
                mOrderId = aliPayJson.getData().getOrderid();
                //支付宝
                mPayManager.slingAiPay(aliPayJson.getData().getPaymsg());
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
    public void onPayByWXPayClick() {
        // Same flow as Alipay, but the success signal comes back through the PayWXEventBus
        // subscriber and not through PayManager's listener.
        showLoadingDialog();
        TelApiIO.getInstance().createCallOrderByWX(mLawyerId, mCallTelPackageId, new APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(WeiXinPayJson weiXinPayJson) {
                        if (mPayManager == null) return;
                        //获取订单id
                        mOrderId = weiXinPayJson.getData().getOrderid();
                        //微信
                        mPayManager.slingWXPay(weiXinPayJson.getData().getPaymsg(), "8");
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> errorTuple2) {
                        ToastUtils.showShort(errorTuple2._2);
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                }
        );
    }

    /**
     * Wallet payment needs no outside app: once the server returns the order id, the payment is
     * treated as done and doPaySuccess runs right away.
     */
    @Override
    public void onPayByWalletPay() {
        showLoadingDialog();
        TelApiIO.getInstance().createCallOrderByWallet(mLawyerId, mCallTelPackageId, new APIRequestCallback<OrderIdJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(OrderIdJson orderIdJson) {
                //获取订单id
                mOrderId = orderIdJson.getData().getOrderid();
                //成功
                doPaySuccess();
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

    /**
     * Writes the order id into mCallTelData and passes that same object to the host. It relies on
     * mCallTelData being non-null, which doCallTelPay checks before any payment option can be
     * shown.
     */
    private void doPaySuccess() {
        if (onSelectTelPackageListener == null) return;
        //设置订单id
        mCallTelData.setOrderid(mOrderId);
        //支付成功
        onSelectTelPackageListener.onPaySuccess(mCallTelData);
    }

    /**
     * 帮助点击事件监听器
     */
    class OnCallHelpClickListener extends CheckDoubleClickListener {
        @Override
        public void onCheckDoubleClick(View v) {
            // CheckDoubleClickListener filters rapid repeat taps, so only one web page opens; the
            // keyType extra is read by WebActivity.
            startActivity(new Intent(mContext, WebActivity.class).putExtra("keyType", 5));
        }
    }

    /**
     * 立即支付
     */
    private void doCallTelPay() {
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
        //获取选择的套餐
        int selectIndex = mPackageAdapter.getCurrentIndex();
        // Takes the item at the adapter's current index. If there is no item there, or its callid
        // is empty, the user is asked to pick a package and no dialog opens.
        final CallTelPackageJson.CallTelPackageList callTelPkgItem = mPackageAdapter.getItem(selectIndex);
        //判断套餐是否为空
        if (callTelPkgItem == null || StringUtils.isEmpty(callTelPkgItem.getCallid())) {
            ToastUtils.showShort(R.string.text_please_select_package);
            return;
        }
        //设置信息到实体类
        mCallTelData.setSetMeal(callTelPkgItem.getName());//套餐名
        mCallTelData.setTempPkgMoney(callTelPkgItem.getMoney());//套餐金额
        mCallTelData.setTempPkgTime(callTelPkgItem.getTimes());//时长
        //获取id
        mCallTelPackageId = callTelPkgItem.getCallid();//套餐id
        // The package name, money and duration are written into the shared call-status object so
        // later screens can show them; the id and money kept here feed the order requests and the
        // dialog.
        mPayMoney = callTelPkgItem.getMoney();//支付的金额
        //弹出支付窗口
        PayDialog payDialog = PayDialog.newInstance(new PayDialogParams().setMoney(mPayMoney));
        payDialog.show(getChildFragmentManager(), "pay_dialog");
    }

    /**
     * 获取电话套餐
     */
    private void getCallTelPackage() {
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
        //显示dialog
        showLoadingDialog();
        //获取套餐列表
        TelApiIO.getInstance().getCallTelPackage(mLawyerId, new APIRequestCallback<CallTelPackageJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CallTelPackageJson callTelPackageJson) {
                // The adapter is checked because the response can arrive after the fragment has
                // been torn down.
                if (mPackageAdapter == null) return;
                //获取律师名
                mLawyerName = callTelPackageJson.getData().getInfo().getNickname();
                // The lawyer name from the server replaces the one passed in. When the list has
                // more than two packages, the second one (index 1) is preselected before the data
                // is added; for example, with 3 packages index 1 is selected, while with 2 or
                // fewer the adapter keeps its own default.
                ttal_tel_pkg_lawyer_name.setArrowText(mLawyerName);
                //判断集合是否超过2个
                if (CommonUtils.getListSize(callTelPackageJson.getData().getList()) > 2) {
                    //选中索引
                    mPackageAdapter.setCurrentIndex(1);
                }
                //添加数据
                mPackageAdapter.addData(callTelPackageJson.getData().getList());
                //套餐加载成功，按钮可点击
                btn_tel_pkg_pay.setEnabled(true);
                //回调
                if (onSelectTelPackageListener != null) onSelectTelPackageListener.onLoadPackageSuccess(mLawyerName);
                //检测授权
                checkContactPermission();
            }

            @Override
            public void onError(Tuple2<Integer, String> errorTuple2) {
                // On failure only the server message is shown; the pay button is enabled only on
                // the success path.
                ToastUtils.showShort(errorTuple2._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 检测联系人及手机状态权限
     */
    private void checkContactPermission() {
        //检测权限结果
        List<BaseMPermission.PermissionStatus> permissionResults = MPermission.getPermissionResult(this,
                new String[]{
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS,
                        Manifest.permission.READ_PHONE_STATE
                });
        // Collects every permission that is denied or marked never-ask-again; both count as
        // missing. If any are missing, only those are requested; for example, if only
        // READ_PHONE_STATE is denied, the request holds that single name. If none are missing, the
        // contact is added straight away.
        List<String> resultList = new ArrayList<>();
        for (BaseMPermission.PermissionStatus mPermissionResult : permissionResults) {
            if (mPermissionResult.getPermissionStatus() == BaseMPermission.MPermissionResultEnum.DENIED) {
                resultList.add(mPermissionResult.getPermissionName());//拒绝
            } else if (mPermissionResult.getPermissionStatus() == BaseMPermission.MPermissionResultEnum.DENIED_NEVER_ASK_AGAIN) {
                resultList.add(mPermissionResult.getPermissionName());//拒绝不再提示
            }
        }
        //判断集合大小
        if (resultList.size() > 0) {
            //请求权限
            String[] permissionArray = new String[resultList.size()];
            // The request code ties the result to the annotated granted and denied handlers below.
            MPermission.with(this).setRequestCode(BASIC_PERMISSION_REQUEST_CODE).permissions(resultList.toArray(permissionArray)).request();
        } else {
            //添加联系人
            doAddContact();
        }
    }

    /**
     * 添加联系人
     */
    private void doAddContact() {
        // Looks up a contact name for the call number and adds a contact only when none is found,
        // so repeated loads do not create duplicates.
        if (mCallTelData != null) {
            String tempTelContactName = DeviceUtils.getDisplayNameByPhone(mContext, mCallTelData.getTelnum());
            if (StringUtils.isEmpty(tempTelContactName)) {
                //添加
                DeviceUtils.addContact(mContext, "示例法律咨询", mCallTelData.getTelnum());
            }
        }
    }

    /**
     * Forwarding the result is what makes MPermission call the annotated methods for
     * BASIC_PERMISSION_REQUEST_CODE.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //交给MPermission
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        //添加联系人
        LogUtils.e("授权成功");
        doAddContact();
    }

    /**
     * Plain denial and never-ask-again both end here with the same tip, and no contact is added.
     */
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        //拒绝
        ToastUtils.showShort(R.string.text_no_contacts_permission_tips);
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus and drops any pending load message, so that neither a WeChat
        // result nor the delayed request reaches a destroyed fragment; mHandler is then nulled.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_select_tel_package;
    }

    /**
     * 延时加载数据
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // MSG_WHAT_LOAD_DATA is the message posted by onInitData; it triggers the package
            // request.
            switch (msg.what) {
                case MSG_WHAT_LOAD_DATA:
                    getCallTelPackage();
                    break;
            }
        }
    };
}
