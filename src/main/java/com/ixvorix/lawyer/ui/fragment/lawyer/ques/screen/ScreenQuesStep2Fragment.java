/*
 * Shows a paged list of consult questions filtered by a field id, a money value and a city code,
 * loaded through LawyerApiIO.getQuesList. newInstance stores the three filters as arguments, and
 * onInitData reads them, builds the adapter and loads page one. Load-more requests then fetch
 * further pages using the shared mPage counter. Tapping a row opens its detail screen, and tapping
 * its answer button opens the reply screen; when either returns, that row's reply count is fetched
 * again and patched in place. refreshSearchLawyer swaps the filters and reloads from page one.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.ques.screen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.lawyer.ques.home.NewestQuesAdapter;
import com.ixvorix.lawyer.common.decoration.ItemSpacesDecoration;
import com.ixvorix.lawyer.entity.lawyer.ques.NewQuesJson;
import com.ixvorix.lawyer.entity.lawyer.ques.ReplyNumJson;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.ui.activity.lawyer.ques.reply.LReplyQuesActivity;
import com.ixvorix.lawyer.ui.activity.user.consult.detail.ConsultDetailActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

public class ScreenQuesStep2Fragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Argument keys for the three filters; newInstance writes them and onInitData reads them back.
     */
    private static final String KEY_ID = "keyId";
    private static final String KEY_MONEY = "keyMoney";
    private static final String KEY_CITY_ID = "keyCityID";

    private MRecyclerView rcv_screen_ques_step2;
    private NewestQuesAdapter mQuesAdapter;
    /**
     * Next page number to request. getQuesList resets it to 1, and each successful response adds
     * one. After the first page loads it is 2, so the first load-more asks for page 2.
     */
    private int mPage;
    /**
     * Both request codes are handled the same way in onActivityResult; they only tell the two
     * launched screens apart.
     */
    private final int REQ_QUES_DETAIL_CODE = 0x1;
    private final int REQ_REPLY_QUES_CODE = 0x2;
    private String mFieldId, mMoney, mCityCode;

    /**
     * Each filter is kept under its own key, so newInstance("5", "100", "310100") gives mFieldId
     * "5", mMoney "100" and mCityCode "310100" once onInitData runs.
     */
    public static ScreenQuesStep2Fragment newInstance(String id, String money, String cityID) {
        Bundle args = new Bundle();
        args.putString(KEY_ID, id);
        args.putString(KEY_MONEY, money);
        args.putString(KEY_CITY_ID, cityID);
        ScreenQuesStep2Fragment fragment = new ScreenQuesStep2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_screen_ques_step2;
    }

    @Override
    protected void onInitView(View parent) {
        rcv_screen_ques_step2 = (MRecyclerView) parent.findViewById(R.id.rcv_screen_ques_step2);
    }

    @Override
    protected void onInitData() {
        mFieldId = getStringArguments(KEY_ID);
        mMoney = getStringArguments(KEY_MONEY);
        mCityCode = getStringArguments(KEY_CITY_ID);

        initAdapter();

        getQuesList();
    }

    @Override
    protected void onInitListener() {
        mQuesAdapter.setOnItemClickListener(this);
        mQuesAdapter.setOnItemChildClickListener(this);
        // This uses mQuesAdapter, so it needs onInitData to have built the adapter first.
        mQuesAdapter.setOnLoadMoreListener(this, rcv_screen_ques_step2);
    }

    @Override
    protected void widgetClick(View v) {

    }

    private void initAdapter() {
        rcv_screen_ques_step2.setLayoutManager(new LinearLayoutManager(mContext));
        rcv_screen_ques_step2.addItemDecoration(ItemSpacesDecoration.getItemLTRDPDecoration(10, 12));
        mQuesAdapter = new NewestQuesAdapter(new ArrayList<>());
        // Sets the centered view shown while the list holds no questions.
        mQuesAdapter.setCenterEmpty(getLayoutInflater(), rcv_screen_ques_step2);
        mQuesAdapter.bindToRecyclerView(rcv_screen_ques_step2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1 is acted on. Android's RESULT_OK (-1) and RESULT_CANCELED (0)
        // both fall through and change nothing.
        if (resultCode == 1) {
            switch (requestCode) {
                case REQ_QUES_DETAIL_CODE:// 查看某个订单详情结束
                case REQ_REPLY_QUES_CODE:// 回答订单结束了
                    if (data == null) {
                        break;
                    }
                    // The launched screen is expected to return the same order id and position it
                    // was given. A missing position falls back to -1.
                    getReplyNumByOrderId(data.getStringExtra("keyOrderId"), data.getIntExtra("keyPos", -1));
                    break;
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores clicks whose position no longer fits the current data.
        if (CommonUtils.isArrayIndexOutOfBounds(mQuesAdapter.getData(), position)) {
            return;
        }
        int resID = view.getId();
        if (resID == R.id.btn_newest_ques_answer) {  // 回复订单
            Intent intent = new Intent(mContext, LReplyQuesActivity.class);
            intent.putExtra("keyType", 1);
            intent.putExtra("keyOrderId", mQuesAdapter.getItem(position).getOrderid());
            // The position goes along so that the result can name the row whose reply count must
            // be refreshed.
            intent.putExtra("keyPos", position);
            startActivityForResult(intent, REQ_REPLY_QUES_CODE);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (CommonUtils.isArrayIndexOutOfBounds(mQuesAdapter.getData(), position)) {
            return;
        }
        NewQuesJson.NewQuesList item = mQuesAdapter.getItem(position);
        Intent intent = new Intent(mContext, ConsultDetailActivity.class);
        intent.putExtra("keyOrderId", item.getOrderid());
        intent.putExtra("keyPos", position);
        startActivityForResult(intent, REQ_QUES_DETAIL_CODE);
    }

    private void getReplyNumByOrderId(String orderId, final int position) {
        // The row at this position must still hold the same order id. If the list was reloaded or
        // refreshed while the other screen was open, the request is skipped so that no count lands
        // on the wrong row.
        if (StringUtils.isEmpty(orderId) || CommonUtils.isArrayIndexOutOfBounds(mQuesAdapter.getData(), position)
                || !orderId.equals(mQuesAdapter.getItem(position).getOrderid())) {
            return;
        }
        LawyerApiIO.getInstance().getConsultOrderReplyNum(orderId, new APIRequestCallback<ReplyNumJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(ReplyNumJson data) {
                // The list can change while the request is in flight, so both the position and the
                // order id are checked again before the row is touched.
                if (CommonUtils.isArrayIndexOutOfBounds(mQuesAdapter.getData(), position)) {
                    return;
                }
                NewQuesJson.NewQuesList item = mQuesAdapter.getItem(position);
                if (!orderId.equals(item.getOrderid())) {
                    return;
                }
                // Only the answer count changes; setData puts the same item back at its position
                // so that the row is redrawn.
                item.setAnswer_nu(data.getData().getCount());
                mQuesAdapter.setData(position, item);
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void onLoadMoreRequested() {
        // Asks for the page held in mPage with the current filters. The API call takes them in the
        // order field, city, money.
        LawyerApiIO.getInstance().getQuesList(mFieldId, mCityCode, mMoney, mPage,
                new APIRequestCallback<NewQuesJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(NewQuesJson data) {
                        if (mQuesAdapter == null) {
                            return;
                        }
                        // mPage is only advanced on success, so a failed page is requested again
                        // under the same number on the next load-more.
                        mPage++;
                        mQuesAdapter.addData(data.getData().getOrderlist());

                        // isHasMoreData decides whether the adapter keeps offering load-more
                        // (loadMoreComplete) or shows that the list has ended (loadMoreEnd).
                        if (CommonUtils.isHasMoreData(data.getData().getOrderlist())) {
                            mQuesAdapter.loadMoreComplete();
                        } else {
                            mQuesAdapter.loadMoreEnd();
                        }

                    }

                    @Override
                    public void onError(Tuple2<Integer, String> errorInfo) {
                        ToastUtils.showShort(errorInfo._2);
                        // Marks the load-more as failed after the error toast.
                        mQuesAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getQuesList() {
        // The loading dialog opened here is closed in onComplete. The load-more path shows no
        // dialog and so closes none.
        this.showLoadingDialog();
        mPage = 1;
        LawyerApiIO.getInstance().getQuesList(mFieldId, mCityCode, mMoney, mPage,
                new APIRequestCallback<NewQuesJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(NewQuesJson data) {
                        if (mQuesAdapter == null) {
                            return;
                        }
                        mPage++;
                        // Old rows are cleared before adding, so a reload with new filters
                        // replaces the list rather than appending to it.
                        mQuesAdapter.getData().clear();
                        mQuesAdapter.addData(data.getData().getOrderlist());

                        if (CommonUtils.isHasMoreData(data.getData().getOrderlist())) {
                            mQuesAdapter.loadMoreComplete();
                        } else {
                            mQuesAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> errorInfo) {
                        ToastUtils.showShort(errorInfo._2);
                        // An error on the first page is reported through the same load-more
                        // failure state as later pages.
                        mQuesAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    /**
     * Call only after onInitData has created the adapter. The old rows are cleared and redrawn at
     * once, so stale results do not stay visible while the new first page loads.
     */
    public void refreshSearchLawyer(String mFieldId, String mMoney, String mCityCode) {
        this.mFieldId = mFieldId;
        this.mMoney = mMoney;
        this.mCityCode = mCityCode;
        if (!CommonUtils.isEmptyList(mQuesAdapter.getData())) {
            mQuesAdapter.getData().clear();
            mQuesAdapter.notifyDataSetChanged();
        }
        getQuesList();
    }


}
