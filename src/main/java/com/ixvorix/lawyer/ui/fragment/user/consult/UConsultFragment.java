/*
 * Shows a header and two consultation rows, text and phone, and opens the matching screen when a
 * row is tapped. onInitData builds the adapter with "--" price placeholders and then requests the
 * "new_order_type" config. The success callback overwrites the tags of rows 0 and 1 with formatted
 * prices and redraws the list. The row order built in getList is relied on by both the click
 * switch and the price indices, so all three must change together.
 */
package com.ixvorix.lawyer.ui.fragment.user.consult;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.user.consult.UConsultAdapter;
import com.ixvorix.lawyer.entity.common.config.FastConsultPriceConfigJson;
import com.ixvorix.lawyer.entity.user.LawAidEntity;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.ui.activity.user.consult.TextFastConsultPublishActivity;
import com.ixvorix.lawyer.ui.activity.user.lawyers.TelOnlineLawyerActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述	      用户端的快速咨询Fragment
 *
 */

public class UConsultFragment extends BaseFragment implements
        BaseQuickAdapter.OnItemClickListener {

    private MRecyclerView rcv_u_consult;
    private UConsultAdapter mUConsultAdapter;

    public static UConsultFragment newInstance() {
        return new UConsultFragment();
    }

    @Override
    protected void onInitView(View view) {
        rcv_u_consult = view.findViewById(R.id.rcv_u_consult);
    }

    @Override
    protected void onInitData() {
        initAdapter();
        getConfigPrice();
    }

    /**
     * 初始化Adapter
     */
    private void initAdapter() {
        // The header is added before binding and the rows after, so the header sits above the two
        // option rows.
        rcv_u_consult.setLayoutManager(new LinearLayoutManager(mContext));
        mUConsultAdapter = new UConsultAdapter(new ArrayList<LawAidEntity>());
        mUConsultAdapter.addHeaderView(getHeaderView());
        mUConsultAdapter.bindToRecyclerView(rcv_u_consult);
        mUConsultAdapter.addData(getList());
    }

    /**
     * 获取头部View
     */
    private View getHeaderView() {
        // Inflating against the list's parent gives the header proper layout params, while false
        // leaves attaching it to the adapter.
        return getLayoutInflater().inflate(R.layout.header_u_consult, (ViewGroup) rcv_u_consult.getParent(), false);
    }

    @Override
    protected void onInitListener() {
        // This dereferences the adapter that initAdapter creates, so it fails if the adapter has
        // not been built yet.
        mUConsultAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {

    }

    /**
     * 列表Item的点击
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions follow getList's order: 0 is text consult and 1 is phone consult; any other
        // position does nothing.
        switch (position) {
            case 0:
                startActivity(new Intent(mContext, TextFastConsultPublishActivity.class));
                break;
            case 1:
                // The phone screen is opened with "keyBoolean" set to false.
                startActivity(new Intent(mContext, TelOnlineLawyerActivity.class).putExtra("keyBoolean", false));
                break;
        }
    }

    private List<LawAidEntity> getList() {
        // Each row starts with a "--" tag, which stays visible if the price request fails or
        // returns no matching code.
        List<LawAidEntity> mList = new ArrayList<>();
        mList.add(new LawAidEntity(R.mipmap.icon_consult_text,
                getString(R.string.text_text_consult),
                "--"));
        mList.add(new LawAidEntity(R.mipmap.icon_consult_tel,
                getString(R.string.text_tel_consult),
                "--"));
        return mList;
    }

    /**
     * 获取快速咨询配置的价格
     */
    private void getConfigPrice() {
        // The loading dialog shown here is closed in onComplete.
        showLoadingDialog();
        CommonApiIO.getInstance().getConfigInfo("new_order_type",
                new APIRequestCallback<FastConsultPriceConfigJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(FastConsultPriceConfigJson fastConsultPriceConfigJson) {
                        if (mUConsultAdapter == null) return;
                        // Stop unless exactly the two option rows exist, since getItem(0) and
                        // getItem(1) below assume that layout.
                        if (CommonUtils.getListSize(mUConsultAdapter.getData()) != 2)
                            return;
                        SpannableStringBuilder spBuilder = new SpannableStringBuilder();
                        for (FastConsultPriceConfigJson.FastConsultPriceConfigData data : fastConsultPriceConfigJson.getData()) {
                            // One builder is reused for every config entry, so it is emptied first
                            // to keep the previous price text out.
                            spBuilder.clear();
                            spBuilder.clearSpans();

                            // For example, a min_word_price value of 50 gives "50元/小时" on the text
                            // row, and a min_call_price value of 30 gives "30元/10分钟" on the phone
                            // row. Other codes are ignored, and a repeated code leaves the last
                            // value.
                            if ("min_word_price".equals(data.getCode())) {
                                spBuilder.append(StringUtils.getNullEmptyConvert__(data.getValue()));
                                spBuilder.append("元/小时");
                                mUConsultAdapter.getItem(0).setTag(spBuilder.toString());
                            } else if ("min_call_price".equals(data.getCode())) {
                                spBuilder.append(StringUtils.getNullEmptyConvert__(data.getValue()));
                                spBuilder.append("元/10分钟");
                                mUConsultAdapter.getItem(1).setTag(spBuilder.toString());
                            }
                        }
                        // The list is redrawn once, after all tags are set.
                        mUConsultAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        // The toast shows the second element of the error tuple.
                        ToastUtils.showShort(error._2);
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_u_consult;
    }
}
