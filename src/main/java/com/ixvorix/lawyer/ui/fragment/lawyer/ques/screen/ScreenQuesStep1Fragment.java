/*
 * Shows the first step of a question filter: a header with a city picker and a reward-range grid,
 * above a category grid that is loaded from the server. Each change recomputes one of three filter
 * strings: the city from the picker result, the reward from a toggled grid cell, and the
 * categories from toggled second-level rows. All three current values then go to the host through
 * OnScreenQuesStepClickListener. onInitData must run after onInitView and before onInitListener,
 * because the header it inflates supplies the reward grid and city view, and it creates the
 * adapter those listeners use.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.ques.screen;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.listview.NoScrollGridView;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.lawyer.ques.screen.ScreenQuesAdapter;
import com.ixvorix.lawyer.adapter.listview.consult.ScreenQuesMoneyAdapter;
import com.ixvorix.lawyer.common.decoration.ChooseFieldItemDecoration;
import com.ixvorix.lawyer.entity.common.field.ReclassifyJson;
import com.ixvorix.lawyer.entity.lawyer.ques.ScreenQuesMoney;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.ui.activity.common.PickerCityActivity;
import com.ixvorix.lawyer.utils.CommonUtilsEx;
import com.ixvorix.lawyer.utils.RecyclerUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The AdapterView listener handles taps on the reward grid, and the BaseQuickAdapter listener
 * handles taps on category rows.
 */
public class ScreenQuesStep1Fragment extends BaseFragment implements AdapterView.OnItemClickListener, BaseQuickAdapter.OnItemClickListener {
    private MRecyclerView rcv_screen_ques_step1;
    private TextView tv_screen_ques_city;
    private NoScrollGridView gv_screen_ques_reward;
    private ScreenQuesMoneyAdapter mMoneyAdapter;

    /**
     * Matches the city picker's result in onActivityResult.
     */
    private final int REQ_CHOOSE_CITY_CODE = 0x1;
    private ScreenQuesAdapter mScreenQuesAdapter;
    private OnScreenQuesStepClickListener onScreenQuesStepClickListener;
    /**
     * mFieldId holds comma-joined category codes, mMoney holds "min,max" or "0", and mCityCode
     * holds the picker's city ID; each is null until first set, and every callback sends all three
     * as they stand.
     */
    private String mFieldId, mMoney, mCityCode;

