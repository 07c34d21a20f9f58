/*
 * Collects a service type from a grid, a money amount, an optional discount and a reason, then
 * sends them to create a service charge order for the user id passed in through newInstance. The
 * discount picker's callback writes mDiscountValue and the confirm button reads it in doSure, so
 * the discount is whatever was last picked, or null if the picker was never used. On success the
 * server's amount, the type label, the order id and the discount go back through a result intent
 * with code 1 and the screen finishes; on failure the error message is shown and the form stays
 * open.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.ques.fee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.melrovel.library.entity.CodeValue;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.pickerview.OptionsPickerView;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.layout.TextEditLayout;
import com.melrovel.library.ui.widget.listview.NoScrollGridView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.listview.consult.ServiceTypeAdapter;
import com.ixvorix.lawyer.entity.order.CreateServiceChargeOrderJson;
import com.ixvorix.lawyer.io.api.ServiceChargeApiIO;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收费
 */
public class ServiceChargeFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /** 收费类型 */
    private NoScrollGridView gv_service_charge_type;
    /** 收费金额 */
    private TextEditLayout tel_service_charge_money;
    /** 收取理由 */
    private EditText et_service_charge_reason;
    /** 确定 */
    private Button btn_service_charge_sure;

    /** 服务类型数据源 */
    private ServiceTypeAdapter mServiceTypeAdapter;

    /**
     * Built lazily on the first discount tap and reused afterwards, so the picker list is set only
     * once.
     */
    private OptionsPickerView pvOptions;

    /** 目标用户id */
    private String mTargetId;
    /** 折扣值 */
    private String mDiscountValue = null;

    /**
     * Each code is the multiplier sent to the server, such as "0.90", and each value is the label
     * shown before "折".
     */
    private List<CodeValue> mDiscountList;

    /**
     * The id is stored under "keyUserId", the key onInitData reads back; a missing or empty id is
     * caught only later, when doSure shows a toast.
     */
    public static ServiceChargeFragment newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString("keyUserId", userId);
        ServiceChargeFragment fragment = new ServiceChargeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_service_charge;
    }

    @Override
    protected void onInitView(View rootView) {
        gv_service_charge_type = (NoScrollGridView) rootView.findViewById(R.id.gv_service_charge_type);
        tel_service_charge_money = (TextEditLayout) rootView.findViewById(R.id.tel_service_charge_money);
        et_service_charge_reason = (EditText) rootView.findViewById(R.id.et_service_charge_reason);
        btn_service_charge_sure = (Button) rootView.findViewById(R.id.btn_service_charge_sure);
    }

    @Override
    protected void onInitData() {
        mTargetId = getStringArguments("keyUserId");
        tel_service_charge_money.setCashierInputFilter();
        initAdapter();
    }

    /**
     * The code of the chosen item becomes the typeId sent to the server, and its label becomes the
     * "keyTitle" result extra.
     */
    private void initAdapter() {
        mServiceTypeAdapter = new ServiceTypeAdapter(mContext);
        mServiceTypeAdapter.add(new CodeValue("1", getString(R.string.text_word_consult)));
        mServiceTypeAdapter.add(new CodeValue("2", getString(R.string.text_document_service)));
        mServiceTypeAdapter.add(new CodeValue("3", getString(R.string.text_lawyer_letter)));
        mServiceTypeAdapter.add(new CodeValue("5", getString(R.string.text_litigation_guide)));
        gv_service_charge_type.setAdapter(mServiceTypeAdapter);
    }

    @Override
    protected void onInitListener() {
        gv_service_charge_type.setOnItemClickListener(this);
        // The fragment itself is the button's click listener, and widgetClick picks the action by
        // view id.
        btn_service_charge_sure.setOnClickListener(this);
        /** 折扣 */
        tel_service_charge_money.getTextView().setOnClickListener(new OnShowDiscountClick());
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            /** 确定 */
            case R.id.btn_service_charge_sure:
                doSure();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The choice lives only in the adapter's current index; doSure treats an index outside the
        // data, for example when nothing is tapped, as no type chosen.
        mServiceTypeAdapter.setCurrentIndex(position);
        mServiceTypeAdapter.notifyDataSetChanged();
    }

    private class OnShowDiscountClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showPickerView();
        }

    }

    private void showPickerView() {

        // 折扣选项
        if (mDiscountList == null) {
            mDiscountList = new ArrayList<>();
            mDiscountList.add(new CodeValue("0.90", "90"));
            mDiscountList.add(new CodeValue("0.85", "85"));
            mDiscountList.add(new CodeValue("0.80", "80"));
        }

        if (pvOptions == null) {
            pvOptions = new OptionsPickerView.Builder(mContext, (options1, option2, options3, v) -> {
                // Guards against a picker index outside the list before reading it.
                if (CommonUtils.isArrayIndexOutOfBounds(mDiscountList, options1)) return;
                mDiscountValue = mDiscountList.get(options1).getCode();
                // Picking the second row stores "0.85" and shows "85折" in the money layout's text
                // view, which is separate from the typed amount.
                tel_service_charge_money.setText(mDiscountList.get(options1).getValue() + "折");
            }).setTitleText(getString(R.string.text_discount_value)).build();
            pvOptions.setPicker(mDiscountList);
        }
        pvOptions.show();
    }

    /**
     * 确定
     */
    private void doSure() {
        // Checks run in order (user id, then type, then money), and the first failure shows a
        // toast and stops without a request.
        if (StringUtils.isEmpty(mTargetId)) {
            ToastUtils.showShort(R.string.text_exception_user_id);
            return;
        }
        if (CommonUtils.isArrayIndexOutOfBounds(mServiceTypeAdapter.getData(), mServiceTypeAdapter.getCurrentIndex())) {
            ToastUtils.showShort(R.string.text_please_choose_service_type);
            return;
        }

        // The amount is sent as the typed string; the discount is not applied here but is sent
        // beside it as mDiscountValue.
        final String money = tel_service_charge_money.getEditText();
        if (StringUtils.isEmpty(money)) {
            ToastUtils.showShort(R.string.text_hint_please_input_service_money);
            return;
        }

        final String reason = StringUtils.getEditTextString(et_service_charge_reason.getText());
        // Code and label come from the same index, so the returned title always matches the type
        // that was sent.
        final String typeId = mServiceTypeAdapter.getItem(mServiceTypeAdapter.getCurrentIndex()).getCode();
        final String typeName = mServiceTypeAdapter.getItem(mServiceTypeAdapter.getCurrentIndex()).getValue();

        // The loading dialog shown here is closed in onComplete, whatever the outcome.
        showLoadingDialog();
        ServiceChargeApiIO.getInstance()
                .createServiceChargeOrder(mTargetId, typeId, money, mDiscountValue, reason, new APIRequestCallback<CreateServiceChargeOrderJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(CreateServiceChargeOrderJson json) {
                        final Intent intent = new Intent();
                        // The returned amount comes from the server response, not from the typed
                        // field.
                        intent.putExtra("keyMoney", json.getData().getMoney());
                        intent.putExtra("keyTitle", typeName);
                        intent.putExtra("keyOrderId", json.getData().getOrderid());
                        // No discount becomes an empty string, so the receiver gets a string even
                        // when nothing was picked.
                        intent.putExtra("keyDiscount", mDiscountValue != null ? mDiscountValue : "");
                        setResult(1, intent);
                        finish();
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        // The second tuple element is the message text shown to the user.
                        ToastUtils.showShort(error._2);
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }

                });
    }

}
