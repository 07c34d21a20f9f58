/*
 * Shows a bottom-anchored dialog with cancel, title and submit controls above a row of
 * NumberPicker wheels that subclasses fill. The dialog is inflated on the first show(), and
 * onBindWheels() then runs on every show so the wheels reflect current data. A tap on either
 * button dismisses the dialog; only submit calls onSubmit first. Subclasses add wheels with
 * addWheel() and fill them with setWheelTexts().
 */
package com.melrovel.library.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.melrovel.library.R;

/**
 * 底部弹出的滚轮选择器基类：标题栏(取消/标题/确定) + 若干滚轮
 */
public abstract class BasePickerView implements View.OnClickListener {

    protected Context mContext;
    /**
     * Null until the first show() inflates the layout, so addWheel() only works from
     * onBindWheels() or later.
     */
    protected LinearLayout ll_picker_wheels;
    private Dialog mDialog;
    private String mTitle;

    protected BasePickerView(Context context, String title) {
        this.mContext = context;
        this.mTitle = title;
    }

    private void initDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.picker_dialog, null);
        ll_picker_wheels = view.findViewById(R.id.picker_ll_wheels);
        ((TextView) view.findViewById(R.id.picker_tv_title)).setText(mTitle);
        view.findViewById(R.id.picker_btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.picker_btn_submit).setOnClickListener(this);

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width with content height makes the sheet span the bottom edge of the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        if (mDialog == null) {
            initDialog();
        }
        // Rebinding on every show picks up data set since the previous show.
        onBindWheels();
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.picker_btn_submit) {
            // onSubmit runs before dismiss, so subclasses read wheel values while the dialog is
            // still open.
            onSubmit(v);
        }
        dismiss();
    }

    /**
     * 按当前数据刷新滚轮
     */
    protected abstract void onBindWheels();

    /**
     * 点击确定，回调选中结果
     */
    protected abstract void onSubmit(View v);

    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(mContext);
        // Blocking focus on the inner text field keeps the keyboard from opening; values can only
        // be scrolled.
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Zero width with weight 1 gives each wheel an equal share of the row.
        ll_picker_wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * 设置滚轮显示的文字，保留当前位置（超出时取最后一项）
     */
    protected static void setWheelTexts(NumberPicker wheel, String[] texts) {
        int value = wheel.getValue();
        // Old labels are cleared first so the range can change without the previous, possibly
        // shorter, array being indexed.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // An empty list still gets the range 0..0 with one blank label, since a picker needs at
        // least one value.
        wheel.setMaxValue(Math.max(texts.length - 1, 0));
        wheel.setDisplayedValues(texts.length > 0 ? texts : new String[]{""});
        // Keeps the prior index where it fits; e.g. index 5 with a new list of 3 items lands on 2.
        wheel.setValue(Math.min(value, wheel.getMaxValue()));
        wheel.setWrapSelectorWheel(false);
    }
}
