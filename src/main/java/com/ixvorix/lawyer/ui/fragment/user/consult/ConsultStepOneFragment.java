/*
 * Collects the first step of a consultation: the user picks a question field through
 * ChooseFieldDialog and types a description, and both are handed to the host activity. onAttach
 * takes the host as the OnConsultStepOneClickListener. onChooseFieldData receives the dialog's
 * choice and keeps its id in mFieldId. toStep2 later reads that id when publish is tapped, so a
 * field must be chosen before the step can complete. Back finishes the activity.
 */
package com.ixvorix.lawyer.ui.fragment.user.consult;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.field.ReclassifyJson;
import com.ixvorix.lawyer.ui.widget.dialog.ChooseFieldDialog;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.List;

/**
 * Description：咨询Step1
 * <p>
 */

public class ConsultStepOneFragment extends BaseFragment implements OnNavigationBarClickListener,
        ChooseFieldDialog.OnChooseFieldListener {
    private NavigationBarLayout nav_consult_step1;
    private TextTextArrowLayout ttal_consult_step1_field;
    private Button btn_consult_step1_publish;
    private EditText et_consult_step1_desc;
    /**
     * Stays null until a field is chosen; toStep2 stops with a toast while it is empty.
     */
    private String mFieldId;
    private OnConsultStepOneClickListener onConsultStepOneClickListener;


    public static ConsultStepOneFragment newInstance() {
        return new ConsultStepOneFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host activity does not implement the interface, the cast fails and only an error
        // is logged. The listener then stays null, so publish does nothing.
        try {
            onConsultStepOneClickListener = (OnConsultStepOneClickListener) context;
        } catch (ClassCastException e) {
            LogUtils.e(context.toString() + " must implement OnConsultStepOneClickListener");
        }
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_consult_step_one;
    }

    @Override
    protected void onInitView(View view) {
        nav_consult_step1 = view.findViewById(R.id.nav_consult_step1);
        ttal_consult_step1_field = view.findViewById(R.id.ttal_consult_step1_field);
        et_consult_step1_desc = view.findViewById(R.id.et_consult_step1_desc);
        btn_consult_step1_publish = view.findViewById(R.id.btn_consult_step1_publish);
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void onInitListener() {
        nav_consult_step1.setOnNavigationBarClickListener(this);
        ttal_consult_step1_field.setOnClickListener(this);
        btn_consult_step1_publish.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ttal_consult_step1_field:
                // Shown on the child fragment manager under a fixed tag.
                ChooseFieldDialog.newInstance().show(getChildFragmentManager(), "choose_field_dialog");
                break;
            case R.id.btn_consult_step1_publish:
                toStep2();
                break;
        }
    }

    @Override
    public void onBackClick(View view) {
        if (getActivity() != null) getActivity().finish();
    }

    @Override
    public void onEditClick(View view) {

    }

    /**
     * Only id and name are used here; type and list are ignored. A later choice overwrites the
     * stored id and the shown text.
     */
    @Override
    public void onChooseFieldData(String type, String id, String name, List<ReclassifyJson.ReclassifyList> list) {
        mFieldId = id;
        ttal_consult_step1_field.setArrowText(name);
    }

    /**
     * Checks run in order: listener, then field, then description, and the first failure stops the
     * method. For example, with no field chosen and an empty description, only the select-field
     * toast appears. A missing listener returns without any toast.
     */
    private void toStep2() {
        if (onConsultStepOneClickListener == null) {
            return;
        }
        if (StringUtils.isEmpty(mFieldId)) {
            ToastUtils.showShort(R.string.text_please_select_ques_field);
            return;
        }
        String quesDetails = StringUtils.getEditTextString(et_consult_step1_desc.getText());
        if (StringUtils.isEmpty(quesDetails)) {
            ToastUtils.showShort(R.string.text_hint_please_input_ques_describe);
            return;
        }
        onConsultStepOneClickListener.onToStep2Click(mFieldId, quesDetails);
    }


    /**
     * Implemented by the host activity, which receives the chosen field id and a description that
     * is not empty.
     */
    public interface OnConsultStepOneClickListener {
        void onToStep2Click(String fieldId, String quesDetails);
    }
}
