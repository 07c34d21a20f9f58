/*
 * Second step of gold certification, where the lawyer reviews or edits the field, "best at" text
 * and service price, then submits. newInstance packs the step-one values into arguments, and
 * onInitData reads them back and prefills three rows. Row clicks open child dialogs, whose results
 * come back through the three listener callbacks and update the fields and row text. doSure checks
 * four required values and sends them through LawyerApiIO.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.field.ReclassifyJson;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.ui.widget.dialog.ChooseFieldDialog;
import com.ixvorix.lawyer.ui.widget.dialog.InputCallTelPriceDialog;
import com.ixvorix.lawyer.ui.widget.dialog.InputContentDialog;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.List;

/**
 * Describe:律师认证黄金第二步填写信息fragment
 */
public class LawyerGoldAuthStep2Fragment extends BaseFragment implements ChooseFieldDialog.OnChooseFieldListener, InputContentDialog.OnInputContentListener, InputCallTelPriceDialog.OnTelPriceInputListener {
    /**
     * Argument keys shared by newInstance and onInitData; the two must use the same key for each
     * value.
     */
    private static final String KEY_AUTH_CODE = "authCode";// 认证条件
    private static final String KEY_FIELD_CODE = "fieldCode";// 领域Code
    private static final String KEY_FIELD_NAME = "fieldName";// 领域名称
    private static final String KEY_BEST_AT = "bestAt";// 最擅长
    private static final String KEY_TEXT_PRICE = "textPrice";
    private static final String KEY_LOW_PRICE = "lowPrice";
    private static final String KEY_STATUS = "status";
    private static final String KEY_LAWYER_LEVEL = "lawyerLevel";


    private TextTextArrowLayout ttal_l_gold_auth_good_at, ttal_l_gold_auth_best_at, ttal_l_gold_auth_service_price, ttal_l_gold_auth_tel_price;
    private Button btn_l_gold_auth_fill_sure;

    private String mAuthCode;
    private String mFieldCode;
    private String mFieldName;
    private String mBestAt;
    private String mTextService;
    private String mStatus;// 申请状态
    private String mLowestPrice;// 最低金额
    private String mLawyerLevel;

    /**
     * Parameter order matches the step-one listener callback, so its values can be passed straight
     * through.
     */
    public static LawyerGoldAuthStep2Fragment newInstance(String level, String authCode, String status, String fieldCode, String fieldName, String bestAt, String textPrice, String lowPrice) {
        Bundle args = new Bundle();
        args.putString(KEY_LAWYER_LEVEL, level);

        args.putString(KEY_AUTH_CODE, authCode);
        args.putString(KEY_STATUS, status);
        args.putString(KEY_FIELD_CODE, fieldCode);
        args.putString(KEY_FIELD_NAME, fieldName);
        args.putString(KEY_BEST_AT, bestAt);
        args.putString(KEY_TEXT_PRICE, textPrice);
        args.putString(KEY_LOW_PRICE, lowPrice);

        LawyerGoldAuthStep2Fragment fragment = new LawyerGoldAuthStep2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces the condition codes after creation; doSure submits whatever value is current.
     */
    public void setAuthCode(String authCode) {
        mAuthCode = authCode;
    }

    @Override
    protected void onInitView(View root) {
        ttal_l_gold_auth_good_at = root.findViewById(R.id.ttal_l_gold_auth_good_at);
        ttal_l_gold_auth_best_at = root.findViewById(R.id.ttal_l_gold_auth_best_at);
        ttal_l_gold_auth_service_price = root.findViewById(R.id.ttal_l_gold_auth_service_price);
        ttal_l_gold_auth_tel_price = root.findViewById(R.id.ttal_l_gold_auth_tel_price);
        btn_l_gold_auth_fill_sure = root.findViewById(R.id.btn_l_gold_auth_fill_sure);
    }

    @Override
    protected void onInitData() {
        // Restores every argument written by newInstance into the fields that the callbacks and
        // doSure use.
        mLawyerLevel = getStringArguments(KEY_LAWYER_LEVEL);

        mAuthCode = getStringArguments(KEY_AUTH_CODE);
        mStatus = getStringArguments(KEY_STATUS);
        mFieldCode = getStringArguments(KEY_FIELD_CODE);
        mFieldName = getStringArguments(KEY_FIELD_NAME);
        mBestAt = getStringArguments(KEY_BEST_AT);
        mTextService = getStringArguments(KEY_TEXT_PRICE);
        mLowestPrice = getStringArguments(KEY_LOW_PRICE);
        // Only three rows are prefilled; the phone price row starts with no arrow text.
        ttal_l_gold_auth_good_at.setArrowText(mFieldName);
        ttal_l_gold_auth_best_at.setArrowText(mBestAt);
        ttal_l_gold_auth_service_price.setArrowText(mTextService);
    }

    @Override
    protected void onInitListener() {
        // All clicks are routed by the base class to widgetClick.
        ttal_l_gold_auth_good_at.setOnClickListener(this);
        ttal_l_gold_auth_best_at.setOnClickListener(this);
        ttal_l_gold_auth_service_price.setOnClickListener(this);
        ttal_l_gold_auth_tel_price.setOnClickListener(this);
        btn_l_gold_auth_fill_sure.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ttal_l_gold_auth_good_at:
                // The chosen field comes back in onChooseFieldData.
                ChooseFieldDialog.newInstance().show(getChildFragmentManager(), "choose_field_dialog");
                break;
            case R.id.ttal_l_gold_auth_best_at:
                // 2: 输入最擅长
                InputContentDialog.newInstance(2).show(getChildFragmentManager(), "input_dialog");
                break;
            case R.id.ttal_l_gold_auth_service_price:
                // 3: 输入服务价格
                InputContentDialog.newInstance(3, getString(R.string.text_gold_service), mLowestPrice).show(getChildFragmentManager(), "input_dialog");
                break;
            case R.id.ttal_l_gold_auth_tel_price:
                InputCallTelPriceDialog.newInstance().show(getChildFragmentManager(), "input_tel_price_dialog");
                break;
            case R.id.btn_l_gold_auth_fill_sure:
                doSure();
                break;
        }
    }

