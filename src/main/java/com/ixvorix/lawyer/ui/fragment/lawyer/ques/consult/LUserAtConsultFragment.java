/*
 * Shows a paged list of consult orders, fetched with type "2" for the user id passed in the
 * arguments. Lazy loading and pull-to-refresh both call getConsultList, which resets mPage to 1
 * and replaces the list, while onLoadMoreRequested fetches the current mPage and appends to it.
 * Both advance mPage only on success. Tapping a row opens its order detail. Tapping a child view
 * either opens chat directly or first takes the order, updates the row and then opens chat.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.ques.consult;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.ui.widget.refresh.MSwipeRefreshLayout;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.lawyer.ques.consult.LUserAtConsultAdapter;
import com.ixvorix.lawyer.common.decoration.ItemSpacesDecoration;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.user.consult.ConsultOrderJson;
import com.ixvorix.lawyer.io.api.OrderApiIO;
import com.ixvorix.lawyer.ui.activity.lawyer.ques.at.AtQuesDetailActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

public class LUserAtConsultFragment extends BaseLazyFragment
    implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener {

  private MRecyclerView rcv_l_u_at_consult;
  private MSwipeRefreshLayout refresh_l_u_at_consult;

  private LUserAtConsultAdapter mAtConsultAdapter;

  private String mUserId;
  /**
   * Next page to request: getConsultList sets it to 1 and each successful load adds one, so after
   * the first refresh it is 2 and the first load-more asks for page 2.
   */
  private int mPage;
  /**
   * Request code for the detail screen started in onItemClick.
   */
  private final int REQ_AT_QUES_DETAIL_CODE = 0x1;

  /**
   * The user id travels in the arguments under "keyUserId", which onInitData reads back; without
   * it getConsultList only shows an error toast.
   */
  public static LUserAtConsultFragment newInstance(String userId) {
    Bundle bundle = new Bundle();
    bundle.putString("keyUserId", userId);
    LUserAtConsultFragment fragment = new LUserAtConsultFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override protected int getResID() {
    return R.layout.fragment_l_user_at_consult;
  }

  @Override protected void onInitView(View view) {
    refresh_l_u_at_consult = (MSwipeRefreshLayout) view.findViewById(R.id.refresh_l_u_at_consult);
    rcv_l_u_at_consult = (MRecyclerView) view.findViewById(R.id.rcv_l_u_at_consult);
  }

  @Override protected void widgetClick(View v) {

  }

  @Override protected void onInitData() {
    mUserId = getStringArguments("keyUserId");
    initAdapter();
  }

  /* Init Adapter */
  private void initAdapter() {
    rcv_l_u_at_consult.setLayoutManager(new LinearLayoutManager(mContext));
    rcv_l_u_at_consult.addItemDecoration(ItemSpacesDecoration.getItemLTRDPDecoration(10, 12));
    // The adapter starts with an empty list, so the centred empty view shows until the first fetch
    // fills it.
    mAtConsultAdapter = new LUserAtConsultAdapter(new ArrayList<>());
    mAtConsultAdapter.setCenterEmpty(getLayoutInflater(), rcv_l_u_at_consult);
    mAtConsultAdapter.bindToRecyclerView(rcv_l_u_at_consult);
  }

  @Override protected void onInitListener() {
    refresh_l_u_at_consult.setOnRefreshListener(this);
    mAtConsultAdapter.setOnItemClickListener(this);
    mAtConsultAdapter.setOnItemChildClickListener(this);
    // Binding load-more to the recycler view makes the adapter call onLoadMoreRequested when the
    // list is scrolled near its end.
    mAtConsultAdapter.setOnLoadMoreListener(this, rcv_l_u_at_consult);
  }

  @Override protected void lazyLoadData() {
    getConsultList();
  }

  @Override public void onRefresh() {
    getConsultList();
  }

  @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // Ignores positions that are no longer in the data, for example after a refresh shortened the
    // list.
    if (CommonUtils.isArrayIndexOutOfBounds(mAtConsultAdapter.getData(), position)) return;
    Intent intent = new Intent(mContext, AtQuesDetailActivity.class);
    intent.putExtra("keyOrderId", mAtConsultAdapter.getData().get(position).getOrderid());
    startActivityForResult(intent, REQ_AT_QUES_DETAIL_CODE);
  }

  @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    doTakeAtOrder(position);
  }

  /**
   * Opens a private chat only when the IM client instance exists and the user id is non-empty;
   * otherwise it shows a toast and stops.
   */
  private void toChat(String userId, String userNickname) {
    if (RongIM.getInstance() == null) {
      ToastUtils.showShort(R.string.text_exception_im_service);
      return;
    }
    if (StringUtils.isEmpty(userId)) {
      ToastUtils.showShort(R.string.text_exception_user_id);
      return;
    }
    RongIM.getInstance().startPrivateChat(mContext, userId, userNickname);
  }

  /**
   * A vip_status other than "1" sends no request: chat opens only if the current user is the
   * item's lawyer. With "1" it sends "2" when the current user is already the assigned lawyer and
   * "3" otherwise. On success it writes that same value into vip_status and makes the current user
   * the lawyer.
   */
  private void doTakeAtOrder(final int position) {
    if (CommonUtils.isArrayIndexOutOfBounds(mAtConsultAdapter.getData(), position)) return;
    final ConsultOrderJson.ConsultOrderList itemData = mAtConsultAdapter.getItem(position);
    if (!"1".equals(itemData.getVip_status())) {
      if (UserInfoSingleton.getInstance().getGlobalUserId().equals(itemData.getLaywerid())) {
        toChat(mUserId, itemData.getNickname());
      }
      return;
    }

    if (StringUtils.isEmpty(itemData.getOrderid())) {
      ToastUtils.showShort(R.string.text_exception_order_id);
      return;
    }
    showLoadingDialog();
    OrderApiIO.getInstance().doTakeAtOrder(itemData.getOrderid(),
        UserInfoSingleton.getInstance().getGlobalUserId().equals(itemData.getLaywerid()) ? "2" : "3",
        new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
          @Override public void onSuccess(BaseJson json) {
            // Position is checked again because the list may have changed while the request ran;
            // itemData still points to the object taken before the call.
            if (CommonUtils.isArrayIndexOutOfBounds(mAtConsultAdapter.getData(), position)) return;
            itemData.setVip_status(
                UserInfoSingleton.getInstance().getGlobalUserId().equals(itemData.getLaywerid()) ? "2"
                    : "3");
            itemData.setLaywerid(UserInfoSingleton.getInstance().getGlobalUserId());
            itemData.setLaywername(UserInfoSingleton.getInstance().getGlobalUserNickName());
            mAtConsultAdapter.setData(position, itemData);
            // The chat partner is mUserId, the user this list belongs to, not a value read from
            // the item.
            toChat(mUserId, itemData.getNickname());
          }

          @Override public void onError(Tuple2<Integer, String> error) {
            ToastUtils.showShort(error._2);
          }

          @Override public void onComplete() {
            dismissDialog();
          }
        });
  }

  @Override public void onLoadMoreRequested() {
    OrderApiIO.getInstance()
        .getConsultOrderList("2", mUserId, mPage,
            new APIRequestCallback<ConsultOrderJson, Tuple2<Integer, String>>() {
              @Override public void onSuccess(ConsultOrderJson json) {
                if (mAtConsultAdapter == null) return;
                // The page number advances only here, so a failed page is requested again with the
                // same number.
                mPage++;
                mAtConsultAdapter.addData(json.getData().getList());
                // When isHasMoreData reports no further pages, loadMoreEnd stops later load-more
                // calls.
                if (CommonUtils.isHasMoreData(json.getData().getList())) {
                  mAtConsultAdapter.loadMoreComplete();
                } else {
                  mAtConsultAdapter.loadMoreEnd();
                }
              }

              @Override public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                // Marking the load as failed lets the adapter offer a retry at the list end.
                mAtConsultAdapter.loadMoreFail();
              }

              // Load-more shows no loading dialog, so there is nothing to dismiss here.
              @Override public void onComplete() {

              }
            });
  }

  private void getConsultList() {
    if (StringUtils.isEmpty(mUserId)) {
      // Stops the pull-down spinner, which would otherwise keep spinning with no request in
      // flight.
      refresh_l_u_at_consult.setRefreshing(false);
      ToastUtils.showShort(R.string.text_exception_user_id);
      return;
    }
    // The dialog appears only for lazy loading, because a pull-down refresh already shows its own
    // spinner.
    if (!refresh_l_u_at_consult.isRefreshing()) {
      showLoadingDialog();
    }

    mPage = 1;
    OrderApiIO.getInstance()
        .getConsultOrderList("2", mUserId, mPage,
            new APIRequestCallback<ConsultOrderJson, Tuple2<Integer, String>>() {
              @Override public void onSuccess(ConsultOrderJson json) {
                if (mAtConsultAdapter == null) return;
                mPage++;
                // Clearing and notifying before adding makes page 1 replace the old rows instead
                // of being appended to them.
                mAtConsultAdapter.getData().clear();
                mAtConsultAdapter.notifyDataSetChanged();
                mAtConsultAdapter.addData(json.getData().getList());
                if (CommonUtils.isHasMoreData(json.getData().getList())) {
                  mAtConsultAdapter.loadMoreComplete();
                } else {
                  mAtConsultAdapter.loadMoreEnd();
                }
              }

              @Override public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                mAtConsultAdapter.loadMoreFail();
              }

              // Runs after both success and error, so the spinner and the dialog are cleared
              // either way.
              @Override public void onComplete() {
                refresh_l_u_at_consult.setRefreshing(false);
                dismissDialog();
              }
            });
  }
}
