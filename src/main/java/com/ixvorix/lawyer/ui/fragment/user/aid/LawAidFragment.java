/*
 * Shows a fixed list of six legal-aid services, opens the publish screen for the tapped service,
 * and fills in the fees for the first two rows from the server. initAdapter builds the adapter and
 * loads the rows from getList. getServiceFee then sends two fee requests, and each result is
 * written back into row 0 or row 1 of that same adapter. onItemClick depends on the row order from
 * getList, because it maps a tapped position straight to a service type.
 */
package com.ixvorix.lawyer.ui.fragment.user.aid;

import android.content.Intent;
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
import com.ixvorix.lawyer.adapter.user.aid.LawAidAdapter;
import com.ixvorix.lawyer.entity.user.LawAidDepositJson;
import com.ixvorix.lawyer.entity.user.LawAidEntity;
import com.ixvorix.lawyer.io.api.LawServiceApiIO;
import com.ixvorix.lawyer.ui.activity.user.aid.law.ULawAidPublishActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LawAidFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private MRecyclerView rcv_law_aid;
    /**
     * Created in initAdapter. onInitListener uses it without a check, and both fee callbacks
     * null-check it before reading rows.
     */
    private LawAidAdapter mLawAidAdapter;

    public static LawAidFragment newInstance() {
        return new LawAidFragment();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_law_aid;
    }

    @Override
    protected void onInitView(View view) {
        rcv_law_aid = (MRecyclerView) view.findViewById(R.id.rcv_law_aid);
    }

    @Override
    protected void onInitData() {
        // The adapter must exist before getServiceFee runs, because the fee callbacks read and
        // replace its rows.
        initAdapter();
        getServiceFee();
    }

    private void initAdapter() {
        rcv_law_aid.setLayoutManager(new LinearLayoutManager(mContext));
        mLawAidAdapter = new LawAidAdapter(new ArrayList<>());
        mLawAidAdapter.setCenterEmpty(getLayoutInflater(), rcv_law_aid);
        mLawAidAdapter.bindToRecyclerView(rcv_law_aid);

        // The six entries are added after binding, in the fixed order returned by getList.
        mLawAidAdapter.addData(getList());
    }

    @Override
    protected void onInitListener() {
        // mLawAidAdapter is only created by initAdapter in onInitData, so this call throws a
        // NullPointerException if it runs before that.
        mLawAidAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions 0 to 5 all open the same publish activity with keyType set to the position
        // plus one, as a string. For example, tapping the third row (position 2) sends "3". Any
        // other position does nothing.
        switch (position) {
            case 0:
                Intent mIntent0 = new Intent(mContext, ULawAidPublishActivity.class);
                mIntent0.putExtra("keyType", "1");
                startActivity(mIntent0);
                break;
            case 1:
                Intent mIntent1 = new Intent(mContext, ULawAidPublishActivity.class);
                mIntent1.putExtra("keyType", "2");
                startActivity(mIntent1);
                break;
            case 2:
                Intent mIntent2 = new Intent(mContext, ULawAidPublishActivity.class);
                mIntent2.putExtra("keyType", "3");
                startActivity(mIntent2);
                break;
            case 3:
                Intent mIntent3 = new Intent(mContext, ULawAidPublishActivity.class);
                mIntent3.putExtra("keyType", "4");
                startActivity(mIntent3);
                break;
            case 4:
                Intent mIntent4 = new Intent(mContext, ULawAidPublishActivity.class);
                mIntent4.putExtra("keyType", "5");
                startActivity(mIntent4);
                break;
            case 5:
                Intent mIntent5 = new Intent(mContext, ULawAidPublishActivity.class);
                mIntent5.putExtra("keyType", "6");
                startActivity(mIntent5);
                break;
        }
    }

    /**
     * This order is relied on by onItemClick and by getServiceFee, which writes fees into rows 0
     * and 1. Reordering these entries changes which service each tap and each fee belongs to.
     */
    private List<LawAidEntity> getList() {
        List<LawAidEntity> mList = new ArrayList<>();
        mList.add(new LawAidEntity(R.mipmap.icon_aid_litigation, getString(R.string.text_litigation), getString(R.string.text_litigation_tag)));
        mList.add(new LawAidEntity(R.mipmap.icon_aid_escape_call, getString(R.string.text_escape_call), getString(R.string.text_escape_call_tag)));
        mList.add(new LawAidEntity(R.mipmap.icon_aid_lawyer_interpose, getString(R.string.text_lawyer_interpose), getString(R.string.text_lawyer_interpose_tag)));
        mList.add(new LawAidEntity(R.mipmap.icon_aid_write_doc, getString(R.string.text_write_doc), getString(R.string.text_write_doc_tag)));
        mList.add(new LawAidEntity(R.mipmap.icon_aid_review_contract, getString(R.string.text_review_contract), getString(R.string.text_review_contract_tag)));
        mList.add(new LawAidEntity(R.mipmap.icon_aid_law_advisor, getString(R.string.text_law_consultant), getString(R.string.text_law_consultant_tag)));

        return mList;
    }

    private void getServiceFee() {
        // One loading dialog covers both requests, and it is dismissed only in the second
        // request's onComplete.
        showLoadingDialog();
        LawServiceApiIO.getInstance().getLawAidServiceDeposit("daguansi", new APIRequestCallback<LawAidDepositJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(LawAidDepositJson data) {
                // The response may arrive after the adapter is gone or before it has any rows.
                // Both checks skip the update in those cases instead of failing on getItem(0).
                if (mLawAidAdapter == null) return;
                if (CommonUtils.isArrayIndexOutOfBounds(mLawAidAdapter.getData(), 0)) return;
                LawAidEntity mLawAidEntity = mLawAidAdapter.getItem(0);
                // The tag becomes the litigation format string filled with the fee, which passes
                // through getNullEmptyConvert__ before formatting.
                mLawAidEntity.setTag(String.format(getString(R.string.text_format_litigation_tag), StringUtils.getNullEmptyConvert__(data.getData().getFee())));
                // Writing the changed entity back at index 0 lets the adapter redraw that row with
                // the new tag.
                mLawAidAdapter.setData(0, mLawAidEntity);
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {

            }
        });

        // Same flow as the first request, but the result goes to row 1, which is the escape-call
        // entry built second in getList.
        LawServiceApiIO.getInstance().getLawAidServiceDeposit("jiekunrexian", new APIRequestCallback<LawAidDepositJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(LawAidDepositJson data) {
                if (mLawAidAdapter == null) return;
                if (CommonUtils.isArrayIndexOutOfBounds(mLawAidAdapter.getData(), 1)) return;
                LawAidEntity mLawAidEntity = mLawAidAdapter.getItem(1);
                mLawAidEntity.setTag(String.format(getString(R.string.text_format_escape_call_tag), StringUtils.getNullEmptyConvert__(data.getData().getFee())));
                mLawAidAdapter.setData(1, mLawAidEntity);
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
