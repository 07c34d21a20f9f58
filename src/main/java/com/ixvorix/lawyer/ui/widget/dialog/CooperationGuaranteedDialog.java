/*
 * Shows a centered, full-width informational dialog whose single button simply closes it. Touching
 * outside does not close it, but the back key still does. The user therefore leaves through either
 * the button or back.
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

import com.melrovel.library.ui.widget.dialog.BaseDialogFragment;
import com.ixvorix.lawyer.R;

public class CooperationGuaranteedDialog extends BaseDialogFragment implements View.OnClickListener {

    private Dialog mDialog;

    private Button btn_cooperation_guaranteed_know;

    public static CooperationGuaranteedDialog newInstance() {
        return new CooperationGuaranteedDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity(), R.style.MaterialDialogStyle);
        mContext = getActivity();
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cooperation_guaranteed, null);

        btn_cooperation_guaranteed_know = (Button) contentView.findViewById(R.id.btn_cooperation_guaranteed_know);

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
        // Outside touches are ignored, while setCancelable(true) keeps back-key cancellation, so a
        // stray tap beside the dialog does not close it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.dimAmount = 0.5f;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Darkens the content behind the dialog by the half set in dimAmount, with the window
        // stretched to full screen width.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(layoutParams);

        btn_cooperation_guaranteed_know.setOnClickListener(this);

        initData();
        return mDialog;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The button is the only control with a handler, and it closes the dialog without
        // reporting anything to the caller.
        if (i == R.id.btn_cooperation_guaranteed_know) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDestroy() {
        // Drops the reference to the dialog built in onCreateDialog before the fragment is
        // destroyed.
        mDialog = null;
        super.onDestroy();
    }

    private void initData() {
    }

}
