/*
 * Lets the user file a complaint about a lawyer or a report about a user, depending on the
 * "keyType" extra. The target id and type are read from the intent extras "keyId" and "keyType".
 * The type picks the title, the hint and the validation toasts. An inner watcher keeps a live
 * character counter. On submit, doSubmit checks the id and then the text, shows a loading dialog
 * and sends everything through CommonApiIO.doComplain. Its callback toasts the server message and
 * closes the screen on success, or toasts the error text on failure.
 */
package com.ixvorix.lawyer.ui.activity.user.complain;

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
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.StringJson;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.utils.ToastUtils;

/**
 * Title：ComplainActivity
 * <p>
 * Description：投诉页面
 */
public class ComplainActivity extends BaseTranBarActivity implements OnNavigationBarClickListener {

    // 1:投诉律师,2:举报U用户
    public static final String TYPE_COMPLAIN = "1";
    /**
     * Only TYPE_COMPLAIN is compared against below, so any mType other than "1", including a
     * missing extra, gets the report wording and messages.
     */
    public static final String TYPE_REPORT = "2";

    private NavigationBarLayout nav_complain;
    private EditText et_complain_desc;
    private TextView tv_complain_words_count;
    private Button btn_complain_submit;

    /**
     * Rebuilt from scratch on every text change, so it carries no state between edits.
     */
    private StringBuilder mBuilder;

    // 投诉、举报对象ID
    private String mId;
    // 投诉、举报对象类型[1:投诉律师,2:举报U用户]
    private String mType;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_complain;
    }

    @Override
    protected void onInitView() {
        // onInitData and onInitListener dereference these fields, so the casts must match the
        // widget types declared under these ids in activity_complain.
        nav_complain = (NavigationBarLayout) findViewById(R.id.nav_complain);
        et_complain_desc = (EditText) findViewById(R.id.et_complain_desc);
        tv_complain_words_count = (TextView) findViewById(R.id.tv_complain_words_count);
        btn_complain_submit = (Button) findViewById(R.id.btn_complain_submit);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        mId = getStringExtra("keyId");
        mType = getStringExtra("keyType");
        // Calling equals on the constant rather than on mType means a missing "keyType" extra
        // yields the report title instead of a NullPointerException.
        nav_complain.setNavBarTitle(TYPE_COMPLAIN.equals(mType) ? R.string.text_i_want_to_complain : R.string.text_i_want_report);
        et_complain_desc.setHint(TYPE_COMPLAIN.equals(mType) ? R.string.text_hint_complain : R.string.text_hint_report);
    }

    @Override
    protected void onInitListener() {
        nav_complain.setOnNavigationBarClickListener(this);
        et_complain_desc.addTextChangedListener(new CountTextWatcher());
        // The activity itself is the click listener; widgetClick switches on the view id to route
        // taps on the submit button.
        btn_complain_submit.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_complain_submit: // 提交
                doSubmit();
                break;

        }
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onEditClick(View view) {
        // do nothing
    }

    /**
     * 提交投诉/举报
     */
    private void doSubmit() {
        // 投诉、举报对象ID
        if (StringUtils.isEmpty(mId)) {
            // The target id is checked before the text, so a missing id is reported even when the
            // user has typed a description.
            if (TYPE_COMPLAIN.equals(mType)) {
                ToastUtils.showShort(R.string.text_exception_lawyer_id);
            } else {
                ToastUtils.showShort(R.string.text_exception_user_id);
            }
            return;
        }
        // The editor text goes through StringUtils.getEditTextString, and an empty result stops
        // the submission with a type-specific hint.
        String content = StringUtils.getEditTextString(et_complain_desc.getText());
        if (StringUtils.isEmpty(content)) {
            if (TYPE_COMPLAIN.equals(mType)) {
                ToastUtils.showShort(R.string.text_hint_complain_content);
            } else {
                ToastUtils.showShort(R.string.text_hint_report_content);
            }
            return;
        }

        // The loading dialog shown here is dismissed in the callback's onComplete.
        showLoadingDialog();
        CommonApiIO.getInstance().doComplain(mId, mType, content, new APIRequestCallback<StringJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringJson stringJson) {
                ToastUtils.showShort(stringJson.getMsg());
                // Only a successful response closes the screen; on error the activity stays open
                // with the typed text so the user can retry.
                finish();
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                // Only the message part of the error tuple is shown; the Integer code is ignored.
                ToastUtils.showShort(errorInfo._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 内部类：输入结束字数统计
     */
    private class CountTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // For example, after typing "hello" the counter reads "5/200"; the counter only
            // displays the length, and nothing here caps the input.
            mBuilder = new StringBuilder();
            mBuilder.append(s != null ? s.length() : 0).append("/200");
            tv_complain_words_count.setText(mBuilder);
        }
    }
}
