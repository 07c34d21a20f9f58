/*
 * Lets the user send a supplementary message for an existing order. newInstance stores the order
 * id and optional prefill text in the arguments, onInitData reads them back into the fragment and
 * the input field, and the button click validates and submits through OrderApiIO. On success the
 * server's message is toasted, result 1 is set and the screen finishes. On failure only the error
 * text is toasted and the user stays on the page.
 */
package com.ixvorix.lawyer.ui.fragment.user.consult;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.io.api.OrderApiIO;
import com.ixvorix.lawyer.utils.ToastUtils;

public class AddQuesFragment extends BaseFragment {

    private EditText et_add_ques;
    private Button btn_add_ques;

    private String mOrderId;

    /**
     * The argument keys written here must match the ones read in onInitData; textContent is the
     * text shown in the input when the page opens.
     */
    public static AddQuesFragment newInstance(String orderId, String textContent) {

        Bundle mBundle = new Bundle();
        mBundle.putString("keyOrderId", orderId);
        mBundle.putString("keyTextContent", textContent);
        AddQuesFragment mFragment = new AddQuesFragment();
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_add_ques;
    }

    @Override
    protected void onInitView(View contentView) {

        et_add_ques = (EditText) contentView.findViewById(R.id.et_add_ques);
        btn_add_ques = (Button) contentView.findViewById(R.id.btn_add_ques);
    }

    @Override
    protected void onInitData() {

        // This relies on onInitView having already bound et_add_ques, because the prefill text is
        // written straight into it.
        mOrderId = getStringArguments("keyOrderId");
        et_add_ques.setText(getStringArguments("keyTextContent"));
    }

    @Override
    protected void onInitListener() {

        btn_add_ques.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_ques:
                doSubmit();
                break;
        }
    }

    /**
     * The order id is checked before the message, and the first empty value stops the submit with
     * its own toast, so a request is only sent when both are non-empty.
     */
    private void doSubmit() {

        //orderId不能为空
        if (StringUtils.isEmpty(mOrderId)) {
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }

        String mInputMessage = StringUtils.getEditTextString(et_add_ques.getText());
        //二次留言不能为空
        if (StringUtils.isEmpty(mInputMessage)) {
            ToastUtils.showShort(R.string.text_please_hint_input_supplementary);
            return;
        }

        // The loading dialog opened here is closed once in onComplete instead of in each branch.
        showLoadingDialog();
        OrderApiIO.getInstance().addConsultOrderQues(mOrderId, mInputMessage, new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson json) {

                ToastUtils.showShort(json.getMsg());
                // Result 1 is set before finishing so the opening screen can tell that a message
                // was actually added.
                setResult(1);
                finish();
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // _2 is the message half of the (code, message) error tuple.
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }
}
