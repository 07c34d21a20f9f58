/*
 * Lists questions near the device, fetched page by page from LawyerApiIO.getNearbyQuesList with
 * the stored longitude and latitude. The lazy load hook starts a location request through
 * MyLocationManager. Each onLocationChange stores the coordinates when the fix has no error and
 * then reloads page 1, so the first list appears only after a location callback. A pull refresh
 * asks for a new fix while both coordinates are still 0, and otherwise reloads directly; load-more
 * appends the page mPage names. Tapping a row or its answer button opens a screen for result, and
 * a result code of 1 refreshes that row's reply count. onDestroy releases the location manager.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.home;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.ui.widget.refresh.MSwipeRefreshLayout;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.lawyer.ques.home.NearbyQuesAdapter;
import com.ixvorix.lawyer.common.decoration.ItemSpacesDecoration;
import com.ixvorix.lawyer.common.location.MyLocationManager;
import com.ixvorix.lawyer.entity.lawyer.ques.QuesJson;
import com.ixvorix.lawyer.entity.lawyer.ques.ReplyNumJson;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.ui.activity.lawyer.ques.reply.LReplyQuesActivity;
import com.ixvorix.lawyer.ui.activity.user.consult.detail.ConsultDetailActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

/**
 *      附近问答页面，展示附近的问答信息。
 *
 */

public class NearbyQuesFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, MyLocationManager.MyLocationChangeListener {

    private MSwipeRefreshLayout refresh_nearby_ques;
    private MRecyclerView rcv_nearby_ques;

    private NearbyQuesAdapter mQuesAdapter; // 问答列表的adapter
    /**
     * Next page to request. A full reload sets it to 1 and each successful response adds one, so
     * after a reload the first load-more asks for page 2.
     */
    private int mPage;  // 页码

    private MyLocationManager mLocationManager;     // 定位管理类

    /**
     * Request codes for startActivityForResult. onActivityResult handles both the same way.
     */
    private final int REQ_QUES_DETAIL_CODE = 1; // 请求问答详情页
    private final int REQ_REPLY_QUES_CODE = 2;  // 回复问答信息
    /**
     * Sent with every list request. It stays 0 until a fix without error is stored, and onRefresh
     * reads 0 in both coordinates as no fix yet.
     */
    private double mLng = 0.00; // 默认为0
    private double mLat = 0.00; // 默认为0

    public static NearbyQuesFragment newInstance() {
        return new NearbyQuesFragment();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_nearby_ques;
    }

    @Override
    protected void onInitView(View v) {
        refresh_nearby_ques = v.findViewById(R.id.refresh_nearby_ques);
        rcv_nearby_ques = v.findViewById(R.id.rcv_nearby_ques);
    }

    @Override
    protected void onInitData() {
        initAdapter();
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        rcv_nearby_ques.setLayoutManager(new LinearLayoutManager(mContext));
        rcv_nearby_ques.addItemDecoration(ItemSpacesDecoration.getItemLTRDPDecoration(10, 12));
        mQuesAdapter = new NearbyQuesAdapter(new ArrayList<>());
        mQuesAdapter.setCenterEmpty(getLayoutInflater(), rcv_nearby_ques);
        mQuesAdapter.bindToRecyclerView(rcv_nearby_ques);
    }

    @Override
    protected void onInitListener() {
        refresh_nearby_ques.setOnRefreshListener(this);
        mQuesAdapter.setOnItemChildClickListener(this);
        mQuesAdapter.setOnItemClickListener(this);
        mQuesAdapter.setOnLoadMoreListener(this, rcv_nearby_ques);
    }

    @Override
    protected void lazyLoadData() {
        // 弹出对话框
        showLoadingDialog();
        // 开始定位
        mLocationManager = MyLocationManager.getInstance(mContext);
        // Fixes are delivered to onLocationChange, which starts the list load. The loading dialog
        // shown above stays open until that load's onComplete closes it.
        mLocationManager.initLocation();
        mLocationManager.setLocationChangeListener(this);
        mLocationManager.startLocation();
    }

