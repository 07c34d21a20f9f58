/*
 * Lets the user pick any number of tags from a server-provided list, plus free text, and returns
 * them as one joined string. onCreateDialog builds a bottom-anchored, cancelable sheet. initData
 * then converts the tag sizes to pixels and starts the network request, with a loading indicator
 * shown until it completes. On success addAvailableData fills the wrapping layout with one
 * tappable text view per entry, each toggling its own selected state through switchTextSelect. The
 * confirm button runs doSure, which reads the selected states back from the layout, joins them
 * with the 、 separator, hands the result to the callback resolved in onAttach and dismisses.
 */
package com.ixvorix.lawyer.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.widget.dialog.BaseDialogFragment;
import com.melrovel.library.ui.widget.layout.AutoLineFeedLayout;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.StringListJson;
import com.ixvorix.lawyer.io.api.CooperationApiIO;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.List;

/**
 * 功能：可用数据弹窗
 */
public class AvailableDataDialog extends BaseDialogFragment implements View.OnClickListener {

    private Dialog mDialog;

    /**
     * Null when the cast in onAttach fails; doSure then returns without reporting or dismissing.
     */
    private OnChooseAvailableDataListener onChooseAvailableDataListener;//确定回调接口

    private TextTextArrowLayout ttal_dialog_available_data_cancel;//取消
    private AutoLineFeedLayout ll_auto_dialog_available_data;//可用数据
    private EditText et_dialog_available_othet_data;//其他数据
    private Button btn_dialog_available_data;//确定

    /**
     * 40dp converted to pixels, used as the fixed height of every tag.
     */
    private int mTextHeight;//TextView的高度
    /**
     * 15dp converted to pixels, applied as left and right padding of every tag.
     */
    private int mPadding;//内间距

