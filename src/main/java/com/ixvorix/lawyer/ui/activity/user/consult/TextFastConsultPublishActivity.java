/*
 * Lets a user write a question, choose a service package from a grid, choose a lawyer from a
 * horizontal list, pay, and then opens a private chat with that lawyer. onInitData builds the pay
 * manager and both adapters, then fetches lawyers; the first response also fills the package grid,
 * and later package taps refetch lawyers for that package's type. Submit checks the inputs and
 * opens the pay dialog, whose callbacks publish the order by Alipay, WeChat or wallet. The Alipay
 * listener, the WeChat EventBus event and wallet success all lead to doPaySuccess. EventBus is
 * registered in onInitListener and unregistered, with the pay manager released, in onDestroy.
 */
package com.ixvorix.lawyer.ui.activity.user.consult;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.button.MButton;
import com.melrovel.library.ui.widget.listview.NoScrollGridView;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.ui.widget.textview.MEditText;
import com.melrovel.library.ui.widget.textview.MTextView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.listview.TextFastConsultPkgAdapter;
import com.ixvorix.lawyer.adapter.user.consult.TextFastConsultLawyerAdapter;
import com.ixvorix.lawyer.common.decoration.HorizonItemDecoration;
import com.ixvorix.lawyer.common.help.PayManager;
import com.ixvorix.lawyer.entity.common.PayDialogParams;
import com.ixvorix.lawyer.entity.common.StringJson;
import com.ixvorix.lawyer.entity.event.PayWXEventBus;
import com.ixvorix.lawyer.entity.pay.AliPayJson;
import com.ixvorix.lawyer.entity.pay.WeiXinPayJson;
import com.ixvorix.lawyer.entity.user.consult.FastConsultLawyerJson;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.io.api.OrderApiIO;
import com.ixvorix.lawyer.ui.activity.user.lawyers.LawyerDetailActivity;
import com.ixvorix.lawyer.ui.widget.dialog.MaterialFastConsultBackTipDialog;
import com.ixvorix.lawyer.ui.widget.dialog.PayDialog;
import com.ixvorix.lawyer.utils.RecyclerUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 快速咨询（图文）
 * Activity
 */
