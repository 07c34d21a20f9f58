/*
 * Shows the lawyers who signed up for one cooperation order in a paged, pull-to-refresh list, and
 * lets the user accept one of them by paying. Tapping an entry's agree button stores its offer id.
 * For cooperation type "3", the deposit amount is fetched and shown in a tips dialog, and onSure
 * then opens the pay dialog with that amount. Other types open the pay dialog straight away with
 * the entry's own money. Alipay, WeChat and wallet payments all submit mOfferId, and each success
 * path ends in doPaySuccess. mPage is shared by the first-page load and load-more.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.cooperation;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.dialog.MaterialDialog;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.ui.widget.refresh.MSwipeRefreshLayout;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.lawyer.cooperation.CooperationEnlistAdapter;
import com.ixvorix.lawyer.common.decoration.ItemSpacesDecoration;
import com.ixvorix.lawyer.common.help.PayManager;
import com.ixvorix.lawyer.entity.common.PayDialogParams;
import com.ixvorix.lawyer.entity.common.StringJson;
import com.ixvorix.lawyer.entity.event.PayWXEventBus;
import com.ixvorix.lawyer.entity.lawyer.cooperation.CooperationEnlistJson;
import com.ixvorix.lawyer.entity.pay.AliPayJson;
import com.ixvorix.lawyer.entity.pay.WeiXinPayJson;
import com.ixvorix.lawyer.io.api.CooperationApiIO;
import com.ixvorix.lawyer.ui.widget.dialog.PayDialog;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：合作 - 选择报名律师
 */
