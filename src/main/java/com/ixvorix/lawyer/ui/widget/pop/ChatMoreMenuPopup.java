/*
 * Shows a drop-down menu for one chat partner, identified by a target id, with three actions:
 * block or unblock them through the Rong IM blacklist, open the complaint screen, and collect or
 * uncollect them through the app's collect API. showChatMenutPop must run first, because it stores
 * the Context that the labels and the loading dialog depend on. Each time the menu opens, both
 * statuses are refreshed, and the two item labels are set from them. The click handlers then read
 * the same two status fields to decide which request to send.
 */
package com.ixvorix.lawyer.ui.widget.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.widget.dialog.LoadingDialog;
import com.melrovel.library.ui.widget.pop.MPopupWindow;
import com.melrovel.library.ui.widget.textview.BorderTextView;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.user.collect.IsCollectJson;
import com.ixvorix.lawyer.io.api.CollectApiIO;
import com.ixvorix.lawyer.ui.activity.user.complain.ComplainActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * One instance serves one target id, and its popup window is built once and reused on later opens.
 */
public class ChatMoreMenuPopup {

    public interface OnChatMorePopClickListener{
        void onChatShieldUser();

        void onChatReportUser();

        void onChatCollectUser();
    }

    // 提示信息
    private LoadingDialog mLoadingDialog;
    /**
     * Passed unchanged to every Rong IM call and collect API call, and to the complaint screen as
     * "keyId".
     */
    private String mTargetId;
    private Context mContext;

    /**
     * Null until the first blacklist lookup succeeds; after that, doShield keeps it in step with
     * each successful add or remove, so later opens skip the lookup.
     */
    private io.rong.imlib.RongIMClient.BlacklistStatus blackStatus;
    /**
     * Raw collect flag from the server; "2" or "3" counts as already collected, and any other
     * value, including null, counts as not collected.
     */
    private String mCollectUserStatus;

    private MPopupWindow mPopupWindow;

    private BorderTextView tv_chat_more_collect_shield;
    private BorderTextView tv_chat_more_report_user;
    private BorderTextView tv_chat_more_collect_user;

    private OnChatMorePopClickListener onChatMorePopClickListener;

    public ChatMoreMenuPopup(String targetId ,OnChatMorePopClickListener onChatMorePopClickListener) {
        this.onChatMorePopClickListener = onChatMorePopClickListener;
        mTargetId = targetId;
    }

    /**
     * The window, views and listeners are created only on the first call, so the Context captured
     * then is kept; a different Context passed later is ignored.
     */
    public void showChatMenutPop(View anchor, Context mContext) {

        FrameLayout fl_chat_more_menu_parent;
        if (mPopupWindow == null) {
            this.mContext = mContext;
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_chat_more_menu, null);
            // Fixed width of 156 dp converted to pixels, height sized to the content, and true
            // makes the window focusable.
            mPopupWindow = new MPopupWindow(contentView, ScreenSizeUtils.dp2px(mContext,156),
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);

            mPopupWindow.setContentView(contentView);

            fl_chat_more_menu_parent = contentView.findViewById(R.id.fl_chat_more_menu_parent);

            tv_chat_more_collect_shield = contentView.findViewById(R.id.tv_chat_more_collect_shield);
            tv_chat_more_report_user = contentView.findViewById(R.id.tv_chat_more_report_user);
            tv_chat_more_collect_user = contentView.findViewById(R.id.tv_chat_more_collect_user);

            // Setting a non-null background drawable along with outside touchability lets a touch
            // outside the window close it.
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());

            tv_chat_more_collect_shield.setOnClickListener(new CheckDoubleClickListener() {
                @Override
                public void onCheckDoubleClick(View v) {
                    doShield();
                }
            });

            tv_chat_more_report_user.setOnClickListener(new CheckDoubleClickListener() {
                @Override
                public void onCheckDoubleClick(View v) {
                    // The complaint screen receives a type of "2" and the target id, and the menu
                    // closes right after launching it.
                    Intent mIntent = new Intent(mContext, ComplainActivity.class);
                    mIntent.putExtra("keyType","2");
                    mIntent.putExtra("keyId", mTargetId);
                    mContext.startActivity(mIntent);
                    dismissPop();
                }
            });

            tv_chat_more_collect_user.setOnClickListener(new CheckDoubleClickListener() {
                @Override
                public void onCheckDoubleClick(View v) {
                    doCollect();
                }
            });

