/*
 * Loads the gold-certification conditions, then the lawyer's saved certification info, and lets
 * the lawyer tick conditions before moving on. onInitData builds the adapter and starts the first
 * request, whose success chains into getGoldAuthInfo. That second request fills the saved fields,
 * preselects matching rows and enables the Next button. toNext checks the selection count, joins
 * the chosen condition codes with commas, and passes them with the saved fields to the host
 * Context through OnGoldAuthChooseConditionListener.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.auth;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.listview.NoScrollListView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.listview.auth.LawyerGoldAuthConditionAdapter;
import com.ixvorix.lawyer.entity.lawyer.auth.GoldAuthConditionJson;
import com.ixvorix.lawyer.entity.lawyer.info.GoldAuthInfoJson;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.utils.ToastUtils;

/**
 * Describe:律师认证黄金选条件fragment
 */
public class LawyerGoldAuthStep1Fragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private TextView tv_l_gold_auth_condition_num;
    private NoScrollListView lv_l_gold_auth_condition;
    private Button btn_l_gold_auth_condition_next;

    /**
     * Holds both the condition rows and the set of selected row positions; toNext and the
     * preselection logic both read that set.
     */
    private LawyerGoldAuthConditionAdapter mGoldAuthConditionAdapter;

    /**
     * Minimum number of ticked conditions, taken from the server. toNext enforces it for every
     * level except "1".
     */
    private int mNeedNum;// 需要满足的条件数

    private OnGoldAuthChooseConditionListener onGoldAuthChooseConditionListener;

    /**
     * These values come from getGoldAuthInfo and are passed on unchanged by toNext. mFieldCode and
     * mFieldName stay null when the server's field list is empty.
     */
    private String mStatus;// 申请状态
    private String mAdept;// 擅长
    private String mLowestPrice;// 最低金额
    private String mTextService;// 图文服务
    private String mLawyerLevel;
    private String mFieldCode;// 领域Code
    private String mFieldName;// 领域名称

    public static LawyerGoldAuthStep1Fragment newInstance() {
        return new LawyerGoldAuthStep1Fragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the listener, the failure is only logged and the field
        // stays null, so toNext then does nothing.
        try {
            onGoldAuthChooseConditionListener = (OnGoldAuthChooseConditionListener) context;
        } catch (ClassCastException e) {
            LogUtils.d(context.toString() + "must implements OnGoldAuthChooseConditionListener");
        }
    }

    @Override
    protected void onInitView(View root) {
        tv_l_gold_auth_condition_num = root.findViewById(R.id.tv_l_gold_auth_condition_num);
        lv_l_gold_auth_condition = root.findViewById(R.id.lv_l_gold_auth_condition);
        btn_l_gold_auth_condition_next = root.findViewById(R.id.btn_l_gold_auth_condition_next);
    }

    @Override
    protected void onInitData() {
        // The adapter must exist before getAuthCondition's success handler fills it; that handler
        // returns early when the adapter is null.
        initAdapter();
        getAuthCondition();
    }

    private void initAdapter() {
        mGoldAuthConditionAdapter = new LawyerGoldAuthConditionAdapter(mContext);
        lv_l_gold_auth_condition.setAdapter(mGoldAuthConditionAdapter);
    }

    @Override
    protected void onInitListener() {
        lv_l_gold_auth_condition.setOnItemClickListener(this);

        btn_l_gold_auth_condition_next.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_l_gold_auth_condition_next:
                toNext();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Hands the tapped position to the adapter's selection, then redraws the list so the
        // change shows.
        mGoldAuthConditionAdapter.addSelectedField(position);
        mGoldAuthConditionAdapter.notifyDataSetChanged();
    }

    private void toNext() {
        if (onGoldAuthChooseConditionListener == null)
            return;
        // 等级为"1"的律师不受条件数限制
        if (!"1".equals(mLawyerLevel)) {
            // For example, with mNeedNum 3 and two rows ticked, the prompt label's text, which
            // states the required count, is shown as a toast and the step stops.
            if (mGoldAuthConditionAdapter.getSelectedField().size() < mNeedNum) {
                ToastUtils.showShort(tv_l_gold_auth_condition_num.getText());
                return;
            }
        }

        // index counts the codes added so far, so only the last code gets no trailing comma.
        // Selected rows with codes "A" and "B" give "A,B".
        int index = 0;
        StringBuilder code = new StringBuilder();
        for (int i : mGoldAuthConditionAdapter.getSelectedField()) {
            // Positions outside the adapter's current data are skipped.
            if (CommonUtils.isArrayIndexOutOfBounds(mGoldAuthConditionAdapter.getData(), i))
                continue;
            index++;
            if (index == mGoldAuthConditionAdapter.getSelectedField().size()) {
                code.append(mGoldAuthConditionAdapter.getItem(i).getCode());
            } else {
                code.append(mGoldAuthConditionAdapter.getItem(i).getCode() + ",");
            }
        }
        // Hands the level, the joined codes and the fields saved by getGoldAuthInfo to the host.
        onGoldAuthChooseConditionListener.onGoldAuthConditionChoose(mLawyerLevel, code.toString(), mStatus,
                mFieldCode, mFieldName, mAdept, mTextService, mLowestPrice);
    }

    /**
     * 获取黄金会员认证条件
     */
    private void getAuthCondition() {
        // One loading dialog covers both chained requests. onComplete here does nothing, so the
        // dialog is closed by the error branch or by getGoldAuthInfo's onComplete.
        showLoadingDialog();
        LawyerApiIO.getInstance().getGoldLawyerAuthCondition(new APIRequestCallback<GoldAuthConditionJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(GoldAuthConditionJson data) {
                if (mGoldAuthConditionAdapter == null)
                    return;
                // The count is parsed to an int for checking, while the label formats the raw
                // string through the converter.
                mNeedNum = StringUtils.getInt(data.getData().getNeedNum());
                tv_l_gold_auth_condition_num.setText(String.format(getString(R.string.text_format_the_following_some_conditions_can_apply), StringUtils.getNullEmptyConvert__(data.getData().getNeedNum())));
                // Clearing first makes a reload replace the rows instead of appending to them.
                mGoldAuthConditionAdapter.getData().clear();
                mGoldAuthConditionAdapter.addData(data.getData().getList());
                // Runs only after the rows are loaded, because the preselection below matches
                // saved codes against the adapter's items.
                getGoldAuthInfo();
            }

            @Override
            public void onError(Tuple2<Integer, String> data) {
                dismissDialog();
                ToastUtils.showShort(data._2);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 获取黄金会员认证信息
     */
    private void getGoldAuthInfo() {
        showLoadingDialog();
        LawyerApiIO.getInstance().getGoldLawyerAuthInfo(new APIRequestCallback<GoldAuthInfoJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(GoldAuthInfoJson data) {
                GoldAuthInfoJson.GoldAuthInfoData info = data.getData();
                mStatus = info.getStatus();
                mAdept = info.getAdept();
                mLowestPrice = info.getLowest_money();
                mTextService = info.getText_service();
                mLawyerLevel = info.getLevelid();
                // Only the first entry of the field list is used.
                if (!CommonUtils.isEmptyList(info.getVip_fieldcodelist())) {
                    mFieldCode = info.getVip_fieldcodelist().get(0).getCode();
                    mFieldName = info.getVip_fieldcodelist().get(0).getValue();
                }
                // The old selection is cleared, then each row whose code equals any saved
                // requirement code is marked. With rows A, B, C and saved B, C, positions 1 and 2
                // are selected; the break stops one row from being added twice.
                mGoldAuthConditionAdapter.getSelectedField().clear();
                if (!CommonUtils.isEmptyList(info.getVip_requirement())) {
                    for (int i = 0; i < mGoldAuthConditionAdapter.getData().size(); i++) {
                        for (int j = 0; j < info.getVip_requirement().size(); j++) {
                            if (mGoldAuthConditionAdapter.getItem(i).getCode().equals(info.getVip_requirement().get(j).getCode())) {
                                mGoldAuthConditionAdapter.addSelectedField(i);
                                break;
                            }
                        }
                    }
                    mGoldAuthConditionAdapter.notifyDataSetChanged();
                }
                // Next becomes enabled here, after the saved info has loaded.
                btn_l_gold_auth_condition_next.setEnabled(true);
            }

            @Override
            public void onError(Tuple2<Integer, String> data) {
                ToastUtils.showShort(data._2);
            }

            @Override
            public void onComplete() {
                // Closes the dialog opened for both requests, whether this one succeeded or
                // failed.
                dismissDialog();
            }
        });
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_lawyer_gold_auth_step1;
    }

    /**
     * Implemented by the host Context to receive the chosen codes and the saved values when Next
     * passes its checks.
     */
    public interface OnGoldAuthChooseConditionListener {
        /**
         * @param code        所选条件code
         * @param status      认证状态
         * @param fieldCode   擅长领域
         * @param adept       最擅长
         * @param textService 图文服务
         * @param lowestPrice 最低金额
         */
        void onGoldAuthConditionChoose(String level, String code, String status, String fieldCode, String fieldName, String adept, String textService, String lowestPrice);
    }
}