    @Override
    public void onChooseFieldData(String firstCode, String secondCode, String fieldName, List<ReclassifyJson.ReclassifyList> fieldData) {
        // Only the second-level code is kept for submission; the name is just displayed.
        mFieldCode = secondCode;
        ttal_l_gold_auth_good_at.setArrowText(fieldName);
    }

    @Override
    public void onTelPriceInputSuccess(String price1, String price2, String price3) {
        // The three prices are joined with commas for display only; they are not stored in a
        // field, and doSure does not send them.
        StringBuilder priceText = new StringBuilder();
        priceText.append(StringUtils.getNullEmptyConvert__(price1))
                .append(",").append(StringUtils.getNullEmptyConvert__(price2))
                .append(",").append(StringUtils.getNullEmptyConvert__(price3));
        ttal_l_gold_auth_tel_price.setArrowText(priceText);
    }

    @Override
    public void onInputContentSuccess(int type, String content) {
        // The types must match those passed when the dialogs were opened in widgetClick; any other
        // type is ignored.
        if (type == 2) {
            mBestAt = content;
            ttal_l_gold_auth_best_at.setArrowText(content);
        } else if (type == 3) {
            mTextService = content;
            ttal_l_gold_auth_service_price.setArrowText(content);
        }
    }

    /**
     * 完成填写，提交
     */
    private void doSure() {
        // The fields are checked in order, and the first empty one shows its own prompt and stops
        // submission.
        if (StringUtils.isEmpty(mAuthCode)) {
            ToastUtils.showShort(R.string.text_please_select_gold_auth_condition);
            return;
        }
        if (StringUtils.isEmpty(mFieldCode)) {
            ToastUtils.showShort(R.string.text_please_select_goods_at_field);
            return;
        }
        if (StringUtils.isEmpty(mBestAt)) {
            ToastUtils.showShort(R.string.text_please_input_best_at);
            return;
        }
        if (StringUtils.isEmpty(mTextService)) {
            ToastUtils.showShort(R.string.text_please_input_gold_service_price);
            return;
        }
        showLoadingDialog();
        // Only the condition codes, field code, "best at" text and service price are sent.
        LawyerApiIO.getInstance().doGoldLawyerAuth(mAuthCode, mFieldCode, mBestAt, mTextService, new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson data) {
                // On success the server message is shown, then finish is called.
                ToastUtils.showShort(data.getMsg());
                finish();
            }

            @Override
            public void onError(Tuple2<Integer, String> data) {
                ToastUtils.showShort(data._2);
            }

            @Override
            public void onComplete() {
                // Closes the loading dialog on both success and failure.
                dismissDialog();
            }
        });
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_lawyer_gold_auth_step2;
    }
}
