/*
 * Shows map search results (PoiItem) in a dropdown popup under an anchor view and reports the
 * chosen result's coordinates and address text to a listener. The popup, list view and adapter are
 * built only on the first showPoiResultListPop call, and setPoiItemData and setHasMore return
 * early until then, so the popup must be shown first. Each result page is stored in both the
 * adapter and mPoiList. Reaching the list's end asks the listener for more, and the caller replies
 * with setPoiItemData(..., false) and then setHasMore.
 */
package com.ixvorix.lawyer.ui.widget.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.ui.widget.listview.AutoLoadMoreListView;
import com.melrovel.library.ui.widget.pop.MPopupWindow;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.listview.AddressPoiAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddressPoiPopup implements AdapterView.OnItemClickListener, AutoLoadMoreListView.OnLoadMoreListener{

    public interface OnAddressPoiPopClickListener{
        /**
         * Callers receive latitude as x and longitude as y, as passed from onItemClick.
         */
        void onAddressPoiClick(double x, double y, String address);

        void onAddressPoiLoadMore();
    }

    private OnAddressPoiPopClickListener onAddressPoiClick;

    /**
     * Kept in step with the adapter's rows and used only to bounds-check clicked positions.
     */
    private final List<PoiItem> mPoiList;

    private MPopupWindow mPoiPopupWindow;
    private AutoLoadMoreListView lv_address_poi_result;

    private AddressPoiAdapter mPoiAdapter;

    public AddressPoiPopup(OnAddressPoiPopClickListener onAddressPoiClick) {
        this.onAddressPoiClick = onAddressPoiClick;
        mPoiList = new ArrayList<>();
    }

    public void showPoiResultListPop(View anchor, Context mContext) {

        FrameLayout fl_pop_address_poi;
        // Built once and reused, so the adapter keeps the Context from the first call.
        if (mPoiPopupWindow == null) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_address_poi, null);
            mPoiPopupWindow = new MPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);

            mPoiPopupWindow.setContentView(contentView);

            fl_pop_address_poi = contentView.findViewById(R.id.fl_pop_address_poi);
            lv_address_poi_result = contentView.findViewById(R.id.lv_address_poi_result);

            mPoiAdapter = new AddressPoiAdapter(mContext);
            lv_address_poi_result.setAdapter(mPoiAdapter);
            lv_address_poi_result.setOnItemClickListener(this);
            lv_address_poi_result.setOnLoadMoreListener(this);

            mPoiPopupWindow.setOutsideTouchable(true);
            mPoiPopupWindow.setBackgroundDrawable(new ColorDrawable());

            // Clicking the popup's outer frame closes it, which works alongside the outside-touch
            // setting above.
            fl_pop_address_poi.setOnClickListener(new CheckDoubleClickListener() {
                @Override
                public void onCheckDoubleClick(View v) {
                    if (mPoiPopupWindow != null) {
                        mPoiPopupWindow.dismiss();
                    }
                }
            });
        }

        // Calling this again while the popup is open only refreshes the list.
        if (!mPoiPopupWindow.isShowing()) {
            mPoiPopupWindow.showAsDropDown(anchor, 0, 2);
        }

        mPoiAdapter.notifyDataSetChanged();
        // Runs after notifyDataSetChanged so the height is worked out from the refreshed rows.
        lv_address_poi_result.setListViewHeightBasedOnChildren(10);

    }

    public void setPoiItemData(List<PoiItem> poiResult, boolean isNewOrOld){
        if(mPoiAdapter == null){
            return;
        }

        // A null or empty page returns early, so an empty new search leaves the previous results
        // in place.
        if(CommonUtils.isEmptyList(poiResult)){
            return;
        }

        if(isNewOrOld){// isNewOrOld ==true,新数据；反之，添加旧数据
            mPoiAdapter.setNewDataNotDataSetChanged(poiResult);
            mPoiList.clear();
            mPoiList.addAll(poiResult);
        }else{
            mPoiAdapter.addDataNotDataSetChanged(poiResult);
            mPoiList.addAll(poiResult);
        }

    }

    /**
     * Only has an effect once the list view exists, and tells the list whether further pages
     * remain.
     */
    public void setHasMore(boolean haveMore){
        if(lv_address_poi_result==null){
            return;
        }

        lv_address_poi_result.onLoadMoreComplete(haveMore);
    }

    public void dismissPop() {
        if (mPoiPopupWindow != null && mPoiPopupWindow.isShowing()) {
            mPoiPopupWindow.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions outside mPoiList are ignored; with 5 items, position 5 returns.
        if (CommonUtils.isArrayIndexOutOfBounds(mPoiList, position)) {
            return;
        }

        PoiItem poiItem = mPoiAdapter.getItem(position);
        LatLonPoint mLatLonPoint = poiItem.getLatLonPoint();

        StringBuilder sb_target_address = new StringBuilder();
        // The address joins city, district, snippet and title with no separators, each passed
        // through getNoNullString.
        sb_target_address.append(StringUtils.getNoNullString(poiItem.getCityName()))
                .append(StringUtils.getNoNullString(poiItem.getAdName()))
                .append(StringUtils.getNoNullString(poiItem.getSnippet()))
                .append(StringUtils.getNoNullString(poiItem.getTitle()));

        if(onAddressPoiClick!=null){
            onAddressPoiClick.onAddressPoiClick(mLatLonPoint.getLatitude(),mLatLonPoint.getLongitude(),sb_target_address.toString());
        }
    }

    @Override
    public void onLoadMore() {
        // With no listener, the load-more request is dropped.
        if(onAddressPoiClick!=null){
            onAddressPoiClick.onAddressPoiLoadMore();
        }
    }
}
