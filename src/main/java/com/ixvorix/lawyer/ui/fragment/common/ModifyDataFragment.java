/*
 * Edits one text value and hands it back to the host. newInstance packs a type code and the
 * current value into the arguments. Only type 4, the personal profile, configures the field,
 * giving it top-left gravity, a 200 dp height, the profile hint, the prefilled text and an enabled
 * confirm button. Confirming returns the non-empty text under the same "keyTextContent" key with
 * result code 1 and then finishes.
 */
package com.ixvorix.lawyer.ui.fragment.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.utils.ToastUtils;

/**
 * describe: 修改资料的界面
 */
public class ModifyDataFragment extends BaseFragment {

    private EditText et_modify_data_value;
    private Button btn_modify_data_sure;

    private int mType;

    public static ModifyDataFragment newInstance(int type, String value) {
        Bundle arguments = new Bundle();
        arguments.putInt("keyType", type);
        // The same key carries the edited text back in the result intent built by doSure.
        arguments.putString("keyTextContent", value);

        ModifyDataFragment fragment = new ModifyDataFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_modify_data;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void onInitView(View view) {
        et_modify_data_value = view.findViewById(R.id.et_modify_data_value);
        btn_modify_data_sure = view.findViewById(R.id.btn_modify_data_sure);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void onInitData() {
        // Any type other than 4 leaves the field as the layout defines it, without the passed-in
        // value.
        mType = getIntArguments("keyType");

        // 设置EditText的参数
        setEditTextParams();
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void onInitListener() {
        btn_modify_data_sure.setOnClickListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    protected void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.btn_modify_data_sure:
                doSure();
                break;
        }
    }

    /**
     * describe: 确定修改
     */
    private void doSure() {
        String content = StringUtils.getEditTextString(et_modify_data_value.getText());
        if (StringUtils.isEmpty(content)) {
            // The hint doubles as the toast message, so for type 4 an empty entry shows the
            // profile prompt.
            ToastUtils.showShort(et_modify_data_value.getHint());
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("keyTextContent", content);

        setResult(1, intent);
        finish();
    }

    /**
     * describe: 设置EditText的参数
     */
    private void setEditTextParams() {
        if (mType == 4) {
            // 如果是个人简介类型
            et_modify_data_value.setGravity(Gravity.TOP | Gravity.LEFT);
            // The cast needs the field's parent to be a LinearLayout; any other parent type would
            // throw ClassCastException.
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) et_modify_data_value.getLayoutParams();
            // Converts 200 dp to pixels for the screen density, for example 400 px at a density of
            // 2.0.
            layoutParams.height = ScreenSizeUtils.dp2px(mContext, 200);
            et_modify_data_value.setHint(R.string.text_please_input_personal_profile);
            // 初始值
            et_modify_data_value.setText(getStringArguments("keyTextContent"));
            // 按钮可点击
            btn_modify_data_sure.setEnabled(true);
        }
    }

}
