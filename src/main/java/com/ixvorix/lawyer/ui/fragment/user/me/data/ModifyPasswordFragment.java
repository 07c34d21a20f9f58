/*
 * Screen for changing the signed-in user's password: it binds three text inputs and a button from
 * the layout, and a click on the button runs doModify. That method validates current, new and
 * confirmation passwords in order, then sends the current and new password through UserApiIO with
 * a loading dialog shown. The callback toasts the server's message, closes the screen on success
 * and dismisses the dialog in onComplete.
 */
package com.ixvorix.lawyer.ui.fragment.user.me.data;

import android.view.View;
import android.widget.Button;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.layout.TextEditLayout;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.io.api.UserApiIO;
import com.ixvorix.lawyer.utils.ToastUtils;

/**
 * 描述：修改密码Fragment
 */
public class ModifyPasswordFragment extends BaseFragment {

    /**
     * Bound in onInitView and read only when the button is clicked, so they must be set before any
     * click arrives.
     */
    private TextEditLayout tel_old_pwd, tel_new_pwd, tel_confirm_pwd;
    private Button btn_modify_pwd;

    public static ModifyPasswordFragment newInstance() {
        return new ModifyPasswordFragment();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_modify_password;
    }

    @Override
    protected void onInitView(View rootView) {
        tel_old_pwd = rootView.findViewById(R.id.tel_old_pwd);
        tel_new_pwd = rootView.findViewById(R.id.tel_new_pwd);
        tel_confirm_pwd = rootView.findViewById(R.id.tel_confirm_pwd);
        btn_modify_pwd = rootView.findViewById(R.id.btn_modify_pwd);
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void onInitListener() {
        // The fragment itself is the listener; widgetClick picks the action by view id.
        btn_modify_pwd.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_modify_pwd:
                //点击确定，修改密码
                doModify();
                break;
            default:
                break;
        }
    }

    /**
     * 确定修改密码
     */
    private void doModify() {
        String oldPwd = tel_old_pwd.getEditText();
        // Each check toasts its own hint and returns, so the user sees only the first problem and
        // nothing is sent.
        if (StringUtils.isEmpty(oldPwd)) {
            ToastUtils.showShort(R.string.text_hint_input_current_pwd);
            return;
        }
        String newPwd = tel_new_pwd.getEditText();
        // A new password of 5 characters fails here, while 6 or more passes on to the confirmation
        // step.
        if (StringUtils.isEmpty(oldPwd) || newPwd.length() < 6) {
            ToastUtils.showShort(R.string.text_hint_input_new_pwd);
            return;
        }
        String confirmPwd = tel_confirm_pwd.getEditText();
        if (StringUtils.isEmpty(confirmPwd)) {
            ToastUtils.showShort(R.string.text_hint_input_new_pwd_again);
            return;
        }
        // Exact, case-sensitive comparison: "abc123" and "ABC123" do not match.
        if (!newPwd.equals(confirmPwd)) {
            ToastUtils.showShort(R.string.text_the_twice_input_password_no_match);
            return;
        }
        //确定，调用修改密码接口
        showLoadingDialog();
        UserApiIO.getInstance().doModifyPassword(oldPwd, newPwd, new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(BaseJson jsonEntity) {
                ToastUtils.showShort(jsonEntity.getMsg());
                // Only success closes the screen; on error the inputs stay filled so the user can
                // retry.
                finish();
            }

            @Override
            public void onError(Tuple2<Integer, String> errorTuple) {
                // The second element of the error tuple carries the message text shown to the
                // user.
                ToastUtils.showShort(errorTuple._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }
}
