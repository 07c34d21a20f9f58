/*
 * Asks the user to pick one client type, personal or company, and reports it to a callback
 * resolved in onAttach from the parent fragment or host activity. The two option views act as a
 * radio pair: tapping either calls switchClientType, which leaves just the tapped one selected.
 * The confirm button runs doSure, which maps the selected view back to the code "1" or "2",
 * fetches the matching label string and calls the listener before dismissing. With no option
 * selected, confirming does nothing.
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
import android.widget.Button;
import android.widget.TextView;

import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.ui.widget.dialog.BaseDialogFragment;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;

/**
 * 功能：选择客户类型弹窗
 */
public class ChooseClientDialog extends BaseDialogFragment implements View.OnClickListener {

    private Dialog mDialog;

    /**
     * Null if the cast in onAttach fails; doSure then returns early and the dialog stays open.
     */
    private OnChooseClientTypeListener onChooseClientTypeListener;//确定回调接口

    private TextTextArrowLayout ttal_dialog_choose_client_cancel;//取消
    private TextView tv_dialog_choose_client_personal;//个人
    private TextView tv_dialog_choose_client_company;//公司
    private Button btn_dialog_choose_client_sure;//确定

    /**
     * 选择客户类型弹窗
     *
     * @return
     */
    public static ChooseClientDialog newInstance() {
        return new ChooseClientDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // 如果被其他Fragment调用，那么回调父Fragment
            if (getParentFragment() != null) {
                onChooseClientTypeListener = (OnChooseClientTypeListener) getParentFragment();
            } else {
                // 否则回调宿主Activity
                onChooseClientTypeListener = (OnChooseClientTypeListener) context;
            }
        } catch (ClassCastException e) {
            // Logged only; the dialog still works as a picker but cannot report a choice.
            LogUtils.e(context.toString() + "must implements OnChooseClientTypeListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built from the activity directly; mContext is assigned later in initData and is not used
        // during setup.
        mDialog = new Dialog(getActivity(), R.style.AddCartDialogStyle);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose_client, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);

        // Cancelling by outside tap or back press closes the dialog without calling the listener.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        //设置dialog的位置
        WindowManager.LayoutParams lp = window.getAttributes();
        // Replaces the BOTTOM|LEFT value set by setGravity, so only bottom placement applies.
        lp.gravity = Gravity.BOTTOM;

        lp.dimAmount = 0.5f;//背景变暗程度

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        //背景变暗
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ttal_dialog_choose_client_cancel = (TextTextArrowLayout) contentView.findViewById(R.id.ttal_dialog_choose_client_cancel);
        tv_dialog_choose_client_personal = (TextView) contentView.findViewById(R.id.tv_dialog_choose_client_personal);
        tv_dialog_choose_client_company = (TextView) contentView.findViewById(R.id.tv_dialog_choose_client_company);
        btn_dialog_choose_client_sure = (Button) contentView.findViewById(R.id.btn_dialog_choose_client_sure);

        tv_dialog_choose_client_personal.setOnClickListener(this);
        tv_dialog_choose_client_company.setOnClickListener(this);
        btn_dialog_choose_client_sure.setOnClickListener(this);

        // The header's cancel text dismisses without reporting a choice.
        ttal_dialog_choose_client_cancel.getArrowTextView().setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View view) {
                dismiss();
            }
        });

        //初始化数据
        initData();
        return mDialog;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mContext = getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_choose_client_personal://个人
                //切换个人
                switchClientType("1");
                break;
            case R.id.tv_dialog_choose_client_company://公司
                //切换客户公司
                switchClientType("2");
                break;
            case R.id.btn_dialog_choose_client_sure://确定
                //弹窗回调
                doSure();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 弹窗回调
     */
    private void doSure() {
        if (onChooseClientTypeListener == null) return;
        // Starts as null and is set only from a selected view; if neither view is selected the
        // method returns before reaching the listener.
        String type = null;
        if (tv_dialog_choose_client_personal.isSelected()) {
            type = "1";
        } else if (tv_dialog_choose_client_company.isSelected()) {
            type = "2";
        } else {
            return;
        }

        if (StringUtils.isEmpty(type)) return;
        // Example: after tapping company, only that view is selected, type is "2" and the listener
        // receives "2" with the text_company string; any code other than "1" picks the company
        // label.
        onChooseClientTypeListener.onChooseClientType(type, getString(
                "1".equals(type) ?
                        R.string.text_personal :
                        R.string.text_company));
        this.dismiss();
    }

    /**
     * 切换客户类型
     *
     * @param type
     */
    private void switchClientType(String type) {
        // Each view is selected only when its own code matches, so a tap deselects the other
        // option; a code other than "1" or "2" would clear both.
        tv_dialog_choose_client_personal.setSelected("1".equals(type));
        tv_dialog_choose_client_company.setSelected("2".equals(type));
    }

    @Override
    public void onDestroy() {
        // Releases the dialog reference before the base class teardown.
        mDialog = null;
        super.onDestroy();
    }


    /**
     * 方便activity中或者fragment调用传值回调
     */
    public interface OnChooseClientTypeListener {
        //回调客户类型
        void onChooseClientType(String type, String typeName);
    }


}
