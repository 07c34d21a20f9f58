/*
 * Collects an amount and a remark for a red packet to the lawyer given by the "keyLawyerId" extra,
 * then pays for it by Alipay, WeChat or wallet. The send button runs doSendRp, which checks the
 * input, stores the amount in mPayMoney and opens a PayDialog. Each of the three
 * OnPayClickListener methods posts the lawyer id, amount and remark to RedPacketApiIO. Alipay and
 * WeChat responses go to PayManager, whose success returns through onPaySuccess or a PayWXEventBus
 * event, while a wallet success completes at once. Every success path ends in doPaySuccess, and
 * onDestroy unregisters from EventBus and releases PayManager.
 */
package com.ixvorix.lawyer.ui.activity.user.redpacket;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.layout.TextEditTextLayout;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.PayManager;
import com.ixvorix.lawyer.entity.common.PayDialogParams;
import com.ixvorix.lawyer.entity.common.rp.RedPacketSendJson;
import com.ixvorix.lawyer.entity.event.PayWXEventBus;
import com.ixvorix.lawyer.entity.pay.AliPayJson;
import com.ixvorix.lawyer.entity.pay.WeiXinPayJson;
import com.ixvorix.lawyer.io.api.RedPacketApiIO;
import com.ixvorix.lawyer.ui.widget.dialog.PayDialog;
import com.ixvorix.lawyer.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：发送红包的界面
 */
