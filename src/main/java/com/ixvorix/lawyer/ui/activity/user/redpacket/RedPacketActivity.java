/*
 * Shows the details of one red packet, whose id arrives as the "keyRedPacketId" intent extra.
 * onInitData stores the id and starts the detail request. A loading dialog covers the call, and a
 * failure toasts the error message. On success, setData fills the sender avatar, name, remark and
 * amount. It fills the receiver avatar, name, time and amount only when the packet status is "2".
 */
package com.ixvorix.lawyer.ui.activity.user.redpacket;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.rp.RedPacketJson;
import com.ixvorix.lawyer.io.api.RedPacketApiIO;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

/**
 * 描述：包含一个红包的详情界面
 */
public class RedPacketActivity extends BaseTranBarActivity implements OnNavigationBarClickListener {

	private NavigationBarLayout nav_rp_detail;
	private CircleImageView iv_rp_detail_avatar,iv_rp_detail_receive_avatar;
	private TextView tv_rp_detail_name,tv_rp_detail_remark,tv_rp_detail_money,tv_rp_detail_receive_name,
			tv_rp_detail_receive_time,tv_rp_detail_receive_money;

	/**
	 * Read once in onInitData. An empty value stops getRedPacketDetail before any request is made.
	 */
	private String mRedPackId;

	@Override
	protected void onInitData(Bundle savedInstanceState) {
		mRedPackId = getStringExtra("keyRedPacketId");

		getRedPacketDetail();
	}

	@Override
	public int getTranBarResID() {
		return R.layout.activity_red_packet;
	}

	@Override
	protected boolean isSetStatusBarColor() {
		return true;
	}

	@Override
	protected void widgetClick(View v) {

	}

	@Override
	protected void onInitView() {
		nav_rp_detail=findViewById(R.id.nav_rp_detail);
		iv_rp_detail_avatar=findViewById(R.id.iv_rp_detail_avatar);
		iv_rp_detail_receive_avatar=findViewById(R.id.iv_rp_detail_receive_avatar);
		tv_rp_detail_name=findViewById(R.id.tv_rp_detail_name);
		tv_rp_detail_remark=findViewById(R.id.tv_rp_detail_remark);
		tv_rp_detail_money=findViewById(R.id.tv_rp_detail_money);
		tv_rp_detail_receive_name=findViewById(R.id.tv_rp_detail_receive_name);
		tv_rp_detail_receive_time=findViewById(R.id.tv_rp_detail_receive_time);
		tv_rp_detail_receive_money=findViewById(R.id.tv_rp_detail_receive_money);
	}

	@Override
	protected void onInitListener() {
		nav_rp_detail.setOnNavigationBarClickListener(this);
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void onEditClick(View v) {

	}

	// 获取红包详情
	private void getRedPacketDetail(){
		// A null or empty id shows a toast and returns before showLoadingDialog, so no dialog is
		// left open.
		if (StringUtils.isEmpty(mRedPackId)){
			ToastUtils.showShort(R.string.text_exception_red_packet_id);
			return;
		}

		// Closed by dismissDialog in the callback's onComplete below.
		showLoadingDialog();

		RedPacketApiIO.getInstance().getRedPacketDetail(mRedPackId,
				new APIRequestCallback<RedPacketJson, Tuple2<Integer, String>>() {
			@Override
			public void onSuccess(RedPacketJson entity) {
				// 设置数据
				setData(entity.getData());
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

	// 设置数据
	private void setData(RedPacketJson.RedPacketData data){
		// The sender fields are filled for every status. The name and amount pass through
		// getNullEmptyConvert__, while the remark is set as received.
		GlideUtils.loadAvatar(mContext,iv_rp_detail_avatar,data.getFrom_avatar());
		tv_rp_detail_name.setText(String.format(
				getString(R.string.text_format_somebody_redpaket),
				StringUtils.getNullEmptyConvert__(data.getFrom_name())));
		tv_rp_detail_remark.setText(data.getRemark());
		// A detail holds a single packet, so the count argument is fixed at 1 and the format gets
		// 1 and the amount.
		tv_rp_detail_money.setText(String.format(
				getString(R.string.text_format_redpacket_num_and_money),
				1, StringUtils.getNullEmptyConvert__(data.getMoney())));

		// 状态为"2"时显示领取人的信息
		if ("2".equals(data.getStatus())){
			// "2".equals(...) is false for a null status, so any other status leaves the receiver
			// views as the layout defines them.
			GlideUtils.loadAvatar(mContext,iv_rp_detail_receive_avatar,data.getTo_avatar());
			// 头像下面的名字是领取人的名字
			tv_rp_detail_receive_name.setText(data.getTo_name());

			// The update time is shown as the receive time, as the raw string from the response.
			tv_rp_detail_receive_time.setText(data.getUpdatetime());

			// The received amount is the packet's own money, formatted with the money-unit string.
			tv_rp_detail_receive_money.setText(String.format(getString(R.string.text_format_money_unit),
					StringUtils.getNullEmptyConvert__(data.getMoney())));
		}
	}
}
