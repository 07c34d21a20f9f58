/*
 * Bottom-sheet share panel with four share targets and a close icon; it reports the chosen target
 * to a host through OnShareClickListener. onAttach picks the parent fragment, if there is one, and
 * otherwise the activity as the listener. onCreateDialog builds the dimmed full-width window and
 * wires all five views to onClick. Each click sends one of the TYPE_SHARE_TO_* codes when a
 * listener exists, then dismisses the panel.
 */
package com.ixvorix.lawyer.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.library.ui.widget.dialog.BaseDialogFragment;
import com.melrovel.library.utils.LogUtils;
import com.ixvorix.lawyer.R;

/**
 * 分享面板
 */
public class ShareDialog extends BaseDialogFragment implements View.OnClickListener {
    //View
    //dialog
    private Dialog mDialog;
    //close
    private ImageView iv_share_close;
    //share_to_friends
    private TextView tv_share_to_friends;
    //share_to_moments
    private TextView tv_share_to_moments;
    //share_to_qq
    private TextView tv_share_to_qq;
    //share_to_qzone
    private TextView tv_share_to_qzone;

    //数据
    //分享到微信好友
    public static final int TYPE_SHARE_TO_FRIENDS = 1;
    //分享到微信朋友圈
    public static final int TYPE_SHARE_TO_MOMENTS = 2;
    //分享到QQ好友
    public static final int TYPE_SHARE_TO_QQ = 3;
    //分享到QQ空间
    public static final int TYPE_SHARE_TO_QZONE = 4;

    //点击事件监听
    private OnShareClickListener onShareClickListener;

    public static ShareDialog newInstance() {
        return new ShareDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        //检查点击事件监听器
        try {
            // If the host does not implement OnShareClickListener, the cast failure is logged and
            // the listener stays null, so share clicks only close the panel.
            if (getParentFragment() != null) {
                onShareClickListener = (OnShareClickListener) getParentFragment();
            } else {
                onShareClickListener = (OnShareClickListener) context;
            }
        } catch (ClassCastException exception) {
            LogUtils.e(context.toString() + "must implements OnShareClickListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window setup is the same as the other bottom sheets: cancelable, full width at the
        // bottom, with a 0.5 dim behind.
        mDialog = new Dialog(getActivity(), R.style.AddCartDialogStyle);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(inflate);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        Window window = mDialog.getWindow();
        //显示在左下
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        //修改底部对话框的属性
        WindowManager.LayoutParams params = window.getAttributes();
        //显示在底部
        params.gravity = Gravity.BOTTOM;
        //背景变暗程度
        params.dimAmount = 0.5f;
        //宽度
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        //背景变暗
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        //初始化控件
        iv_share_close = inflate.findViewById(R.id.iv_share_close);
        tv_share_to_friends = inflate.findViewById(R.id.tv_share_to_friends);
        tv_share_to_moments = inflate.findViewById(R.id.tv_share_to_moments);
        tv_share_to_qq = inflate.findViewById(R.id.tv_share_to_qq);
        tv_share_to_qzone = inflate.findViewById(R.id.tv_share_to_qzone);

        // The close icon also goes to onClick, where it matches no case and only reaches dismiss.
        iv_share_close.setOnClickListener(this);
        tv_share_to_friends.setOnClickListener(this);
        tv_share_to_moments.setOnClickListener(this);
        tv_share_to_qq.setOnClickListener(this);
        tv_share_to_qzone.setOnClickListener(this);

        //初始化默认数据
        initData();
        return mDialog;
    }

    /**
     * 初始化默认数据
     */
    private void initData() {
        // Only the context is set, since the panel takes no arguments.
        mContext = getActivity();
    }

    @Override
    public void onClick(View v) {
        // Targets map to codes 1 to 4 as the TYPE_SHARE_TO_* constants define. The listener gets
        // the code before the dismiss below runs.
        switch (v.getId()) {
            //分享到微信好友
            case R.id.tv_share_to_friends:
                if (onShareClickListener != null) {
                    onShareClickListener.onShareClick(TYPE_SHARE_TO_FRIENDS);
                }
                break;
            //分享到微信朋友圈
            case R.id.tv_share_to_moments:
                if (onShareClickListener != null) {
                    onShareClickListener.onShareClick(TYPE_SHARE_TO_MOMENTS);
                }
                break;
            //分享到QQ好友
            case R.id.tv_share_to_qq:
                if (onShareClickListener != null) {
                    onShareClickListener.onShareClick(TYPE_SHARE_TO_QQ);
                }
                break;
            //分享到QQ空间
            case R.id.tv_share_to_qzone:
                if (onShareClickListener != null) {
                    onShareClickListener.onShareClick(TYPE_SHARE_TO_QZONE);
                }
                break;
        }
        // dismiss runs after every click, whether a share target or the close icon, so the panel
        // never stays open after a tap.
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDestroy() {
        // Drops the dialog reference before the superclass teardown.
        mDialog = null;
        super.onDestroy();
    }

    /**
     * 需要实现OnShareClickListener外层容器或者Fragment才可继承
     */
    public interface OnShareClickListener {
        //分享点击
        void onShareClick(int shareType);
    }
}
