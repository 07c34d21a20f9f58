/*
 * Shows a chat menu as a fragment-hosted dialog pinned to the top-right corner, 146dp wide, over a
 * half-dimmed background. onCreateDialog builds the Dialog, inflates the menu layout, sizes and
 * places its window, then finds three text views and sends their taps to this fragment's onClick.
 * Tapping outside or pressing back cancels it, and onDestroy drops the held Dialog.
 */
package com.ixvorix.lawyer.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrovel.library.ui.widget.dialog.BaseDialogFragment;
import com.melrovel.library.ui.widget.textview.BorderTextView;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.ixvorix.lawyer.R;

/**
 * 功能：消息-多菜单弹窗
 */
public class ChatMoreMenuDialog extends BaseDialogFragment implements View.OnClickListener {

    private Dialog mDialog;

    private BorderTextView tv_chat_more_collect_shield;//收藏或者屏蔽
    private TextView tv_chat_more_report_user;//举报用户
    private TextView tv_chat_more_collect_user;//收藏用户

    /**
     * 消息-多菜单弹窗
     *
     * @return
     */
    public static ChatMoreMenuDialog newInstance() {
        return new ChatMoreMenuDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // mContext is set here because the dp-to-pixel conversion further down reads it.
        mContext = getActivity();
        mDialog = new Dialog(getActivity(), R.style.MaterialDialogStyle);

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_chat_more_menu, null);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        Window window = mDialog.getWindow();
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        //设置dialog的位置
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP | Gravity.RIGHT;

        // This dim level takes effect only with FLAG_DIM_BEHIND, which is added below.
        lp.dimAmount = 0.5f;//背景变暗程度

        // Converts 146dp to pixels for the current screen density; at density 2.0 this gives
        // 292px.
        lp.width = ScreenSizeUtils.dp2px(mContext, 146);
        // Changes to lp reach the window only once they are written back here.
        window.setAttributes(lp);

        //背景变暗
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // The layout must hold these ids with matching view types, or the cast or the listener
        // setup fails.
        tv_chat_more_collect_shield = (BorderTextView) contentView.findViewById(R.id.tv_chat_more_collect_shield);
        tv_chat_more_report_user = (TextView) contentView.findViewById(R.id.tv_chat_more_report_user);
        tv_chat_more_collect_user = (TextView) contentView.findViewById(R.id.tv_chat_more_collect_user);

        tv_chat_more_collect_shield.setOnClickListener(this);
        tv_chat_more_report_user.setOnClickListener(this);
        tv_chat_more_collect_user.setOnClickListener(this);
        //初始化数据
        initData();
        return mDialog;
    }

    /**
     * 初始化数据
     */
    private void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 确定
     */
    private void doSure() {
        this.dismiss();
    }

    @Override
    public void onDestroy() {
        mDialog = null;
        super.onDestroy();
    }
}
