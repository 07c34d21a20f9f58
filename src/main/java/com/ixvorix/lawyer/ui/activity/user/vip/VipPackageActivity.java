/*
 * Shows the signed-in user's avatar, nickname and phone above a list of VIP packages, lets the
 * user pick one, and buys it with Alipay, WeChat Pay or the wallet. onInitData fetches the user
 * info and the package list. The adapter's current index is the selection that item clicks, the
 * buy button and each payment callback read. The buy button opens a PayDialog, whose callbacks
 * order the selected package id from UserApiIO, and Alipay or WeChat order strings go on to
 * PayManager. Every success route, including the WeChat EventBus event, ends in doPaySuccess,
 * which sets result 1 and finishes.
 */
package com.ixvorix.lawyer.ui.activity.user.vip;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.listview.NoScrollListView;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.listview.vip.VipPackageAdapter;
import com.ixvorix.lawyer.common.help.PayManager;
import com.ixvorix.lawyer.entity.common.PayDialogParams;
import com.ixvorix.lawyer.entity.event.PayWXEventBus;
import com.ixvorix.lawyer.entity.pay.AliPayJson;
import com.ixvorix.lawyer.entity.pay.WeiXinPayJson;
import com.ixvorix.lawyer.entity.user.info.UserJson;
import com.ixvorix.lawyer.entity.user.vip.VipPackageJson;
import com.ixvorix.lawyer.io.api.UserApiIO;
import com.ixvorix.lawyer.ui.activity.common.WebActivity;
import com.ixvorix.lawyer.ui.widget.dialog.PayDialog;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class VipPackageActivity extends BaseTranBarActivity implements OnNavigationBarClickListener, PayManager.PayResultListener, AdapterView.OnItemClickListener, PayDialog.OnPayClickListener {

    private NavigationBarLayout nav_vip_pkg;

    private CircleImageView iv_vip_pkg_avatar;

    private TextView tv_vip_pkg_nickname, tv_vip_pkg_mobile, tv_vip_pkg_get_redpkg, tv_vip_pkg_agreement;

    private NoScrollListView lv_vip_pkg;

    private Button btn_vip_pkg_buy;


    private VipPackageAdapter mPackageAdapter;

    /**
     * One builder is reused for every price update; setTotalPrice empties it before each rebuild.
     */
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    /**
     * Created in onInitData and nulled in onDestroy, so the network callbacks below check it for
     * null before paying.
     */
    private PayManager mPayManager;


    @Override
    public int getTranBarResID() {
        return R.layout.activity_vip_package;
    }

    @Override
    protected void onInitView() {
        nav_vip_pkg = findViewById(R.id.nav_vip_pkg);

        iv_vip_pkg_avatar = findViewById(R.id.iv_vip_pkg_avatar);

        tv_vip_pkg_nickname = findViewById(R.id.tv_vip_pkg_nickname);
        tv_vip_pkg_mobile = findViewById(R.id.tv_vip_pkg_mobile);
        tv_vip_pkg_get_redpkg = findViewById(R.id.tv_vip_pkg_get_redpkg);
        tv_vip_pkg_agreement = findViewById(R.id.tv_vip_pkg_agreement);

        lv_vip_pkg = findViewById(R.id.lv_vip_pkg);

        btn_vip_pkg_buy = findViewById(R.id.btn_vip_pkg_buy);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // Must exist before onInitListener runs, because that method registers this activity as
        // the pay result listener.
        mPayManager = new PayManager(this);

        initAdapter();

        getUserInfo();
        getVipPackageList();

    }

    private void initAdapter() {
        mPackageAdapter = new VipPackageAdapter(mContext);
        lv_vip_pkg.setAdapter(mPackageAdapter);
    }

    @Override
    protected void onInitListener() {
        nav_vip_pkg.setOnNavigationBarClickListener(this);
        lv_vip_pkg.setOnItemClickListener(this);

        tv_vip_pkg_agreement.setOnClickListener(this);
        btn_vip_pkg_buy.setOnClickListener(this);

        mPayManager.setPayResultListener(this);

        // EventBus rejects a second register of the same subscriber, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.tv_vip_pkg_agreement:
                Intent agreementIntent = new Intent(mContext, WebActivity.class);
                agreementIntent.putExtra("keyType", 4);
                startActivity(agreementIntent);
                break;
            case R.id.btn_vip_pkg_buy:
                doOpenVip();
                break;
        }
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Skips the click when the position check against the adapter's data fails.
        if (CommonUtils.isArrayIndexOutOfBounds(mPackageAdapter.getData(), position))
            return;

        // The price is set first, then the selection moves and the list is redrawn so the row for
        // the new index shows as selected.
        setTotalPrice(mPackageAdapter.getItem(position).getPay_money());
        mPackageAdapter.setCurrentIndex(position);
        mPackageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPaySuccess(String status) {
        doPaySuccess();
    }

    @Override
    public void onPayFail(String code, String status) {

    }

    /**
     * 收到微信支付结果之后需要做的操作。
     *
     * @param eventBus EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayWXEventBus eventBus) {
        boolean isPaySuccess = 1 == eventBus.getPayStatus();
        // The payment page value "2" matches the one this activity passes to slingWXPay, so WeChat
        // results from other pages are ignored here.
        boolean isPayFromPackages = "2".equals(eventBus.getPayPage());
        if (isPaySuccess && isPayFromPackages) {
            doPaySuccess();
        }
    }

    /**
     * Common end of the Alipay listener, the WeChat event and the wallet request.
     */
    private void doPaySuccess() {
        ToastUtils.showShort(R.string.text_buy_success);
        // The caller decides whether to go on to MyVipActivity; VipPrivilegeActivity forwards this
        // same extra.
        boolean isToUserMyVip = getBooleanExtra("keyToUserMyVip");
        if (isToUserMyVip)
            startActivity(new Intent(mContext, MyVipActivity.class));

        // Result code 1 is what VipPrivilegeActivity waits for after starting this screen with
        // request code 9901.
        setResult(1);
        finish();
    }

    @Override
    public void onPayByAliPayClick() {
        // Stops when the current index does not pass the bounds check against the loaded packages,
        // for example before the list has arrived.
        if (CommonUtils.isArrayIndexOutOfBounds(mPackageAdapter.getData(), mPackageAdapter.getCurrentIndex()))
            return;

        showLoadingDialog();
        // Only the selected package id is sent; the server returns the Alipay order string.
        UserApiIO.getInstance().doBuyVipByAlipay(mPackageAdapter.getItem(mPackageAdapter.getCurrentIndex()).getId(), new APIRequestCallback<AliPayJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(AliPayJson jsonResult) {
                if (null == mPayManager)
                    return;

                // A null manager means the activity was destroyed while the request was in flight.
                mPayManager.slingAiPay(jsonResult.getData().getPaymsg());
            }

            @Override
            public void onError(Tuple2<Integer, String> response) {
                ToastUtils.showShort(response._2);
            }

            @Override
            public void onComplete() {
                // Runs after both success and error, so the loading dialog shown above is always
                // closed.
                dismissDialog();
            }
        });
    }

    @Override
    public void onPayByWXPayClick() {
        if (CommonUtils.isArrayIndexOutOfBounds(mPackageAdapter.getData(), mPackageAdapter.getCurrentIndex()))
            return;

        showLoadingDialog();
        // Same flow as Alipay, with "2" passed along so the resulting WeChat event is accepted by
        // onEventMainThread.
        UserApiIO.getInstance().doBuyVipByWXPay(mPackageAdapter.getItem(mPackageAdapter.getCurrentIndex()).getId(), new APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(WeiXinPayJson jsonResult) {
                if (null == mPayManager)
                    return;

                mPayManager.slingWXPay(jsonResult.getData().getPaymsg(), "2");
            }

            @Override
            public void onError(Tuple2<Integer, String> response) {
                ToastUtils.showShort(response._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    @Override
    public void onPayByWalletPay() {
        if (CommonUtils.isArrayIndexOutOfBounds(mPackageAdapter.getData(), mPackageAdapter.getCurrentIndex()))
            return;

        showLoadingDialog();
        UserApiIO.getInstance().doBuyVipByWalletPay(mPackageAdapter.getItem(mPackageAdapter.getCurrentIndex()).getId(), new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson jsonResult) {
                // Wallet payment needs no external app, so a successful response counts as a
                // completed purchase at once.
                doPaySuccess();
            }

            @Override
            public void onError(Tuple2<Integer, String> response) {
                ToastUtils.showShort(response._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    // 开通VIP，弹出支付方式选择框
    private void doOpenVip() {
        // A null item means nothing is selected, and the user is told to choose a package.
        VipPackageJson.VipPackageList pkgItem = mPackageAdapter.getItem(mPackageAdapter.getCurrentIndex());
        if (null == pkgItem) {
            ToastUtils.showShort(R.string.text_please_select_package);
            return;
        }

        // The dialog shows the selected price and calls back into one of the three onPayBy
        // methods.
        PayDialog.newInstance(new PayDialogParams()
                .setMoney(pkgItem.getPay_money()))
                .show(getSupportFragmentManager(), "pay_dialog");
    }

    // 获取VIP套餐列表
    private void getVipPackageList() {
        showLoadingDialog();
        UserApiIO.getInstance().getVipPackageList(new APIRequestCallback<VipPackageJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(VipPackageJson jsonResult) {
                // Guards against the response arriving after the adapter is gone.
                if (null == mPackageAdapter)
                    return;

                List<VipPackageJson.VipPackageList> packageLists = jsonResult.getData().getList();
                // On an empty list nothing is selected and the buy button stays as it was.
                if (CommonUtils.isEmptyList(packageLists))
                    return;

                // Index 0 is chosen before the data is added, so the first package is preselected
                // and its price can be read straight away.
                mPackageAdapter.setCurrentIndex(0);
                mPackageAdapter.addData(jsonResult.getData().getList());
                setTotalPrice(mPackageAdapter.getItem(mPackageAdapter.getCurrentIndex()).getPay_money());

                // The buy button is enabled only after a non-empty list has loaded.
                btn_vip_pkg_buy.setEnabled(true);
            }

            @Override
            public void onError(Tuple2<Integer, String> response) {
                ToastUtils.showShort(response._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    private void getUserInfo() {
        // No loading dialog is shown for this request, so onComplete has nothing to close.
        UserApiIO.getInstance().getUserInfo(new APIRequestCallback<UserJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(UserJson jsonResult) {
                GlideUtils.loadAvatar(mContext, iv_vip_pkg_avatar, jsonResult.getData().getUinfo().getAvatar());
                tv_vip_pkg_nickname.setText(jsonResult.getData().getUinfo().getNickname());
                // The phone number is passed through StringUtils.encrptPhone before display.
                tv_vip_pkg_mobile.setText(StringUtils.encrptPhone(jsonResult.getData().getUinfo().getMobile()));
            }

            @Override
            public void onError(Tuple2<Integer, String> response) {
                ToastUtils.showShort(response._2);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    // 拼接价格
    private void setTotalPrice(String price) {
        // Spans and text are both cleared, so earlier prices leave nothing behind. For a price of
        // "99" the button then reads "¥99 " followed by the open-VIP label.
        mBuilder.clearSpans();
        mBuilder.clear();
        mBuilder.append("\u00A5");
        mBuilder.append(StringUtils.stripTrailingZeros(price));
        mBuilder.append(" ");
        mBuilder.append(getString(R.string.text_open_vip));
        btn_vip_pkg_buy.setText(mBuilder);
    }

    @Override
    public void onDestroy() {
        // Unregistering keeps EventBus from delivering payment events to a finished activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != mPayManager) {
            // The pay manager's registration is released before the reference is dropped, and the
            // null lets pending callbacks return early.
            mPayManager.destroyPayRegister();
            mPayManager = null;
        }
        super.onDestroy();
    }
}
