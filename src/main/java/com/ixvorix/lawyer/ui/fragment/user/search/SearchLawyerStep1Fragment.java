/*
 * First step of a lawyer search: shows a grid of legal fields grouped under category titles, with
 * a header row for picking a city, and passes the chosen field code, typed keywords and city code
 * to the hosting context. The adapter is created empty with the header attached, then the field
 * list is fetched and flattened into title rows, each followed by its entries. A search starts
 * from a non-empty search bar submit or from tapping a field entry, and both paths go through
 * doSearch. tv_search_l_cit is only assigned when initAdapter builds the header, so it is null
 * before that.
 */
package com.ixvorix.lawyer.ui.fragment.user.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavSearchBarClickListener;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.nav.NavSearchBarLayout;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.user.consult.ChooseFieldDialogAdapter;
import com.ixvorix.lawyer.common.decoration.ChooseFieldItemDecoration;
import com.ixvorix.lawyer.entity.common.field.ReclassifyJson;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.ui.activity.common.PickerCityActivity;
import com.ixvorix.lawyer.utils.RecyclerUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchLawyerStep1Fragment extends BaseFragment
        implements OnNavSearchBarClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Request code for the city picker; onActivityResult compares it with both resultCode and
     * requestCode, so a pick is applied only when both equal 1.
     */
    private final int REQ_CHOOSE_CITY_CODE = 1;

    /**
     * Stays null when the context does not implement the interface, and then doSearch only hides
     * the keyboard.
     */
    private OnLawyerSearchStepClickListener onLawyerSearchStepClickListener;

    private NavSearchBarLayout nav_search_l_step1;
    private MRecyclerView rcv_search_l_choose_field;

    private ChooseFieldDialogAdapter mChooseFieldAdapter;

    private TextView tv_search_l_cit;
    /**
     * Null until a city is picked, and passed unchanged to onToStep2Click.
     */
    private String mCityCode;

    public interface OnLawyerSearchStepClickListener {
        void onToStep1Click();

        /**
         * fieldId is null when no entry is selected or the computed index is out of range.
         */
        void onToStep2Click(String fieldId, String keyWords, String cityCode);
    }


    public static SearchLawyerStep1Fragment newInstance() {
        return new SearchLawyerStep1Fragment();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            onLawyerSearchStepClickListener = (OnLawyerSearchStepClickListener) context;
        } catch (ClassCastException e) {
            LogUtils.e(context.toString() + " must implement OnLawyerSearchStepClickListener");
        }
    }

    @Override
    protected void onInitView(View view) {
        nav_search_l_step1 = (NavSearchBarLayout) view.findViewById(R.id.nav_search_l_step1);
        rcv_search_l_choose_field = (MRecyclerView) view.findViewById(R.id.rcv_search_l_choose_field);
    }

    @Override
    protected void onInitData() {
        initAdapter();
        getFieldsList();
    }

    private void initAdapter() {
        // Starts empty so the grid exists before the request returns; dealClassifyList fills it
        // later.
        mChooseFieldAdapter = new ChooseFieldDialogAdapter(new ArrayList<ReclassifyJson.ReclassifyList>());
        mChooseFieldAdapter.addHeaderView(getHeaderView());
        mChooseFieldAdapter.bindToRecyclerView(rcv_search_l_choose_field);
        // The layout manager gets the adapter's own data list, which dealClassifyList clears and
        // refills in place rather than replacing.
        rcv_search_l_choose_field.setLayoutManager(
                RecyclerUtils.getChooseFieldGridLayout(mContext, mChooseFieldAdapter.getData(), true));
        rcv_search_l_choose_field.addItemDecoration(ChooseFieldItemDecoration.getItemDPDecoration());
    }

    private View getHeaderView() {
        // Inflated against the recycler's parent without attaching, so layout params resolve while
        // the view becomes the adapter's header.
        View view = getLayoutInflater().inflate(R.layout.header_search_lawyer, (ViewGroup) rcv_search_l_choose_field.getParent(), false);
        tv_search_l_cit = view.findViewById(R.id.tv_search_l_cit);
        return view;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_search_lawyer_step1;
    }

    @Override
    protected void onInitListener() {
        nav_search_l_step1.setOnNavSearchBarClickListener(this);
        tv_search_l_cit.setOnClickListener(this);
        mChooseFieldAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_l_cit:
                Intent intent = new Intent(mContext, PickerCityActivity.class);
                startActivityForResult(intent, REQ_CHOOSE_CITY_CODE);
                break;
        }
    }


    @Override
    public void onNavBackClick(View view) {
        finish();
    }

    @Override
    public void onSearchClick(View view, String searchText) {
        // An empty submit does nothing, even if a field is already selected.
        if (StringUtils.isEmpty(searchText)) {
            return;
        }
        doSearch();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case REQ_CHOOSE_CITY_CODE:
                switch (requestCode) {
                    case REQ_CHOOSE_CITY_CODE:
                        mCityCode = data.getStringExtra("keyCityID");
                        String cityName = data.getStringExtra("keyCityName");
                        // A missing or empty city name shows the whole-country label.
                        tv_search_l_cit.setText(StringUtils.isEmpty(cityName) ? getString(R.string.text_the_whole_country) : cityName);
                        break;
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The click position is a data index, so the header count is added to get the adapter
        // position; with one header, position 3 is adapter position 4.
        int viewType = adapter.getItemViewType(adapter.getHeaderLayoutCount() + position);
        // only field entries (not category titles) trigger a search
        switch (viewType) {
            // Type 2 marks entries; dealClassifyList sets title rows to type 1.
            case 2:
                // The selection is stored as the header-inclusive adapter position.
                mChooseFieldAdapter.addSelectedField(adapter.getHeaderLayoutCount() + position);
                mChooseFieldAdapter.notifyDataSetChanged();
                doSearch();
                break;
        }
    }

    private void doSearch() {
        hideKeyboard(nav_search_l_step1.getSearchEditText().getWindowToken());
        // Only the first value from the set's iterator is used, and 1 is subtracted for the single
        // header: a stored 5 gives data index 4, and an empty set gives -1.
        int selectedPosition = CommonUtils.isEmptyHashSet(mChooseFieldAdapter.getSelectedField()) ? -1 :
                mChooseFieldAdapter.getSelectedField().iterator().next() - 1;
        // An index of -1 or past the end of the list yields a null field code.
        String fieldID = CommonUtils.isArrayIndexOutOfBounds(mChooseFieldAdapter.getData(), selectedPosition) ? null :
                mChooseFieldAdapter.getItem(selectedPosition).getCode();
        if (onLawyerSearchStepClickListener != null) {
            onLawyerSearchStepClickListener.onToStep2Click(
                    fieldID,
                    nav_search_l_step1.getEditTextValue(),
                    mCityCode);
        }
    }

    /***
     * 获取列表数据
     */
    private void getFieldsList() {
        showLoadingDialog();
        // onComplete closes the loading dialog shown above.
        CommonApiIO.getInstance().getReclassifyList(
                new APIRequestCallback<ReclassifyJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(ReclassifyJson data) {
                        dealClassifyList(data.getData());
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> status) {
                        // Shows the message part of the error status.
                        ToastUtils.showShort(status._2);
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    /**
     * Each category becomes a type 1 title row with its id, code and name, followed by its
     * children; categories A with children a1 and a2 and B with none give [A, a1, a2, B].
     */
    private void dealClassifyList(List<ReclassifyJson.ReclassifyData> classifyList) {
        // A null adapter or an empty response leaves the current grid unchanged.
        if (mChooseFieldAdapter == null || CommonUtils.isEmptyList(classifyList)) {
            return;
        }
        List<ReclassifyJson.ReclassifyList> data = new ArrayList<>();
        for (ReclassifyJson.ReclassifyData classifyData : classifyList) {
            ReclassifyJson.ReclassifyList reclassifyList = new ReclassifyJson.ReclassifyList();
            reclassifyList.setId(classifyData.getId());
            reclassifyList.setCode(classifyData.getCode());
            reclassifyList.setName(classifyData.getName());
            reclassifyList.setItemType(1);
            data.add(reclassifyList);

            // A category with null children adds only its title row.
            data.addAll(classifyData.getData() != null ? classifyData.getData() : new ArrayList<ReclassifyJson.ReclassifyList>());
        }
        // Clearing first makes a reload replace the rows instead of appending to them.
        mChooseFieldAdapter.getData().clear();
        mChooseFieldAdapter.addData(data);
        // Empties the response's list once its rows have been copied.
        classifyList.clear();
    }
}
