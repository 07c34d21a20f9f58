/*
 * Lets the user edit the remark name shown for a client and sends the new value to the server.
 * newInstance packs the client id and current remark into the fragment arguments, and onInitData
 * reads them back, fills the input and moves the cursor to the end. Tapping the button runs
 * doModify, which checks both values, shows a loading dialog and calls LawyerApiIO. On success the
 * new remark goes back to the caller and the screen closes; on error a toast is shown and the
 * screen stays open.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.me.data;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.textview.ClearEditText;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.utils.ToastUtils;

/**
 * 描述：修改客户备注名称
 */
public class ModifyUserRemarkFragment extends BaseFragment {
    private String mUserId;

    private ClearEditText et_modify_remark;
    private Button btn_modify_name;

    /**
     * The keys "keyUserId" and "keyName" must match the ones onInitData reads.
     */
    public static ModifyUserRemarkFragment newInstance(String userId, String remark) {
        Bundle args = new Bundle();
        args.putString("keyUserId", userId);
        args.putString("keyName", remark);
        ModifyUserRemarkFragment fragment = new ModifyUserRemarkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_modify_user_remark;
    }

    @Override
    protected void onInitView(View view) {
        et_modify_remark = (ClearEditText) view.findViewById(R.id.et_modify_remark);
        btn_modify_name = (Button) view.findViewById(R.id.btn_modify_name);
    }

    @Override
    protected void onInitData() {
        mUserId = getStringArguments("keyUserId");
        et_modify_remark.setText(getStringArguments("keyName"));
        // The cursor moves only when the prefilled text is non-empty; a five-character remark puts
        // it at index 5.
        if (StringUtils.getEditTextLength(et_modify_remark.getText()) > 0) {
            et_modify_remark.setSelection(StringUtils.getEditTextLength(et_modify_remark.getText()));
        }
    }

    @Override
    protected void onInitListener() {
        // The fragment is its own click listener, so clicks reach widgetClick.
        btn_modify_name.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_modify_name:
                doModify();
                break;
            default:
                break;
        }
    }

    private void doModify() {
        // The user id is checked before the remark, and no request is sent if either is empty.
        if (StringUtils.isEmpty(mUserId)) {
            ToastUtils.showShort(R.string.text_exception_user_id);
            return;
        }

        final String nickname = StringUtils.getEditTextString(et_modify_remark.getText());
        if (StringUtils.isEmpty(nickname)) {
            ToastUtils.showShort(R.string.text_hint_please_input_remark);
            return;
        }

        showLoadingDialog();
        LawyerApiIO.getInstance().doModifyUserRemark(mUserId, nickname, new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson obj) {
                ToastUtils.showShort(obj.getMsg());

                // 设置返回值
                Intent intent = new Intent();
                // The result reuses the key "keyName" with result code 1; the caller reads the new
                // remark under that key.
                intent.putExtra("keyName", nickname);
                setResult(1, intent);
                finish();
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // The second element of the error tuple holds the message text.
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                // This closes the loading dialog opened before the request.
                dismissDialog();
            }
        });
    }
}
