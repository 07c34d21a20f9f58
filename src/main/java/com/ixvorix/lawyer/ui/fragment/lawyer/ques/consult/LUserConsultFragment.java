/*
 * Shows a paged list of consult orders fetched with list type "1" for the user id passed to
 * newInstance, and updates a row's reply count after its detail screen closes. Setup follows the
 * lazy base fragment: views first, then the user id and adapter, then listeners, then the first
 * fetch in lazyLoadData. getConsultList resets mPage to 1 and replaces the list, while
 * onLoadMoreRequested appends the next page, and both advance mPage only on success. onItemClick
 * opens the detail screen with the order id and row position, and onActivityResult passes them
 * back to getReplyNumByOrderId, which patches a single row.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.ques.consult;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.ui.widget.refresh.MSwipeRefreshLayout;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.lawyer.ques.consult.LUserConsultAdapter;
import com.ixvorix.lawyer.common.decoration.ItemSpacesDecoration;
import com.ixvorix.lawyer.entity.lawyer.ques.ReplyNumJson;
import com.ixvorix.lawyer.entity.user.consult.ConsultOrderJson;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.io.api.OrderApiIO;
import com.ixvorix.lawyer.ui.activity.user.consult.detail.ConsultDetailActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

public class LUserConsultFragment extends BaseLazyFragment
    implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.RequestLoadMoreListener {

  private MRecyclerView rcv_l_u_consult;
  private MSwipeRefreshLayout refresh_l_u_consult;

  private LUserConsultAdapter mConsultAdapter;

  /**
   * Taken from the "keyUserId" argument. An empty value makes getConsultList show a toast instead
   * of loading.
   */
  private String mUserId;
  /**
   * Next page to request. It is 1 when a refresh starts, 2 once that page arrives, and grows by
   * one after each successful load-more.
   */
  private int mPage;
  /**
   * Used both as the request code and as the result code the detail screen must return to trigger
   * a reply count update.
   */
  private final int REQ_QUES_DETAIL_CODE = 0x1;

  public static LUserConsultFragment newInstance(String userId) {
    Bundle bundle = new Bundle();
    bundle.putString("keyUserId", userId);
    LUserConsultFragment fragment = new LUserConsultFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override protected int getResID() {
    return R.layout.fragment_l_user_consult;
  }

  @Override protected void onInitView(View view) {
    refresh_l_u_consult = (MSwipeRefreshLayout) view.findViewById(R.id.refresh_l_u_consult);
    rcv_l_u_consult = (MRecyclerView) view.findViewById(R.id.rcv_l_u_consult);
  }

  @Override protected void widgetClick(View v) {

  }

  @Override protected void onInitData() {
    mUserId = getStringArguments("keyUserId");
    initAdapter();
  }

  /* Init Adapter */
  private void initAdapter() {
    rcv_l_u_consult.setLayoutManager(new LinearLayoutManager(mContext));
    rcv_l_u_consult.addItemDecoration(ItemSpacesDecoration.getItemLTRDPDecoration(12, 10));
    mConsultAdapter = new LUserConsultAdapter(new ArrayList<>());
    mConsultAdapter.setCenterEmpty(getLayoutInflater(), rcv_l_u_consult);
    mConsultAdapter.bindToRecyclerView(rcv_l_u_consult);
  }

  @Override protected void onInitListener() {
    refresh_l_u_consult.setOnRefreshListener(this);
    mConsultAdapter.setOnItemClickListener(this);
    mConsultAdapter.setOnLoadMoreListener(this, rcv_l_u_consult);
  }

  @Override protected void lazyLoadData() {
    getConsultList();
  }

  @Override public void onRefresh() {
    getConsultList();
  }

  /**
   * Only a result whose request code and result code both equal REQ_QUES_DETAIL_CODE fetches a new
   * count. A missing position extra becomes -1, which then fails the position check.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    /* 获取回复数 */
    if (resultCode == REQ_QUES_DETAIL_CODE && requestCode == REQ_QUES_DETAIL_CODE) {
      if (data == null) return;
      getReplyNumByOrderId(data.getStringExtra("keyOrderId"), data.getIntExtra("keyPos", -1));
    }
  }

  @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    if (CommonUtils.isArrayIndexOutOfBounds(mConsultAdapter.getData(), position)) return;
    Intent intent = new Intent(mContext, ConsultDetailActivity.class);
    intent.putExtra("keyOrderId", mConsultAdapter.getItem(position).getOrderid());
    // The position goes to the detail screen and comes back, so the result can update the same row
    // without reloading the list.
    intent.putExtra("keyPos", position);
    startActivityForResult(intent, REQ_QUES_DETAIL_CODE);
  }

  /**
   * Fetches the reply count for one order and writes it into the row at position, but only while
   * that row still holds the same order id. For example, if a refresh moved order A out of row 3,
   * the returned count is dropped rather than put on another order.
   */
  private void getReplyNumByOrderId(final String orderId, final int position) {
    if (StringUtils.isEmpty(orderId)) return;
    if (CommonUtils.isArrayIndexOutOfBounds(mConsultAdapter.getData(), position)) return;
    if (!orderId.equals(mConsultAdapter.getItem(position).getOrderid())) return;
    LawyerApiIO.getInstance()
        .getConsultOrderReplyNum(orderId, new APIRequestCallback<ReplyNumJson, Tuple2<Integer, String>>() {
          @Override public void onSuccess(ReplyNumJson json) {
            // Both checks run again here because the list can change while the request is in
            // flight.
            if (CommonUtils.isArrayIndexOutOfBounds(mConsultAdapter.getData(), position)) return;
            ConsultOrderJson.ConsultOrderList item = mConsultAdapter.getItem(position);
            if (!orderId.equals(item.getOrderid())) return;
            item.setAnswer_nu(json.getData().getCount());
            // Replacing the row makes its new reply count redraw.
            mConsultAdapter.setData(position, item);
          }

          // Failures are ignored, and the row keeps its old count.
          @Override public void onError(Tuple2<Integer, String> error) {
          }

          @Override public void onComplete() {
          }
        });
  }

  /**
   * Appends the page in mPage with the same list type "1". Unlike a refresh, it does not touch the
   * VIP flag.
   */
  @Override public void onLoadMoreRequested() {
    OrderApiIO.getInstance()
        .getConsultOrderList("1", mUserId, mPage,
            new APIRequestCallback<ConsultOrderJson, Tuple2<Integer, String>>() {
              @Override public void onSuccess(ConsultOrderJson json) {
                if (mConsultAdapter == null) return;
                mPage++;
                mConsultAdapter.addData(json.getData().getList());
                // More data keeps load-more enabled. Otherwise loadMoreEnd stops further calls.
                if (CommonUtils.isHasMoreData(json.getData().getList())) {
                  mConsultAdapter.loadMoreComplete();
                } else {
                  mConsultAdapter.loadMoreEnd();
                }
              }

              @Override public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                // mPage is not advanced, so another load-more attempt asks for the same page.
                mConsultAdapter.loadMoreFail();
              }

              @Override public void onComplete() {
              }
            });
  }

  private void getConsultList() {
    if (StringUtils.isEmpty(mUserId)) {
      refresh_l_u_consult.setRefreshing(false);
      ToastUtils.showShort(R.string.text_exception_user_id);
      return;
    }
    // The dialog is shown only when no pull-to-refresh spinner is already visible.
    if (!refresh_l_u_consult.isRefreshing()) {
      showLoadingDialog();
    }

    mPage = 1;
    OrderApiIO.getInstance()
        .getConsultOrderList("1", mUserId, mPage,
            new APIRequestCallback<ConsultOrderJson, Tuple2<Integer, String>>() {
              @Override public void onSuccess(ConsultOrderJson json) {
                if (mConsultAdapter == null) return;
                mPage++;
                // Old rows are cleared only after a successful response, so a failed refresh
                // leaves the list as it was.
                mConsultAdapter.getData().clear();
                mConsultAdapter.notifyDataSetChanged();
                // The VIP flag is set only here, from the first page; load-more pages leave it as
                // it is.
                mConsultAdapter.setUserVip("1".equals(json.getData().getIsUserVip()));
                mConsultAdapter.addData(json.getData().getList());
                if (CommonUtils.isHasMoreData(json.getData().getList())) {
                  mConsultAdapter.loadMoreComplete();
                } else {
                  mConsultAdapter.loadMoreEnd();
                }
              }

              @Override public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                mConsultAdapter.loadMoreFail();
              }

              @Override public void onComplete() {
                // Stops the spinner and closes the dialog, whichever of the two was shown.
                refresh_l_u_consult.setRefreshing(false);
                dismissDialog();
              }
            });
  }
}
