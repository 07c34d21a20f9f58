/*
 * Shows a paged list of recommended lawyers, filtered by a field id. The list loads lazily on
 * first display and reloads when the parent calls refresh. getRecommendList fetches page 1 and
 * replaces the adapter's rows, and onLoadMoreRequested appends later pages; the two share mPage as
 * the next page to request. Tapping a row opens the lawyer's details. The chat button either opens
 * a confirm dialog, whose onSure starts an AT consult, or opens fast consult publishing. The
 * parent fragment is notified when each first-page request completes, if it implements
 * OnApiRequestSuccessListener.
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
import com.ixvorix.lawyer.adapter.user.home.URecommendLawyerAdapter;
import com.ixvorix.lawyer.entity.lawyer.info.LawyerJson;
import com.ixvorix.lawyer.io.api.UserApiIO;
import com.ixvorix.lawyer.ui.activity.user.consult.ConsultFastPublishActivity;
import com.ixvorix.lawyer.ui.activity.user.consult.at.AtConsultActivity;
import com.ixvorix.lawyer.ui.activity.user.lawyers.LawyerDetailActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 用户端推荐律师
 */

public class URecommendLawyerFragment extends BaseLazyFragment implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener, OnSureCancelListener {
    private MRecyclerView rcv_u_recommend_lawyer;

    private URecommendLawyerAdapter mRecommendLawyerAdapter;

    /**
     * Set in onAttach only when the parent fragment implements the interface, otherwise null,
     * which is why getRecommendList checks it before calling.
     */
    private OnApiRequestSuccessListener onApiRequestSuccessListener;// 接口回调

    /**
     * Sent as the filter with every list request; it changes only through refresh with
     * resetFieldId true.
     */
    private String mFieldId;// 擅长领域id
    /**
     * Next page number to request: reset to 1 before each first-page request and incremented on
     * each successful response, so after page 1 succeeds it is 2 and the next load-more asks for
     * page 2.
     */
    private int mPage;

    /**
     * Passed to the dialog through DialogParams and compared in onSure, so only this dialog's
     * confirmation starts an AT consult.
     */
    private final int TYPE_DIALOG_AT_CONSULT = 1;// 即刻咨询弹框

    public static URecommendLawyerFragment newInstance() {
        return new URecommendLawyerFragment();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_u_recommend_lawyer;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the parent does not implement the interface; the
        // error is logged and the listener stays null.
        try {
            if (getParentFragment() != null) {
                onApiRequestSuccessListener = (OnApiRequestSuccessListener) getParentFragment();
            }
        } catch (ClassCastException e) {
            LogUtils.e(getParentFragment().toString() + "must implement OnApiRequestSuccessListener");
        }
    }

    @Override
    protected void onInitView(View view) {
        rcv_u_recommend_lawyer = view.findViewById(R.id.rcv_u_recommend_lawyer);
    }

    @Override
    protected void onInitData() {
        initAdapter();
    }

    /**
     * 初始化Adapter
     */
    private void initAdapter() {
        rcv_u_recommend_lawyer.setLayoutManager(new LinearLayoutManager(mContext));
        mRecommendLawyerAdapter = new URecommendLawyerAdapter(new ArrayList<>());
        mRecommendLawyerAdapter.setCommonEmpty(getLayoutInflater(), rcv_u_recommend_lawyer);
        mRecommendLawyerAdapter.bindToRecyclerView(rcv_u_recommend_lawyer);
    }

    @Override
    protected void onInitListener() {
        // Uses the adapter built in initAdapter, so it must already exist when listeners are
        // attached.
        mRecommendLawyerAdapter.setOnItemClickListener(this);
        mRecommendLawyerAdapter.setOnItemChildClickListener(this);
        mRecommendLawyerAdapter.setOnLoadMoreListener(this, rcv_u_recommend_lawyer);
    }

    @Override
    protected void widgetClick(View v) {
    }

    @Override
    protected void lazyLoadData() {
        // First load shows the loading dialog but keeps any existing rows until the response
        // replaces them.
        getRecommendList(true, false);
    }

