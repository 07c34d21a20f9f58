/*
 * Shows the cooperation home page: a nav bar above a grid of four cooperation kinds with a header.
 * onInitData builds the adapter from getDataList, and onInitListener then wires clicks to that
 * adapter, so the adapter must already exist. A tap on an item opens CooperationPublishActivity
 * with a type string from "1" to "4", chosen by position. The nav bar's right button opens
 * LMyCooperationActivity, and the header's explain icon opens the guarantee dialog.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.cooperation;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.entity.IconNameIntroduce;
import com.melrovel.library.listener.nav.OnNavigationSpreadBarClickListener;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.nav.NavTextSpreadBarLayout;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.lawyer.cooperation.CooperationPageAdapter;
import com.ixvorix.lawyer.common.decoration.CooperationPageItemDecoration;
import com.ixvorix.lawyer.ui.activity.lawyer.cooperation.CooperationPublishActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.cooperation.LMyCooperationActivity;
import com.ixvorix.lawyer.ui.widget.dialog.CooperationGuaranteedDialog;
import com.ixvorix.lawyer.utils.RecyclerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own nav-bar and item-click listener, so both kinds of tap arrive in the
 * methods below.
 */
public class LCooperationPageFragment extends BaseFragment implements OnNavigationSpreadBarClickListener, BaseQuickAdapter.OnItemClickListener{

    private NavTextSpreadBarLayout nav_cooperation_page;
    private MRecyclerView rcv_cooperation_page;
    private CooperationPageAdapter mCooperationPageAdapter;

    public static LCooperationPageFragment newInstance(){
        return new LCooperationPageFragment();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_l_cooperation_page;
    }

    @Override
    protected void onInitView(View view) {
        nav_cooperation_page = (NavTextSpreadBarLayout) view.findViewById(R.id.nav_cooperation_page);
        rcv_cooperation_page = (MRecyclerView) view.findViewById(R.id.rcv_cooperation_page);
    }

    @Override
    protected void onInitData() {
        initAdapter();
    }

    private void initAdapter(){
        rcv_cooperation_page.setLayoutManager(RecyclerUtils.getCooperationPageGridLayout(mContext));
        rcv_cooperation_page.addItemDecoration(CooperationPageItemDecoration.getItemDPDecoration(15));

        mCooperationPageAdapter = new CooperationPageAdapter(getDataList());
        // The header is added before binding, so it is in place above the grid when the list first
        // appears.
        mCooperationPageAdapter.addHeaderView(getHeaderView());
        mCooperationPageAdapter.setCenterEmpty(getLayoutInflater(),rcv_cooperation_page);

        // Binding comes last, after the layout manager, the decoration, the header and the empty
        // view have been set on the same RecyclerView.
        mCooperationPageAdapter.bindToRecyclerView(rcv_cooperation_page);
    }

    private View getHeaderView(){
        // Inflating against the RecyclerView's parent with attachToRoot false gives the header
        // layout params from that parent without adding it there; the adapter adds it as its
        // header.
        View view = getLayoutInflater().inflate(R.layout.header_cooperation_page, (ViewGroup) rcv_cooperation_page.getParent(), false);
        // The click goes to the fragment and is handled in widgetClick.
        view.findViewById(R.id.iv_cooperation_page_explain).setOnClickListener(this);
        return view;
    }

    @Override
    protected void onInitListener() {
        nav_cooperation_page.setOnNavigationSpreadBarClickListener(this);
        // mCooperationPageAdapter is created in onInitData, so this relies on onInitData having
        // run first; otherwise this line throws a NullPointerException.
        mCooperationPageAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        // Only the header's explain icon is handled; the tag names the dialog inside the child
        // fragment manager.
        if(v.getId() == R.id.iv_cooperation_page_explain){
            CooperationGuaranteedDialog guaranteedDialog = CooperationGuaranteedDialog.newInstance();
            guaranteedDialog.show(getChildFragmentManager(),"guaranteed_dialog");
        }
    }

    /**
     * Taps on the left nav button do nothing here.
     */
    @Override
    public void onNavLeftClick(View view) {

    }

    @Override
    public void onNavRightClick(View view) {
        startActivity(new Intent(mContext, LMyCooperationActivity.class));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent;
        // Every case opens the same publish screen and differs only in the type string; positions
        // 0 to 3 follow the order of getDataList, and any other position does nothing.
        switch (position) {
            //异地协作
            case 0:
                intent = new Intent(mContext, CooperationPublishActivity.class);
                // Same key as CooperationVoucherFragment's "keyCooperationType" argument, where
                // the value "1" marks the consult kind.
                intent.putExtra("keyCooperationType", "1");
                startActivity(intent);
                break;

            //提问
            case 1:
                intent = new Intent(mContext, CooperationPublishActivity.class);
                intent.putExtra("keyCooperationType", "2");
                startActivity(intent);
                break;

            //委托代理
            case 2:
                intent = new Intent(mContext, CooperationPublishActivity.class);
                intent.putExtra("keyCooperationType", "3");
                startActivity(intent);
                break;

            //其他事项
            case 3:
                intent = new Intent(mContext, CooperationPublishActivity.class);
                intent.putExtra("keyCooperationType", "4");
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds the four grid entries, each with an icon, a title and a tag line; their order decides
     * which type string onItemClick sends.
     */
    private List<IconNameIntroduce> getDataList(){
        List<IconNameIntroduce> list = new ArrayList<>();
        list.add(new IconNameIntroduce(R.mipmap.icon_cooperatio_consult_files,R.string.text_nonlocal_consult_files,R.string.text_nonlocal_consult_files_tag));
        list.add(new IconNameIntroduce(R.mipmap.icon_cooperation_ask_ques,R.string.text_ask_ques,R.string.text_ask_ques_tag));
        list.add(new IconNameIntroduce(R.mipmap.icon_cooperation_case_agent,R.string.text_case_agent,R.string.text_case_agent_tag));
        list.add(new IconNameIntroduce(R.mipmap.icon_cooperation_other_things,R.string.text_other_thing,R.string.text_other_thing_tag));
        return list;
    }
}