    public static ScreenQuesStep1Fragment newInstance() {
        return new ScreenQuesStep1Fragment();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement the interface, the failure is only logged and the
            // listener stays null; every notification checks for that.
            onScreenQuesStepClickListener = (OnScreenQuesStepClickListener) context;
        } catch (ClassCastException e) {
            LogUtils.e(context.toString() + " must implement OnScreenQuesStepClickListener");
        }
    }


    @Override
    protected int getResID() {
        return R.layout.fragment_screen_ques_step1;
    }

    @Override
    protected void onInitView(View parent) {
        // getHeaderView later reassigns this field to the TextView inside the header, and that is
        // the view the click listener and city result use.
        tv_screen_ques_city = (TextView) parent.findViewById(R.id.tv_screen_ques_city);
        rcv_screen_ques_step1 = (MRecyclerView) parent.findViewById(R.id.rcv_screen_ques_step1);
    }

    @Override
    protected void onInitData() {
        initAdapter();

        initRewardMoneyAdapter();

        getFieldsList();
    }

    private void initAdapter() {
        mScreenQuesAdapter = new ScreenQuesAdapter(mContext, new ArrayList<>());
        mScreenQuesAdapter.addHeaderView(getHeaderView());
        mScreenQuesAdapter.bindToRecyclerView(rcv_screen_ques_step1);
        // The layout manager receives the adapter's data list while it is still empty;
        // dealClassifyList fills that same list later.
        rcv_screen_ques_step1.setLayoutManager(RecyclerUtils.getChooseFieldGridLayout(mContext, mScreenQuesAdapter.getData(), true));
        rcv_screen_ques_step1.addItemDecoration(ChooseFieldItemDecoration.getItemDPDecoration());
    }

    private View getHeaderView() {
        // The RecyclerView's parent is passed only for layout params; attachToRoot is false
        // because the adapter attaches the header itself.
        View header = getLayoutInflater().inflate(R.layout.header_screen_ques, (ViewGroup) rcv_screen_ques_step1.getParent(), false);
        tv_screen_ques_city = (TextView) header.findViewById(R.id.tv_screen_ques_city);
        gv_screen_ques_reward = (NoScrollGridView) header.findViewById(R.id.gv_screen_ques_reward);
        gv_screen_ques_reward.setOnItemClickListener(this);
        return header;
    }

    private void initRewardMoneyAdapter() {
        mMoneyAdapter = new ScreenQuesMoneyAdapter(mContext);
        // Relies on getHeaderView having run first, since the grid comes from the inflated header.
        gv_screen_ques_reward.setAdapter(mMoneyAdapter);
        mMoneyAdapter.addData(CommonUtilsEx.getScreenQuesMoney());
    }

    @Override
    protected void onInitListener() {
        tv_screen_ques_city.setOnClickListener(this);
        gv_screen_ques_reward.setOnItemClickListener(this);
        mScreenQuesAdapter.setOnItemClickListener(this);
    }


    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_screen_ques_city:// 选择城市
                startActivityForResult(new Intent(mContext, PickerCityActivity.class), REQ_CHOOSE_CITY_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is treated as a finished pick; any other code leaves the city and
        // filters unchanged.
        if (resultCode == 1) {
            switch (requestCode) {
                case REQ_CHOOSE_CITY_CODE:// 城市修改完成
                    // 获取城市的ID
                    mCityCode = data.getStringExtra("keyCityID");
                    String cityName = data.getStringExtra("keyCityName");
                    // An empty name shows the whole-country text, while mCityCode keeps whatever
                    // ID was returned.
                    tv_screen_ques_city.setText(StringUtils.isEmpty(cityName) ? getString(R.string.text_the_whole_country) : cityName);
                    if (onScreenQuesStepClickListener != null) {
                        onScreenQuesStepClickListener.onChooseScreenContentClick(mFieldId, mMoney, mCityCode);
                    }
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {// 点击赏金 GridView
        // Toggles the selection: with cell 2 selected, tapping 2 clears it to -1 and tapping 4
        // selects 4.
        mMoneyAdapter.setCurrentIndex(mMoneyAdapter.getCurrentIndex() == position ? -1 : position);
        mMoneyAdapter.notifyDataSetChanged();
        ScreenQuesMoney item = mMoneyAdapter.getItem(mMoneyAdapter.getCurrentIndex());
        // With no item selected, the reward filter falls back to "0".
        if (item == null) {
            mMoney = "0";
        } else {
            // A right bound of "0" gives "0", a non-numeric right bound is replaced by 999999
            // (left "500" gives "500,999999"), and otherwise both bounds are joined, such as
            // "100,200".
            if ("0".equals(item.getRightMoney())) {
                mMoney = "0";
            } else if (!StringUtils.isNumber(item.getRightMoney())) {
                mMoney = item.getLeftMoney() + ",999999";
            } else {
                mMoney = item.getLeftMoney() + "," + item.getRightMoney();
            }
        }
        if (onScreenQuesStepClickListener != null) {
            onScreenQuesStepClickListener.onChooseScreenContentClick(mFieldId, mMoney, mCityCode);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 只有二级分类可以选择
        if (adapter.getItemViewType(position + adapter.getHeaderLayoutCount()) == 2) {
            // Click positions exclude the header, while getItemViewType and switchChoosePosition
            // take adapter positions, so with one header, data index 3 becomes position 4. Type 2
            // marks the child rows built in dealClassifyList; title rows have type 1 and are
            // ignored.
            mScreenQuesAdapter.switchChoosePosition(position + adapter.getHeaderLayoutCount());
            getSelectField();
        }
    }

    private void getSelectField() {
        // The selected set holds adapter positions, so the header count is subtracted to index
        // into the data list.
        Iterator<Integer> iterator = mScreenQuesAdapter.getSelectedField().iterator();
        StringBuilder sb = new StringBuilder();
        while (iterator.hasNext()) {
            int position = iterator.next() - mScreenQuesAdapter.getHeaderLayoutCount();
            // Positions outside the data list are skipped.
            if (!CommonUtils.isArrayIndexOutOfBounds(mScreenQuesAdapter.getData(), position)) {
                // A comma is added only when more positions follow, so codes A and B give "A,B".
                if (!iterator.hasNext()) {
                    sb.append(mScreenQuesAdapter.getData().get(position).getCode());
                } else {
                    sb.append(mScreenQuesAdapter.getData().get(position).getCode()).append(",");
                }
            }
        }
        // Becomes the empty string when nothing is selected.
        mFieldId = sb.toString();
        if (onScreenQuesStepClickListener != null) {
            onScreenQuesStepClickListener.onChooseScreenContentClick(mFieldId, mMoney, mCityCode);
        }
    }

    private void getFieldsList() {
        // The dialog is closed in onComplete.
        this.showLoadingDialog();
        CommonApiIO.getInstance().getReclassifyList(new APIRequestCallback<ReclassifyJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(ReclassifyJson data) {
                dealClassifyList(data.getData());
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                // Shows the server's message, the second element of the error tuple.
                ToastUtils.showShort(errorInfo._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }


    private void dealClassifyList(List<ReclassifyJson.ReclassifyData> data) {
        // A null or empty response leaves the current category list untouched.
        if (mScreenQuesAdapter != null && !CommonUtils.isEmptyList(data)) {
            List<ReclassifyJson.ReclassifyList> dataLists = new ArrayList<>();
            ReclassifyJson.ReclassifyList classifyTitle;

            for (ReclassifyJson.ReclassifyData reclassifyData : data) {// 一级分类
                classifyTitle = new ReclassifyJson.ReclassifyList();
                classifyTitle.setId(reclassifyData.getId());
                classifyTitle.setCode(reclassifyData.getCode());
                classifyTitle.setName(reclassifyData.getName());
                classifyTitle.setItemType(1);// 一级分类
                dataLists.add(classifyTitle);
                // Each first-level entry becomes a title row followed by its children as given,
                // and a null child list adds none; two categories with 3 and 0 children produce 5
                // rows.
                dataLists.addAll(reclassifyData.getData() == null ? new ArrayList<>() : reclassifyData.getData());// 二级分类
            }
            // Clearing the existing list in place keeps the same instance the layout manager was
            // given.
            mScreenQuesAdapter.getData().clear();
            mScreenQuesAdapter.addData(dataLists);
            // The response list is emptied only after its entries have been copied into dataLists.
            data.clear();
        }
    }


    /**
     * The host receives the current field codes, reward range and city code after every selection
     * change.
     */
    public interface OnScreenQuesStepClickListener {
        void onChooseScreenContentClick(String mFieldId, String mMoney, String mCityCode);
    }
}
