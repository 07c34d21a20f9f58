/*
 * Builds a centered dialog in which the user rates a lawyer with stars, free text and optional
 * tags, then submits the rating through one of two APIs chosen by a type argument. newInstance
 * stores an id and the type in the arguments, and onCreateDialog builds the window and binds the
 * views. It then calls initData, which reads those arguments and starts loading the tag labels
 * into the grid adapter. Tapping a tag toggles its position in the adapter. Submit routes by type
 * to doTelEvaluate or doChatServiceEvaluate, which validate input, serialize the chosen tags to
 * JSON and send the request. On the phone-order path the host listener, found in onAttach, is
 * notified before the dialog closes.
 */
package com.ixvorix.lawyer.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.pickerview.bean.IDNameBean;
import com.melrovel.library.ui.widget.dialog.BaseDialogFragment;
import com.melrovel.library.ui.widget.listview.NoScrollGridView;
import com.melrovel.library.ui.widget.ratingbar.CustomRatingBar;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.listview.evauate.EvaluateTagAdapter;
import com.ixvorix.lawyer.entity.common.comment.EvaluateLabelJson;
import com.ixvorix.lawyer.io.api.CommentApiIO;
import com.ixvorix.lawyer.io.api.TelApiIO;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 评价律师dialog
 */

public class EvaluateLawyerDialog extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * 打电话
     */
    public static final int TYPE_DIALOG_EVALUATE_TEL_ORDER = 1;
    /**
     * 文字会话
     */
    public static final int TYPE_DIALOG_EVALUATE_CHAT_SERVICE = 2;

    private CustomRatingBar rating_evaluate_lawyer_star;
    private EditText et_evaluate_lawyer_content;
    private NoScrollGridView gv_evaluate_lawyer_tag;
    private ContentLoadingProgressBar progress_evaluate_lawyer;
    private Button btn_evaluate_lawyer_submit;

    /**
     * Holds the label data and the set of selected positions; it is created in initAdapter and
     * read again by getSelectField at submit time.
     */
    private EvaluateTagAdapter mEvaluateTagAdapter;
    /**
     * Stays null when the host does not implement the interface, because the failed cast in
     * onAttach is caught and only logged.
     */
    private OnEvaluateLawyerSuccessListener onEvaluateLawyerSuccessListener;
    private Dialog mDialog;
    /**
     * 订单号或律师ID
     */
    private String mId;
    /**
     * 弹窗类型
     */
    private int mEvaluateType;

    /**
     * The keys "keyId" and "keyType" must match the ones initData reads back. A type other than
     * the two TYPE constants makes the submit button do nothing.
     */
    public static EvaluateLawyerDialog newInstance(String mId, int mEvaluateType) {
        Bundle args = new Bundle();
        args.putString("keyId", mId);
        args.putInt("keyType", mEvaluateType);
        EvaluateLawyerDialog fragment = new EvaluateLawyerDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A parent fragment takes priority, so a dialog shown from a child fragment manager
            // reports to that fragment rather than to the activity.
            if (getParentFragment() != null) {
                onEvaluateLawyerSuccessListener = (OnEvaluateLawyerSuccessListener) getParentFragment();
            } else {
                onEvaluateLawyerSuccessListener = (OnEvaluateLawyerSuccessListener) context;
            }
        } catch (ClassCastException e) {
            // Logging instead of rethrowing lets the dialog still open and submit; only the
            // success callback is lost.
            LogUtils.e(context.toString() + "must implements OnEvaluateLawyerSuccessListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must be set before initData, because initAdapter builds the adapter with mContext.
        mContext = getActivity();

        //定义Dialog布局和参数
        mDialog = new Dialog(getActivity(), R.style.MaterialDialogStyle);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_evaluate_lawyer, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        mDialog.setCancelable(true);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;// 设置重力
        wl.dimAmount = 0.5f;// 设置背景灰色深度
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        // MATCH_PARENT width together with CENTER gravity makes the dialog span the screen width
        // in the vertical middle.
        window.setAttributes(wl);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);// 设置该属性，dialog 会变暗

        rating_evaluate_lawyer_star = contentView.findViewById(R.id.rating_evaluate_lawyer_star);
        et_evaluate_lawyer_content = contentView.findViewById(R.id.et_evaluate_lawyer_content);
        gv_evaluate_lawyer_tag = contentView.findViewById(R.id.gv_evaluate_lawyer_tag);
        progress_evaluate_lawyer = contentView.findViewById(R.id.progress_evaluate_lawyer);
        btn_evaluate_lawyer_submit = contentView.findViewById(R.id.btn_evaluate_lawyer_submit);

        gv_evaluate_lawyer_tag.setOnItemClickListener(this);
        btn_evaluate_lawyer_submit.setOnClickListener(this);

        // Runs after all findViewById calls, since getLabelList touches the progress bar and the
        // submit button.
        initData();
        return mDialog;
    }

    private void initData() {
        mId = getStringExtra("keyId");
        mEvaluateType = getIntExtra("keyType");

        initAdapter();
        getLabelList();
    }

    private void initAdapter() {
        mEvaluateTagAdapter = new EvaluateTagAdapter(mContext);
        gv_evaluate_lawyer_tag.setAdapter(mEvaluateTagAdapter);
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is routed here; for example, a type of 2 sends the click to
        // doChatServiceEvaluate.
        switch (view.getId()) {
            case R.id.btn_evaluate_lawyer_submit:
                if (mEvaluateType == TYPE_DIALOG_EVALUATE_TEL_ORDER) {
                    doTelEvaluate();
                } else if (mEvaluateType == TYPE_DIALOG_EVALUATE_CHAT_SERVICE) {
                    doChatServiceEvaluate();
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard first when an EditText holds focus, so it does not stay on
        // screen after the dialog is gone.
        View view = getDialog().getCurrentFocus();
        if (view instanceof EditText) {
            hideKeyboard(view);
        }
        super.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The adapter flips the selected state of the tapped position; a second tap on the same
        // tag undoes the first.
        mEvaluateTagAdapter.switchChoosePosition(position);
    }

    /**
     * Turns the adapter's selected positions into id/name beans. Positions outside the current
     * data are skipped, so with three labels and the selection {0, 2, 5} only two beans are built.
     */
    private List<IDNameBean> getSelectField() {
        Iterator<Integer> iterator = mEvaluateTagAdapter.getSelectedField().iterator();
        List<IDNameBean> selectedTagList = new ArrayList<>();
        while (iterator.hasNext()) {
            int position = iterator.next();
            if (!CommonUtils.isArrayIndexOutOfBounds(mEvaluateTagAdapter.getData(), position)) {
                EvaluateLabelJson.EvaluateLabelData data = mEvaluateTagAdapter.getItem(position);
                IDNameBean tag = new IDNameBean();
                tag.setId(data.getId());
                tag.setName(data.getTabName());
                selectedTagList.add(tag);
            }
        }
        return selectedTagList;
    }

    /**
     * 打电话请求
     */
    private void doTelEvaluate() {
        // Checks run in the order id, star, text; the first failure shows a toast and returns
        // before any loading dialog or request.
        if (StringUtils.isEmpty(mId)) {
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }
        float rate = rating_evaluate_lawyer_star.getSelectStarValue();
        // A value of zero or less is treated as no star chosen.
        if (rate <= 0) {
            ToastUtils.showShort(R.string.text_please_select_star);
            return;
        }
        String evaluateText = StringUtils.getEditTextString(et_evaluate_lawyer_content.getText());
        if (StringUtils.isEmpty(evaluateText)) {
            ToastUtils.showShort(R.string.text_hint_evaluate_of_lawyer);
            return;
        }
        // Selected tags are sent as a JSON array string; with no tags selected, fastjson yields
        // "[]".
        String envStr = JSON.toJSONString(getSelectField());
        // The loading dialog opened here is closed in onComplete.
        showLoadingDialog();
        TelApiIO.getInstance().doCallTelOrderEvaluate(mId, evaluateText, rate, envStr,
                new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(BaseJson baseJson) {
                        ToastUtils.showShort(baseJson.getMsg());
                        // 回调
                        if (onEvaluateLawyerSuccessListener != null) {
                            // The host is told before the dialog closes, while the fragment is
                            // still attached.
                            onEvaluateLawyerSuccessListener.onEvaluateLawyerSuccess();
                        }
                        // dismissAllowingStateLoss still closes the dialog if the host's state was
                        // saved while the request was pending.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> errorMessage) {
                        // The dialog stays open with its input kept, so the user can submit again.
                        ToastUtils.showShort(errorMessage._2);
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    /**
     * 发送文字会话评价请求
     */
    private void doChatServiceEvaluate() {
        // Same checks as the phone path, but a missing id shows the lawyer-id message instead of
        // the order-id one.
        if (StringUtils.isEmpty(mId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }
        float rate = rating_evaluate_lawyer_star.getSelectStarValue();
        if (rate <= 0) {
            ToastUtils.showShort(R.string.text_please_select_star);
            return;
        }
        String evaluateText = StringUtils.getEditTextString(et_evaluate_lawyer_content.getText());
        if (StringUtils.isEmpty(evaluateText)) {
            ToastUtils.showShort(R.string.text_hint_evaluate_of_lawyer);
            return;
        }
        String envStr = JSON.toJSONString(getSelectField());
        showLoadingDialog();
        // Sends the same fields as doTelEvaluate to the comment API.
        CommentApiIO.getInstance().doEvaluateLawyer(mId, evaluateText, rate, envStr,
                new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(BaseJson baseJson) {
                        ToastUtils.showShort(baseJson.getMsg());
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> errorMessage) {
                        ToastUtils.showShort(errorMessage._2);
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    /**
     * 获取评价标签
     */
    private void getLabelList() {
        // Shows the spinner only if it is not already visible.
        if (!progress_evaluate_lawyer.isShown()) {
            progress_evaluate_lawyer.show();
        }
        CommentApiIO.getInstance().getEvaluateLawyerLabel(new APIRequestCallback<EvaluateLabelJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(EvaluateLabelJson evaluateLabelJson) {
                // Skips the update if the adapter has not been created.
                if (mEvaluateTagAdapter == null) return;
                // Clearing before adding replaces any earlier labels instead of appending to them.
                mEvaluateTagAdapter.getData().clear();
                mEvaluateTagAdapter.addData(evaluateLabelJson.getData());
            }

            @Override
            public void onError(Tuple2<Integer, String> errorMessage) {
                ToastUtils.showShort(errorMessage._2);
            }

            @Override
            public void onComplete() {
                // Hides the spinner and enables submit once the label request has finished.
                progress_evaluate_lawyer.hide();
                btn_evaluate_lawyer_submit.setEnabled(true);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Also covers closing by outside touch or back, which do not pass through the dismiss
        // override.
        View view = ((Dialog) dialog).getCurrentFocus();
        if (view instanceof EditText) {
            hideKeyboard(view);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        // Drops the dialog reference when the fragment is destroyed.
        mDialog = null;
        super.onDestroy();
    }

    public interface OnEvaluateLawyerSuccessListener {
        void onEvaluateLawyerSuccess();
    }

}