public class TextFastConsultPublishActivity extends BaseTranBarActivity implements OnNavigationBarClickListener,
        AdapterView.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, PayManager.PayResultListener,
        PayDialog.OnPayClickListener, OnSureCancelListener {

    private NavigationBarLayout nav_text_fast_consult;
    private MEditText et_text_fast_consult_content;
    private NoScrollGridView gv_text_fast_consult_pkg;
    private MRecyclerView rcv_text_fast_consult_lawyer;
    private MTextView tv_text_fast_consult_time;
    private MTextView tv_text_fast_consult_speed;
    private MButton btn_text_fast_consult_submit;

    /**
     * Created in onInitData and set to null in onDestroy; the async payment callbacks check for
     * null so a late response after destruction starts no payment.
     */
    private PayManager mPayManager;
    /**
     * Created lazily and cleared on each call to setButtonText, so one builder is reused for every
     * price label.
     */
    private SpannableStringBuilder mBuilder;
    /**
     * The adapter's current position is the selected package; its price is charged and its type
     * filters the lawyer request.
     */
    private TextFastConsultPkgAdapter mTextFastConsultPkgAdapter;
    /**
     * The adapter's check position is the selected lawyer, whose id goes into the order and the
     * chat.
     */
    private TextFastConsultLawyerAdapter mTextFastConsultLawyerAdapter;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_text_fast_consult_publish;
    }

    @Override
    protected void onInitView() {
        nav_text_fast_consult = findViewById(R.id.nav_text_fast_consult);
        et_text_fast_consult_content = findViewById(R.id.et_text_fast_consult_content);
        gv_text_fast_consult_pkg = findViewById(R.id.gv_text_fast_consult_pkg);
        rcv_text_fast_consult_lawyer = findViewById(R.id.rcv_text_fast_consult_lawyer);
        tv_text_fast_consult_time = findViewById(R.id.tv_text_fast_consult_time);
        tv_text_fast_consult_speed = findViewById(R.id.tv_text_fast_consult_speed);
        btn_text_fast_consult_submit = findViewById(R.id.btn_text_fast_consult_submit);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // onInitListener later registers this activity as the result listener, so Alipay outcomes
        // come back through onPaySuccess and onPayFail.
        mPayManager = new PayManager(this);
        initPkgAdapter();
        initLawyerAdapter();
        // If the package adapter has no item at its current position, getLawyerList sends a null
        // type, and that response also fills the package grid.
        getLawyerList();
    }

    /**
     * 初始化套餐布局和数据
     */
    private void initPkgAdapter() {
        mTextFastConsultPkgAdapter = new TextFastConsultPkgAdapter(mContext);
        gv_text_fast_consult_pkg.setAdapter(mTextFastConsultPkgAdapter);
    }

    /**
     * 初始化律师布局和数据
     */
    private void initLawyerAdapter() {
        rcv_text_fast_consult_lawyer.setLayoutManager(RecyclerUtils.getHorizontalLinearLayout(mContext));
        rcv_text_fast_consult_lawyer.addItemDecoration(HorizonItemDecoration
                .getItemLeftLimitPosDPDecoration(1, 10, 20));
        // Nested scrolling is turned off so this horizontal list does not dispatch nested scroll
        // events to its parent.
        if (rcv_text_fast_consult_lawyer.isNestedScrollingEnabled()) {
            rcv_text_fast_consult_lawyer.setNestedScrollingEnabled(false);
        }
        // Starts with an empty mutable list, which getLawyerList clears and appends to in place.
        mTextFastConsultLawyerAdapter = new TextFastConsultLawyerAdapter(new ArrayList<>());
        mTextFastConsultLawyerAdapter.bindToRecyclerView(rcv_text_fast_consult_lawyer);
    }

    @Override
    protected void onInitListener() {
        nav_text_fast_consult.setOnNavigationBarClickListener(this);
        gv_text_fast_consult_pkg.setOnItemClickListener(this);
        btn_text_fast_consult_submit.setOnClickListener(this);
        mTextFastConsultLawyerAdapter.setOnItemChildClickListener(this);
        mPayManager.setPayResultListener(this);
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_text_fast_consult_submit:
                showPayDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public void onEditClick(View v) {
    }

    @Override
    public void onBackClick(View v) {
        // Back does not finish at once; it shows a tip dialog, and onCancel below is what closes
        // the screen.
        MaterialFastConsultBackTipDialog.newInstance(new DialogParams())
                .show(getSupportFragmentManager(), "tips_dialog");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the package that is already selected is ignored, which avoids a redundant lawyer
        // request.
        if (mTextFastConsultPkgAdapter.getCurrentPosition() == position) {
            return;
        }
        mTextFastConsultPkgAdapter.setCurrentPosition(position);
        mTextFastConsultPkgAdapter.notifyDataSetChanged();
        // The button label is refreshed with the new package's price, and the lawyer list is then
        // cleared and refetched for that package's type.
        setButtonText();
        getLawyerList();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions outside the lawyer data are ignored, so the getItem calls below always see a
        // valid index.
        if (CommonUtils.isArrayIndexOutOfBounds(mTextFastConsultLawyerAdapter.getData(), position)) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_text_fast_consult_lawyer_check:
            case R.id.tv_text_fast_consult_lawyer_name:
                // Tapping either the check icon or the name selects the lawyer; the full redraw
                // updates every row's check state.
                mTextFastConsultLawyerAdapter.setCheckPosition(position);
                mTextFastConsultLawyerAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_text_fast_consult_lawyer_avatar:
                Intent intent = new Intent(mContext, LawyerDetailActivity.class);
                // The avatar opens the lawyer detail screen, which receives the id under
                // "keyLawyerId".
                intent.putExtra("keyLawyerId",
                        mTextFastConsultLawyerAdapter.getItem(position).getLawyerId());
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCancel(int requestCode, String tag) {
        // Cancel in the back tip dialog leaves without publishing anything.
        finish();
    }

    @Override
    public void onSure(int requestCode, String tag) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayWXEventBus eventBus) {
        // Only a status of 1 for page "18" counts, which is the tag passed to slingWXPay below, so
        // WeChat results for other screens are ignored.
        if (1 == eventBus.getPayStatus() && "18".equals(eventBus.getPayPage())) {
            doPaySuccess();
        }
    }

    @Override
    public void onPaySuccess(String payMethod) {
        // Alipay results arrive here from PayManager after slingAiPay.
        doPaySuccess();
    }

    @Override
    public void onPayFail(String payMethod, String errorMsg) {
    }

    @Override
    public void onPayByAliPayClick() {
        showLoadingDialog();
        // All three payment methods send the question text, the package price and the lawyer id;
        // these getItem calls rely on showPayDialog having checked both positions before the
        // dialog could appear.
        OrderApiIO.getInstance().publishFastConsultOrderByAlipay(
                StringUtils.getEditTextString(et_text_fast_consult_content.getText()),
                mTextFastConsultPkgAdapter.getItem(mTextFastConsultPkgAdapter.getCurrentPosition()).getPrice(),
                mTextFastConsultLawyerAdapter.getItem(mTextFastConsultLawyerAdapter.getCheckPosition()).getLawyerId(),
                new APIRequestCallback<AliPayJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(AliPayJson aliPayJson) {
                        // The response may arrive after onDestroy has nulled the manager, and in
                        // that case nothing is launched.
                        if (mPayManager == null) {
                            return;
                        }
                        // Hands the server's payment string to Alipay; the outcome returns through
                        // onPaySuccess or onPayFail.
                        mPayManager.slingAiPay(aliPayJson.getData().getPaymsg());
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> errorData) {
                        ToastUtils.showShort(errorData._2);
                    }

                    @Override
                    public void onComplete() {
                        // Runs after success or error, so the loading dialog opened above is
                        // always closed.
                        dismissDialog();
                    }
                });
    }

    @Override
    public void onPayByWXPayClick() {
        showLoadingDialog();
        OrderApiIO.getInstance().publishFastConsultOrderByWX(
                StringUtils.getEditTextString(et_text_fast_consult_content.getText()),
                mTextFastConsultPkgAdapter.getItem(mTextFastConsultPkgAdapter.getCurrentPosition()).getPrice(),
                mTextFastConsultLawyerAdapter.getItem(mTextFastConsultLawyerAdapter.getCheckPosition()).getLawyerId(),
                new APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(WeiXinPayJson weiXinPayJson) {
                        if (mPayManager == null) {
                            return;
                        }
                        // Tag "18" returns inside PayWXEventBus and is matched in
                        // onEventMainThread.
                        mPayManager.slingWXPay(weiXinPayJson.getData().getPaymsg(), "18");
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> errorData) {
                        ToastUtils.showShort(errorData._2);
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
        OrderApiIO.getInstance().publishFastConsultOrderByWallet(
                StringUtils.getEditTextString(et_text_fast_consult_content.getText()),
                mTextFastConsultPkgAdapter.getItem(mTextFastConsultPkgAdapter.getCurrentPosition()).getPrice(),
                mTextFastConsultLawyerAdapter.getItem(mTextFastConsultLawyerAdapter.getCheckPosition()).getLawyerId(),
                new APIRequestCallback<StringJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(StringJson stringJson) {
                        // A wallet payment has no client-side payment step, so request success
                        // goes straight to the chat.
                        doPaySuccess();
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> errorData) {
                        ToastUtils.showShort(errorData._2);
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    /**
     * 支付成功后跳转聊天界面
     */
    private void doPaySuccess() {
        // The lawyer list may have been cleared or refetched since the dialog opened, so the
        // selection is checked again.
        if (CommonUtils.isArrayIndexOutOfBounds(mTextFastConsultLawyerAdapter.getData(),
                mTextFastConsultLawyerAdapter.getCheckPosition())) {
            return;
        }
        final FastConsultLawyerJson.FastConsultLawyerInfo data =
                mTextFastConsultLawyerAdapter.getItem(mTextFastConsultLawyerAdapter.getCheckPosition());
        // Opens a private chat keyed by the lawyer id and titled with the nickname, then finishes
        // so Back does not return to the paid form.
        RongIM.getInstance().startPrivateChat(mContext, data.getLawyerId(), data.getNickname());
        finish();
    }

    /**
     * 弹出支付弹窗
     */
    private void showPayDialog() {
        // Checks run in order (content, package, lawyer), and only the first failure shows a
        // toast.
        if (StringUtils.isEmpty(et_text_fast_consult_content.getText())) {
            ToastUtils.showShort(R.string.text_hint_question_describe);
            return;
        }
        if (CommonUtils.isArrayIndexOutOfBounds(mTextFastConsultPkgAdapter.getData(),
                mTextFastConsultPkgAdapter.getCurrentPosition())) {
            ToastUtils.showShort(R.string.text_please_choose_service);
            return;
        }
        if (CommonUtils.isArrayIndexOutOfBounds(mTextFastConsultLawyerAdapter.getData(),
                mTextFastConsultLawyerAdapter.getCheckPosition())) {
            ToastUtils.showShort(R.string.text_please_choose_lawyer);
            return;
        }
        // The dialog shows the selected package's price, and the chosen method returns through the
        // onPayBy callbacks.
        final PayDialogParams payDialogParams = new PayDialogParams();
        PayDialog.newInstance(payDialogParams
                .setMoney(mTextFastConsultPkgAdapter.getItem(mTextFastConsultPkgAdapter.getCurrentPosition())
                        .getPrice()))
                .show(getSupportFragmentManager(), "pay_dialog");
    }

    /**
     * 设置提交按钮文本
     */
    private void setButtonText() {
        // With no valid package the button falls back to the plain publish label.
        if (CommonUtils.isArrayIndexOutOfBounds(mTextFastConsultPkgAdapter.getData(),
                mTextFastConsultPkgAdapter.getCurrentPosition())) {
            btn_text_fast_consult_submit.setText(R.string.text_publish);
            return;
        }
        if (mBuilder == null) {
            mBuilder = new SpannableStringBuilder();
        }
        mBuilder.clear();
        mBuilder.append("支付");
        // The selected price, passed through getNullEmptyConvert__, sits between the fixed prefix
        // and suffix on the button.
        mBuilder.append(StringUtils.getNullEmptyConvert__(
                mTextFastConsultPkgAdapter.getItem(mTextFastConsultPkgAdapter.getCurrentPosition()).getPrice()));
        mBuilder.append("元发起咨询");
        btn_text_fast_consult_submit.setText(mBuilder);
    }

    /**
     * 获取律师列表
     */
    private void getLawyerList() {
        // Closed in onComplete whether the request succeeds or fails.
        showLoadingDialog();
        // 清空原有律师列表数据
        if (!CommonUtils.isEmptyList(mTextFastConsultLawyerAdapter.getData())) {
            mTextFastConsultLawyerAdapter.getData().clear();
            mTextFastConsultLawyerAdapter.notifyDataSetChanged();
        }
        // The package type is null when no package is selectable yet, which happens on the first
        // load.
        CommonApiIO.getInstance().getTextFastConsultLawyer(CommonUtils.isArrayIndexOutOfBounds(mTextFastConsultPkgAdapter.getData(),
                mTextFastConsultPkgAdapter.getCurrentPosition()) ? null : mTextFastConsultPkgAdapter.getItem(mTextFastConsultPkgAdapter.getCurrentPosition()).getType(),
                new APIRequestCallback<FastConsultLawyerJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(FastConsultLawyerJson fastConsultLawyerJson) {
                        // Either adapter may be missing when the callback runs, so the response is
                        // dropped.
                        if (mTextFastConsultPkgAdapter == null || mTextFastConsultLawyerAdapter == null) {
                            return;
                        }
                        // Packages are added only while the grid is empty, so the first response
                        // sets them and later responses only refill the lawyers.
                        if (CommonUtils.isEmptyList(mTextFastConsultPkgAdapter.getData())) {
                            mTextFastConsultPkgAdapter.addData(fastConsultLawyerJson.getData().getLawyerTypeConfig());
                        }
                        // Appends to the list that was cleared before the request.
                        mTextFastConsultLawyerAdapter.addData(fastConsultLawyerJson.getData().getLawyerList());
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> errorData) {
                        ToastUtils.showLong(errorData._2);
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Mirrors the guarded registration in onInitListener.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mPayManager != null) {
            // Released before the field is nulled, so pending order callbacks see null and do
            // nothing.
            mPayManager.destroyPayRegister();
            mPayManager = null;
        }
        super.onDestroy();
    }

}
