/*
 * One screen both adds and edits a single quick reply. The caller passes an optional id and
 * starting text as extras, which are read into the field and the text box. A nav-bar edit tap
 * calls onEditClick, which picks the add or edit request depending on whether an id was given.
 * Both requests reject blank text, show a loading dialog, and on success set result code 1 and
 * close so the caller can reload; on failure the screen stays open with the server message.
 */
package com.ixvorix.lawyer.ui.activity.lawyer.ques.reply;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.io.api.QuickReplyApiIO;
import com.ixvorix.lawyer.utils.ToastUtils;

public class EditQuickReplyActivity extends BaseTranBarActivity implements OnNavigationBarClickListener {

    // view
    private NavigationBarLayout nav_edit_quick_reply;
    private EditText et_edit_quick_reply;

    private String mQuickReplyId;

    @Override
    protected void onInitView() {
        nav_edit_quick_reply = findViewById(R.id.nav_edit_quick_reply);
        et_edit_quick_reply = findViewById(R.id.et_edit_quick_reply);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // A missing or empty id is what later makes onEditClick choose add mode, so the same
        // screen opens blank for a new reply.
        mQuickReplyId = getStringExtra("keyId");
        // Prefills the text box with the existing content when editing; in add mode no text extra
        // is expected.
        et_edit_quick_reply.setText(getStringExtra("keyTextContent"));
    }

    @Override
    protected void onInitListener() {
        nav_edit_quick_reply.setOnNavigationBarClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onEditClick(View view) {
        // The mode is chosen only from the id read at startup, not from whether the text changed,
        // so saving unchanged text still sends an edit request.
        if (StringUtils.isEmpty(mQuickReplyId)) {
            // add
            doAddQuickReply();
        } else {
            // edit
            doEditQuickReply();
        }
    }

    private void doAddQuickReply() {
        String quickReplyContent = StringUtils.getEditTextString(et_edit_quick_reply.getText());

        // Blank input is stopped here with a hint toast, before any loading dialog or network
        // call, so nothing has to be dismissed.
        if (StringUtils.isEmpty(quickReplyContent)) {
            ToastUtils.showShort(R.string.text_hint_input_quick_reply);
            return;
        }

        showLoadingDialog();
        QuickReplyApiIO.getInstance().addQuickReply(quickReplyContent, new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson data) {
                ToastUtils.showShort(R.string.text_add_success);
                // Result code 1 is the value QuickReplyActivity.onActivityResult checks before
                // reloading its list; leaving by back without saving sets no result, so the list
                // is not refetched.
                setResult(1);
                finish();
            }

            @Override
            public void onError(Tuple2<Integer, String> errError) {
                // The second tuple element holds the message shown to the user; the screen stays
                // open so the text can be fixed and resent.
                ToastUtils.showShort(errError._2);
            }

            @Override
            public void onComplete() {
                // The loading dialog is dismissed here, so it closes after success and after
                // failure alike.
                dismissDialog();
            }
        });

    }

    private void doEditQuickReply() {
        String quickReplyContent = StringUtils.getEditTextString(et_edit_quick_reply.getText());

        if (StringUtils.isEmpty(quickReplyContent)) {
            ToastUtils.showShort(R.string.text_hint_input_quick_reply);
            return;
        }

        showLoadingDialog();
        // Sends the id captured in onInitData together with the new text; the success toast
        // differs from the add path, but the result code is the same.
        QuickReplyApiIO.getInstance().doEditQuickReply(mQuickReplyId, quickReplyContent, new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson data) {
                ToastUtils.showShort(R.string.text_modify_success);
                setResult(1);
                finish();
            }

            @Override
            public void onError(Tuple2<Integer, String> errError) {
                ToastUtils.showShort(errError._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_edit_quick_reply;
    }
}