    @Override
    public void onRefresh() {
        // 尚未获取到定位，重新定位
        if (mLat == 0.0 && mLng == 0.0) {
            // No fix is stored yet, so a pull refresh asks for a new one. The list then reloads
            // from onLocationChange rather than here.
            showLoadingDialog();
            mLocationManager.startLocation(); // 开始定位
        } else {
            // 获取当前页面数据
            getNearbyQuesList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 leads to a reply-count refresh; any other code is ignored.
        if (resultCode != 1) return;
        // 刷新指定订单回复数量
        switch (requestCode) {
            // Both request codes fall through to the same reply-count refresh.
            case REQ_QUES_DETAIL_CODE:
            case REQ_REPLY_QUES_CODE:
                if (data == null) return;
                String orderId = data.getStringExtra("keyOrderId");
                // -1 when the returned intent carries no keyPos.
                int pos = data.getIntExtra("keyPos", -1);
                getReplyNumByOrderId(orderId, pos);
                break;
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores a click whose position is outside the adapter's current data.
        if (CommonUtils.isArrayIndexOutOfBounds(mQuesAdapter.getData(), position)) return;
        switch (view.getId()) {
            case R.id.btn_nearby_ques_answer:
                // 跳转到回复问答的页面，可以根据position获取orderId
                Intent intent = new Intent(mContext, LReplyQuesActivity.class);
                intent.putExtra("keyType", 1);
                String orderId = mQuesAdapter.getItem(position).getOrderid();
                intent.putExtra("keyOrderId", orderId);
                // The position goes out with the intent and comes back in the result, which tells
                // onActivityResult which row to update.
                intent.putExtra("keyPos", position);
                startActivityForResult(intent, REQ_REPLY_QUES_CODE);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (CommonUtils.isArrayIndexOutOfBounds(mQuesAdapter.getData(), position)) return;
        // 跳转到问答详情页
        Intent intent = new Intent(mContext, ConsultDetailActivity.class);
        String orderId = mQuesAdapter.getItem(position).getOrderid();
        intent.putExtra("keyOrderId", orderId);
        // The order id and position are sent so that the result can point back to this row.
        intent.putExtra("keyPos", position);
        startActivityForResult(intent, REQ_QUES_DETAIL_CODE);
    }

    /**
     * 定位回调，定位成功时记录经纬度
     */
    @Override
    public void onLocationChange(AMapLocation location) {
        // A null location or a non-zero error code keeps the previous coordinates, which start at
        // 0. The list is still reloaded with whatever coordinates are stored.
        if (location != null && location.getErrorCode() == 0) {
            mLat = location.getLatitude();
            mLng = location.getLongitude();
        }
        // 获取列表数据
        getNearbyQuesList();
    }

    @Override
    public void onLoadMoreRequested() {
        // 加载更多
        LawyerApiIO.getInstance().getNearbyQuesList(mLng, mLat, mPage, new APIRequestCallback<QuesJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(QuesJson quesJson) {
                if (mQuesAdapter == null) return;
                // The page rises only on success, so after a failed request the next load-more
                // asks for the same page again.
                mPage++; // 若请求成功，则自增
                mQuesAdapter.addData(quesJson.getData().getList());
                // 若有更多数据则设置加载完成，否则提示全部加载完成
                if (CommonUtils.isHasMoreData(quesJson.getData().getList())) mQuesAdapter.loadMoreComplete();
                else mQuesAdapter.loadMoreEnd();
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                mQuesAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 指定索引，订单id获取回复数量
     */
    private void getReplyNumByOrderId(final String orderId, final int position) {
        // Skips the request when the order id is empty, the position is out of range, or the row
        // at that position now holds a different order.
        if (StringUtils.isEmpty(orderId)
                || CommonUtils.isArrayIndexOutOfBounds(mQuesAdapter.getData(), position)
                || !orderId.equals(mQuesAdapter.getItem(position).getOrderid())) return;
        LawyerApiIO.getInstance().getConsultOrderReplyNum(orderId, new APIRequestCallback<ReplyNumJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(ReplyNumJson replyNumJson) {
                // Checks again after the response, because the list may have been reloaded while
                // the request was in flight. The count is written only if the same order still
                // sits at that position.
                if (CommonUtils.isArrayIndexOutOfBounds(mQuesAdapter.getData(), position)) return;
                QuesJson.QuesList quesList = mQuesAdapter.getItem(position);
                if (!orderId.equals(quesList.getOrderid())) return;
                quesList.setAnswer_nu(replyNumJson.getData().getCount());
                // Replaces the item at that position so its row is redrawn with the new reply
                // count.
                mQuesAdapter.setData(position, quesList);
            }

            // A failed count request leaves the row unchanged.
            @Override
            public void onError(Tuple2<Integer, String> error) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取列表数据，初始化数据
     */
    private void getNearbyQuesList() {
        // 弹出加载对话框
        if (!refresh_nearby_ques.isRefreshing())
            showLoadingDialog();
        // Every full reload starts again from the first page, whether it comes from a location
        // callback or a pull refresh.
        mPage = 1;
        LawyerApiIO.getInstance().getNearbyQuesList(mLng, mLat, mPage, new APIRequestCallback<QuesJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(QuesJson data) {
                if (mQuesAdapter == null) return;
                mPage++; // 若请求成功，则自增
                // Clears the old rows and notifies the adapter before adding the new page, so a
                // reload replaces the list instead of appending to it.
                mQuesAdapter.getData().clear();
                mQuesAdapter.notifyDataSetChanged();
                mQuesAdapter.addData(data.getData().getList());
                // 若有更多数据则设置加载完成，否则提示全部加载完成
                if (CommonUtils.isHasMoreData(data.getData().getList())) mQuesAdapter.loadMoreComplete();
                else mQuesAdapter.loadMoreEnd();
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                mQuesAdapter.loadMoreFail();
            }

            // Hides the refresh spinner and the loading dialog. This also closes the dialog opened
            // by lazyLoadData or by a relocating pull refresh.
            @Override
            public void onComplete() {
                // 收回下拉刷新
                refresh_nearby_ques.setRefreshing(false);
                // 收回加载对话框
                dismissDialog();
            }
        });
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void onDestroy() {
        // mLocationManager is set only in lazyLoadData, so it is released only if that hook has
        // run.
        if (mLocationManager != null)
            mLocationManager.destroyLocation();
        super.onDestroy();
    }
}