public class CooperationEnlistFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        PayManager.PayResultListener,
        PayDialog.OnPayClickListener,
        OnSureCancelListener {
    
    private MSwipeRefreshLayout refresh_cooperation_enlist;
    private MRecyclerView rcv_cooperation_enlist;
    
    private CooperationEnlistAdapter mEnlistAdapter;
    private PayManager mPayManager;
    
    private String mOrderId; //订单编号
    private String mCooperationType; //合作项目类型
    /**
     * Set either from the tapped entry's money or from the deposit response, and read again by
     * onSure, so it must hold the right amount before the pay dialog opens.
     */
    private String mPayMoney; //缴费金额
    private String mOfferId; // 报价编号，作为调用支付时的必要参数
    /**
     * Next page number to request: reset to 1 by getCooperationEnlist and raised only after a
     * successful load, so after the first page it is 2.
     */
    private int mPage;
    
    /**
     * The two argument keys must match the ones read back in onInitData, or the order id comes
     * back empty and the list request is refused.
     */
    public static CooperationEnlistFragment newInstance(String orderId, String cooperationType) {
        Bundle args = new Bundle();
        args.putString("keyOrderId", orderId);
        args.putString("keyCooperationType", cooperationType);
        CooperationEnlistFragment fragment = new CooperationEnlistFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    
    @Override
    protected int getResID() {
        return R.layout.fragment_cooperation_enlist;
    }
    
    @Override
    protected void onInitView(View view) {
        refresh_cooperation_enlist = view.findViewById(R.id.refresh_cooperation_enlist);
        rcv_cooperation_enlist = view.findViewById(R.id.rcv_cooperation_enlist);
    }
    
    @Override
    protected void onInitData() {
        mOrderId = getStringArguments("keyOrderId");
        mCooperationType = getStringArguments("keyCooperationType");
        //初始化支付类
        mPayManager = new PayManager(getActivity());
        // The adapter must exist before the first request, because its success callback writes
        // into mEnlistAdapter.
        initAdapter();
        //获取报名律师列表
        getCooperationEnlist();
    }
    
    //初始化报名律师列表适配器
    private void initAdapter() {
        rcv_cooperation_enlist.setLayoutManager(new LinearLayoutManager(mContext));
        rcv_cooperation_enlist.addItemDecoration(ItemSpacesDecoration.getItemLTRDPDecoration(10, 12));
        // Starts with an empty list; rows arrive only through the request callbacks.
        mEnlistAdapter = new CooperationEnlistAdapter(mContext, new ArrayList<CooperationEnlistJson.CooperationEnlistData>());
        mEnlistAdapter.setCenterEmpty(getLayoutInflater(), rcv_cooperation_enlist);
        mEnlistAdapter.bindToRecyclerView(rcv_cooperation_enlist);
    }
    
    @Override
    protected void onInitListener() {
        refresh_cooperation_enlist.setOnRefreshListener(this);
        mEnlistAdapter.setOnItemChildClickListener(this);
        // Scrolling to the end triggers onLoadMoreRequested, which fetches page mPage.
        mEnlistAdapter.setOnLoadMoreListener(this, rcv_cooperation_enlist);
        mPayManager.setPayResultListener(this);
        //添加微信支付结果监听
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    
    @Override
    protected void widgetClick(View v) {
    
    }
    
    @Override
    public void onRefresh() {
        getCooperationEnlist();
    }
    
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        //下标越界
        if(CommonUtils.isArrayIndexOutOfBounds(mEnlistAdapter.getData(), position)) {
            return;
        }
    
        if(view.getId() == R.id.btn_cooperation_enlist_agree) {
            //同意 - 弹出支付框
            CooperationEnlistJson.CooperationEnlistData item = mEnlistAdapter.getItem(position);
            // Kept in a field because the pay callbacks run later and read mOfferId, not the
            // tapped position.
            mOfferId = item.getOfferid();
            if(StringUtils.isEmpty(mOfferId)) {
                ToastUtils.showShort(R.string.text_exception_order_id);
                return;
            }
            // The type "3" branch is asynchronous: the pay dialog opens only after the deposit
            // request succeeds and the user confirms.
            if("3".equals(mCooperationType)) {
                //如果合作的项目是案件代理，则需要获取保证金支付金额，点同意后会弹窗提示，然后才能跳转到支付页面
                getCaseAgentDeposit();
            }else {
                //其他的合作项目，直接跳到支付页
                mPayMoney = item.getMoney();
                PayDialog payDialog = PayDialog.newInstance(new PayDialogParams().setMoney(mPayMoney));
                payDialog.show(getChildFragmentManager(), "pay_dialog");
            }
        }
    }
    
    /**
     * Ignores requestCode and result and relies on mPayMoney already holding the deposit set by
     * getCaseAgentDeposit.
     */
    @Override
    public void onSure(int requestCode, String result) {
        //确定回调 - 代理合作支付保证金
        PayDialog payDialog = PayDialog.newInstance(new PayDialogParams().setMoney(mPayMoney));
        payDialog.show(getChildFragmentManager(), "pay_dialog");
    }
    
    @Override
    public void onCancel(int requestCode, String result) {
    
    }
    
    /**
     * Alipay success reaches this method through the PayManager listener registered in
     * onInitListener.
     */
    @Override
    public void onPaySuccess(String result) {
        //当使用支付宝支付成功时 - 回调
        doPaySuccess();
    }
    
    @Override
    public void onPayFail(String errorCode, String errorDes) {
    
    }
    
    //微信支付提交订单完成的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayWXEventBus bus) {
        //当使用微信支付成功时 - 回调
        if (bus.getPayStatus() == 1 && "16".equals(bus.getPayPage())) {
            doPaySuccess();
        }
    }
    
    //支付成功后的处理
    private void doPaySuccess() {
        // Reports result code 1 to the host and then closes, so the caller can tell a paid
        // acceptance from a plain back.
        setResult(1);
        finish();
    }
    
    @Override
    public void onPayByAliPayClick() {
        showLoadingDialog();
        CooperationApiIO.getInstance().doCooperationEnlistAliPay(mOfferId, new APIRequestCallback<AliPayJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(AliPayJson result) {
                // mPayManager is nulled in onDestroy, so a response arriving after the fragment is
                // gone is dropped instead of launching a payment.
                if(mPayManager == null) {
                    return;
                }
                //提交订单成功，调起支付宝
                mPayManager.slingAiPay(result.getData().getPaymsg());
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
    
    @Override
    public void onPayByWXPayClick() {
        showLoadingDialog();
        CooperationApiIO.getInstance().doCooperationEnlistWXPay(mOfferId, new APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(WeiXinPayJson result) {
                if(mPayManager == null) {
                    return;
                }
                //提交订单成功，调起微信支付
                mPayManager.slingWXPay(result.getData().getPaymsg(), "16");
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
    
    @Override
    public void onPayByWalletPay() {
        showLoadingDialog();
        // Wallet payment has no third-party step, so a successful server response alone counts as
        // paid.
        CooperationApiIO.getInstance().doCooperationEnlistWalletPay(mOfferId, new APIRequestCallback<StringJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringJson result) {
                doPaySuccess();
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
    
    @Override
    public void onLoadMoreRequested() {
        // Uses mPage without resetting it. After the first page mPage is 2, so page 2 is
        // requested. A failed request does not raise mPage, so the next attempt asks for the same
        // page again.
        CooperationApiIO.getInstance().getCooperationEnlist(mOrderId, mPage, new APIRequestCallback<CooperationEnlistJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CooperationEnlistJson result) {
                if(mEnlistAdapter == null) {
                    return;
                }
                mPage++;
                //成功
                mEnlistAdapter.addData(result.getData());
                //判断是否有下一页数据
                if(CommonUtils.isHasMoreData(result.getData())) {
                    mEnlistAdapter.loadMoreComplete();
                }else {
                    mEnlistAdapter.loadMoreEnd();
                }
            }
    
            @Override
            public void onError(Tuple2<Integer, String> error) {
                //失败
                ToastUtils.showShort(error._2);
                // Marks this load-more attempt as failed so the list can offer another attempt at
                // the same page.
                mEnlistAdapter.loadMoreFail();
            }
    
            @Override
            public void onComplete() {
    
            }
        });
    }
    
    //获取代理合作保证金
    private void getCaseAgentDeposit() {
        showLoadingDialog();
        CooperationApiIO.getInstance().getCooperationCaseAgentDeposit(new APIRequestCallback<StringJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringJson result) {
                // Stored before the dialog opens because onSure later builds the pay dialog from
                // mPayMoney.
                mPayMoney = result.getData();
                // The deposit amount is formatted into the tips text, and the sure button is
                // relabelled as confirm-and-pay.
                DialogParams dialogParams = new DialogParams()
                        .setContent(String.format(getString(R.string.text_format_case_agent_deposit), mPayMoney))
                        .setSureText(getString(R.string.text_confirm_and_pay));
                MaterialDialog materialDialog = MaterialDialog.newInstance(dialogParams);
                materialDialog.show(getChildFragmentManager(), "tips_dialog");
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
     * Description：获取报名律师列表
     */
    private void getCooperationEnlist() {
        // The request is refused here, so onComplete never runs and the refresh spinner must be
        // stopped by hand.
        if(StringUtils.isEmpty(mOrderId)) {
            refresh_cooperation_enlist.setRefreshing(false);
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }
        // The loading dialog is shown only when the call did not come from a pull-to-refresh, so
        // two progress indicators never show at once.
        if(!refresh_cooperation_enlist.isRefreshing()) {
            showLoadingDialog();
        }
        // Every full load restarts from page 1. On success mPage becomes 2, ready for load-more.
        mPage = 1;
        CooperationApiIO.getInstance().getCooperationEnlist(mOrderId, mPage, new APIRequestCallback<CooperationEnlistJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CooperationEnlistJson result) {
                if(mEnlistAdapter == null) {
                    return;
                }
                mPage++;
                //成功
                mEnlistAdapter.getData().clear();
                mEnlistAdapter.notifyDataSetChanged();
                mEnlistAdapter.addData(result.getData());
                //判断是否有下一页数据
                if(CommonUtils.isHasMoreData(result.getData())) {
                    mEnlistAdapter.loadMoreComplete();
                }else {
                    mEnlistAdapter.loadMoreEnd();
                }
            }
    
            @Override
            public void onError(Tuple2<Integer, String> error) {
                //失败
                ToastUtils.showShort(error._2);
                mEnlistAdapter.loadMoreFail();
            }
    
            @Override
            public void onComplete() {
                // Runs after success and after error, so both the spinner and the loading dialog
                // always end.
                refresh_cooperation_enlist.setRefreshing(false);
                dismissDialog();
            }
        });
    }
    
    @Override
    public void onDestroy() {
        //判断EventBus是否注册，如果注册了，需要取消注册
        if(EventBus.getDefault().isRegistered(this)) {
            // Unregistering stops WeChat events from reaching a destroyed fragment.
            EventBus.getDefault().unregister(this);
        }
        //销毁支付管理类，解绑支付管理类
        if(mPayManager != null) {
            // Releases the payment registration, and nulling the field makes late pay callbacks
            // return early.
            mPayManager.destroyPayRegister();
            mPayManager = null;
        }
        super.onDestroy();
    }
}