            // A click on the root container, outside the three items, closes the menu.
            fl_chat_more_menu_parent.setOnClickListener(new CheckDoubleClickListener() {
                @Override
                public void onCheckDoubleClick(View v) {
                    dismissPop();
                }
            });
        }

        // The window is placed 2 px below the anchor with no horizontal shift.
        mPopupWindow.showAsDropDown(anchor, 0, 2);
        // Both lookups run after the window is shown, so labels update while it is already
        // visible.
        getBlackStatus();
        getCollectStatus();
    }

    private void getBlackStatus() {
        // With a cached status, the label is set from the cache and no request is sent.
        if (blackStatus != null) {
            tv_chat_more_collect_shield.setText(blackStatus == io.rong.imlib.RongIMClient.BlacklistStatus.IN_BLACK_LIST ? mContext.getString(R.string.text_shield_cancel) :
                    mContext.getString(R.string.text_shield_user));
            return;
        }

        // On failure, the field stays null, so the next open asks again; the error text is shown
        // as a toast.
        RongIM.getInstance().getBlacklistStatus(mTargetId, new RongIMClient.ResultCallback<io.rong.imlib.RongIMClient.BlacklistStatus>() {
            @Override
            public void onSuccess(io.rong.imlib.RongIMClient.BlacklistStatus blacklistStatus) {
                blackStatus = blacklistStatus;
                tv_chat_more_collect_shield.setText(blackStatus == io.rong.imlib.RongIMClient.BlacklistStatus.IN_BLACK_LIST ? mContext.getString(R.string.text_shield_cancel) :
                        mContext.getString(R.string.text_shield_user));

                // The shield item is enabled only here, after a fresh lookup succeeds.
                tv_chat_more_collect_shield.setEnabled(true);
            }

            @Override
            public void onError(io.rong.imlib.RongIMClient.ErrorCode errorCode) {
                ToastUtils.showShort(errorCode.getMessage());
            }
        });
    }

    /**
     * Whichever request it sends, success and failure both hide the loading dialog and close the
     * menu. Only a success updates blackStatus.
     */
    private void doShield(){
        showLoadingDialog();

        // A null status, meaning it was never loaded, falls to the add branch below.
        if (blackStatus == io.rong.imlib.RongIMClient.BlacklistStatus.IN_BLACK_LIST) {//如果存在黑名单
            if (RongIM.getInstance() != null)
                RongIM.getInstance().removeFromBlacklist(mTargetId, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        dismissDialog();
                        blackStatus= io.rong.imlib.RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST;
                        ToastUtils.showShort("取消屏蔽成功");
                        dismissPop();
                    }

                    @Override
                    public void onError(io.rong.imlib.RongIMClient.ErrorCode errorCode) {
                        dismissDialog();
                        ToastUtils.showShort("取消屏蔽失败,code=" +errorCode.getMessage());
                        dismissPop();
                    }
                });

        } else {
            // On success, the cached status becomes IN_BLACK_LIST, so the next open shows the
            // cancel label without a lookup.
            RongIM.getInstance().addToBlacklist(mTargetId, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    dismissDialog();
                    blackStatus = io.rong.imlib.RongIMClient.BlacklistStatus.IN_BLACK_LIST;
                    ToastUtils.showShort("屏蔽成功");
                    dismissPop();
                }

                @Override
                public void onError(io.rong.imlib.RongIMClient.ErrorCode errorCode) {
                    dismissDialog();
                    ToastUtils.showShort("屏蔽失败,"+errorCode.getMessage());
                    dismissPop();
                }
            });
        }
    }

    /**
     * The status field is not changed here. The next open fetches it again in getCollectStatus. On
     * error, the menu stays open and only a toast is shown. onComplete hides the loading dialog.
     */
    private void doCollect(){
        showLoadingDialog();
        // For example, a status of "3" sends the cancel request, while null or "1" sends the
        // collect request.
        if("2".equals(mCollectUserStatus)||"3".equals(mCollectUserStatus)){
            CollectApiIO.getInstance().doCancelCollectUser(mTargetId, new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
                @Override
                public void onSuccess(BaseJson result) {
                    ToastUtils.showShort(result.getMsg());
                    dismissPop();
                }

                @Override
                public void onError(Tuple2<Integer, String> error) {
                    ToastUtils.showShort(error._2);
                }

                @Override
                public void onComplete() {
                    dismissDialog();
                }
            });
        }else{
            CollectApiIO.getInstance().doCollectUser(mTargetId, new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
                @Override
                public void onSuccess(BaseJson result) {
                    ToastUtils.showShort(result.getMsg());
                    dismissPop();
                }

                @Override
                public void onError(Tuple2<Integer, String> error) {
                    ToastUtils.showShort(error._2);
                }

                @Override
                public void onComplete() {
                    dismissDialog();
                }
            });
        }

    }

    /**
     * Unlike the blacklist status, this is fetched from the server on every open, and a loading
     * dialog covers the screen until the request completes.
     */
    private void getCollectStatus() {
        showLoadingDialog();

        CollectApiIO.getInstance().isCollectUserOrLawyer(mTargetId, new APIRequestCallback<IsCollectJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(IsCollectJson result) {
                // The label shows the cancel text when the flag is "2" or "3" and the collect text
                // otherwise, matching the branch test in doCollect.
                mCollectUserStatus = result.getData().getIscollerct();
                tv_chat_more_collect_user.setText("2".equals(mCollectUserStatus)||"3".equals(mCollectUserStatus)?R.string.text_collect_cancel:R.string.text_collect_user);

                tv_chat_more_collect_user.setEnabled(true);
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * This can be called at any time; it does nothing if the window was never built or is already
     * hidden.
     */
    public void dismissPop() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    protected void showLoadingDialog() {
        showLoadingDialog(R.string.text_waiting_loading);
    }

    /**
     * Resolves the string resource through the stored Context, so it needs showChatMenutPop to
     * have run first.
     */
    protected void showLoadingDialog(int msgId) {
        showLoadingDialog(this.mContext.getString(msgId));
    }

    /**
     * A single dialog is shared by all requests; later calls only change its title and show it if
     * it is hidden.
     */
    protected void showLoadingDialog(String msg) {
        if (this.mLoadingDialog == null) {
            // The dialog cannot be cancelled by touching outside it or otherwise, so it stays up
            // until dismissDialog runs.
            this.mLoadingDialog = new LoadingDialog(this.mContext).builder().setCanceledOnTouchOutside(false).setCanceled(false);
        }

        this.mLoadingDialog.setTitle(msg);
        if (!this.mLoadingDialog.isShowing()) {
            this.mLoadingDialog.show();
        }
    }

    /**
     * With one shared dialog, the first request to finish hides it, even if another request is
     * still pending.
     */
    protected void dismissDialog() {
        if (this.mLoadingDialog != null) {
            this.mLoadingDialog.dismiss();
        }
    }
}
