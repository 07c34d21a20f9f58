/*
 * Screen where a lawyer turns question grabbing on or off and edits an auto-reply text, both saved
 * through LawyerApiIO. On start the reply editor is locked and the current switch state, reply and
 * lawyer level are loaded from the server. Toggling the switch sends the new state with the last
 * confirmed reply. The save button sends the confirmed state with the edited text. setOpenStatus
 * redraws the switch from mSwitchs with its listener detached, so a failed or skipped request puts
 * the switch back without sending another request.
 */
package com.ixvorix.lawyer.ui.activity.lawyer.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.button.SwitchButton;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.lawyer.ques.GrabQuesStatusJson;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.utils.ToastUtils;

/**
 * 设置——在线律师抢答问题设置
 */
public class GrabQuesSettingActivity extends
        BaseTranBarActivity implements OnNavigationBarClickListener, CompoundButton.OnCheckedChangeListener {

    private NavigationBarLayout nav_grab_ques_set;

    private SwitchButton sb_take_tel_set;

    private EditText et_grab_ques_set_auto_reply_content;

    private TextView tv_grab_ques_set_edit_reply_content;

    private Button btn_grab_ques_set_reply_save;

    /**
     * Last switch state confirmed by the server; only "1" shows the switch as on.
     */
    private String mSwitchs = "0";

    /**
     * Last reply confirmed by the server, sent along when only the switch changes.
     */
    private String mReply = "";

    /**
     * True when the loaded lawyer level is a positive integer.
     */
    private boolean isVAuthLawyer = false;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_grab_ques_setting;
    }

    @Override
    protected void onInitView() {
        nav_grab_ques_set = (NavigationBarLayout) findViewById(R.id.nav_grab_ques_set);
        sb_take_tel_set = (SwitchButton) findViewById(R.id.sb_take_tel_set);
        et_grab_ques_set_auto_reply_content = (EditText) findViewById(R.id.et_grab_ques_set_auto_reply_content);
        tv_grab_ques_set_edit_reply_content = (TextView) findViewById(R.id.tv_grab_ques_set_edit_reply_content);
        btn_grab_ques_set_reply_save = (Button) findViewById(R.id.btn_grab_ques_set_reply_save);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // Starts read-only with the save button hidden until the user taps edit.
        initViewStatus(false);
        // The switch listener is first attached by setOpenStatus when this load finishes, whether
        // it succeeds or fails.
        getGrabQuesStatus();
    }

    @Override
    protected void onInitListener() {
        nav_grab_ques_set.setOnNavigationBarClickListener(this);
        tv_grab_ques_set_edit_reply_content.setOnClickListener(this);
        btn_grab_ques_set_reply_save.setOnClickListener(this);
    }

    @Override
    public void onEditClick(View view) {

    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_grab_ques_set_edit_reply_content:
                // Works as a toggle, flipping the field between editable and read-only and
                // swapping the label between cancel and edit.
                initViewStatus(!et_grab_ques_set_auto_reply_content.isEnabled());
                break;
            case R.id.btn_grab_ques_set_reply_save:
                // Saves the edited text together with the current confirmed switch state.
                setGrabQues(mSwitchs, StringUtils.getEditTextString(et_grab_ques_set_auto_reply_content.getText()));
                break;
        }
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Sends mReply, the confirmed reply, not any unsaved text in the editor.
        setGrabQues(isChecked ? "1" : "0", mReply);
    }

    private void createSwitchListener() {
        if (sb_take_tel_set != null) {
            sb_take_tel_set.setOnCheckedChangeListener(this);
        }
    }

    /**
     * 设置抢答问题模式
     */
    private void setGrabQues(final String openStatus, final String reply) {
        // An empty state or reply skips the request and only redraws the switch from mSwitchs,
        // which undoes the toggle. For example, if the load failed, mReply is still "", so tapping
        // the switch snaps it back.
        if (StringUtils.isEmpty(openStatus)
                || StringUtils.isEmpty(reply)) {
            setOpenStatus();
            return;
        }

        showLoadingDialog();
        LawyerApiIO.getInstance().setGrabQuesStatus(openStatus, reply,
                new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {

                    @Override
                    public void onSuccess(BaseJson json) {
                        // Local state changes only after the server accepts it, and then the
                        // editor is locked again.
                        mSwitchs = openStatus;
                        mReply = reply;
                        setOpenStatus();
                        initViewStatus(false);
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> errorTuple2) {
                        ToastUtils.showShort(errorTuple2._2);
                        // mSwitchs is unchanged here, so the switch returns to its last confirmed
                        // position.
                        setOpenStatus();
                    }

                    @Override
                    public void onComplete() {
                        // Runs after either outcome and closes the dialog shown before the
                        // request.
                        dismissDialog();
                    }

                });
    }

    private void getGrabQuesStatus() {
        showLoadingDialog();
        LawyerApiIO.getInstance().getGrabQuesStatus(new APIRequestCallback<GrabQuesStatusJson, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(GrabQuesStatusJson json) {
                // The switch and the edit toggle are enabled only after a successful load.
                sb_take_tel_set.setEnabled(true);
                tv_grab_ques_set_edit_reply_content.setEnabled(true);
                mSwitchs = json.getData().getSwitchs();
                mReply = json.getData().getReply();
                // A level such as "2" gives true; an empty or non-numeric level gives false.
                isVAuthLawyer = StringUtils.isPositiveIntNumber(json.getData().getLawyerLevel());
                et_grab_ques_set_auto_reply_content.setText(json.getData().getReply());
                setOpenStatus();
            }

            @Override
            public void onError(Tuple2<Integer, String> errorTuple2) {
                ToastUtils.showShort(errorTuple2._2);
                setOpenStatus();
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }

        });
    }

    private void setOpenStatus() {
        if (sb_take_tel_set != null) {
            // Detaching the listener keeps setChecked from calling onCheckedChanged and sending a
            // request; createSwitchListener reattaches it afterwards.
            sb_take_tel_set.setOnCheckedChangeListener(null);
        }
        sb_take_tel_set.setChecked("1".equals(mSwitchs));
        createSwitchListener();
    }

    private void initViewStatus(boolean isEdit) {
        et_grab_ques_set_auto_reply_content.setEnabled(isEdit);
        if (isEdit) {
            et_grab_ques_set_auto_reply_content.setFocusable(true);
            et_grab_ques_set_auto_reply_content.setFocusableInTouchMode(true);
            et_grab_ques_set_auto_reply_content.requestFocus();
            // Places the cursor at the end of the existing text.
            et_grab_ques_set_auto_reply_content.setSelection(StringUtils.getEditTextLength(et_grab_ques_set_auto_reply_content.getText()));

            tv_grab_ques_set_edit_reply_content.setText(R.string.text_cancel);
            btn_grab_ques_set_reply_save.setVisibility(View.VISIBLE);
        } else {
            tv_grab_ques_set_edit_reply_content.setText(R.string.text_edit);
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
            btn_grab_ques_set_reply_save.setVisibility(View.INVISIBLE);
        }
    }

}
