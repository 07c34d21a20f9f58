/*
 * Sets up a navigation bar, a swipe-refresh layout and a recycler view for a list screen. The
 * class declares refresh, item-click and load-more listener interfaces. onInitListener attaches
 * only the navigation and refresh listeners. onInitData does no loading, and the only callback
 * with a body is the back button, which finishes the activity.
 */
package com.ixvorix.lawyer.ui.activity.user.consult.tel;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.ui.widget.refresh.MSwipeRefreshLayout;
import com.ixvorix.lawyer.R;

public class TelFastConsultActivity extends BaseTranBarActivity implements OnNavigationBarClickListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private NavigationBarLayout nav_tel_fast_consult;
    private MSwipeRefreshLayout refresh_tel_fast_consult;
    private MRecyclerView rcv_tel_fast_consult;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_tel_fast_consult;
    }

    @Override
    protected void onInitView() {
        nav_tel_fast_consult = (NavigationBarLayout) findViewById(R.id.nav_tel_fast_consult);
        refresh_tel_fast_consult = (MSwipeRefreshLayout) findViewById(R.id.refresh_tel_fast_consult);
        rcv_tel_fast_consult = (MRecyclerView) findViewById(R.id.rcv_tel_fast_consult);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {

    }

    /**
     * The recycler view gets no adapter or item listeners in this class, so onItemClick and
     * onLoadMoreRequested run only if other code wires them to an adapter.
     */
    @Override
    protected void onInitListener() {
        nav_tel_fast_consult.setOnNavigationBarClickListener(this);
        refresh_tel_fast_consult.setOnRefreshListener(this);
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onLoadMoreRequested() {

    }
}
