/*
 * Builds a bottom-anchored, full-width dialog from dialog_chat_to_lawyer that back presses and
 * outside taps cannot close. onCreateDialog inflates the layout, configures the window and binds
 * the header views and two buttons. It registers this class as click handler for the close icon
 * and the chat button. onClick acts on the close icon, which dismisses.
 */
package com.ixvorix.lawyer.ui.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.library.ui.widget.dialog.BaseDialogFragment;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.ixvorix.lawyer.R;

/**
 * 功能：寻律-咨询-咨询律师弹窗
 */
public class ChatToLawyerDialog extends BaseDialogFragment implements View.OnClickListener {

    private Dialog mDialog;

    private ImageView iv_dialog_chat_close;//关闭弹窗
    private CircleImageView iv_dialog_chat_avatar;//头像
    private TextView tv_dialog_chat_name;//姓名
    private TextView tv_dialog_chat_work_office;//执业机构
    private TextView tv_dialog_chat_says;//律师说
    private Button btn_dialog_chat;//咨询

    /**
     * 咨询律师弹窗
     *
     * @return
     */
    public static ChatToLawyerDialog newInstance() {
        return new ChatToLawyerDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built from getActivity() directly; mContext is only assigned later in initData.
        mDialog = new Dialog(getActivity(), R.style.AddCartDialogStyle);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_chat_to_lawyer, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);

        mDialog.setCanceledOnTouchOutside(false);
        // With both disabled, the close icon is the way out of the dialog.
        mDialog.setCancelable(false);

        Window window = mDialog.getWindow();
        // The later lp.gravity assignment replaces this BOTTOM|LEFT value, so the dialog sits at
        // the bottom edge.
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        //设置dialog的位置
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;

        // Applies only because FLAG_DIM_BEHIND is added below.
        lp.dimAmount = 0.5f;//背景变暗程度

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        //背景变暗
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        iv_dialog_chat_close = (ImageView) contentView.findViewById(R.id.iv_dialog_chat_close);
        iv_dialog_chat_avatar = (CircleImageView) contentView.findViewById(R.id.iv_dialog_chat_avatar);
        tv_dialog_chat_name = (TextView) contentView.findViewById(R.id.tv_dialog_chat_name);
        tv_dialog_chat_work_office = (TextView) contentView.findViewById(R.id.tv_dialog_chat_work_office);
        tv_dialog_chat_says = (TextView) contentView.findViewById(R.id.tv_dialog_chat_says);
        btn_dialog_chat = (Button) contentView.findViewById(R.id.btn_dialog_chat);

        iv_dialog_chat_close.setOnClickListener(this);
        btn_dialog_chat.setOnClickListener(this);
        //初始化数据
        initData();
        return mDialog;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Only stores the activity as mContext; no data is loaded into the bound views here.
        mContext = getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dialog_chat_close://关闭弹窗

                this.dismiss();
                break;
        }
    }

    /**
     * Delegates unchanged to the base class dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDestroy() {
        // Drops the dialog reference before the base class runs its own teardown.
        mDialog = null;
        super.onDestroy();
    }
}