public class SendRedPacketsActivity extends BaseTranBarActivity
		implements OnNavigationBarClickListener, PayManager.PayResultListener,PayDialog.OnPayClickListener {

	private NavigationBarLayout nav_send_rp;
	private TextView tv_send_rp_show_money;
	private TextEditTextLayout tetl_send_rp_money;
	private EditText et_send_rp_remark;
	private Button btn_send_rp;
	/**
	 * Set to null in onDestroy. The Alipay and WeChat callbacks check for null, so a response that
	 * arrives after the screen is gone is ignored.
	 */
	private PayManager mPayManager;//支付管理

	private String mLawyerId;
	/**
	 * Written only by doSendRp and read by the three pay methods, so they send the amount captured
	 * when the dialog was opened.
	 */
	private String mPayMoney;//当前支付金额

	@Override
	protected void onInitView() {
		nav_send_rp=findViewById(R.id.nav_send_rp);
		tv_send_rp_show_money=findViewById(R.id.tv_send_rp_show_money);
		tetl_send_rp_money=findViewById(R.id.tetl_send_rp_money);
		et_send_rp_remark=findViewById(R.id.et_send_rp_remark);
		btn_send_rp=findViewById(R.id.btn_send_rp);
	}

	@Override
	protected void onInitData(Bundle savedInstanceState) {
		// 需要发送给哪位律师
		mLawyerId=getStringExtra("keyLawyerId");

		tetl_send_rp_money.setCashierInputFilter();

		mPayManager=new PayManager(this);
	}

	@Override
	protected void onInitListener() {
		nav_send_rp.setOnNavigationBarClickListener(this);

		// The activity is the click listener, and widgetClick picks out the send button by its id.
		btn_send_rp.setOnClickListener(this);

		mPayManager.setPayResultListener(this);

		tetl_send_rp_money.getEditTextView().addTextChangedListener(new MoneyWatcher());

		// 如果没有注册eventbus，那么这里进行注册
		if (!EventBus.getDefault().isRegistered(this)){
			// Needed for WeChat results, which arrive as PayWXEventBus events. onDestroy removes
			// the registration again.
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void widgetClick(View v) {
		if (v.getId()==R.id.btn_send_rp){
			doSendRp();
		}
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void onEditClick(View v) {

	}

	// 支付的成功与失败
	@Override
	public void onPaySuccess(String resultInfo) {
		doPaySuccess();
	}

	@Override
	public void onPayFail(String resultStatus, String resultInfo) {

	}

	// 监听微信支付的返回
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PayWXEventBus eventBus){
		if (1==eventBus.getPayStatus()){
			// "10" is the page tag passed to slingWXPay in onPayByWXPayClick, so only a successful
			// WeChat payment (status 1) started from this screen closes it.
			if ("10".equals(eventBus.getPayPage())){
				// 说明支付成功
				doPaySuccess();
			}
		}
	}

	// 支付成功后的处理
	private void doPaySuccess(){
		// setResult给调用他的Activity，使其进行处理
		setResult(1);
		// Result code 1 tells the opening activity that the packet was paid. All three payment
		// paths end here.
		finish();
	}

	// 支付宝支付
	@Override
	public void onPayByAliPayClick() {
		showLoadingDialog();

		RedPacketApiIO.getInstance().sendRPByAlipay(mLawyerId,
				mPayMoney, getRemark(), new APIRequestCallback<AliPayJson, Tuple2<Integer, String>>() {
			@Override
			public void onSuccess(AliPayJson entity) {
				// 检测如果当前的mPayManager已经被销毁了，此时直接退出即可，不需要进行处理
				if (mPayManager==null) return;

				// The server's pay message goes to PayManager, and the outcome comes back through
				// onPaySuccess.
				mPayManager.slingAiPay(entity.getData().getPaymsg());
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

	// 微信支付
	@Override
	public void onPayByWXPayClick() {
		showLoadingDialog();

		RedPacketApiIO.getInstance().sendRPByWX(mLawyerId,
				mPayMoney, getRemark(), new APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>>() {
			@Override
			public void onSuccess(WeiXinPayJson entity) {
				// 检测如果当前的mPayManager已经被销毁了，此时直接退出即可，不需要进行处理
				if (mPayManager==null) return;

				// The "10" tag comes back as the event's pay page and is matched in
				// onEventMainThread.
				mPayManager.slingWXPay(entity.getData().getPaymsg(),"10");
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

	// 钱包支付
	@Override
	public void onPayByWalletPay() {
		showLoadingDialog();

		RedPacketApiIO.getInstance().sendRPByWallet(mLawyerId,
				mPayMoney, getRemark(), new APIRequestCallback<RedPacketSendJson, Tuple2<Integer, String>>() {
			@Override
			public void onSuccess(RedPacketSendJson entity) {
				// A wallet payment has no third-party step, so a successful response finishes the
				// screen directly.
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

	// 发送红包
	private void doSendRp(){
		// The lawyer id is checked before the amount. If either check fails, a toast shows and no
		// dialog opens.
		if (StringUtils.isEmpty(mLawyerId)){
			ToastUtils.showShort(R.string.text_exception_lawyer_id);
			return;
		}

		// mPayMoney is overwritten here even when the new value is empty and rejected below.
		mPayMoney = tetl_send_rp_money.getEditText();
		if (StringUtils.isEmpty(mPayMoney)){
			ToastUtils.showShort(R.string.text_hint_please_input_rp_money);
			return;
		}

		PayDialog.newInstance(new PayDialogParams().setMoney(mPayMoney))
				.show(getSupportFragmentManager(),"pay_dialog");
	}

	// 获取红包备注的信息
	private String getRemark(){
		// An empty remark falls back to the field's hint text, so the hint is sent as the remark.
		return StringUtils.isEmpty(et_send_rp_remark.getText())
				?StringUtils.getTextViewString(et_send_rp_remark.getHint())
				:StringUtils.getEditTextString(et_send_rp_remark.getText());
	}

	// 注销eventbus并释放支付管理
	@Override
	public void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}

		// destroyPayRegister runs before the field is cleared. The null then makes pending Alipay
		// and WeChat callbacks return early.
		if (null!=mPayManager){
			mPayManager.destroyPayRegister();
			// 销毁支付的实例
			mPayManager=null;
		}

		super.onDestroy();
	}

	// 监听红包金额的输入
	class MoneyWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// A null or empty field shows "0.00", and any other text is copied as typed. For
			// example, typing "12." shows "12.", and clearing the field shows "0.00".
			if (null!=s && s.length()>0){
				tv_send_rp_show_money.setText(s);
			}else{
				tv_send_rp_show_money.setText("0.00");
			}
		}
	}

	@Override
	public int getTranBarResID() {
		return R.layout.activity_send_red_packets;
	}
}