    /**
     * 选择可用数据弹窗
     *
     * @return
     */
    public static AvailableDataDialog newInstance() {
        return new AvailableDataDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // 如果被其他Fragment调用，那么回调父Fragment
            if (getParentFragment() != null) {
                onChooseAvailableDataListener = (OnChooseAvailableDataListener) getParentFragment();
            } else {
                // 否则回调宿主Activity
                onChooseAvailableDataListener = (OnChooseAvailableDataListener) context;
            }
        } catch (ClassCastException e) {
            // The ClassCastException is logged and swallowed, leaving the listener null.
            LogUtils.e(context.toString() + "must implements OnChooseAvailableDataListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        mDialog = new Dialog(mContext, R.style.AddCartDialogStyle);

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_available_data, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);

        // Cancelling by back press or outside tap closes the dialog without notifying the
        // listener; only confirming reports a value.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        Window window = mDialog.getWindow();
        // setGravity writes into the window attributes, and lp.gravity is then overwritten with
        // BOTTOM alone before setAttributes, so bottom placement is what applies.
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        //设置dialog的位置
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;

        lp.dimAmount = 0.5f;//背景变暗程度

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        //背景变暗
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ttal_dialog_available_data_cancel = (TextTextArrowLayout) contentView.findViewById(R.id.ttal_dialog_available_data_cancel);
        ll_auto_dialog_available_data = (AutoLineFeedLayout) contentView.findViewById(R.id.ll_auto_dialog_available_data);
        et_dialog_available_othet_data = (EditText) contentView.findViewById(R.id.et_dialog_available_othet_data);
        btn_dialog_available_data = (Button) contentView.findViewById(R.id.btn_dialog_available_data);

        btn_dialog_available_data.setOnClickListener(this);

        // The cancel text in the header layout closes the dialog without calling the listener.
        ttal_dialog_available_data_cancel.getArrowTextView().setOnClickListener(new CheckDoubleClickListener() {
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
        // Both sizes must be computed before the request starts, since addAvailableData reads them
        // when the response arrives.
        mTextHeight = ScreenSizeUtils.dp2px(mContext, 40);
        mPadding = ScreenSizeUtils.dp2px(mContext, 15);
        //获取可用数据
        getAvailableData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_available_data://确定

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
        // Without a listener the confirm button does nothing and the dialog stays open.
        if (onChooseAvailableDataListener == null) return;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < ll_auto_dialog_available_data.getChildCount(); i++) {
            // The cast holds as long as the layout contains only views created by
            // getAvailableDataTextView.
            AppCompatTextView ctv = (AppCompatTextView) ll_auto_dialog_available_data.getChildAt(i);
            if (ctv.isSelected()) {
                stringBuilder.append(StringUtils.getTextViewString(ctv.getText()));
                // Every selected tag is followed by a separator, so the builder ends in one
                // whenever anything is selected.
                stringBuilder.append("、");
            }
        }

        // Other text is appended after the last separator, which is why the trailing separator is
        // cut only when this text is empty.
        String otherData = StringUtils.getEditTextString(et_dialog_available_othet_data.getText());

        //没有其他数据时去掉末尾的分隔符
        String Data = !StringUtils.isEmpty(otherData)
                ? stringBuilder.append(otherData).toString()
                : stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : "";

        // Example: with tags A and B selected and other text C the result is A、B、C; with empty
        // other text the trailing separator is cut, giving A、B; with nothing selected and no other
        // text it is an empty string.
        onChooseAvailableDataListener.onChooseAvailableData(Data);
        this.dismiss();
    }

    /**
     * 切换可用数据选中
     *
     * @param checkPosition
     */
    private void switchTextSelect(int checkPosition) {
        //循环判断
        for (int i = 0; i < ll_auto_dialog_available_data.getChildCount(); i++) {
            View child = ll_auto_dialog_available_data.getChildAt(i);
            if (checkPosition == i) {
                // Only the tapped child flips between selected and unselected, so several tags can
                // be selected at once.
                child.setSelected(!child.isSelected());
            }
        }
    }

    /**
     * 获取可用数据
     */
    private void getAvailableData() {
        // The loading indicator is closed in onComplete, which runs after both success and error.
        showLoadingDialog();//展示弹窗
        CooperationApiIO.getInstance().getAvailableData(new APIRequestCallback<StringListJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringListJson result) {
                //加载可用数据
                List<String> datas = result.getData();
                addAvailableData(datas);
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // The second element of the error tuple is shown as a short toast; tags already in
                // the layout are left untouched.
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                //结束弹窗加载
                dismissDialog();
            }
        });
    }

    /**
     * 加载可用数据
     *
     * @param datas
     */
    private void addAvailableData(List<String> datas) {
        // Clearing first keeps a repeated load from duplicating tags.
        ll_auto_dialog_available_data.removeAllViews();
        // One LayoutParams instance is shared by all tags: wrap-content width and the 40dp height
        // from initData.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                mTextHeight);

        for (int i = 0; i < datas.size(); i++) {
            // Adding in list order keeps each child's index equal to the index captured by its
            // click listener, which switchTextSelect relies on.
            ll_auto_dialog_available_data.addView(
                    getAvailableDataTextView(datas.get(i), i),
                    params);
        }
    }

    /**
     * 获取可用数据标签
     *
     * @param text
     * @param continent
     * @return
     */
    private AppCompatTextView getAvailableDataTextView(String text, final int continent) {
        AppCompatTextView appCompatTextView = new AppCompatTextView(mContext);
        appCompatTextView.setPadding(mPadding, 0, mPadding, 0);
        appCompatTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // A color state list and a selector background let the selected flag change the tag's look
        // without further code.
        appCompatTextView.setTextColor(getColorStateList(R.color.color_selector_666_color_main));
        appCompatTextView.setGravity(Gravity.CENTER_VERTICAL);
        // Every tag starts unselected, so a reload clears earlier choices.
        appCompatTextView.setSelected(false);
        appCompatTextView.setBackgroundResource(R.drawable.selector_bkg_border_round3_eee_color_main);

        appCompatTextView.setText(text);
        // The position is captured as a final parameter so each listener toggles its own tag.
        appCompatTextView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View v) {
                //切换选择状态
                switchTextSelect(continent);
            }
        });

        return appCompatTextView;
    }

    @Override
    public void onDestroy() {
        // The dialog reference is released before the base class runs its teardown.
        mDialog = null;
        super.onDestroy();
    }


    /**
     * 方便activity中或者fragment调用传值回调
     */
    public interface OnChooseAvailableDataListener {
        //确定回调可用数据
        void onChooseAvailableData(String availableData);
    }


}
