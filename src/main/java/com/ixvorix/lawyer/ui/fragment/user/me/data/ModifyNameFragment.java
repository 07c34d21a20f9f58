/*
 * Edits the user's nickname. The current name arrives as the "keyName" argument and fills the text
 * field with the cursor at its end, and the confirm button sends the new name to the server. On
 * success the server message is shown, and the new name goes back to the host activity as a
 * "keyName" extra with result code RESULT_FIRST_USER before finish() is called.
 */
package com.ixvorix.lawyer.ui.fragment.user.me.data;

import android.app.Activity;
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
import com.ixvorix.lawyer.io.api.UserApiIO;
import com.ixvorix.lawyer.utils.ToastUtils;

public class ModifyNameFragment extends BaseFragment {
    private ClearEditText et_user_modify_name;
    private Button btn_user_modify_name;

    /**
     * The same "keyName" key is read back in onInitData and reused for the result extra.
     */
    public static ModifyNameFragment newInstance(String name) {
        Bundle args = new Bundle();
        args.putString("keyName", name);
        ModifyNameFragment fragment = new ModifyNameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_modify_name;
    }

    @Override
    protected void onInitView(View rootView) {
        et_user_modify_name = rootView.findViewById(R.id.et_user_modify_name);
        btn_user_modify_name = rootView.findViewById(R.id.btn_user_modify_name);
    }

    @Override
    protected void onInitData() {
        et_user_modify_name.setText(getStringArguments("keyName"));
        //光标显示在后面
        int length = StringUtils.getEditTextLength(et_user_modify_name.getText());
        // The cursor is moved only when there is text; for "abc" the selection goes to 3, after
        // the last character.
        if (length > 0) {
            et_user_modify_name.setSelection(StringUtils.getEditTextLength(et_user_modify_name.getText()));
        }
    }

    @Override
    protected void onInitListener() {
        btn_user_modify_name.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_user_modify_name:
                doModify();
                break;
        }
    }

    /**
     * 确定信息
     */
    private void doModify() {
        String nickname = StringUtils.getEditTextString(et_user_modify_name.getText());
        // An empty name is rejected with a prompt before any dialog or request.
        if (StringUtils.isEmpty(nickname)) {
            ToastUtils.showShort(R.string.text_hint_input_nickname);
            return;
        }
        //3.调用更改用户信息接口
        showLoadingDialog();
        UserApiIO.getInstance().doModifyNickname(nickname, new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(BaseJson jsonEntity) {
                ToastUtils.showShort(jsonEntity.getMsg());

                Intent mIntent = new Intent();
                mIntent.putExtra("keyName", nickname);
                Activity activity = getActivity();
                // With no activity attached there is nothing to receive the result, so the method
                // returns before finish().
                if (activity == null) {
                    return;
                }
                // Callers reading this result must check for RESULT_FIRST_USER rather than
                // RESULT_OK, and read the name under "keyName".
                activity.setResult(Activity.RESULT_FIRST_USER, mIntent);

                finish();
            }

            @Override
            public void onError(Tuple2<Integer, String> errorTuple) {
                // Shows the error text carried in the tuple's second element; the typed name stays
                // in the field for another try.
                ToastUtils.showShort(errorTuple._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }
}