    /**
     * 刷新页面
     *
     * @param showDialog      是否显示Dialog
     * @param clearAllData    是否清除所有数据
     * @param resetFieldId    是否重置FieldId
     * @param newlyLawyerType 最新擅长领域
     */
    public void refresh(boolean showDialog, boolean clearAllData, boolean resetFieldId, String newlyLawyerType) {
        // With resetFieldId false, newlyLawyerType is ignored and the previous field id is kept.
        if (resetFieldId) {
            this.mFieldId = newlyLawyerType;
        }
        getRecommendList(showDialog, clearAllData);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        LawyerJson.LawyerList item = mRecommendLawyerAdapter.getItem(position);
        if (item == null) return;
        if (view.getId() == R.id.btn_u_recommend_l_chat) {// 开始聊天
            // levelid is compared as the string "1"; a null levelid is not equal, so that lawyer
            // goes to fast publishing.
            if ("1".equals(item.getLevelid())) {// 等级为1的律师，显示弹框
                // The row position travels as the dialog's string params, so onSure can find the
                // same lawyer after confirmation.
                MaterialDialog.newInstance(new DialogParams()
                        .setType(TYPE_DIALOG_AT_CONSULT)
                        .setParams(String.valueOf(position))
                        .setContent(getString(R.string.text_at_consult_tips))
                        .setCancelText(getString(R.string.text_cancel))
                        .setSureText(getString(R.string.text_one_click_at_consult))).show(getChildFragmentManager(), "tips_dialog");
                return;
            }
            // 其他律师，跳转到快速发布咨询
            startActivity(new Intent(mContext, ConsultFastPublishActivity.class));
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LawyerJson.LawyerList item = mRecommendLawyerAdapter.getItem(position);
        if (item == null) return;
        startActivity(new Intent(mContext, LawyerDetailActivity.class)
                .putExtra("keyLawyerId", item.getId()));
    }

    @Override
    public void onSure(int type, String params) {
        if (type == TYPE_DIALOG_AT_CONSULT) {// 一键AT咨询
            // Non-numeric params become -1; if no item is found or its id is empty, a toast is
            // shown instead of opening the consult.
            LawyerJson.LawyerList item = mRecommendLawyerAdapter.getItem(StringUtils.isIntNumber(params) ? StringUtils.getInt(params) : -1);
            if (item == null || StringUtils.isEmpty(item.getId())) {
                ToastUtils.showShort(R.string.text_exception_lawyer_id);
                return;
            }
            // The nickname goes through getTextViewString before being passed as an extra.
            String nickName = StringUtils.getTextViewString(item.getNickname());
            startActivity(new Intent(mContext, AtConsultActivity.class)
                    .putExtra("keyLawyerId", item.getId())
                    .putExtra("keyLawyerName", nickName));
        }
    }

    @Override
    public void onCancel(int type, String params) {
    }

    @Override
    public void onLoadMoreRequested() {
        UserApiIO.getInstance().getRecommendLawyerList(mFieldId, mPage, new APIRequestCallback<LawyerJson, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(LawyerJson data) {
                if (mRecommendLawyerAdapter == null) return;// 防止回收异常
                // Incremented only on success, so a failed load-more asks for the same page again.
                mPage++;
                mRecommendLawyerAdapter.addData(data.getData().getUinfo());
                // isHasMoreData decides whether load-more stays active (loadMoreComplete) or stops
                // (loadMoreEnd) for this response's list.
                if (CommonUtils.isHasMoreData(data.getData().getUinfo())) {
                    mRecommendLawyerAdapter.loadMoreComplete();
                } else {
                    mRecommendLawyerAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errEvent) {
                ToastUtils.showShort(errEvent._2);
                // Marks the load-more as failed so it can be retried; rows and mPage are
                // unchanged.
                mRecommendLawyerAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 获取推荐律师列表（第一页）
     */
    private void getRecommendList(boolean showDialog, boolean clearData) {
        if (showDialog) showLoadingDialog();
        if (clearData) {
            // Clearing before the request empties the list at once; without clearData the old rows
            // stay visible until the response arrives.
            mRecommendLawyerAdapter.getData().clear();
            mRecommendLawyerAdapter.notifyDataSetChanged();
        }
        // Reset so this request asks for page 1 and later load-more requests continue from page 2.
        mPage = 1;
        UserApiIO.getInstance().getRecommendLawyerList(mFieldId, mPage, new APIRequestCallback<LawyerJson, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(LawyerJson data) {
                if (mRecommendLawyerAdapter == null) return;// 防止回收异常
                mPage++;
                // Cleared again on success so page 1 replaces the rows instead of being appended,
                // even when clearData was false.
                mRecommendLawyerAdapter.getData().clear();
                mRecommendLawyerAdapter.notifyDataSetChanged();
                mRecommendLawyerAdapter.addData(data.getData().getUinfo());
                if (CommonUtils.isHasMoreData(data.getData().getUinfo())) {
                    mRecommendLawyerAdapter.loadMoreComplete();
                } else {
                    mRecommendLawyerAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errEvent) {
                ToastUtils.showShort(errEvent._2);
                // On failure, rows already shown are kept and mPage stays 1.
                mRecommendLawyerAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {
                // Runs in onComplete, so the parent is notified after every first-page request,
                // whether it succeeded or failed, but never after load-more.
                if (onApiRequestSuccessListener != null)
                    onApiRequestSuccessListener.OnApiRequestSuccess();
                dismissDialog();
            }
        });
    }
}
