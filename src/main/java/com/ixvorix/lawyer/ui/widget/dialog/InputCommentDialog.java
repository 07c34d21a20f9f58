/*
 * Shows a bottom comment box for one news item and posts the typed comment through CommentApiIO.
 * The news item is named by the id given to newInstance. The publish button follows the text,
 * enabled only while the box is non-empty. A successful post goes to the host activity's listener
 * with the data the server returns, and then the box closes; a failure leaves it open. As in the
 * other input dialogs, dismiss and onDismiss hide the soft keyboard.
 */
package com.ixvorix.lawyer.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.widget.dialog.BaseDialogFragment;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.user.news.SendCommentJson;
import com.ixvorix.lawyer.io.api.CommentApiIO;
import com.ixvorix.lawyer.utils.ToastUtils;

public class InputCommentDialog extends BaseDialogFragment {

    private Dialog dialog;
    private TextView tv_law_news_comment_publish;
    private EditText et_law_news_comment;

    /**
     * The id is kept in the arguments Bundle under "keyNewsId", so it survives the fragment being
     * recreated; onCreateDialog reads it back with the same key.
     */
    public static InputCommentDialog newInstance(String newsId) {
        Bundle args = new Bundle();
        args.putString("keyNewsId", newsId);
        InputCommentDialog fragment = new InputCommentDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private String mNewsId;

    private OnInputCommentListener onInputCommentListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Only the attached context is tried, so a parent fragment with the interface is not
            // picked up; a failed cast leaves the listener null, and it is checked before use.
            onInputCommentListener = (OnInputCommentListener) context;
        } catch (ClassCastException e) {
            LogUtils.e(context.toString() + "must implements OnInputCommentListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_input_comment, null);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Outside taps close the box; that path, like back press, reaches onDismiss rather than
        // dismiss.
        dialog.setCanceledOnTouchOutside(true);

        tv_law_news_comment_publish = view.findViewById(R.id.tv_law_news_comment_publish);
        et_law_news_comment = view.findViewById(R.id.et_law_news_comment);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.5f;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        et_law_news_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: deleting the last character gives length 0 and disables publish; typing
                // one character enables it again.
                if (s.length() > 0) {
                    tv_law_news_comment_publish.setEnabled(true);
                } else {
                    tv_law_news_comment_publish.setEnabled(false);
                }
            }
        });

        tv_law_news_comment_publish.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View view) {
                doPublishComment();
            }
        });

        // The key must match the one newInstance writes, or the id is lost and publishing stops
        // with the id error toast.
        mNewsId = getStringExtra("keyNewsId");

        // Posting waits until the EditText is attached and laid out, because a keyboard request
        // made earlier is usually ignored.
        et_law_news_comment.post(() ->
                showKeyboard(et_law_news_comment));

        return dialog;
    }

    @Override
    public void dismiss() {
        View view = getDialog().getCurrentFocus();
        if (view instanceof EditText) {
            hideKeyboard(view);
        }
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        View view = ((Dialog) dialogInterface).getCurrentFocus();
        if (view instanceof EditText) {
            hideKeyboard(view);
        }
        super.onDismiss(dialogInterface);
    }

    private void doPublishComment() {
        // A missing id stops the request with an error toast before the text is read.
        if (StringUtils.isEmpty(mNewsId)) {
            ToastUtils.showShort(R.string.text_exception_id);
            return;
        }
        String commentMsg = StringUtils.getEditTextString(et_law_news_comment.getText());
        // Empty text returns quietly, with no toast, unlike the missing id case.
        if (StringUtils.isEmpty(commentMsg)) {
            return;
        }
        showLoadingDialog();

        CommentApiIO.getInstance().doCommentsSubmit(mNewsId, commentMsg,
                new APIRequestCallback<SendCommentJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(SendCommentJson data) {
                        ToastUtils.showShort(data.getMsg());
                        if (onInputCommentListener != null) {
                            // The payload of the server's response goes to the host before the box
                            // closes.
                            onInputCommentListener.onInputCommentClick(data.getData());
                        }
                        // dismissAllowingStateLoss is used because the response can arrive after
                        // the host has saved its state.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        // On error only the message is shown; the box and its text stay for
                        // another try.
                        ToastUtils.showShort(error._2);
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    /**
     * The host activity implements this to receive the comment data returned by the server.
     */
    public interface OnInputCommentListener {
        void onInputCommentClick(SendCommentJson.SendCommentData data);
    }
}
