/*
 * Shows one lawyer's profile header and case list, fetched by the lawyer id passed in the
 * launching intent. onInitData reads the id, records the app bar's scroll range after layout,
 * builds the adapter and starts the request. The success callback fills the header and hands the
 * cases to dealCaseList, which groups them by case type and puts a title item before each group.
 * onOffsetChanged fades the navigation bar in as the app bar collapses, using the range recorded
 * earlier, and the back button closes the screen.
 */
package com.ixvorix.lawyer.ui.activity.user.lawyers;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.lawyer.data.cases.LawyerCaseAdapter;
import com.ixvorix.lawyer.entity.lawyer.info.LawyerCardJson;
import com.ixvorix.lawyer.entity.lawyer.info.cases.LawyerCaseJson;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：律师的案例列表界面
 */

public class LawyerCaseActivity extends BaseTranBarActivity implements OnNavigationBarClickListener,
        AppBarLayout.OnOffsetChangedListener
{
    private NavigationBarLayout nav_lawyer_case;
    private AppBarLayout app_bar_lawyer_case;
    private CircleImageView iv_lawyer_case_avatar;
    private ImageView iv_lawyer_case_vip_logo;
    private ImageView iv_lawyer_case_gold_logo;
    private TextView tv_lawyer_case_name;
    private TextView tv_lawyer_case_work_office;
    private MRecyclerView rcv_lawyer_case;

    /**
     * Collapsible height of the app bar, read once after layout; it stays 0 until then, and
     * onOffsetChanged ignores offsets while it is 0, which also keeps the ratio from dividing by
     * zero.
     */
    private int mAppBarTotalScrollRange;

    /**
     * Lawyer id from the "keyLawyerId" extra; an empty value stops getLawyerCase before any
     * request is made.
     */
    private String mLawyerId;

    private LawyerCaseAdapter mCaseAdapter;

    @Override
    public int getTranBarResID()
    {
        return R.layout.activity_lawyer_case;
    }

    @Override
    protected void onInitView()
    {
        nav_lawyer_case = (NavigationBarLayout) findViewById(R.id.nav_lawyer_case);

        app_bar_lawyer_case = (AppBarLayout) findViewById(R.id.app_bar_lawyer_case);

        iv_lawyer_case_avatar = (CircleImageView) findViewById(R.id.iv_lawyer_case_avatar);

        iv_lawyer_case_vip_logo = (ImageView) findViewById(R.id.iv_lawyer_case_vip_logo);
        iv_lawyer_case_gold_logo = (ImageView) findViewById(R.id.iv_lawyer_case_gold_logo);

        tv_lawyer_case_name = (TextView) findViewById(R.id.tv_lawyer_case_name);
        tv_lawyer_case_work_office = (TextView) findViewById(R.id.tv_lawyer_case_work_office);

        rcv_lawyer_case = (MRecyclerView) findViewById(R.id.rcv_lawyer_case);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState)
    {
        mLawyerId = getStringExtra("keyLawyerId");

        // Posted so the range is read after the app bar has been laid out, since the collapsible
        // height depends on its measured children.
        this.app_bar_lawyer_case.post(() ->
        {
            mAppBarTotalScrollRange = app_bar_lawyer_case.getTotalScrollRange();
        });

        initAdapter();

        getLawyerCase();
    }

    private void initAdapter()
    {
        this.rcv_lawyer_case.setLayoutManager(new LinearLayoutManager(mContext));

        // Starts with an empty list; rows arrive only through addData in dealCaseList, after the
        // empty view is attached and the adapter is bound.
        this.mCaseAdapter = new LawyerCaseAdapter(mContext, new ArrayList<>());
        this.mCaseAdapter.setCommonEmpty(getLayoutInflater(), this.rcv_lawyer_case);
        this.mCaseAdapter.bindToRecyclerView(this.rcv_lawyer_case);
    }

    @Override
    protected void onInitListener()
    {
        nav_lawyer_case.setOnNavigationBarClickListener(this);
        app_bar_lawyer_case.addOnOffsetChangedListener(this);
    }

    @Override
    public void widgetClick(View v)
    {

    }

    @Override
    public void onEditClick(View v)
    {

    }

    @Override
    public void onBackClick(View v)
    {
        finish();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
    {
        if (mAppBarTotalScrollRange > 0)
        {
            // How far the app bar has collapsed, from 0 when fully expanded to 1 when fully
            // collapsed; verticalOffset is negative while collapsing, hence abs. Example: range
            // 200 and offset -80 give 0.4.
            float scrollRatio = Math.abs(1.0f * verticalOffset) / mAppBarTotalScrollRange;

            this.nav_lawyer_case.setBackgroundColor(ColorUtils.changeAlpha(Color.WHITE, scrollRatio));

            // With range 200, offset -80 (ratio 0.4) switches to the plain back icon and a black
            // title, while -40 (ratio 0.2) keeps the round back icon and a transparent title.
            if (scrollRatio > 0.3)
            {
                this.nav_lawyer_case.setBackImageResource(R.mipmap.icon_back);
                this.nav_lawyer_case.setNavBarTitleColor(R.color.color_main_black);
            } else
            {
                this.nav_lawyer_case.setBackImageResource(R.mipmap.icon_back_round);
                this.nav_lawyer_case.setNavBarTitleColor(R.color.transparent);
            }
        }
    }

    /**
     * 获取律师案例
     */
    private void getLawyerCase()
    {
        // Without an id only a toast is shown, and the loading dialog is never opened, so there is
        // nothing to dismiss.
        if (StringUtils.isEmpty(this.mLawyerId))
        {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }

        showLoadingDialog();

        // The header and list are filled only on success; an error shows the message carried in
        // the tuple's second element, and onComplete closes the loading dialog opened above.
        LawyerApiIO.getInstance().getLawyerCardInfo(this.mLawyerId, new APIRequestCallback<LawyerCardJson, Tuple2<Integer, String>>()
        {
            @Override
            public void onSuccess(LawyerCardJson lawyerCardJson)
            {
                setData(lawyerCardJson.getData());

                dealCaseList(lawyerCardJson.getData().getLawyerCase());
            }

            @Override
            public void onError(Tuple2<Integer, String> integerStringTuple2)
            {
                ToastUtils.showShort(integerStringTuple2._2);
            }

            @Override
            public void onComplete()
            {
                dismissDialog();
            }
        });
    }

    private void setData(LawyerCardJson.LawyerCardData data)
    {
        GlideUtils.loadAvatar(mContext, iv_lawyer_case_avatar, data.getLawyerAvatar());

        tv_lawyer_case_name.setText(data.getLawyerRealname());
        tv_lawyer_case_work_office.setText(data.getPracticeOrganization());

        // The gold badge shows only when the level id is exactly "1"; any other value, including
        // null, hides it.
        iv_lawyer_case_gold_logo.setVisibility("1".equals(data.getLevelid()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Groups cases by type name and flattens the groups into one list for the adapter, appending
     * to the existing rows. Null or empty input returns at once and adds nothing.
     */
    private void dealCaseList(List<LawyerCaseJson.LawyerCaseList> list)
    {
        if (CommonUtils.isEmptyList(list))
            return;

        // LinkedHashMap keeps types in the order they first appear, so groups follow the order of
        // the input; for example, cases typed A, B, A give title A, case 1, case 3, title B, case
        // 2.
        Map<String, List<LawyerCaseJson.LawyerCaseList>> multipleTypeMap = new LinkedHashMap<>();

        for (LawyerCaseJson.LawyerCaseList caseList : list)
        {
            // The type name passes through getNoNullString for the lookup, the append and the
            // insert, so all three use the same normalized key.
            if (multipleTypeMap.containsKey(StringUtils.getNoNullString(caseList.getCaseTypeName())))
                multipleTypeMap.get(StringUtils.getNoNullString(caseList.getCaseTypeName())).add(caseList);
            else
            {
                List<LawyerCaseJson.LawyerCaseList> tmpList = new ArrayList<>();
                tmpList.add(caseList);
                multipleTypeMap.put(StringUtils.getNoNullString(caseList.getCaseTypeName()), tmpList);
            }
        }

        List<LawyerCaseJson.LawyerCaseList> mData = new ArrayList<>();

        for (Map.Entry<String, List<LawyerCaseJson.LawyerCaseList>> entry : multipleTypeMap.entrySet())
        {
            //案例类型标题项
            LawyerCaseJson.LawyerCaseList headerItem = new LawyerCaseJson.LawyerCaseList();
            headerItem.setCaseTypeName(entry.getKey());
            headerItem.setItemType(1);
            mData.add(headerItem);

            mData.addAll(entry.getValue());
        }

        // Title rows and case rows are added in one call, after the whole flattened list is built.
        this.mCaseAdapter.addData(mData);
    }
}
