/*
 * Shows one of two lawyer ranking lists on one screen: the int extra "keyType" picks the
 * navigation bar title and which ranking fragment goes into the fl_lawyer_ranking container.
 * onInitView looks up the bar, and onInitData and onInitListener then use it, so they rely on it
 * being assigned first. Pressing back on the bar closes the screen.
 */
package com.ixvorix.lawyer.ui.activity.user.lawyers;

import android.os.Bundle;
import android.view.View;

import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.ui.fragment.user.home.GoldRankingFragment;
import com.ixvorix.lawyer.ui.fragment.user.home.GoodRankingFragment;

/**
 * 律师排行榜
 */

public class LawyerRankingActivity extends BaseTranBarActivity implements OnNavigationBarClickListener {

    //律师排行榜 - 平台好评
    public static final int TYPE_LAWYER_RANKING_GOOD = 1;
    //律师排行榜 - 黄金律师精选
    public static final int TYPE_LAWYER_RANKING_GOLD = 2;

    /**
     * Navigation bar holding the title and back button; it stays null until onInitView runs.
     */
    private NavigationBarLayout nav_lawyer_ranking;

    @Override
    protected void onInitView() {
        nav_lawyer_ranking = this.findViewById(R.id.nav_lawyer_ranking);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        int type = this.getIntExtra("keyType");
        // A type that matches neither constant has no default branch, so the bar gets no title and
        // the container gets no fragment.
        switch (type) {
            //平台好评排行榜
            case TYPE_LAWYER_RANKING_GOOD:
                this.nav_lawyer_ranking.setNavBarTitle(R.string.text_platform_good_comment_ranking);
                this.replaceFragment(GoodRankingFragment.newInstance(), R.id.fl_lawyer_ranking);
                break;
            //黄金律师精选
            case TYPE_LAWYER_RANKING_GOLD:
                this.nav_lawyer_ranking.setNavBarTitle(R.string.text_king_lawyer_by_well_choose);
                this.replaceFragment(GoldRankingFragment.newInstance(), R.id.fl_lawyer_ranking);
                break;
        }
    }

    @Override
    protected void onInitListener() {
        // Registering this activity sends the bar's back click to onBackClick; its edit click does
        // nothing.
        this.nav_lawyer_ranking.setOnNavigationBarClickListener(this);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_lawyer_ranking;
    }

    @Override
    public void onBackClick(View view) {
        this.finish();
    }

    @Override
    public void onEditClick(View view) {

    }
}
