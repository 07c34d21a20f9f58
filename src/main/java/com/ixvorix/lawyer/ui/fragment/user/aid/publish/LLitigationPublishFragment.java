/*
 * Collects and submits a free legal-aid litigation request for the user id passed as "keyUserId".
 * The client type and business field are picked in two dialogs opened on click. Their choices
 * arrive through onChooseClientType and onChooseFieldData, which store the ids and show the names
 * in the rows. The publish button runs doPublish, which checks the stored values and the
 * description in a fixed order. It then sends them with the fixed aid type "1", shows the server's
 * message and calls finish().
 */
package com.ixvorix.lawyer.ui.fragment.user.aid.publish;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.field.ReclassifyJson;
import com.ixvorix.lawyer.entity.order.OrderIdJson;
import com.ixvorix.lawyer.io.api.LawServiceApiIO;
import com.ixvorix.lawyer.ui.widget.dialog.ChooseClientDialog;
import com.ixvorix.lawyer.ui.widget.dialog.ChooseFieldDialog;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.List;

/**
 * <p>
 * 功能：法律援助-诉讼
 */
public class LLitigationPublishFragment extends BaseFragment
        implements ChooseFieldDialog.OnChooseFieldListener,
        ChooseClientDialog.OnChooseClientTypeListener {

    //数据
    private final String mLawAidType = "1";
    private String mOrderId;
    private String mUserId;
    /**
     * Set only by onChooseFieldData; stays null until a field is chosen, and doPublish refuses to
     * send without it.
     */
    private String mFieldId;
    /**
     * Set only by onChooseClientType; null until a client type is chosen, which doPublish also
     * requires.
     */
    private String mClientType;
    /**
     * Description text, read from the edit box only when publishing.
     */
    private String mContent;
    //控件
    private TextView tv_law_aid_tips;//提示信息
    private TextTextArrowLayout ttal_law_aid_offer_price;//帮助价格
    private TextTextArrowLayout ttal_law_aid_client;//咨询人身份
    private TextTextArrowLayout ttal_law_aid_field;//选择业务领域
    private EditText et_law_aid_content;//简要说明
    private Button btn_law_aid_publish;//发布

    /**
     * Stores the user id under "keyUserId", the key onInitData reads back.
     */
    public static LLitigationPublishFragment newInstance(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("keyUserId", userId);
        LLitigationPublishFragment fragment = new LLitigationPublishFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_u_law_aid_publish;
    }

    @Override
    protected void onInitView(View rootView) {
        tv_law_aid_tips = rootView.findViewById(R.id.tv_law_aid_tips);
        ttal_law_aid_offer_price = rootView.findViewById(R.id.ttal_law_aid_offer_price);
        ttal_law_aid_client = rootView.findViewById(R.id.ttal_law_aid_client);
        ttal_law_aid_field = rootView.findViewById(R.id.ttal_law_aid_field);
        et_law_aid_content = rootView.findViewById(R.id.et_law_aid_content);
        btn_law_aid_publish = rootView.findViewById(R.id.btn_law_aid_publish);
        // This form hides the layout's price row and sets the tip text to the litigation wording.
        tv_law_aid_tips.setText(R.string.text_litigation_tips);
        ttal_law_aid_offer_price.setVisibility(View.GONE);
    }

    @Override
    protected void onInitData() {
        mUserId = getStringArguments("keyUserId");
    }

    @Override
    protected void onInitListener() {
        ttal_law_aid_offer_price.setOnClickListener(this);
        ttal_law_aid_client.setOnClickListener(this);
        ttal_law_aid_field.setOnClickListener(this);
        btn_law_aid_publish.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ttal_law_aid_client://法律援助对象
                // Both dialogs are shown through the child fragment manager, under the tags
                // "choose_client_dialog" and "choose_field_dialog".
                ChooseClientDialog.newInstance().show(getChildFragmentManager(), "choose_client_dialog");
                break;
            case R.id.ttal_law_aid_field://选择领域
                ChooseFieldDialog.newInstance().show(getChildFragmentManager(), "choose_field_dialog");
                break;
            case R.id.btn_law_aid_publish://发布
                doPublish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onChooseFieldData(String selectKey, String fieldId, String fieldName, List<ReclassifyJson.ReclassifyList> list) {
        // Only the field id and display name are kept; selectKey and the sub-category list are not
        // used.
        mFieldId = fieldId;
        ttal_law_aid_field.setArrowText(fieldName);
    }

    @Override
    public void onChooseClientType(String clientType, String clientName) {
        mClientType = clientType;
        ttal_law_aid_client.setArrowText(clientName);
    }

    /**
     * 发布
     */
    private void doPublish() {
        // Checks run in order and stop at the first failure, each with its own toast: aid type,
        // user id, client type, field, then description. For example, with a client type chosen
        // but no field, the user sees the select-field message and nothing is sent.
        if (StringUtils.isEmpty(mLawAidType)) {
            ToastUtils.showShort(R.string.text_exception_law_service_type);
            return;
        }
        if (StringUtils.isEmpty(mUserId)) {
            ToastUtils.showShort(R.string.text_exception_user_id);
            return;
        }
        if (StringUtils.isEmpty(mClientType)) {
            ToastUtils.showShort(R.string.text_please_choose_client_type);
            return;
        }
        if (StringUtils.isEmpty(mFieldId)) {
            ToastUtils.showShort(R.string.text_select_field);
            return;
        }
        // The text is read at this point, so it includes every edit made before publish was
        // pressed.
        mContent = StringUtils.getEditTextString(et_law_aid_content.getText());
        if (StringUtils.isEmpty(mContent)) {
            ToastUtils.showShort(R.string.text_hint_simple_introduce);
            return;
        }
        // The loading dialog shown here is dismissed in onComplete.
        showLoadingDialog();
        // Arguments are passed in the order aid type, user id, client type, field id, content.
        LawServiceApiIO.getInstance().doServiceFreePay(mLawAidType, mUserId, mClientType, mFieldId, mContent,
                new APIRequestCallback<OrderIdJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(OrderIdJson json) {
                        // On success the response's message is shown before finish() is called.
                        ToastUtils.showShort(json.getMsg());
                        finish();
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        // On error only the message, the tuple's second element, is shown, and the
                        // entered values stay in place for another attempt.
                        ToastUtils.showShort(error._2);
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

}
