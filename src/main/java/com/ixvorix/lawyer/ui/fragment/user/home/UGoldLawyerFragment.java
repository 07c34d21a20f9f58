/*
 * Shows a paged list of lawyers, filtered by the field id a parent may pass in, and lets the user
 * open a lawyer's details or start an @ consult after a confirmation dialog. The first page comes
 * from lazyLoadData or from refresh, and both go through getLawyerList, which resets mPage to 1
 * and replaces the rows; onLoadMoreRequested appends the page held in mPage. When the parent
 * fragment implements OnApiRequestSuccessListener, it is notified each time a first-page request
 * completes. A child click only opens the dialog, and onSure turns the position the dialog carries
 * back into a row before starting AtConsultActivity.
 */
package com.ixvorix.lawyer.ui.fragment.user.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.api.OnApiRequestSuccessListener;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.ui.widget.dialog.MaterialDialog;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.user.home.UGoldLawyerAdapter;
import com.ixvorix.lawyer.entity.lawyer.info.GoldLawyerJson;
import com.ixvorix.lawyer.io.api.UserApiIO;
import com.ixvorix.lawyer.ui.activity.user.consult.at.AtConsultActivity;
import com.ixvorix.lawyer.ui.activity.user.lawyers.LawyerDetailActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

/**
 * @功能:金牌律师列表列表 Fragment (用户版)
 */
