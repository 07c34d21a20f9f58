/*
 * Lists the user's quick replies and opens EditQuickReplyActivity to add or change one. The list
 * loads on startup and again whenever the edit screen returns result code 1. Tapping a row opens a
 * sheet whose only action deletes that reply on the server, then removes the row locally without
 * refetching. The edit link on a row passes the reply's id and text, so the edit screen runs in
 * edit mode. The add button passes neither, so it runs in add mode.
 */
package com.ixvorix.lawyer.ui.activity.lawyer.ques.reply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.dialog.ActionSheetDialog;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.utils.CommonUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.lawyer.ques.reply.QuickReplyAdapter;
import com.ixvorix.lawyer.common.decoration.ItemSpacesDecoration;
import com.ixvorix.lawyer.entity.lawyer.info.QuickReplyJson;
import com.ixvorix.lawyer.io.api.QuickReplyApiIO;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

public class QuickReplyActivity extends BaseTranBarActivity implements OnNavigationBarClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Request codes that tell apart the two ways the edit screen is opened; both currently lead to
     * the same reload.
     */
    private final int REQ_ADD_QUICK_REPLY_CODE = 1;
    private final int REQ_EDIT_QUICK_REPLY_CODE = 2;

    // view
    private NavigationBarLayout nav_quick_reply;
    private MRecyclerView rcv_quick_reply;
    private Button btn_quick_reply_add;

    // data
    private QuickReplyAdapter mQuickReplyAdapter;

    @Override
    protected void onInitView() {
        nav_quick_reply = findViewById(R.id.nav_quick_reply);
        rcv_quick_reply = findViewById(R.id.rcv_quick_reply);
        btn_quick_reply_add = findViewById(R.id.btn_quick_reply_add);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        initAdapter();
        getQuickReplyList();
    }

    private void initAdapter() {
        rcv_quick_reply.setLayoutManager(new LinearLayoutManager(mContext));
        // Adds a 10 dp top gap to every row.
        rcv_quick_reply.addItemDecoration(ItemSpacesDecoration.getItemTopDPDecoration(10));
        mQuickReplyAdapter = new QuickReplyAdapter(new ArrayList<>());
        mQuickReplyAdapter.setCenterEmpty(getLayoutInflater(), rcv_quick_reply);
        // Binding attaches the adapter to the list, so it must run after the adapter is built and
        // before the listeners in onInitListener are set on it.
        mQuickReplyAdapter.bindToRecyclerView(rcv_quick_reply);
    }


    @Override
    protected void onInitListener() {
        nav_quick_reply.setOnNavigationBarClickListener(this);
        // The activity itself handles the button click; widgetClick matches the button's id.
        btn_quick_reply_add.setOnClickListener(this);
        mQuickReplyAdapter.setOnItemClickListener(this);
        mQuickReplyAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_quick_reply_add:
                // No extras are sent, so the edit screen gets no id and creates a new reply.
                startActivityForResult(new Intent(mContext, EditQuickReplyActivity.class), REQ_ADD_QUICK_REPLY_CODE);
                break;
        }
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1, set by EditQuickReplyActivity after a successful save, triggers a
        // reload; cancelling returns no such code and the list is left as it was.
        if (resultCode == 1) {
            switch (requestCode) {
                case REQ_ADD_QUICK_REPLY_CODE:
                    getQuickReplyList();
                    break;
                case REQ_EDIT_QUICK_REPLY_CODE:
                    getQuickReplyList();
                    break;
            }
        }
    }

    @Override
    public void onEditClick(View view) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Ignores taps whose position is outside the current data, for example after the list has
        // just been replaced by a reload.
        if (CommonUtils.isArrayIndexOutOfBounds(mQuickReplyAdapter.getData(), i)) return;
        new ActionSheetDialog(mContext).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.text_delete), ActionSheetDialog.SheetItemColor.Black,
                        which -> doDeleteQuickReply(i))
                .show();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (CommonUtils.isArrayIndexOutOfBounds(mQuickReplyAdapter.getData(), i)) return;
        switch (view.getId()) {
            case R.id.tv_quick_reply_edit:
                Intent intent = new Intent(mContext, EditQuickReplyActivity.class);
                // Passing a non-empty id is what makes the edit screen update this reply rather
                // than create one.
                intent.putExtra("keyId", mQuickReplyAdapter.getItem(i).getId());
                intent.putExtra("keyTextContent", mQuickReplyAdapter.getItem(i).getQuick_reply());
                startActivityForResult(intent, REQ_EDIT_QUICK_REPLY_CODE);
                break;
        }
    }

    private void doDeleteQuickReply(int pos) {
        showLoadingDialog();
        // The id is read when the request starts; only the position is kept for the success
        // callback.
        QuickReplyApiIO.getInstance().doDeleteQuickReply(mQuickReplyAdapter.getItem(pos).getId(), new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson data) {
                // The position is checked again because the data may have changed while the
                // request was running; on success the row is removed locally and no reload
                // happens.
                if (CommonUtils.isArrayIndexOutOfBounds(mQuickReplyAdapter.getData(), pos)) return;
                mQuickReplyAdapter.remove(pos);
            }

            @Override
            public void onError(Tuple2<Integer, String> errError) {
                ToastUtils.showShort(errError._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    private void getQuickReplyList() {
        showLoadingDialog();
        QuickReplyApiIO.getInstance().getQuickReplyList(new APIRequestCallback<QuickReplyJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(QuickReplyJson data) {
                // Clears and refills the adapter's own list, so a reload replaces rows instead of
                // appending duplicates; loadMoreEnd then marks the list as complete with no
                // further pages.
                if (mQuickReplyAdapter == null) return;
                mQuickReplyAdapter.getData().clear();
                mQuickReplyAdapter.addData(data.getData());
                mQuickReplyAdapter.loadMoreEnd();
            }

            @Override
            public void onError(Tuple2<Integer, String> errError) {
                ToastUtils.showShort(errError._2);
                // Puts the load-more footer into its failed state; the rows already shown are
                // kept.
                mQuickReplyAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {
                // Runs after success and after failure, so the loading dialog from
                // getQuickReplyList or doDeleteQuickReply is always closed.
                dismissDialog();
            }
        });
    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_quick_reply;
    }
}
