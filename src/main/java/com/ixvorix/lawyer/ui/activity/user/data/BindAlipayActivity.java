/*
 * Lets the user enter a real name and an Alipay account and submits them to the wallet API to bind
 * the account. On start it fetches the user profile and pre-fills both fields with the stored real
 * name and Alipay account. Pressing the confirm button checks that both fields are non-empty, then
 * posts them. Each request shows a loading dialog that its onComplete dismisses. A successful bind
 * sets result code 1 and closes the page.
 */
package com.ixvorix.lawyer.ui.activity.user.data;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.layout.TextEditLayout;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.user.info.UserJson;
import com.ixvorix.lawyer.io.api.UserApiIO;
import com.ixvorix.lawyer.io.api.WalletApiIO;
import com.ixvorix.lawyer.utils.ToastUtils;

/**
 * 描述:绑定支付宝页面
 *
 */
public class BindAlipayActivity extends BaseTranBarActivity implements OnNavigationBarClickListener {

    /**
     * Back click closes the page; the edit click is left empty.
     */
    private NavigationBarLayout nav_bind_alipay;

    private TextEditLayout tel_bind_alipay_name, tel_bind_alipay_account;

    private Button btn_bind_alipay_sure;

    @Override
    protected void onInitView() {
        nav_bind_alipay = findViewById(R.id.nav_bind_alipay);
        tel_bind_alipay_name = findViewById(R.id.tel_bind_alipay_name);
        tel_bind_alipay_account = findViewById(R.id.tel_bind_alipay_account);
        btn_bind_alipay_sure = findViewById(R.id.btn_bind_alipay_sure);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        getUserInfo();
    }

    @Override
    protected void onInitListener() {
        nav_bind_alipay.setOnNavigationBarClickListener(this);
        btn_bind_alipay_sure.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind_alipay_sure:
                doBindAlipayAccount();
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

    /**
     * Fields are checked in order and the first empty one stops the submit with its own hint, so
     * when both are empty only the name hint appears.
     */
    private void doBindAlipayAccount() {
        String realName = tel_bind_alipay_name.getEditText();
        if (StringUtils.isEmpty(realName)) {
            ToastUtils.showShort(R.string.text_hint_please_name);
            return;
        }

        String alipayAccount = tel_bind_alipay_account.getEditText();
        if (StringUtils.isEmpty(alipayAccount)) {
            ToastUtils.showShort(R.string.text_hint_please_alipay_account);
            return;
        }

        // Shown before the request and dismissed in onComplete, which runs after either success or
        // error.
        showLoadingDialog();
        WalletApiIO.getInstance().doBindAlipay(realName, alipayAccount, new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(BaseJson data) {
                ToastUtils.showShort(data.getMsg());
                // Result code 1 rather than RESULT_OK is what the caller receives after a
                // successful bind.
                setResult(1);
                finish();
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // On failure the page stays open with the typed values kept, so the user can
                // retry.
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 获取用户资料
     */
    private void getUserInfo() {
        // Pre-fills the form so an already bound account shows up for editing.
        showLoadingDialog();
        UserApiIO.getInstance().getUserInfo(new APIRequestCallback<UserJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(UserJson data) {
                // Expects the response to carry data and uinfo; both fields are overwritten, so
                // anything typed before the response arrives is replaced.
                tel_bind_alipay_name.setEditText(data.getData().getUinfo().getRealname());
                tel_bind_alipay_account.setEditText(data.getData().getUinfo().getAlipay());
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
    public int getTranBarResID() {
        // Layout inflated by the base activity for this page.
        return R.layout.activity_bind_alipay;
    }

}