public class UGoldLawyerFragment extends BaseLazyFragment implements BaseQuickAdapter.OnItemClickListener
        , BaseQuickAdapter.OnItemChildClickListener
        , BaseQuickAdapter.RequestLoadMoreListener
        , OnSureCancelListener {
    private UGoldLawyerAdapter mGoldLawyerAdapter;
    private MRecyclerView rcv_u_gold_lawyer;
    /**
     * Parent fragment to notify after first-page requests. It stays null when there is no parent
     * or the cast fails.
     */
    private OnApiRequestSuccessListener onApiRequestSuccessListener;
    /**
     * Dialog type handed to the consult dialog and matched again in onSure, so other dialog types
     * fall through to default.
     */
    private final int TYPE_DIALOG_AT_CONSULT = 1;
    /**
     * Next page to request: set to 1 by getLawyerList and raised by one after each successful
     * page, so after page 1 arrives a load-more asks for page 2. Errors leave it unchanged.
     */
    private int mPage;
    /**
     * Field filter sent with every request. It stays null until refresh is called with
     * updateFieldId true.
     */
    private String mFieldId;

    public UGoldLawyerFragment() {/*NO Specific Purpose*/}

    public static UGoldLawyerFragment newInstance() {
        return new UGoldLawyerFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Without a parent fragment nothing is cast, and completions are simply not reported.
            if (null != getParentFragment()) {
                this.onApiRequestSuccessListener = ((OnApiRequestSuccessListener) getParentFragment());
            }
        } catch (ClassCastException e) {
            // The failure is only logged; the list still works, just without the completion
            // callback.
            LogUtils.e(getParentFragment().toString() + "must implement OnApiRequestSuccessListener");
        }
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_u_gold_lawyer;
    }

    @Override
    protected void onInitView(View fragmentRootView) {
        this.rcv_u_gold_lawyer = (MRecyclerView) fragmentRootView.findViewById(R.id.rcv_u_gold_lawyer);
    }

    @Override
    protected void onInitData() {
        // No request is made here; the first page is fetched by lazyLoadData or refresh.
        initAdapter();
    }

    private void initAdapter() {
        this.rcv_u_gold_lawyer.setLayoutManager(new LinearLayoutManager(this.mContext));
        this.mGoldLawyerAdapter = new UGoldLawyerAdapter(new ArrayList<>());
        this.mGoldLawyerAdapter.setCommonEmpty(getLayoutInflater(), this.rcv_u_gold_lawyer);
        this.mGoldLawyerAdapter.bindToRecyclerView(this.rcv_u_gold_lawyer);
    }

    @Override
    protected void onInitListener() {
        this.mGoldLawyerAdapter.setOnItemClickListener(this);
        this.mGoldLawyerAdapter.setOnItemChildClickListener(this);
        this.mGoldLawyerAdapter.setOnLoadMoreListener(this, this.rcv_u_gold_lawyer);
    }

    @Override
    protected void widgetClick(View view) {
        // No Action
    }

    @Override
    protected void lazyLoadData() {
        // First load: shows the loading dialog and does not clear the rows first.
        getLawyerList(true, false);
    }

    /**
     * Entry point for a parent fragment. updateFieldId false reloads with the current filter. For
     * example, refresh(true, true, true, id) shows the dialog, empties the list at once and loads
     * page 1 for id.
     */
    public void refresh(boolean isShowLoading, boolean isClearData, boolean updateFieldId, String fieldId) {
        if (updateFieldId) {
            this.mFieldId = fieldId;
        }
        getLawyerList(isShowLoading, isClearData);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards the getItem call below against positions outside the data list.
        if (CommonUtils.isArrayIndexOutOfBounds(this.mGoldLawyerAdapter.getData(), position)) return;
        Intent intent = new Intent(this.mContext, LawyerDetailActivity.class);
        intent.putExtra("keyLawyerId", this.mGoldLawyerAdapter.getItem(position).getId());
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only asks for confirmation. The dialog carries the type and the clicked position as a
        // string, and onSure expects both back to find the row.
        MaterialDialog
                .newInstance(new DialogParams().setType(TYPE_DIALOG_AT_CONSULT)
                        .setParams(String.valueOf(position))
                        .setContent(getString(R.string.text_at_consult_tips))
                        .setCancelText(getString(R.string.text_cancel))
                        .setSureText(getString(R.string.text_one_click_at_consult)))
                .show(getChildFragmentManager(), "tips_dialog");
    }

    @Override
    public void onSure(int type, String names) {
        switch (type) {
            case TYPE_DIALOG_AT_CONSULT:
                // A string that is not an integer becomes -1, which is never a valid list index.
                final int position = StringUtils.isIntNumber(names)
                        ? StringUtils.getInt(names) : -1;
                final GoldLawyerJson.GoldLawyerList data = this.mGoldLawyerAdapter.getItem(position);
                // A missing row or an empty id ends with a toast instead of opening the consult
                // screen.
                if (data == null || StringUtils.isEmpty(data.getId())) {
                    ToastUtils.showShort(R.string.text_exception_lawyer_id);
                    return;
                }
                // The consult screen receives the lawyer id and a display name built from the
                // nickname.
                startActivity(new Intent(mContext, AtConsultActivity.class)
                        .putExtra("keyLawyerId", data.getId())
                        .putExtra("keyLawyerName", StringUtils.getTextViewString(data.getNickname()))
                );
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(int type, String items) {
        /*NO Action*/
    }

    /**
     * Adapter callback near the end of the list: requests page mPage for the current field and
     * appends the lawyers it returns.
     */
    @Override
    public void onLoadMoreRequested() {
        UserApiIO.getInstance().getGoldLawyerList(this.mFieldId, this.mPage
                , new APIRequestCallback<GoldLawyerJson
                        , Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(GoldLawyerJson goldLawyerJson) {
                        if (null == mGoldLawyerAdapter) return;
                        mPage++;
                        mGoldLawyerAdapter.addData(goldLawyerJson.getData().getUinfo());
                        // If more data is indicated, loadMoreComplete keeps paging open; otherwise
                        // loadMoreEnd stops further load-more requests.
                        if (CommonUtils.isHasMoreData(goldLawyerJson.getData().getUinfo())) {
                            mGoldLawyerAdapter.loadMoreComplete();
                        } else {
                            mGoldLawyerAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                        // Shows the failed footer; since mPage was not raised, the page number
                        // stays the same.
                        mGoldLawyerAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        /*NO Action*/
                    }
                });
    }

    /**
     * Loads page 1 for mFieldId and replaces the rows. isShowLoading controls the dialog, and
     * isClearData empties the list before the response arrives.
     */
    private void getLawyerList(boolean isShowLoading, boolean isClearData) {
        if (isShowLoading) showLoadingDialog();
        if (isClearData) {
            // Clearing before the request removes the old rows straight away instead of leaving
            // them visible until the response arrives.
            mGoldLawyerAdapter.getData().clear();
            mGoldLawyerAdapter.notifyDataSetChanged();
        }
        this.mPage = 1;
        UserApiIO.getInstance().getGoldLawyerList(this.mFieldId, this.mPage
                , new APIRequestCallback<GoldLawyerJson, Tuple2<Integer
                , String>>() {
                    @Override
                    public void onSuccess(GoldLawyerJson goldLawyerJson) {
                        if (null == mGoldLawyerAdapter) return;
                        mPage++;
                        // Cleared again on success, so the new first page replaces whatever rows
                        // exist at that moment, even when isClearData was false.
                        mGoldLawyerAdapter.getData().clear();
                        mGoldLawyerAdapter.notifyDataSetChanged();
                        mGoldLawyerAdapter.addData(goldLawyerJson.getData().getUinfo());
                        if (CommonUtils.isHasMoreData(goldLawyerJson.getData().getUinfo())) {
                            mGoldLawyerAdapter.loadMoreComplete();
                        } else {
                            mGoldLawyerAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                        mGoldLawyerAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        // Only first-page requests notify the parent; load-more completions do
                        // not.
                        if (null != onApiRequestSuccessListener) {
                            onApiRequestSuccessListener.OnApiRequestSuccess();
                        }
                        dismissDialog();
                    }
                });
    }
}
